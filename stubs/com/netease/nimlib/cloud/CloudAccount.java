// Part of the stand-in for the NetEase IM SDK (not served): what the in-process IM cloud keeps for one IM
// account: its messages, its recent sessions (session -> latest message) and the clients logged in to it.
package com.netease.nimlib.cloud;

import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudAccount {
    // 未读数：暂以收到的消息计（标记已读由聊天部分补上）
    final String account;
    final List<IMMessage> messages = new ArrayList<>();
    final Map<String, IMMessage> recents = new LinkedHashMap<>();
    final List<OnlineClient> onlineClients = new ArrayList<>();
    /** chat: 已读的消息、黑名单、不提醒的帐号 */
    final java.util.Set<IMMessage> read = new java.util.HashSet<>();
    final java.util.Set<String> blacklist = new java.util.HashSet<>();
    final java.util.Set<String> muted = new java.util.HashSet<>();

    CloudAccount(String account) {
        this.account = account;
    }

    static String sessionKey(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    /** 是否是收到的（别人发来的）消息 */
    boolean isIncoming(IMMessage message) {
        return !account.equals(message.getFromAccount());
    }

    int unreadCount(String sessionId, SessionTypeEnum sessionType) {
        int count = 0;
        for (IMMessage message : messages) {
            if (isIncoming(message) && !read.contains(message) && message.getSessionType() == sessionType && sessionId.equals(message.getSessionId())) {
                count++;
            }
        }
        return count;
    }
}
