package cn.com.sysato.libcommon.event;

/**
 * 好友关系有变化，刷新通讯录
 */
public class FriendStateChangeEvent {
    public FriendStateChangeEvent() {
    }

    public FriendStateChangeEvent(int type, String account) {
        this.type = type;
        this.account = account;
    }

    /** 1 成为好友，2 不再是好友；account 为对方的用户 id（个人主页据此刷新） */
    private int type;
    private String account;

    public int getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }
}
