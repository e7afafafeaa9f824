// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.model.CustomMessageConfig, not served): what a
// message counts for (unread, recent session, push); the in-process IM cloud keeps it with the message.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableUnreadCount = true;
}
