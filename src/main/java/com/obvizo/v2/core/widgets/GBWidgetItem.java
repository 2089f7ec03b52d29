package com.obvizo.v2.core.widgets;

import android.view.View;

/**
 * One cell of the widgets page, built by a {@link WidgetLoader}: the widget it belongs to, its
 * type code (1 header, 20 banner, 65 to 73 navigation links), its id within the widget, its share
 * of the row's width, its margins and borders, and what a click on it does.
 */
public abstract class GBWidgetItem {

    protected final String mWidgetId;
    protected final int mTypeCode;
    protected String mId;
    protected String mParentWidgetSectionId;
    /**
     * Full row width unless a builder sets another share.
     */
    protected float mSpanWidth = 1f;
    protected boolean mShowBorderTop;
    protected boolean mShowBorderBottom;
    protected boolean mShouldApplyMarginTop;
    protected boolean mShouldApplyMarginBottom;
    protected boolean mShouldBeginUnderNavbar;
    /**
     * Null means a click does nothing.
     */
    protected View.OnClickListener mClickListener;

    protected GBWidgetItem(String widgetId, int typeCode) {
        mWidgetId = widgetId;
        mTypeCode = typeCode;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    public String getId() {
        return mId;
    }

    public float getSpanWidth() {
        return mSpanWidth;
    }

    public boolean shouldApplyMarginTop() {
        return mShouldApplyMarginTop;
    }

    public boolean shouldApplyMarginBottom() {
        return mShouldApplyMarginBottom;
    }

    /** Runs the item's click action, if it has one. */
    public void onClick(View view) {
        if (mClickListener != null) {
            mClickListener.onClick(view);
        }
    }

    /** Sets what every item has; each item class's builder adds its own setters and build(). */
    public abstract static class Builder {

        /**
         * Setters write straight into this item, and build returns it rather than a copy. Do not
         * reuse a builder for a second item.
         */
        protected final GBWidgetItem mItem;

        protected Builder(GBWidgetItem item) {
            mItem = item;
        }

        /**
         * The base setters return the base Builder. In a chain, a subclass's own setters must come
         * before any of these, and build() is then typed GBWidgetItem.
         */
        public Builder setId(String id) {
            mItem.mId = id;
            return this;
        }

        public Builder setParentWidgetSectionId(String sectionId) {
            mItem.mParentWidgetSectionId = sectionId;
            return this;
        }

        public Builder setSpanWidth(float spanWidth) {
            mItem.mSpanWidth = spanWidth;
            return this;
        }

        public Builder setShowBorderTop(boolean showBorderTop) {
            mItem.mShowBorderTop = showBorderTop;
            return this;
        }

        public Builder setShowBorderBottom(boolean showBorderBottom) {
            mItem.mShowBorderBottom = showBorderBottom;
            return this;
        }

        /**
         * The method names are spelled "Shoul" as they stand; callers use these names.
         */
        public Builder setShoulApplyMarginTop(boolean applyMarginTop) {
            mItem.mShouldApplyMarginTop = applyMarginTop;
            return this;
        }

        public Builder setShoulApplyMarginBottom(boolean applyMarginBottom) {
            mItem.mShouldApplyMarginBottom = applyMarginBottom;
            return this;
        }

        public Builder setShouldBeginUnderNavbar(boolean beginUnderNavbar) {
            mItem.mShouldBeginUnderNavbar = beginUnderNavbar;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            mItem.mClickListener = clickListener;
            return this;
        }

        /**
         * Each item class's builder overrides this to return its own type.
         */
        public GBWidgetItem build() {
            return mItem;
        }
    }
}
