package cn.com.sysato.app.main.bean;

/**
 * Carries a single int type, set once through the constructor.
 */
public class VoiceCallEvent {
    public int type;
    public VoiceCallEvent(int type) {
        this.type = type;
    }
}
