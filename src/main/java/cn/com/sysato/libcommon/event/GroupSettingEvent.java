package cn.com.sysato.libcommon.event;

/**
 * 群设置成员格子里点了删除：type 1 为删自己（退群），2 为删别人；index 为成员位置
 */
public class GroupSettingEvent {
    public int type;
    public int index;

    public GroupSettingEvent(int type, int index) {
        this.type = type;
        this.index = index;
    }
}
