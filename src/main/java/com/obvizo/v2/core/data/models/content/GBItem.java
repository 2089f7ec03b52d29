package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item of a content list (article, event, sound), built from one entry of the server's
 * "items" array. Subclasses read their own keys after these and extend the parcel.
 */
public abstract class GBItem implements Parcelable, Serializable {

    private static final String TAG = GBItem.class.getSimpleName();

    public static final String ITEM_ID = "id";
    public static final String ITEM_TITLE = "title";
    public static final String ITEM_DATE = "date";

    protected String id;
    protected String title;
    protected String date;

    /**
     * A missing key leaves its field null. Subclasses call this first, then read their own keys.
     */
    public GBItem(JSONObject json) {
        id = json.optString(ITEM_ID, null);
        title = json.optString(ITEM_TITLE, null);
        date = json.optString(ITEM_DATE, null);
    }

    /** Reads through the overridable getFromParcel, so a subclass reads its own fields too. */
    protected GBItem(Parcel in) {
        // Subclass fields must have no initializers. Those run after this call and would overwrite
        // what the parcel gave.
        getFromParcel(in);
    }

    /**
     * Reads id, title and date in the order writeToParcel writes them. An override calls this
     * first, then reads its own fields.
     */
    public void getFromParcel(Parcel in) {
        id = in.readString();
        title = in.readString();
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public abstract GBItemType getItemType();

    /**
     * Only the base keys are written, and a null field leaves its key out. On a JSONException the
     * object built so far is returned.
     */
    public JSONObject createJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(ITEM_ID, id);
            json.put(ITEM_TITLE, title);
            json.put(ITEM_DATE, date);
        } catch (JSONException e) {
            GBLog.important(TAG, "problem creating json");
        }
        return json;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /** The item's short text; the kinds that have one give it. */
    public String getSummary() {
        return null;
    }

    /** The item's image URL; the kinds that have one give it. */
    public String getThumbnail() {
        return null;
    }

    public Date getDateObject() {
        return getDateObject(date);
    }

    /** The date read with the server's formats; null when it is missing or unreadable. */
    public Date getDateObject(String date) {
        // Takes any date string, so other dates of an item, such as an end date, are parsed the
        // same way.
        return Utils.parseDate(date, CommonConstants.FORMATERS);
    }

    /** The date written with the formatter; "" when it is missing or unreadable. */
    public String getFormattedDate(CommonConstants.CommonFormater formater, String date) {
        Date dateObject = getDateObject(date);
        return dateObject == null ? "" : formater.getDateFormat().format(dateObject);
    }
}
