package com.obvizo.v2.core.common.music.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The "now playing" text of an Icecast/SHOUTcast stream (StreamTitle='Artist - Title';), completed
 * with what iTunes tells of the track: cover URL template ({SIZE}), duration (ms) and purchase URL.
 */
public class IceCastMetadata implements Parcelable {

    /**
     * One key='value'; pair. The lazy .*? ends a value at the first "';", so a value holding "';"
     * is cut there.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)='(.*?)';");

    private String streamTitle;
    private String coverartUrl;
    private int duration;
    private String purchaseUrl;

    /**
     * Fields are read in the order writeToParcel writes them; keep both in step.
     */
    public static final Parcelable.Creator<IceCastMetadata> CREATOR = new Parcelable.Creator<IceCastMetadata>() {
        @Override
        public IceCastMetadata createFromParcel(Parcel in) {
            IceCastMetadata metadata = new IceCastMetadata();
            metadata.streamTitle = in.readString();
            metadata.coverartUrl = in.readString();
            metadata.duration = in.readInt();
            metadata.purchaseUrl = in.readString();
            return metadata;
        }

        @Override
        public IceCastMetadata[] newArray(int size) {
            return new IceCastMetadata[size];
        }
    };

    /** Reads the fields of a metadata block; the title stays null when the block has none. */
    public static IceCastMetadata parseMetadata(String icyText) {
        IceCastMetadata metadata = new IceCastMetadata();
        Matcher matcher = FIELD.matcher(icyText);
        while (matcher.find()) {
            // Only StreamTitle is kept, other keys are skipped; a later StreamTitle in the same
            // block wins. E.g. StreamTitle='Artist - Title';StreamUrl=''; gives "Artist - Title".
            if (matcher.group(1).equals("StreamTitle")) {
                // Trimmed, so " Artist - Title " and "Artist - Title" count as one track in
                // equals.
                metadata.streamTitle = matcher.group(2).trim();
            }
        }
        return metadata;
    }

    /** True when the block told no title. */
    public boolean isNull() {
        // An empty title, as in StreamTitle='';, also counts as none.
        return streamTitle == null || streamTitle.isEmpty();
    }

    public String getStreamTitle() {
        return streamTitle;
    }

    public String getCoverartUrl() {
        return coverartUrl;
    }

    public void setCoverartUrl(String coverartUrl) {
        this.coverartUrl = coverartUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    /** Same title, same metadata: the stream has not moved to another track. */
    @Override
    public boolean equals(Object other) {
        // Only the title counts; cover, duration and purchase URL are ignored. String.valueOf
        // makes two null titles equal.
        return other instanceof IceCastMetadata && String.valueOf(streamTitle).equals(String.valueOf(((IceCastMetadata) other).streamTitle));
    }

    @Override
    public int hashCode() {
        // Hashes the same string equals compares, so the two agree.
        return String.valueOf(streamTitle).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamTitle);
        dest.writeString(coverartUrl);
        dest.writeInt(duration);
        dest.writeString(purchaseUrl);
    }
}
