// Part of the stand-in for the NetEase IM SDK (not served): an IMMessage as MessageBuilder makes it and the
// in-process IM cloud keeps it; each account keeps its own copy (for the receiver of a single chat the session
// id is the sender's account).
package com.netease.nimlib.cloud;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public final class LocalMessage implements IMMessage {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private String fromAccount;
    private String content;
    private MsgAttachment attachment;
    private long time;
    private MsgStatusEnum status = MsgStatusEnum.sending;

    public LocalMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, msgType, content, attachment);
    }

    private LocalMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = System.currentTimeMillis();
    }

    /** the copy kept by another account, under its session id */
    LocalMessage copyFor(String otherSessionId) {
        LocalMessage copy = new LocalMessage(uuid, otherSessionId, sessionType, msgType, content, attachment);
        copy.fromAccount = fromAccount;
        copy.time = time;
        copy.status = status;
        copy.remoteExtension = remoteExtension;
        copy.attach = attach;
        return copy;
    }

    void sentBy(String account) {
        fromAccount = account;
        time = System.currentTimeMillis();
        status = MsgStatusEnum.success;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return fromAccount != null && fromAccount.equals(ImCloud.get().currentAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /** a custom attachment received as JSON, parsed when first read */
    String attach;

    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attach != null) {
            attachment = ImCloud.get().parseAttachment(attach);
        }
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    // extensions, config and status (the red-packet tip)
    private java.util.Map<String, Object> remoteExtension;
    private com.netease.nimlib.sdk.msg.model.CustomMessageConfig config;

    @Override
    public java.util.Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(java.util.Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public java.util.Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public String getPushContent() {
        return content;
    }

    @Override
    public java.util.Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public String getFromNick() {
        return fromAccount;
    }

    @Override
    public void setConfig(com.netease.nimlib.sdk.msg.model.CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public com.netease.nimlib.sdk.msg.model.CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    /** stored by this client only (MsgService.saveMessageToLocal): the logged-in account's own record */
    void savedBy(String account) {
        if (fromAccount == null) {
            fromAccount = account;
        }
    }
}
