/*
 * Holds one article item. The JSON constructor reads the shared GBItem keys through super and then
 * its own five keys. Parceling writes GBItem's three strings followed by these five, and reads
 * them back in the same fixed order, so a parceled article returns with the same values.
 * getSummary and getThumbnail replace GBItem's null defaults, so code holding only a GBItem still
 * gets them.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A article of a content list (item "type": "article"): besides the GBItem keys, "summary",
 * "content" (HTML), "thumbnail" (image URL), "url" (its web page) and "commentsUrl".
 */
public class GBArticle extends GBItem {

    /**
     * No initializers here: the parcel constructor fills these inside super(in) through
     * getFromParcel, and an initializer would run after that and overwrite what was read.
     */
    private String summary;
    private String content;
    private String thumbnail;
    private String url;
    private String commentsUrl;

    public static final Parcelable.Creator<GBArticle> CREATOR = new Parcelable.Creator<GBArticle>() {
        @Override
        public GBArticle createFromParcel(Parcel in) {
            return new GBArticle(in);
        }

        @Override
        public GBArticle[] newArray(int size) {
            return new GBArticle[size];
        }
    };

    public GBArticle(JSONObject json) {
        super(json);
        summary = json.optString("summary", null);
        content = json.optString("content", null);
        thumbnail = json.optString("thumbnail", null);
        url = json.optString("url", null);
        commentsUrl = json.optString("commentsUrl", null);
    }

    protected GBArticle(Parcel in) {
        super(in);
    }

    @Override
    public void getFromParcel(Parcel in) {
        // The base strings come first, and writeToParcel must keep the same order, since a Parcel
        // gives strings back by position.
        super.getFromParcel(in);
        summary = in.readString();
        content = in.readString();
        thumbnail = in.readString();
        url = in.readString();
        commentsUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(thumbnail);
        dest.writeString(url);
        dest.writeString(commentsUrl);
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    @Override
    public GBItemType getItemType() {
        return GBItemType.ARTICLE;
    }
}
