/*
 * Carries one canScroll flag, given in its constructor, to subscribers.
 */
package cn.com.sysato.app.main.event;

/**
 * 主页是否可以滑动事件
 */

public class MainCanScrollEvent {
    public boolean canScroll=true;
    public MainCanScrollEvent(boolean canScroll){
        this.canScroll=canScroll;
    }
}
