package cn.com.sysato.app.main.bean;

/**
 * An event object that carries only an int type, fixed when it is built.
 */
public class VideoCallEvent {
    public int type;
    public VideoCallEvent(int type) {
        this.type = type;
    }
}
