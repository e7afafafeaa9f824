package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件解析：按 type 还原为对应的附件
 */
public class CustomAttachParser implements com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSONObject.parseObject(json);
        int type = object.getIntValue(KEY_TYPE);
        JSONObject data = object.getJSONObject(KEY_DATA);
        CustomAttachment attachment;
        switch (type) {
            case CustomAttachmentType.SnapChat:
                return new SnapChatAttachment(data);
            case CustomAttachmentType.Card:
                attachment = new CardAttachment();
                break;
            case CustomAttachmentType.State:
                attachment = new StateAttachment();
                break;
            case CustomAttachmentType.RedPackage:
                attachment = new RedackageAttachment();
                break;
            case CustomAttachmentType.ArRed:
                attachment = new ArAttachment();
                break;
            case CustomAttachmentType.PayHelper:
                attachment = new PayHelperAttachment();
                break;
            case CustomAttachmentType.FreeZe:
                attachment = new FreezaAttachment();
                break;
            case CustomAttachmentType.VideoAudit:
                attachment = new VideoAuditAttachment();
                break;
            case CustomAttachmentType.InviteUser:
                attachment = new InviteUserAttachment();
                break;
            case CustomAttachmentType.VideoAuditing:
                attachment = new VideoAuditingAttachment();
                break;
            default:
                return null;
        }
        if (data != null) {
            attachment.parseData(data);
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
