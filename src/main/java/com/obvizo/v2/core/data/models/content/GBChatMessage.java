/*
 * Models one chat message that can be built from a server JSON object, from a millisecond epoch
 * time, or from a Parcel. Each message holds its text, sender, a date string, a timestamp in
 * seconds, and flags for incoming, error and waiting. Display helpers parse the date string with
 * Utils.parseDate and the shared formatters, then render it as a day separator, a date-hour label
 * or an "ago" text built from Languages templates. compareTo orders messages newest first, while
 * equals and hashCode treat two messages as the same when both timestamp and id match. The parcel
 * reads and writes one fixed field order, and the waiting flag is not in it, so a restored message
 * starts not waiting.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONObject;

public class GBChatMessage implements Parcelable, Serializable, Comparable<GBChatMessage>
{
    private static final long serialVersionUID = -7233925041673506998L;

    /**
     * Stays -1 when the message is built from a millisecond time, since that constructor never
     * sets an id.
     */
    private int mMsgId = -1;
    private String mMessage;
    private String mFrom;
    /**
     * Holds text, not a Date: either formatted by the millisecond constructor or copied as-is from
     * JSON, and parsed again on each display call.
     */
    private String mDate;
    /**
     * Seconds since the epoch, not milliseconds, and -1 until some path sets it.
     */
    private long mTimestamp = -1L;
    private String mUpdate;
    private String mOtherUserId;
    private boolean mIsIncomingMessage = false;

    private static final String TAG = GBChatMessage.class.getSimpleName();

    private boolean mIsMessageInError = false;
    private boolean mIsMessageWaiting = false;

    /**
     * Must read fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected GBChatMessage(Parcel in)
    {
        mOtherUserId = in.readString();
        mMsgId = in.readInt();
        mMessage = in.readString();
        mFrom = in.readString();
        mDate = in.readString();
        mTimestamp = in.readLong();
        mUpdate = in.readString();
        mIsIncomingMessage = in.readByte() != 0x00;
        mIsMessageInError = in.readByte() != 0x00;
    }

    public GBChatMessage(String message, long sdk_date, boolean is_incoming_msg, String otherUser)
    {
        mMessage = message;
        // The 'Z' letter writes a numeric zone offset such as +0100, and Locale.UK keeps the
        // digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ssZ", Locale.UK);
        mDate = sdf.format(new Date(sdk_date));
        // Milliseconds become whole seconds by truncation, so 1999 ms gives 1.
        mTimestamp = sdk_date/1000;
        mIsIncomingMessage = is_incoming_msg;
        mOtherUserId = otherUser;
    }

    public GBChatMessage(JSONObject data, String otherUser)
    {
        mOtherUserId = otherUser;
        // Missing keys give optInt 0 and optString "", not the -1 and null defaults of the fields.
        mMsgId = data.optInt("id");
        mMessage = data.optString("message");
        mDate = data.optString("date");
        mTimestamp = data.optLong("timestamp");
        mUpdate = data.optString("update");
        mFrom = data.optString("from");

        // Incoming means the sender equals the other user, ignoring case; otherUser must not be
        // null here.
        mIsIncomingMessage = otherUser.equalsIgnoreCase(mFrom);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mOtherUserId);
        dest.writeInt(mMsgId);
        dest.writeString(mMessage);
        dest.writeString(mFrom);
        dest.writeString(mDate);
        dest.writeLong(mTimestamp);
        dest.writeString(mUpdate);
        dest.writeByte((byte) (mIsIncomingMessage ? 0x01 : 0x00));
        dest.writeByte((byte) (mIsMessageInError ? 0x01 : 0x00));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Date getDateObject(String date)
    {
        return Utils.parseDate(date, CommonConstants.FORMATERS);
    }

    public String getDateMsg()
    {
        // Gives "" when mDate cannot be turned into a Date, because getFormattedDate logs and
        // returns "" on null.
        return getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR, getDateObject(mDate));
    }

    public String getTimeSeparator()
    {
        Date date = getDateObject(mDate);
        // A missing or unparsable mDate counts as now.
        if (date == null)
            date = new Date();

        final Calendar calendarMsg = Calendar.getInstance();
        calendarMsg.setTime(date);

        final Calendar now = Calendar.getInstance();
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        // Whole calendar days are compared, so only the same day reads as today, and the day
        // before (across a month or year end) as yesterday.
        if (DateUtils.isSameDay(now, calendarMsg))
            return Languages.getAgoToday();
        else if (DateUtils.isSameDay(yesterday, calendarMsg))
            return Languages.getAgoYesterday();
        else if (now.get(Calendar.YEAR) == calendarMsg.get(Calendar.YEAR))
            return getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3, date);
        else
            return getFormattedDate(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3, date);
    }


    /**
     * Never throws: a null date or any formatting exception is logged and yields "".
     */
    public String getFormattedDate(CommonConstants.CommonFormater aFormater, Date date)
    {
        String ret = "";
        try
        {
            if (date == null)
                GBLog.e(TAG, "Date object doesn't exist");
            else
                ret = aFormater.getDateFormat().format(date);
        } catch (Exception e)
        {
            GBLog.e(TAG, "Date impossible to format", e);
        }
        return ret;
    }

    public String getOtherUserId()
    {
        return mOtherUserId;
    }

    public String getFrom()
    {
        return mFrom;
    }

    public int getMsgID()  { return mMsgId; }

    public String getMessage() {return mMessage;}

    public Date getDate()
    {
        return getDateObject(mDate);
    }

    public boolean isIncomingMessage()
    {
        return mIsIncomingMessage;
    }

    public void setIncomingMessage(boolean a_is_incoming_message)
    {
        mIsIncomingMessage = a_is_incoming_message;
    }

    /**
     * Builds a relative age from the seconds between now and the message date; the chosen
     * template's "[X]" token is replaced by the elapsed seconds divided by div. For example, 150 s
     * gives div 60 and "2", and 10800 s gives div 3600 and "3".
     */
    public String getNewAgoString()
    {
        if (getDate() == null)
            return "";

        final Date now = new Date();
        long dif = now.getTime() - getDate().getTime();
        dif /= 1000;
        String format;
        int div = 1;
        final String divStr = "[X]";


        // A date in the future gives a negative difference and shows the "now" text.
        if (dif < 0)
        {
            format = Languages.getAgoNow();
        }
        else if (dif < 60)
        {
            format = Languages.getAgoSeconds();
        }
        else if (dif < 120)
        {
            format = Languages.getAgoOneMinute();
        }
        else if (dif < 3600)
        {
            div = 60;
            format = Languages.getAgoMinutes();
        }
        else if (dif < 7200)
        {
            format = Languages.getAgoOneHour();
        }
        else if (dif < 86400)
        {
            div = 60*60;
            format = Languages.getAgoHours();
        }
        else if (dif < 172800)
        {
            format = Languages.getAgoYesterday();
        }
        else
        {
            format = CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8.getDateFormat().format(getDate());
        }
        // The integer division truncates, so 3599 s in the minutes branch shows 59.
        String valueStr = String.valueOf((int)(dif/div));
        // Pattern.quote is needed because a bare "[X]" would be a regex class matching any single
        // X.
        return format.replaceAll(Pattern.quote(divStr), valueStr);
    }

    /**
     * Newest first: a larger timestamp sorts earlier; equal timestamps compare as 0.
     */
    @Override
    public int compareTo(GBChatMessage another)
    {
        if(mTimestamp > another.getTimestamp())
        {
            return -1;
        }
        if(mTimestamp == another.getTimestamp())
        {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean equals(Object o)
    {

        if (o == null)
        {
            return false;
        }

        if (o == this)
        {
            return true;
        }

        if (!(o instanceof GBChatMessage))
        {
            return false;
        }

        final GBChatMessage msg = (GBChatMessage) o;

        // same message when both timestamp and id match
        if(mTimestamp == msg.getTimestamp() && mMsgId == msg.getMsgID())
            return true;

        return false;
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, so equal messages always have equal hash codes.
        return 31 * Long.valueOf(mTimestamp).hashCode() + mMsgId;
    }

    public static final Parcelable.Creator<GBChatMessage> CREATOR = new Parcelable.Creator<GBChatMessage>()
    {
        @Override
        public GBChatMessage createFromParcel(Parcel in)
        {
            return new GBChatMessage(in);
        }

        @Override
        public GBChatMessage[] newArray(int size)
        {
            return new GBChatMessage[size];
        }
    };

    /**
     * The error and waiting states exclude each other: setting one clears the other.
     */
    public void setMessageInError()
    {
        mIsMessageInError = true;
        mIsMessageWaiting = false;
    }

    public boolean isMessageInError()
    {
        return mIsMessageInError;
    }


    public void setMessageInWaitingState()
    {
        mIsMessageWaiting = true;
        mIsMessageInError = false;
    }


    public boolean isMessageWaiting()
    {
        return mIsMessageWaiting;
    }

    public long getTimestamp()
    {
        return mTimestamp;
    }

    public void setCurrentTimestamp()
    {
        mTimestamp = System.currentTimeMillis()/1000;
    }

    /**
     * Stamps the message one hour (3600 s) ahead of now, so compareTo places it before messages
     * stamped with the current time.
     */
    public void setCurrentTimestampMoreAnOur()
    {
        mTimestamp = System.currentTimeMillis()/1000 + 3600;
    }
}
