// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model.IMMessage, not served): a chat message
// kept by the in-process IM cloud (Serializable: the app passes it in Intents).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    /** 会话 id：单聊为对方帐号，群聊为群 id */
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getFromAccount();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();

    /** 消息的唯一 id（收发双方相同） */
    String getUuid();

    void setContent(String content);

    /** Out: 登录帐号发出的 */
    com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum getDirect();

    com.netease.nimlib.sdk.msg.constant.MsgStatusEnum getStatus();

    // extensions, config and status (the red-packet tip)
    /** 发送方设置、随消息送到对方的扩展字段 */
    java.util.Map<String, Object> getRemoteExtension();

    void setRemoteExtension(java.util.Map<String, Object> remoteExtension);

    /** 只存在本地的扩展字段 */
    java.util.Map<String, Object> getLocalExtension();

    String getPushContent();

    java.util.Map<String, Object> getPushPayload();

    String getFromNick();

    void setConfig(com.netease.nimlib.sdk.msg.model.CustomMessageConfig config);

    com.netease.nimlib.sdk.msg.model.CustomMessageConfig getConfig();

    void setStatus(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum status);
}
