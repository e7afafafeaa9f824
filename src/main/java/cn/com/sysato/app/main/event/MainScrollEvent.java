package cn.com.sysato.app.main.event;

/**
 * 主页中间页面滑动事件
 */
public class MainScrollEvent {
    private int scrollX;
    private int scrollY;
    private int oldScrollX;
    private int oldScrollY;

    public MainScrollEvent(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.oldScrollX = oldScrollX;
        this.oldScrollY = oldScrollY;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public int getOldScrollX() {
        return oldScrollX;
    }

    public int getOldScrollY() {
        return oldScrollY;
    }
}
