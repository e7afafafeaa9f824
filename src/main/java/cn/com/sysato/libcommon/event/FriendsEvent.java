package cn.com.sysato.libcommon.event;

/**
 * 是否显示新朋友提示
 */
public class FriendsEvent {
    private boolean show;

    public FriendsEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
