package com.obvizo.v2.core.data.models.content;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The SoundCloud page that a sound list shows ahead of its sounds: the "pageInfos" object of the
 * list's response.
 */
public class GBSoundCloudPageinfo implements Serializable {

    private final String title;
    private final String description;

    /**
     * A missing "title" or "description" leaves that field null. This type is only Serializable,
     * not Parcelable.
     */
    public GBSoundCloudPageinfo(JSONObject json) {
        title = json.optString("title", null);
        description = json.optString("description", null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
