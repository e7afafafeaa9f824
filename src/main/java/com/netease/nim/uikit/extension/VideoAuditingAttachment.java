/*
 * Custom attachment of type VideoAuditing with a short-video id and a message string, serialized
 * to and from a JSON object under the keys "shortVideoId" and "msg".
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class VideoAuditingAttachment extends CustomAttachment {
    private String shortVideoId;
    private String msg;

    public VideoAuditingAttachment() {
        super(CustomAttachmentType.VideoAuditing);
    }

    public VideoAuditingAttachment(String shortVideoId, String msg) {
        this();
        this.shortVideoId = shortVideoId;
        this.msg = msg;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keys are read by name, so the order in which packData writes them does not matter, and
        // absent keys yield null.
        shortVideoId = data.getString("shortVideoId");
        msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("shortVideoId", shortVideoId);
        return data;
    }

    public String getShortVideoId() {
        return shortVideoId;
    }

    public String getMsg() {
        return msg;
    }
}
