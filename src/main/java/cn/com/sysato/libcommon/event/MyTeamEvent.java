package cn.com.sysato.libcommon.event;

public class MyTeamEvent {
    public MyTeamEvent() {
    }
}
