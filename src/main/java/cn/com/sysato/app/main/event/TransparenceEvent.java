/*
 * Carries one boolean flag to subscribers for switching the background colour.
 */
package cn.com.sysato.app.main.event;

/**
 * 背景图切换颜色
 */

public class TransparenceEvent {
    public boolean isFlag;
    public TransparenceEvent(boolean isFlag) {
        this.isFlag = isFlag;
    }
}
