package cn.com.sysato.libcommon.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class CopyMessageEvent {
    public IMMessage message;

    public CopyMessageEvent(IMMessage message) {
        this.message = message;
    }
}
