/*
 * Wraps a single image setting read from either an org.json object or a Jackson node under the key
 * "image"; a null input yields an empty image, so getImage is not null after construction.
 */
package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

import org.json.JSONObject;

public class GBSettingsIcon implements Serializable {

    private GBSettingsImage image;

    /**
     * When "image" is missing, the image is built from null and its fields stay unset.
     */
    public GBSettingsIcon(JSONObject data) {
        if (data != null) {
            JSONObject imageJson = data.optJSONObject("image");
            this.image = new GBSettingsImage(imageJson);

        } else {
            this.image = new GBSettingsImage();
        }
    }

    public GBSettingsIcon(JsonNode node) {
        if (node != null) {
            this.image = new GBSettingsImage(Settings.getObject(node, "image"));
        } else {
            this.image = new GBSettingsImage();
        }
    }

    public GBSettingsImage getImage() {
        return image;
    }

    public void setImage(GBSettingsImage image) {
        this.image = image;
    }

    /**
     * Uses getImageUrl, so when 3x images are in use a set 3x URL is enough even if the plain
     * imageUrl is not set.
     */
    public boolean isValid() {
        boolean toReturn = false;
        if (image != null) {
            if (Utils.isStringNonNull(image.getImageUrl())) {
                toReturn = true;
            }
        }
        return toReturn;
    }

}
