// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant.MsgTypeEnum, not served): kind of a
// message; custom (100) carries an app-defined attachment.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /** 文本 */
    text(0),
    /** 图片、语音、视频、位置 */
    image(1),
    audio(2),
    video(3),
    location(4),
    /** 自定义（附件为 app 的 CustomAttachment） */
    custom(100),
    /** 提醒（红包领取提示） */
    tip(10);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
