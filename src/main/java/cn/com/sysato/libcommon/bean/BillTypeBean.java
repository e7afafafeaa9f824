package cn.com.sysato.libcommon.bean;

/** 账单筛选的一种类型：名称与类型号 */
public class BillTypeBean {
    private String name;
    private int type;

    public BillTypeBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
