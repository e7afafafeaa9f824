package cn.com.sysato.libcommon.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class DeleteMessageEvent {
    public IMMessage message;

    public DeleteMessageEvent(IMMessage message) {
        this.message = message;
    }
}
