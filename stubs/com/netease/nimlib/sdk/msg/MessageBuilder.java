// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.MessageBuilder, not served): makes the messages
// the app sends through MsgService (kept by the in-process IM cloud).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.cloud.LocalMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    /** 文本消息 */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** 自定义消息，content 为推送/最近会话中显示的文字 */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }
}
