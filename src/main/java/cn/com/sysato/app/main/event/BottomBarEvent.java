package cn.com.sysato.app.main.event;

/**
 * 首页底部导航栏显示/隐藏事件
 */
public class BottomBarEvent {
    private boolean isShow;

    public BottomBarEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
