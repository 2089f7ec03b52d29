/*
 * Holds one sound item. The JSON constructor reads GBItem's keys through super and then the three
 * keys named by the constants. Parceling writes GBItem's strings and then url, thumbnail and
 * summary, and reads them back in that same order. getThumbnail and getSummary replace GBItem's
 * null defaults.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A sound of a content list (item "type": "sound"). */
public class GBSound extends GBItem {

    public static final Parcelable.Creator<GBSound> CREATOR = new Parcelable.Creator<GBSound>() {
        @Override
        public GBSound createFromParcel(Parcel in) {
            return new GBSound(in);
        }

        @Override
        public GBSound[] newArray(int size) {
            return new GBSound[size];
        }
    };

    public static final String SOUND_URL = "url";
    public static final String SOUND_THUMBNAIL = "thumbnail";
    public static final String SOUND_SUMMARY = "summary";

    /**
     * These have no initializers because getFromParcel fills them during super(in); an initializer
     * would run afterwards and wipe the values.
     */
    private String url;
    private String thumbnail;
    private String summary;

    public GBSound(JSONObject json) {
        super(json);
        url = json.optString(SOUND_URL, null);
        thumbnail = json.optString(SOUND_THUMBNAIL, null);
        summary = json.optString(SOUND_SUMMARY, null);
    }

    protected GBSound(Parcel in) {
        super(in);
    }

    @Override
    public void getFromParcel(Parcel in) {
        // This must mirror writeToParcel field for field, since a Parcel hands strings back by
        // position.
        super.getFromParcel(in);
        url = in.readString();
        thumbnail = in.readString();
        summary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(thumbnail);
        dest.writeString(summary);
    }

    /** The audio file to play. */
    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public GBItemType getItemType() {
        return GBItemType.SOUND;
    }
}
