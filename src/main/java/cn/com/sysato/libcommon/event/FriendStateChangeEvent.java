package cn.com.sysato.libcommon.event;

/**
 * 好友关系有变化，刷新通讯录
 */
public class FriendStateChangeEvent {
    public FriendStateChangeEvent() {
    }
}
