// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment.MsgAttachment, not served): the
// attachment of a message, stored with it as JSON.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** @param send true when packed for sending (local-only data left out) */
    String toJson(boolean send);
}
