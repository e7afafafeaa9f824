package cn.com.sysato.libcommon.event;

public class HomePageByFriendEvent {
    public String userId;

    public HomePageByFriendEvent(String userId) {
        this.userId = userId;
    }
}
