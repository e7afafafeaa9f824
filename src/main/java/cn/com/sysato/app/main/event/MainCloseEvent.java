/*
 * Carries a single int type describing a main page close to subscribers.
 */
package cn.com.sysato.app.main.event;

/**
 * 主页关闭事件
 */

public class MainCloseEvent {
    public int type;

    public MainCloseEvent(int type) {
        this.type = type;
    }
}
