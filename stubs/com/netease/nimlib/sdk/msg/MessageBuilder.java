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

    /** 提醒消息（如红包领取提示），内容由扩展字段给出 */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.tip, "", null);
    }

    /** 图片、语音、视频、位置消息（转发用） */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, java.io.File file, String displayName) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.image, "[图片]",
                new com.netease.nimlib.sdk.msg.attachment.ImageAttachment(file.getPath()));
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, java.io.File file, long duration) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.audio, "[语音]",
                new com.netease.nimlib.sdk.msg.attachment.AudioAttachment(file.getPath(), duration));
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, java.io.File file, long duration,
                                               int width, int height, String displayName) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.video, "[视频]",
                new com.netease.nimlib.sdk.msg.attachment.VideoAttachment(file.getPath(), duration, width, height));
    }

    public static IMMessage createLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude, double longitude, String address) {
        return new LocalMessage(sessionId, sessionType, MsgTypeEnum.location, "[位置]",
                new com.netease.nimlib.sdk.msg.attachment.LocationAttachment(latitude, longitude, address));
    }
}
