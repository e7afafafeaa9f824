package cn.com.sysato.libcommon.bean;

public class CreatTeamEvent {
    public int type;// 1表示创建团时添加  2表示创建团时编辑人员
    public int index; //0表示二维码 1表示取消 2是创建团,
    public CreatTeamEvent(int type, int index) {
        this.type = type;
        this.index = index;
    }
}
