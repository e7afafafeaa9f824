package cn.com.sysato.libcommon.event;

public class RefreshConactMessage {
    public RefreshConactMessage() {
    }
}
