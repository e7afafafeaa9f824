package cn.com.sysato.app.main.event;

/**
 * 主页中间页面当前所在位置事件（3-上 1-中 4-下）
 */
public class ScrollPositionEvent {
    private int position;

    public ScrollPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
