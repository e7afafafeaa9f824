package cn.com.sysato.libcommon.event;

public class LoginOutEvent {
    public LoginOutEvent() {
    }
}
