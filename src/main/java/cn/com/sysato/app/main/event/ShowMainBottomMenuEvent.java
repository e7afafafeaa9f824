package cn.com.sysato.app.main.event;

/**
 * 主页底部菜单显示/隐藏事件
 */
public class ShowMainBottomMenuEvent {
    private boolean isShow;

    public ShowMainBottomMenuEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
