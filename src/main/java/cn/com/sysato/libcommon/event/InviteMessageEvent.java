package cn.com.sysato.libcommon.event;

/**
 * 好友邀请数变化
 */
public class InviteMessageEvent {
    public int count;

    public InviteMessageEvent(int count) {
        this.count = count;
    }
}
