/*
 * Custom attachment of type FreeZe that holds an id, latitude, longitude, address and cover URL,
 * all as strings, serialized to and from a JSON object under keys matching the field names. Either
 * construct it empty and let parseData fill it from a received payload, or pass all five values
 * and let packData write them out.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class FreezaAttachment extends CustomAttachment {
    private String freezeId;
    private String freezelatitude;
    private String freezelongitude;
    private String freezeadress;
    private String Cover_url;


    public FreezaAttachment() {
        super(CustomAttachmentType.FreeZe);
    }

    /**
     * The fifth argument is stored in Cover_url, so its JSON key is "Cover_url", not a name taken
     * from the parameter.
     */
    public FreezaAttachment(String freezeId, String freezelatitude, String freezelongitude, String freezeadress, String freezeCover) {
        this();
        this.freezeId = freezeId;
        this.freezelatitude = freezelatitude;
        this.freezelongitude = freezelongitude;
        this.freezeadress = freezeadress;
        this.Cover_url = freezeCover;
    }


    @Override
    protected void parseData(JSONObject data) {
        // Missing keys become null, and nothing here checks or converts the coordinate strings.
        freezeId = data.getString("freezeId");
        freezelatitude = data.getString("freezelatitude");
        freezelongitude = data.getString("freezelongitude");
        freezeadress = data.getString("freezeadress");
        Cover_url = data.getString("Cover_url");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("freezeId", freezeId);
        data.put("freezelatitude", freezelatitude);
        data.put("freezelongitude", freezelongitude);
        data.put("freezeadress", freezeadress);
        data.put("Cover_url", Cover_url);
        return data;
    }

    public String getFreezeId() {
        return freezeId;
    }

    public String getFreezelatitude() {
        return freezelatitude;
    }

    public String getFreezelongitude() {
        return freezelongitude;
    }

    public String getFreezeadress() {
        return freezeadress;
    }

    public String getCover_url() {
        return Cover_url;
    }
}
