/*
 * Carries what one live stream cell needs: a title, an optional description, an image URL, an off
 * flag, a minimal flag and a player tint color. Instances come only from the nested Builder, which
 * creates the item up front and writes each setter's values straight into it. build returns that
 * same instance without checks, so fields never set stay null, false or 0.
 */
package com.obvizo.v2.core.widgets.content.live.data;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A live section's stream in a widget: its title, its image (the thumb, or the off background)
 * and, when the live is off, the off description; minimal banners show the title over the image.
 */
public class GBWidgetLive extends GBWidgetItem {

    private String mTitle;
    private String mDescription;
    private String mImageUrl;
    private boolean mIsOff;
    private boolean mIsMinimal;
    private int mPlayerTintColor;

    private GBWidgetLive(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public boolean isOff() {
        return mIsOff;
    }

    public boolean isMinimal() {
        return mIsMinimal;
    }

    public int getPlayerTintColor() {
        return mPlayerTintColor;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetLive(widgetId, typeCode));
        }

        /**
         * Sets all four stream fields at once, so each call overwrites the description and image,
         * even with null.
         */
        public Builder setLive(String title, String description, String imageUrl, boolean isOff) {
            GBWidgetLive live = (GBWidgetLive) mItem;
            live.mTitle = title;
            live.mDescription = description;
            live.mImageUrl = imageUrl;
            live.mIsOff = isOff;
            return this;
        }

        public Builder setIsMinimal(boolean isMinimal) {
            ((GBWidgetLive) mItem).mIsMinimal = isMinimal;
            return this;
        }

        public Builder setPlayerTintColor(int color) {
            ((GBWidgetLive) mItem).mPlayerTintColor = color;
            return this;
        }

        @Override
        public GBWidgetLive build() {
            return (GBWidgetLive) mItem;
        }
    }
}
