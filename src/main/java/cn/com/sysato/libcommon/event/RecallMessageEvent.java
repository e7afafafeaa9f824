package cn.com.sysato.libcommon.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class RecallMessageEvent {
    public IMMessage message;

    public RecallMessageEvent(IMMessage message) {
        this.message = message;
    }
}
