package cn.com.sysato.libcommon.event;

public class ClosePubEvent {
    public ClosePubEvent() {
    }
}
