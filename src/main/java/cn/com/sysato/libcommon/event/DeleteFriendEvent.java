package cn.com.sysato.libcommon.event;

public class DeleteFriendEvent {
    public String userId;

    public DeleteFriendEvent(String userId) {
        this.userId = userId;
    }
}
