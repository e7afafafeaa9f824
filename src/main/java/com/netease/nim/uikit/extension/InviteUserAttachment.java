/*
 * Custom attachment of type InviteUser that carries two strings, personalNum and msg, packed into
 * and parsed from a JSON object under the same key names.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class InviteUserAttachment extends CustomAttachment {
    private String personalNum;
    private String msg;

    public InviteUserAttachment() {
        super(CustomAttachmentType.InviteUser);
    }

    public InviteUserAttachment(String personalNum, String msg) {
        this();
        this.personalNum = personalNum;
        this.msg = msg;
    }

    @Override
    protected void parseData(JSONObject data) {
        personalNum = data.getString("personalNum");
        msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Keys are written with msg first, but parseData looks each one up by name, so the order
        // has no effect on reading.
        data.put("msg", msg);
        data.put("personalNum", personalNum);
        return data;
    }

    public String getPersonalNum() {
        return personalNum;
    }

    public String getMsg() {
        return msg;
    }
}
