package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

/**
 * A loyalty reward; a geotarget reward is won in the circle (centre and radius in metres) that it
 * names.
 */
public class GBReward {

    private final String id;
    private final double manualLat;
    private final double manualLng;
    private final float manualRadius;

    public GBReward(JSONObject data) {
        // There is no fallback, so a missing id reads as an empty string and never as null.
        id = data.optString("id");
        // Missing coordinates or radius read as 0. The radius is narrowed to float.
        manualLat = data.optDouble("manualLat", 0);
        manualLng = data.optDouble("manualLng", 0);
        manualRadius = (float) data.optDouble("manualRadius", 0);
    }

    public String getId() {
        return id;
    }

    public double getManualLat() {
        return manualLat;
    }

    public double getManualLng() {
        return manualLng;
    }

    public float getManualRadius() {
        return manualRadius;
    }
}
