// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.MsgService, not served): the messages and recent
// sessions of the logged-in account, as kept by the in-process IM cloud.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {

    MsgService() {
    }

    /** 所有会话的未读消息数之和 */
    public int getTotalUnreadCount() {
        return ImCloud.get().getTotalUnreadCount();
    }

    /** 删除与某个会话的全部聊天记录（最近会话保留） */
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        ImCloud.get().clearChattingHistory(account, sessionType);
    }

    /** 删除云端（漫游）的最近会话 */
    public InvocationFuture<Void> deleteRoamingRecentContact(String contactId, SessionTypeEnum sessionType) {
        return ImCloud.get().deleteRecentContact(contactId, sessionType);
    }

    /** 查询最近会话，按最近消息时间倒序 */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return ImCloud.get().queryRecentContacts();
    }

    /** 发送消息：存入自己的记录，并送到对方（群聊为每个群成员）；resend 无区别 */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return ImCloud.get().send(message);
    }

    /** 正在看的会话：其消息记为已读（null 为不在任何会话中） */
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        ImCloud.get().setChatting(sessionId, sessionType);
    }

    /** 把消息只存入本机（登录帐号）的记录，notify 时通知正在看的会话 */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return ImCloud.get().saveLocal(message, notify);
    }

    /** 删除一个最近会话（聊天记录保留） */
    public void deleteRecentContact(RecentContact recent) {
        ImCloud.get().deleteRecentContact(recent.getContactId(), recent.getSessionType());
    }

    /** 自定义消息附件的解析器：收到的自定义消息按它还原附件 */
    public void registerCustomAttachmentParser(com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser parser) {
        ImCloud.get().setAttachmentParser(parser);
    }
}
