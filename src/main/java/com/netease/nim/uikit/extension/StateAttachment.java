/*
 * Custom attachment of type State that carries an avatar URL, a dynamic id and text, packed into
 * and parsed from a JSON object under keys matching the field names.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class StateAttachment extends CustomAttachment {
    private String head; // 头像 url地址
    private String dynamicId; // 动态Id
    private String title; // 文本内容

    public StateAttachment() {
        super(CustomAttachmentType.State);
    }

    /**
     * The no-arg constructor only fixes the type for parsing, while this one fills all three
     * fields for sending.
     */
    public StateAttachment(String head, String dynamicId, String title) {
        this();
        this.head = head;
        this.dynamicId = dynamicId;
        this.title = title;
    }

    @Override
    protected void parseData(JSONObject data) {
        head = data.getString("head");
        dynamicId = data.getString("dynamicId");
        title = data.getString("title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("head", head);
        data.put("dynamicId", dynamicId);
        data.put("title", title);
        return data;
    }

    public String getHead() {
        return head;
    }

    public String getDynamicId() {
        return dynamicId;
    }
}
