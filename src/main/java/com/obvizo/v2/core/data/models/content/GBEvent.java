/*
 * Models an event item on top of GBItem, read from JSON through the key constants below or
 * restored from a Parcel. The JSON constructor normalises loose input: all-day as 1 or true, pin
 * colors parsed to ints, the "null" text for the template mapped to null, and photos collected
 * into a list. Display helpers combine the inherited date helpers with Languages patterns and
 * Settings.getLang, where "us" selects the 12-hour time format, to build subtitles, date ranges
 * and today/tomorrow labels. getFromParcel and writeToParcel must keep the same field order after
 * the parent's part, and createJsonObject writes a subset of the fields back over the parent's
 * JSON.
 */
package com.obvizo.v2.core.data.models.content;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GBEvent extends GBItem implements Comparable<GBEvent> {

    private static final String TAG = GBEvent.class.getSimpleName();

    private static final long serialVersionUID = 7547527581300842294L;

    public static final Parcelable.Creator<GBEvent> CREATOR = new Parcelable.Creator<GBEvent>() {
        @Override
        public GBEvent createFromParcel(Parcel in) {
            return new GBEvent(in);
        }

        @Override
        public GBEvent[] newArray(int size) {
            return new GBEvent[size];
        }
    };

    private String address;
    private boolean allDay;
    private String content;
    private String endDate;
    private String thumbnail;
    private String phoneNumber;
    private String infosTrip;
    private String eventUrl;
    private String sortDate;
    private String latitude;
    private String longitude;
    private String pinIconUrl;
    /**
     * Packed ARGB value from Color.parseColor, or 0 when the color is missing, "transparent" or
     * not parseable.
     */
    private int pinIconColor;
    private String urlShop;
    private String email;
    private String website;
    private String summary;
    private boolean commentsEnabled;
    private String commentsUrl;
    private String commentsPostUrl;
    private int nbComments;
    private String contentTemplate;
    /**
     * Never null once built: the JSON constructor creates it and getFromParcel replaces a null
     * list with an empty one.
     */
    private List<GBItemPhoto> images;

    public static String EVENT_ADDRESS = "address";
    public static String EVENT_ALLDAY = "allDay";
    public static String EVENT_CONTENT = "content";
    public static String EVENT_ENDDATE = "endDate";
    public static String EVENT_THUMBNAIL = "thumbnail";
    public static String EVENT_INFOSTRIP = "infosTrip";
    public static String EVENT_PHONENUMBER = "phoneNumber";
    public static String EVENT_URL = "urlEvent";
    public static String EVENT_LATITUDE = "latitude";
    public static String EVENT_LONGITUDE = "longitude";
    public static String EVENT_SORTDATE = "sortDate";
    public static final String EVENT_PINICONURL = "pinIconUrl";
    public static final String EVENT_PINICONCOLOR = "pinIconColor";
    public static final String EVENT_NBCOMMENTS = "nbComments";
    public static final String EVENT_COMMENTSENABLED = "commentsEnabled";
    public static final String EVENT_COMMENTSURL = "commentsUrl";
    public static final String EVENT_COMMENTSPOSTURL = "commentsPostUrl";
    public static final String EVENT_URLSHOP = "urlShop";
    public static final String EVENT_EMAIL = "email";
    public static final String EVENT_WEBSITE = "website";
    public static final String EVENT_SUMMARY = "summary";
    public static final String EVENT_CONTENTTEMPLATE = "contentTemplate";
    public static final String EVENT_IMAGES = "images";

    public GBEvent(JSONObject json) {
        super(json);
        // The null fallback leaves absent keys as null rather than "", which the getters then
        // return unchanged.
        address = json.optString(EVENT_ADDRESS, null);
        int allDayInt = json.optInt(EVENT_ALLDAY);
        // Accepts either form: 1 or "1" through optInt, true or "true" through optBoolean;
        // anything else, 0 or a missing key gives false.
        allDay = allDayInt == 1 || json.optBoolean(EVENT_ALLDAY);
        content = json.optString(EVENT_CONTENT, null);
        endDate = json.optString(EVENT_ENDDATE, null);
        latitude = json.optString(EVENT_LATITUDE, null);
        longitude = json.optString(EVENT_LONGITUDE, null);
        thumbnail = json.optString(EVENT_THUMBNAIL, null);
        phoneNumber = json.optString(EVENT_PHONENUMBER, null);
        infosTrip = json.optString(EVENT_INFOSTRIP, null);
        eventUrl = json.optString(EVENT_URL, null);
        sortDate = json.optString(EVENT_SORTDATE, null);
        pinIconUrl = json.optString(EVENT_PINICONURL, null);
        String colorstr = json.optString(EVENT_PINICONCOLOR, "transparent");

        // A missing or "transparent" color gives 0; any other string goes to Color.parseColor,
        // and an unknown value also gives 0.
        if (colorstr.contentEquals("transparent"))
            pinIconColor = 0;
        else {
            try {
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known color name and throws
                // IllegalArgumentException for anything else.
                pinIconColor = Color.parseColor(colorstr);
            } catch (IllegalArgumentException e) {
                pinIconColor = 0;
            }
        }

        urlShop = json.optString(EVENT_URLSHOP, null);
        email = json.optString(EVENT_EMAIL, null);
        website = json.optString(EVENT_WEBSITE, null);
        // A missing key gives false here and 0 for nbComments below.
        commentsEnabled = json.optBoolean(EVENT_COMMENTSENABLED);
        commentsUrl = json.optString(EVENT_COMMENTSURL, null);
        commentsPostUrl = json.optString(EVENT_COMMENTSPOSTURL, null);
        nbComments = json.optInt(EVENT_NBCOMMENTS);
        contentTemplate = json.optString(EVENT_CONTENTTEMPLATE, null);

        // A JSON null arrives from optString as the four-letter text "null", so it is turned back
        // into a real null.
        if(null != contentTemplate && contentTemplate.contentEquals("null"))
            contentTemplate = null;

        // Unlike the other strings, summary falls back to "" rather than null.
        summary = json.optString(EVENT_SUMMARY, "");

        images = new ArrayList<GBItemPhoto>();
        JSONArray imageArray = json.optJSONArray(EVENT_IMAGES);

        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject iObject = imageArray.optJSONObject(i);
                // Array entries that are not objects are skipped; an object without url or id
                // still adds a photo holding nulls.
                if (iObject == null)
                    continue;
                String urlImg = iObject.optString("url", null);
                String idImg = iObject.optString("id", null);
                images.add(new GBItemPhoto(idImg, urlImg));
            }
        }

    }

    protected GBEvent(Parcel in) {
        super(in);
    }

    /**
     * Reads the parent's fields first and then these in writeToParcel's order; email comes before
     * urlShop on both sides.
     */
    @Override
    public void getFromParcel(Parcel in) {
        super.getFromParcel(in);
        address = in.readString();
        allDay = in.readByte() == 0x01;
        content = in.readString();
        endDate = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        thumbnail = in.readString();
        phoneNumber = in.readString();
        infosTrip = in.readString();
        eventUrl = in.readString();
        sortDate = in.readString();
        pinIconUrl = in.readString();
        pinIconColor = in.readInt();
        email = in.readString();
        urlShop = in.readString();
        website = in.readString();
        commentsEnabled = in.readByte() == 0x01;
        commentsUrl = in.readString();
        commentsPostUrl = in.readString();
        nbComments = in.readInt();
        contentTemplate = in.readString();
        summary = in.readString();
        // createTypedArrayList gives null when a null list was written, hence the fallback to an
        // empty list.
        images = in.createTypedArrayList(GBItemPhoto.CREATOR);
        if (images == null)
            images = new ArrayList<GBItemPhoto>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(address);
        dest.writeByte((byte) (allDay ? 0x01 : 0x00));
        dest.writeString(content);
        dest.writeString(endDate);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(thumbnail);
        dest.writeString(phoneNumber);
        dest.writeString(infosTrip);
        dest.writeString(eventUrl);
        dest.writeString(sortDate);
        dest.writeString(pinIconUrl);
        dest.writeInt(pinIconColor);
        dest.writeString(email);
        dest.writeString(urlShop);
        dest.writeString(website);
        dest.writeByte((byte) (commentsEnabled ? 0x01 : 0x00));
        dest.writeString(commentsUrl);
        dest.writeString(commentsPostUrl);
        dest.writeInt(nbComments);
        dest.writeString(contentTemplate);
        dest.writeString(summary);
        dest.writeTypedList(images);
    }

    /**
     * Replaces a null or empty value with the localized default and stores it, so later calls
     * return that stored text.
     */
    public String getInfosTrip() {

        if (infosTrip == null || infosTrip.length() == 0)
            infosTrip = Languages.getEventInfostrip();

        return infosTrip;

    }

    /**
     * The hour text is built either way but only used when the event is not all-day. All-day
     * events show the address pattern or "", and timed events show the address pattern with both
     * tokens, or the bare hour when there is no address.
     */
    public String getSubtitle() {
        String date = null;
        if ("us".equals(Settings.getLang())) {
            date = getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_hmmaa, getDate());
        } else {
            date = getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_HHmm, getDate());
        }

        if (allDay) {

            if (address != null && address.length() > 0) {
                // String.replace swaps the literal token, so special characters in the address are
                // not read as regex.
                return Languages.getEventSubtitlePatternAdressOnly().replace("[ADDRESS]", address);
            } else {
                return "";
            }

        } else {

            if (address != null && address.length() > 0) {
                return Languages.getEventSubtitlePattern().replace("[ADDRESS]", address)
                        .replace("[HOUR]", date);
            } else {
                return date;
            }

        }

    }

    public String getAddress() {
        return address;
    }

    @Override
    public int compareTo(GBEvent another) {

        // Ascending by start date, so the earlier event sorts first.
        return this.getDateObject().compareTo(another.getDateObject());
    }

    /**
     * Chooses one of five Languages patterns and fills its tokens from the start and end dates.
     * With no end, or an end string equal to the start string, all-day picks the date-only pattern
     * and timed events the date-and-time pattern. With a real end, all-day picks the period
     * pattern without hours; otherwise the localized start and end day texts decide between the
     * same-day and different-days patterns.
     */
    public String getDates() {
        String formattedStartTime;
        if ("us".equals(Settings.getLang())) {
            formattedStartTime = getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_hmmaa,
                    getDate());
        } else {
            formattedStartTime = getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_HHmm,
                    getDate());
        }

        String formattedStartDate = getLocalizedDate(getDate());

        // Compares raw strings, so an end written in another text format than the start counts as
        // a distinct end even for the same instant.
        if (endDate == null || endDate.length() <= 0 || endDate.contentEquals(getDate())) {

            if (allDay) {

                return Utils.replaceTokensWithFormattedDate(Languages.getEventStartDatePattern(),
                        getDateObject(date), CommonConstants.DATE_TYPE.START);

            } else {

                return Utils.replaceTokensWithFormattedDate(
                        Languages.getEventStartDateAndTimePattern(), getDateObject(date),
                        CommonConstants.DATE_TYPE.START);

            }

        } else {

            String formattedEndDate = getLocalizedDate(endDate);
            String formattedEndTime;
            if ("us".equals(Settings.getLang())) {
                formattedEndTime = getFormattedDate(
                        CommonConstants.DATE_OUTPUT_FORMATTER_hmmaa, endDate);
            } else {
                formattedEndTime = getFormattedDate(
                        CommonConstants.DATE_OUTPUT_FORMATTER_HHmm, endDate);
            }
            if (allDay) {
                return Utils.replaceTokensWithFormattedDates(
                        Languages.getEventPeriodesPatternWithoutHour(), getDateObject(date),
                        getDateObject(endDate));

            } else if (formattedStartDate.equals(formattedEndDate)) {
                return Utils.replaceTokensWithFormattedDates(
                        Languages.getEventStartsEndsSameDayPattern(), getDateObject(date),
                        getDateObject(endDate));

            } else {
                return Utils.replaceTokensWithFormattedDates(
                        Languages.getEventStartsEndsDifferentDaysPattern(), getDateObject(date),
                        getDateObject(endDate));

            }

        }

    }

    /**
     * Formats a date string with the text day format used for the date comparisons and labels in
     * this class.
     */
    private String getLocalizedDate(String date) {
        return getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1, date);
    }

    public String getContent() {
        return content;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhoneNumberUrl() {
        StringBuffer sb = new StringBuffer("tel:");
        // Keeps only digits and '+', so "+33 (0)1-23" becomes "tel:+33012".
        // phoneNumber must not be null.
        sb.append(phoneNumber.replaceAll("[^+\\d]", ""));
        return sb.toString();
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getWhenString() {

        Date itemDate = getDateObject();
        Date todayDate = new Date();
        // Tomorrow is now plus 24 hours, checked below by its calendar day in the device time
        // zone.
        Date tomorrowDate = new Date(todayDate.getTime() + DateUtils.DAY_IN_MILLIS);

        if (itemDate == null)
            return "";

        // The deprecated getters give day of month, zero-based month and year minus 1900; both
        // sides use the same form, so equal text means the same local calendar day.
        String cleanItemDate = String.format("%s %s %s", itemDate.getDate(), itemDate.getMonth(),
                itemDate.getYear());
        String cleanTodayDate = String.format("%s %s %s", todayDate.getDate(),
                todayDate.getMonth(), todayDate.getYear());

        if (cleanItemDate.contentEquals(cleanTodayDate))
            return Languages.getAgoToday();

        String cleanTomorrowDate = String.format("%s %s %s", tomorrowDate.getDate(),
                tomorrowDate.getMonth(), tomorrowDate.getYear());

        if (cleanItemDate.contentEquals(cleanTomorrowDate))
            return Languages.getAgoTomorrow();

        return getLocalizedDate(getDate());
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getSortDate() {
        // Falls back to the start date when the JSON had no sort date.
        return sortDate != null ? sortDate : getDate();
    }

    public String getGroupDate() {
        String date = getSortDate();
        Date now = new Date();
        // A sort date before now, such as an event that has already started, is clamped to today's
        // "yyyy-MM-dd" so it groups under today; later dates keep their own string.
        if (getDateObject(date).before(now)) {
            date = new SimpleDateFormat("yyyy'-'MM'-'dd").format(now);
        }
        return date;
    }

    public String getPinIconUrl() {
        return pinIconUrl;
    }

    public int getPinIconColor() {
        return pinIconColor;
    }

    public String getShopUrl() {
        return urlShop;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getSummary() {
        return summary;
    }

    public List<GBItemPhoto> getImages() {
        return images;
    }

    public int getNbComments() {
        return nbComments;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public String getCommentsPostUrl() {
        return commentsPostUrl;
    }

    public String getContentTemplate() {
        return contentTemplate;
    }

    @Override
    public GBItemType getItemType() {
        return GBItemType.EVENT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject createJsonObject() {
        // Adds type "event" and the listed fields to the parent's JSON; in org.json, putting a
        // null value removes that key, so null fields are simply absent.
        JSONObject json = super.createJsonObject();
        try {
            json.put("type", "event");
            json.put(EVENT_NBCOMMENTS, nbComments);
            json.put(EVENT_COMMENTSENABLED, commentsEnabled);
            json.put(EVENT_COMMENTSURL, commentsUrl);
            json.put(EVENT_COMMENTSPOSTURL, commentsPostUrl);
            json.put(EVENT_CONTENT, content);
            json.put(EVENT_THUMBNAIL, thumbnail);
            json.put(EVENT_SUMMARY, summary);
            json.put(EVENT_LATITUDE, latitude);
            json.put(EVENT_LONGITUDE, longitude);
            json.put(EVENT_CONTENTTEMPLATE, contentTemplate);
            if (images != null) {
                // Each photo becomes an object with "url" and "id", the same keys the JSON
                // constructor reads back.
                JSONArray array = new JSONArray();
                for (GBItemPhoto photo : images) {
                    JSONObject obj = new JSONObject();
                    obj.put("url", photo.getUrl());
                    obj.put("id", photo.getId());
                    array.put(obj);
                }

                json.put(EVENT_IMAGES, array);
            }
        } catch (JSONException e) {
            // On JSONException the object is still returned, holding whatever was put before the
            // failure.
            GBLog.important(TAG, "problem creating json");
        }
        return json;
    }
}
