package cn.com.sysato.app.main.event;

/**
 * 动态页新消息状态事件
 */
public class TransparenceStateEvent {
    public int type;

    public TransparenceStateEvent(int type) {
        this.type = type;
    }
}
