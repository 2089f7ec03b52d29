/*
 * Holds a banner widget's settings and is filled only through its Builder. The constructor is
 * private, so the Builder creates the item up front and each setter writes straight into it.
 * build() returns that same instance, which means setter calls made after build() still change it.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.recyclerindicator.GBRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally paged banner holding other items as its pages, with its height, its swipe effect
 * and whether page dots are shown.
 */
public class GBWidgetBannerItem extends GBWidgetItem {

    /**
     * Empty by default. The getter returns this list itself, not a copy, so callers share it.
     */
    private List<GBWidgetItem> mWidgetItemsList = new ArrayList<>();
    private boolean mDisplayPagerIndicator;
    /**
     * Stays NONE unless the builder sets another effect.
     */
    private GBRecyclerView.SwipeHorizontalEffect mSwipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.NONE;
    /**
     * Zero unless the builder sets a height; no unit is enforced here.
     */
    private int mWidgetHeight;

    private GBWidgetBannerItem(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public List<GBWidgetItem> getWidgetItemsList() {
        return mWidgetItemsList;
    }

    public boolean isDisplayPagerIndicator() {
        return mDisplayPagerIndicator;
    }

    public GBRecyclerView.SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return mSwipeHorizontalEffect;
    }

    public int getWidgetHeight() {
        return mWidgetHeight;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetBannerItem(widgetId, typeCode));
        }

        public Builder setWidgetItemsList(List<? extends GBWidgetItem> items) {
            ((GBWidgetBannerItem) mItem).mWidgetItemsList = new ArrayList<>(items);
            return this;
        }

        public Builder setDisplayPagerIndicator(boolean displayPagerIndicator) {
            ((GBWidgetBannerItem) mItem).mDisplayPagerIndicator = displayPagerIndicator;
            return this;
        }

        public Builder setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect effect) {
            ((GBWidgetBannerItem) mItem).mSwipeHorizontalEffect = effect;
            return this;
        }

        public Builder setWidgetHeight(int height) {
            ((GBWidgetBannerItem) mItem).mWidgetHeight = height;
            return this;
        }

        @Override
        public GBWidgetBannerItem build() {
            // Returns the item created in the Builder constructor; calling build twice gives the
            // same object.
            return (GBWidgetBannerItem) mItem;
        }
    }
}
