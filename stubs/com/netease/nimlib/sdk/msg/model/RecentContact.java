// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model.RecentContact, not served): one entry of the
// recent-sessions list of the logged-in account, with the unread count computed from its kept messages.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    /** 会话 id：单聊为对方帐号，群聊为群 id */
    String getContactId();

    SessionTypeEnum getSessionType();

    /** 最近一条消息的内容 */
    String getContent();

    /** 最近一条消息的时间 */
    long getTime();

    int getUnreadCount();

    /** the app's own data kept with the entry */
    void setExtension(java.util.Map<String, Object> extension);
}
