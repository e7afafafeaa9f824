package cn.com.sysato.libcommon.db;

/**
 * 好友申请/邀请消息（表 new_friends_msgs 的一行）
 */
public class InviteMessage {
}
