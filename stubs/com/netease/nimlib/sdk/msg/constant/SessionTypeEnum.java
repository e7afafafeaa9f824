// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum, not served): kind of a
// chat session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /** 单聊 */
    P2P(0),
    /** 群聊 */
    Team(1);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
