/*
 * Carries a message count as one int value for its subscribers.
 */
package cn.com.sysato.app.main.event;

/**
 * 主页消息事件
 */

public class MainMessageEvent {
    public int messageNum;

    public MainMessageEvent(int messageNum) {
        this.messageNum = messageNum;
    }
}
