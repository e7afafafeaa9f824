/*
 * Custom attachment of type RedPackage that describes a red-packet message: greeting text, style
 * number, label, avatar, packet id, user id, amount taken and a receiver flag. The eight-argument
 * constructor sets these fields, or parseData sets them from a received payload, and packData
 * writes the same eight keys back. isRecever is the only field with a setter, so it can change
 * after construction or parsing. toString lists all eight fields.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class RedackageAttachment extends CustomAttachment {
    // 消息样式
    private String content; // 推荐语句
    private int redType; // 样式
    private String name; // 红包文字
    private String head; // 头像
    private String redid;

    private String userId;

    public String getUserId() {
        return userId;
    }

    private String money;//抢到钱数

    public String getMoney() {
        return money;
    }

    private boolean isRecever;

    public boolean isRecever() {
        return isRecever;
    }

    public void setRecever(boolean recever) {
        isRecever = recever;
    }

    public String getRedid() {
        return redid;
    }

    public RedackageAttachment() {
        super(CustomAttachmentType.RedPackage);
    }

    public RedackageAttachment(String content, int redType, String name, String head, String redid, String userId, String money, boolean isRecever) {
        this();
        this.content = content;
        this.redType = redType;
        this.name = name;
        this.head = head;
        this.redid = redid;
        this.userId = userId;
        this.money = money;
        this.isRecever = isRecever;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
        // getInteger returns an Integer that is unboxed into the int field, so a payload without
        // "redType" throws a NullPointerException here instead of leaving a default.
        redType = data.getInteger("redType");
        name = data.getString("name");
        head = data.getString("head");
        redid = data.getString("redid");
        userId = data.getString("userId");
        money = data.getString("money");
        // The same unboxing applies to "isRecever", so that key must be present, while the string
        // fields just become null when absent.
        isRecever = data.getBoolean("isRecever");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        // redType is written as a number and isRecever as a boolean, the types parseData reads
        // them back as.
        data.put("redType", redType);
        data.put("name", name);
        data.put("head", head);
        data.put("redid", redid);
        data.put("userId", userId);
        data.put("money", money);
        data.put("isRecever", isRecever);
        return data;
    }

    public String getContent() {
        return content;
    }

    public int getRedType() {
        return redType;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    @Override
    public String toString() {
        return "RedackageAttachment{" +
                "content='" + content + '\'' +
                ", redType=" + redType +
                ", name='" + name + '\'' +
                ", head='" + head + '\'' +
                ", redid='" + redid + '\'' +
                ", userId='" + userId + '\'' +
                ", money='" + money + '\'' +
                ", isRecever=" + isRecever +
                '}';
    }
}
