// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.MsgServiceObserve, not served): observers of the
// messages and custom notifications that reach the logged-in account in the in-process IM cloud.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgServiceObserve {

    MsgServiceObserve() {
    }

    /** 收到新消息 */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        ImCloud.get().observe(ImCloud.EVENT_RECEIVE_MESSAGE, observer, register);
    }

    /** 收到自定义通知 */
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        ImCloud.get().observe(ImCloud.EVENT_CUSTOM_NOTIFICATION, observer, register);
    }
}
