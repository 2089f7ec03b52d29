package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.core.widgets.ads.data.GBWidgetAd;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.AdsStrategy;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.List;

/**
 * An ad widget: asks its network's handler, made from the network's entry of the ads strategy,
 * for the home ad of the campaign's format ("homeRectangle" for a rectangle, else "homeBanner"),
 * and shows the view it gives. No entry, no activity or no fill: the widget shows nothing.
 */
public abstract class WidgetLoaderAds extends WidgetLoader implements AdsHandlerListener {

    /**
     * Ad results are posted to the main looper, so mWidgetItems and the listener notifications are
     * only touched on the main thread, whatever thread the handler calls back on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public WidgetLoaderAds(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /** The handler of the loader's network for a strategy entry; null for another network's entry. */
    protected abstract AbstractAdHandler createHandler(AdItem item);

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        List<AdItem> adItems = AdsStrategy.getInstance().getStrategyAdItems();
        AbstractAdHandler handler = null;
        // The first strategy entry this loader's network accepts wins, and later entries are not
        // tried. A null or empty strategy gives no handler.
        for (int i = 0; handler == null && adItems != null && i < adItems.size(); i++) {
            handler = createHandler(adItems.get(i));
        }
        // getWidgetAdContent needs an Activity, so a context that is not one is treated like no
        // fill.
        if (handler == null || !(mContext instanceof Activity)) {
            didFailGetBanner();
            return;
        }
        handler.getWidgetAdContent((Activity) mContext,
                WidgetsSettings.getGbsettingsWidgetsCampainAndroidFormat(mWidgetId) == 2 ? "homeRectangle" : "homeBanner");
    }

    @Override
    public void didGetBanner(final View bannerView) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first means a new ad replaces the previous one, so the widget holds at
                // most one item.
                mWidgetItems.clear();
                // The id is the widget id followed by "_AD".
                mWidgetItems.add(new GBWidgetAd.Builder(mWidgetId, 95)
                        .setAdView(bannerView)
                        .setSpanWidth(1f)
                        .setShoulApplyMarginTop(true)
                        .setShoulApplyMarginBottom(true)
                        .setId(mWidgetId + "_AD")
                        .build());
                notifyDataRefreshed();
            }
        });
    }

    @Override
    public void didFailGetBanner() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // After a failure the widget is left empty, even if an earlier ad had been shown.
                mWidgetItems.clear();
                notifyDataNotRetrieved();
            }
        });
    }

    /**
     * Splash, close and native ad callbacks have no use in a widget and do nothing.
     */
    @Override
    public void didGetSplash(View splashView, boolean isTablet, boolean isSwelenWall, AbstractAdHandler handler) {
    }

    @Override
    public void didClosed() {
    }

    @Override
    public void didFailGetSplash() {
    }

    @Override
    public void didGetNativeAd(GBNativeAd nativeAd) {
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Ad widgets get no top border on their header.
        return false;
    }
}
