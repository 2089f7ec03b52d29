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

    public GBSound(JSONObject json) {
        super(json);
    }

    protected GBSound(Parcel in) {
        super(in);
    }

    @Override
    public GBItemType getItemType() {
        return GBItemType.SOUND;
    }
}
