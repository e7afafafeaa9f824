package cn.com.sysato.libcommon.bean;

/**
 * 音视频通话事件：1 语音来电，2 视频来电，3 回到通话界面
 */
public class MessageEvent {

    private int eventType;
    private String username;

    public MessageEvent(int eventType, String username) {
        this.eventType = eventType;
        this.username = username;
    }

    public int getEventType() {
        return eventType;
    }

    public String getUsername() {
        return username;
    }
}
