/*
 * An immutable gallery image, made of an id and a URL, that can travel in an Intent or Bundle as a
 * Parcelable or be serialized.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** An image of an item's gallery ("images": [{"id", "url"}]). */
public class GBItemPhoto implements Parcelable, Serializable {

    public static final Parcelable.Creator<GBItemPhoto> CREATOR = new Parcelable.Creator<GBItemPhoto>() {
        @Override
        public GBItemPhoto createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so id is read before url, which is the order
            // writeToParcel writes them.
            return new GBItemPhoto(in.readString(), in.readString());
        }

        @Override
        public GBItemPhoto[] newArray(int size) {
            return new GBItemPhoto[size];
        }
    };

    private final String id;
    private final String url;

    public GBItemPhoto(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
