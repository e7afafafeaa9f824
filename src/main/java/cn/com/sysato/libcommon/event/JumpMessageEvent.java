package cn.com.sysato.libcommon.event;

public class JumpMessageEvent {
    public JumpMessageEvent() {
    }
}
