package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A article of a content list (item "type": "article"). */
public class GBArticle extends GBItem {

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
    }

    protected GBArticle(Parcel in) {
        super(in);
    }

    @Override
    public GBItemType getItemType() {
        return GBItemType.ARTICLE;
    }
}
