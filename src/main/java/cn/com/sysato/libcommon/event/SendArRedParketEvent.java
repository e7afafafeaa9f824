/*
 * Wraps a SendRed in a public field. The no-argument constructor leaves it null, so readers must
 * check it first.
 */
package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.ar.SendRed;

public class SendArRedParketEvent {
    public SendRed sendRed;

    public SendArRedParketEvent() {
    }

    public SendArRedParketEvent(SendRed sendRed) {
        this.sendRed = sendRed;
    }
}
