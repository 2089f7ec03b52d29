/*
 * Holds an image URL, a colored flag and an optional alternate 3x URL, read from either org.json
 * or Jackson data. getImageUrl picks the alternate URL when Settings reports that 3x images are in
 * use and one is set; otherwise it returns the plain URL.
 */
package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

import org.json.JSONObject;

public class GBSettingsImage implements Serializable {
    private String imageUrl;
    private boolean isColored;
    private OtherImagesUrl otherImagesUrl;

    public OtherImagesUrl getOtherImagesUrl() {
        return otherImagesUrl;
    }

    /**
     * Missing keys give "" for the URLs, as optString does, and isColored defaults to true because
     * a missing isColored reads as 1; only the value 1 counts as true.
     */
    public GBSettingsImage(JSONObject data) {
        if (data != null) {
            imageUrl = data.optString("imageUrl");
            isColored = data.optInt("isColored", 1) == 1;
            otherImagesUrl = new OtherImagesUrl(data.optJSONObject("otherImagesUrl"));
        }
    }

    public GBSettingsImage() {

    }

    /**
     * Unlike the org.json constructor, a missing isColored here defaults to false and missing URLs
     * stay null.
     */
    public GBSettingsImage(JsonNode node) {
        if (node != null) {
            imageUrl = Settings.getString(node, "imageUrl", null);
            isColored = Settings.getBool(node, "isColored", false);
            otherImagesUrl = new OtherImagesUrl(Settings.getObject(node, "otherImagesUrl"));
        }
    }

    public String getImageUrl() {
        String toReturn = imageUrl;
        if (Settings.isUseImages3x() && otherImagesUrl != null &&
                Utils.isStringNonNull(otherImagesUrl.getIphone6plus())) {
            toReturn = otherImagesUrl.getIphone6plus();
        }
        return toReturn;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isColored() {
        return isColored;
    }

    public void setColored(boolean isColored) {
        this.isColored = isColored;
    }

    public void setOtherImagesUrl(OtherImagesUrl otherImagesUrl) {
        this.otherImagesUrl = otherImagesUrl;
    }

    /**
     * Checks only the plain imageUrl, not the 3x one that getImageUrl may return.
     */
    public boolean isValid() {
        return Utils.isStringValid(imageUrl);
    }

    /**
     * Alternate image URLs; only the 3x entry is read.
     */
    public static class OtherImagesUrl implements Serializable {
        private String iphone6plus;

        public OtherImagesUrl(JSONObject data) {
            if (data != null) {
                iphone6plus = data.optString("iphone6plus");
            }
        }

        public OtherImagesUrl(JsonNode node) {
            if (node != null) {
                iphone6plus = Settings.getString(node, "iphone6plus", null);
            }
        }

        public String getIphone6plus() {
            return iphone6plus;
        }

    }
}
