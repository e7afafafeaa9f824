package cn.com.sysato.libcommon.event;

/**
 * 新加了好友（userId）
 */
public class NewFriendEvent {
    public String userId;

    public NewFriendEvent(String userId) {
        this.userId = userId;
    }
}
