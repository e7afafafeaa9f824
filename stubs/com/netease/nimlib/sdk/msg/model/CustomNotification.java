// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model.CustomNotification, not served): an
// app-defined notification (JSON content) passed to MsgServiceObserve.observeCustomNotification observers.
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
