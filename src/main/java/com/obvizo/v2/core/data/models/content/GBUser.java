package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A member of a users list (item "type": "user"): its login and the "attribs" of its profile
 * (displayName, description, location), the keys GBAppApiUser reads for the signed-in user.
 */
public class GBUser extends GBItem {

    public static final Parcelable.Creator<GBUser> CREATOR = new Parcelable.Creator<GBUser>() {
        @Override
        public GBUser createFromParcel(Parcel in) {
            return new GBUser(in);
        }

        @Override
        public GBUser[] newArray(int size) {
            return new GBUser[size];
        }
    };

    /**
     * These have no initializers because the parcel constructor fills them via getFromParcel, and
     * initializers would then overwrite them.
     */
    private String login;
    private String displayName;
    private String description;
    private String location;

    public GBUser(JSONObject json) {
        super(json);
        login = json.optString("login", null);
        // Without an "attribs" object, displayName, description and location all stay null.
        JSONObject attribs = json.optJSONObject("attribs");
        displayName = attribs == null ? null : attribs.optString("displayName", null);
        description = attribs == null ? null : attribs.optString("description", null);
        location = attribs == null ? null : attribs.optString("location", null);
    }

    protected GBUser(Parcel in) {
        super(in);
    }

    @Override
    public void getFromParcel(Parcel in) {
        // The order must match writeToParcel: base fields, then login, displayName, description
        // and location.
        super.getFromParcel(in);
        login = in.readString();
        displayName = in.readString();
        description = in.readString();
        location = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(login);
        dest.writeString(displayName);
        dest.writeString(description);
        dest.writeString(location);
    }

    @Override
    public GBItemType getItemType() {
        return GBItemType.USER;
    }

    /** The name to show: the display name, else the title, else the login. */
    public String getDisplayName() {
        // With displayName null and title "T" this gives "T". The result is null only when all
        // three are null.
        return displayName != null ? displayName : title != null ? title : login;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }
}
