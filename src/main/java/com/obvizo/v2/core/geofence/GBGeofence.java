/*
 * Parses one area from a push-server JSON object. A missing id or areaTypeName makes the
 * constructor throw JSONException. The centre and radius default to 0 when absent. The optional
 * "area" array becomes the polygon's coordinate list, in array order, and the object and its
 * coordinates are Serializable.
 */
package com.obvizo.v2.core.geofence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An area of the push server: a circle ("circulargeofencing", centre and radius in metres) or a
 * polygon given as a closed ring of coordinates.
 */
public class GBGeofence implements Serializable {

    private final String id;
    private final String areaTypeName;
    private final double lat;
    private final double lng;
    private final float meterRadius;
    /**
     * Stays empty when the JSON has no "area" array, as for a circle.
     */
    private final List<Coordinate> area = new ArrayList<>();

    public GBGeofence(JSONObject data) throws JSONException {
        id = data.getString("id");
        areaTypeName = data.getString("areaTypeName");
        lat = data.optDouble("lat", 0);
        lng = data.optDouble("lng", 0);
        meterRadius = (float) data.optDouble("meterRadius", 0);
        JSONArray points = data.optJSONArray("area");
        // The null check in the loop condition skips a missing array. A point without a numeric
        // lat or lng throws JSONException.
        for (int i = 0; points != null && i < points.length(); i++) {
            JSONObject point = points.getJSONObject(i);
            area.add(new Coordinate(point.getDouble("lat"), point.getDouble("lng")));
        }
    }

    public String getId() {
        return id;
    }

    public String getAreaTypeName() {
        return areaTypeName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getMeterRadius() {
        return meterRadius;
    }

    /**
     * Returns the field's own list, not a copy.
     */
    public List<Coordinate> getArea() {
        return area;
    }

    public static class Coordinate implements Serializable {
        private final double lat;
        private final double lng;

        public Coordinate(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
