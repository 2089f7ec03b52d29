/*
 * A widget item that carries one ad view. Like the other items, its Builder creates the instance
 * first, setAdView fills the view, and build() returns that instance.
 */
package com.obvizo.v2.core.widgets.ads.data;

import android.view.View;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * An ad widget's ad: the view its network gave.
 */
public class GBWidgetAd extends GBWidgetItem {

    /**
     * Null until setAdView is called; the view is stored exactly as passed in.
     */
    private View mAdView;

    private GBWidgetAd(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public View getAdView() {
        return mAdView;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetAd(widgetId, typeCode));
        }

        public Builder setAdView(View adView) {
            ((GBWidgetAd) mItem).mAdView = adView;
            return this;
        }

        @Override
        public GBWidgetAd build() {
            return (GBWidgetAd) mItem;
        }
    }
}
