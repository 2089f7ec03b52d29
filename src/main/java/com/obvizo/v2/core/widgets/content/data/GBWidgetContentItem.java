package com.obvizo.v2.core.widgets.content.data;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * One content item of a widget (article, video, event, place, photo, sound) as a cell of a list,
 * a grid or a banner page: its layout, the texts and thumbnail its widget's settings show.
 */
public class GBWidgetContentItem extends GBWidgetItem {

    /** How the cell is drawn: a row (thumbnail beside the texts), a block (thumbnail above) or a visual (texts over it). */
    public enum Layout {
        /**
         * The type code is 40 plus the ordinal, so inserting or reordering values changes the
         * codes of later layouts.
         */
        CLASSIC, SPLIT, PLACE, CARD, UNE, GRID, MINIMAL, POLAROID, VISUAL, EDGE_TO_EDGE;

        /**
         * Rows draw the thumbnail beside the texts. A layout that is neither a row nor an overlay
         * draws it above.
         */
        public boolean isRow() {
            return this == CLASSIC || this == SPLIT || this == PLACE;
        }

        public boolean isOverlay() {
            return this == VISUAL || this == EDGE_TO_EDGE;
        }
    }

    private Layout mLayout;
    private String mTitle;
    private String mInfos;
    private String mSummary;
    private String mThumbnailUrl;
    private int mThumbnailHeight;

    private GBWidgetContentItem(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public Layout getLayout() {
        return mLayout;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getInfos() {
        return mInfos;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /** The thumbnail's height in pixels; 0 for the layout's own. */
    public int getThumbnailHeight() {
        return mThumbnailHeight;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, Layout layout) {
            // CLASSIC gets type code 40 and EDGE_TO_EDGE gets 49, one code per layout.
            super(new GBWidgetContentItem(widgetId, 40 + layout.ordinal()));
            ((GBWidgetContentItem) mItem).mLayout = layout;
        }

        public Builder setTexts(String title, String infos, String summary) {
            GBWidgetContentItem item = (GBWidgetContentItem) mItem;
            item.mTitle = title;
            item.mInfos = infos;
            item.mSummary = summary;
            return this;
        }

        public Builder setThumbnail(String url, int height) {
            ((GBWidgetContentItem) mItem).mThumbnailUrl = url;
            ((GBWidgetContentItem) mItem).mThumbnailHeight = height;
            return this;
        }

        @Override
        public GBWidgetContentItem build() {
            // Returns the instance the builder filled, so later setter calls still change it.
            return (GBWidgetContentItem) mItem;
        }
    }
}
