/*
 * Custom message attachment of type ArRed that carries five string fields (a package id, latitude,
 * longitude, address and name) and round-trips them through a JSON object. The no-arg constructor
 * sets only the type, and parseData fills the fields when a payload is read. The five-argument
 * constructor builds an attachment for sending, and packData writes the fields back under the same
 * keys.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class ArAttachment extends CustomAttachment {
    private String ARPackageId;
    private String ARlatitude;
    private String ARlongitude;
    private String ARadress;
    private String ARname;


    public ArAttachment() {
        super(CustomAttachmentType.ArRed);
    }

    public ArAttachment(String ARPackageId, String ARlatitude, String ARlongitude, String ARadress, String ARname) {
        this();
        this.ARPackageId = ARPackageId;
        this.ARlatitude = ARlatitude;
        this.ARlongitude = ARlongitude;
        this.ARadress = ARadress;
        this.ARname = ARname;
    }


    @Override
    protected void parseData(JSONObject data) {
        // Coordinates are kept as strings exactly as received, and fastjson getString leaves a
        // field null when its key is missing instead of failing.
        ARPackageId = data.getString("ARPackageId");
        ARlatitude = data.getString("ARlatitude");
        ARlongitude = data.getString("ARlongitude");
        ARadress = data.getString("ARadress");
        ARname = data.getString("ARname");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("ARPackageId", ARPackageId);
        data.put("ARlatitude", ARlatitude);
        data.put("ARlongitude", ARlongitude);
        data.put("ARadress", ARadress);
        data.put("ARname", ARname);
        return data;
    }

    public String getARPackageId() {
        return ARPackageId;
    }

    public String getARlatitude() {
        return ARlatitude;
    }

    public String getARlongitude() {
        return ARlongitude;
    }

    public String getARadress() {
        return ARadress;
    }

    public String getARname() {
        return ARname;
    }
}
