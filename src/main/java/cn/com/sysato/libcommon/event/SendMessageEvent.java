/*
 * Wraps one IMMessage in a public field that the constructor assigns.
 */
package cn.com.sysato.libcommon.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class SendMessageEvent {
    public IMMessage imMessage;

    public SendMessageEvent(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
