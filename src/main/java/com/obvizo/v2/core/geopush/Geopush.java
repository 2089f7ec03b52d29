package com.obvizo.v2.core.geopush;

import org.json.JSONObject;

/**
 * A push that the server sends when the device enters (sendOn 1), leaves (2) or stays in (3) an
 * area, after sendAfter milliseconds of staying.
 */
public class Geopush {

    private final String id;
    private final String areaId;
    private final int sendOn;
    private final int sendAfter;

    public Geopush(JSONObject data) {
        // optString gives "" for a missing id or areaId.
        id = data.optString("id");
        areaId = data.optString("areaId");
        // A missing sendOn counts as entering the area (1), and a missing sendAfter as no wait
        // (0).
        sendOn = data.optInt("sendOn", 1);
        sendAfter = data.optInt("sendAfter", 0);
    }

    public String getId() {
        return id;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getSendOn() {
        return sendOn;
    }

    public int getSendAfter() {
        return sendAfter;
    }
}
