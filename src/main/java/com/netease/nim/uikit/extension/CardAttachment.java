/*
 * Custom attachment of type Card that carries a user's name, YomoID, avatar and user ID as
 * strings. parseData and packData use the same four keys, so a card packed on one side parses back
 * into the same fields. The no-arg constructor only fixes the type and leaves every field null
 * until parsed.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class CardAttachment extends CustomAttachment {
    private String username; // 用户名称
    private String yomoid; // 用户 YomoID
    private String image; // 头像
    private String userid; // 用户 ID

    public CardAttachment() {
        super(CustomAttachmentType.Card);
    }

    public CardAttachment(String username, String yomoid, String image, String userid) {
        this();
        this.username = username;
        this.yomoid = yomoid;
        this.image = image;
        this.userid = userid;
    }


    @Override
    protected void parseData(JSONObject data) {
        // getString returns null for a key absent from the payload, so any of these getters may
        // return null.
        username = data.getString("username");
        yomoid = data.getString("yomoid");
        image = data.getString("image");
        userid = data.getString("userid");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("username", username);
        data.put("yomoid", yomoid);
        data.put("image", image);
        data.put("userid", userid);
        return data;
    }

    public String getUsername() {
        return username;
    }

    public String getYomoid() {
        return yomoid;
    }

    public String getImage() {
        return image;
    }

    public String getUserid() {
        return userid;
    }
}
