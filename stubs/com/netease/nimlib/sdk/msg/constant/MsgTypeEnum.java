// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant.MsgTypeEnum, not served): kind of a
// message; custom (100) carries an app-defined attachment.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /** 文本 */
    text(0),
    /** 自定义（附件为 app 的 CustomAttachment） */
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
