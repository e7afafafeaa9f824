// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.msg.attachment.FileAttachment, not served): a file
// attachment's local path, md5, url and size (SnapChatAttachment packs them itself).
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    // a file message's local file (forwarded as it is) and its url
    public String getPath() {
        return path;
    }

    /** the local thumbnail: none is made here */
    public String getThumbPath() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\"}";
    }
}
