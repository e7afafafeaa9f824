package cn.com.sysato.libcommon.bean;

/**
 * 分享面板的一项：图标 + 名称
 */
public class ShareBean {

    private int icon;
    private String name;

    public ShareBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
