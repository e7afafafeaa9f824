/*
 * Carries one int state number, kept in stateNum, for subscribers.
 */
package cn.com.sysato.app.main.event;

/**
 * 主页动态刷新事件
 */

public class MainStateEvent {
    public int   stateNum;

    public MainStateEvent(int state) {
        this.stateNum = state;
    }
}
