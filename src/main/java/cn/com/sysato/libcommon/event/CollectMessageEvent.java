package cn.com.sysato.libcommon.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class CollectMessageEvent {
    public IMMessage message;

    public CollectMessageEvent(IMMessage message) {
        this.message = message;
    }
}
