package com.obvizo.v2.data.ads.mobfox;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.bannerads.BannerListener;
import com.mobfox.sdk.interstitialads.InterstitialAd;
import com.mobfox.sdk.interstitialads.InterstitialAdListener;

/**
 * Serves list banners and splash interstitials from publisherId and home widgets from
 * homePublisherId, and receives the SDK callbacks for both.
 */
public class MobfoxHandler extends AbstractAdHandler implements BannerListener, InterstitialAdListener {

    private static final String TAG = "MobfoxHandler";

    private MobfoxAdItem mItem = null;
    private AdsHandlerListener mListener = null;
    private Banner mBanner = null;
    private InterstitialAd mInterstitialAd = null;
    /**
     * -1 means no banner has loaded yet, so the first refresh request once a banner exists only
     * arms the timer.
     */
    private long mLastTimeAdHasBeenRefreshed = -1;

    /**
     * Constructs a new instance with mItem and mListener.
     *
     * @param item
     * @param listener
     */
    public MobfoxHandler(MobfoxAdItem item, AdsHandlerListener listener) {
        super();
        mItem = item;
        mListener = listener;
    }

    @Override
    public void stop() {

    }

    @Override
    public void getWidgetAdContent(final Activity activity, String widgetSettingId) {
        // Any id other than "homeRectangle" gets a standard banner, so unknown widget ids still
        // show an ad.
        switch (widgetSettingId) {
            case "homeBanner":
                getMobfoxBanner(activity, false, mItem.getHomePublisherId());
                break;
            case "homeRectangle":
                getMobfoxBanner(activity, true, mItem.getHomePublisherId());
                break;
            default:
                getMobfoxBanner(activity, false, mItem.getHomePublisherId());
                break;
        }
    }

    public void getBanner(final Activity activity) {
        getMobfoxBanner(activity, false, mItem.getPublisherId());
    }

    public void getSplash(final Activity activity) {
        // The SDK views are created and loaded on the UI thread, so callers may invoke this from
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new InterstitialAd(activity);
                mInterstitialAd.setListener(MobfoxHandler.this);
                // The splash reuses the list publisherId; it is not checked for validity here,
                // unlike banners.
                mInterstitialAd.setInventoryHash(mItem.getPublisherId());
                mInterstitialAd.load();
            }
        });
    }

    /**
     * Initializes, configures and attaches a MobFox banner on the UI Thread.
     *
     * @param activity
     */
    private void getMobfoxBanner(final Activity activity,
                                 final boolean isRectangle,
                                 final String publisherId) {

        // A missing or invalid id produces no banner, only a failure callback.
        if (Utils.isStringValid(publisherId)) {

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mBanner = new Banner(activity);

                    //the inventory id which you get when you register a app
                    mBanner.setInventoryHash(publisherId);
                    //set an instance of com.mobfox.sdk.bannerads.BannerListener
                    mBanner.setListener(MobfoxHandler.this);
                    //set smart banner
                    mBanner.setSmart(!isRectangle);

                    // The banner is handed to the listener before loading so it can be attached;
                    // onBannerLoaded hands the same view over again once filled.
                    mListener.didGetBanner(mBanner);

                    // Layout params exist only if the listener attached the view to a parent in
                    // didGetBanner.
                    ViewGroup.LayoutParams params = mBanner.getLayoutParams();
                    if (params != null) {
                        // The view already has layout params, update its height and width
                        params.height = getBannerHeight(activity, isRectangle);
                        params.width = getBannerWidth(activity, isRectangle);
                    } else {
                        // This is the first time we get a banner, so we set the layout height and
                        // width
                        params = new ViewGroup.LayoutParams(getBannerWidth(activity, isRectangle),
                                getBannerHeight(activity, isRectangle));
                    }
                    mBanner.setLayoutParams(params);
                    // Loaded last so the size is set before the SDK measures the request.
                    mBanner.load();
                }
            });
        } else {
            mListener.didFailGetBanner();
        }
    }

    /**
     * Computes and returns the banner height in pixels.
     *
     * @param context
     * @return
     */
    private int getBannerHeight(Context context, boolean isRectangle) {
        // Example: 250 dp at density 2.0 gives 500 px for a rectangle, 50 dp gives 100 px for a
        // banner.
        int height;
        if (isRectangle) {
            height = UiUtils.convertDpToPixel(250, context);
        } else {
            height = UiUtils.convertDpToPixel(50, context);
        }
        return height;
    }

    /**
     * Computes and returns the banner width in pixels.
     *
     * @param context
     * @return
     */
    private int getBannerWidth(Context context, boolean isRectangle) {
        // Example: 300 dp at density 2.0 gives 600 px for a rectangle, 320 dp gives 640 px for a
        // banner.
        int width;
        if (isRectangle) {
            width = UiUtils.convertDpToPixel(300, context);
        } else {
            width = UiUtils.convertDpToPixel(320, context);
        }
        return width;
    }

    @Override
    protected void refreshAdViewBanner(Activity activity) {
        // Reloads at most once every 15 s after the last successful load; earlier calls are
        // ignored, not queued.
        if (mLastTimeAdHasBeenRefreshed != -1) {
            if (System.currentTimeMillis() - mLastTimeAdHasBeenRefreshed
                    > 15000L) {
                GBLog.v(TAG, "refreshing ad");
                // A banner was created, since mLastTimeAdHasBeenRefreshed is set only by a load or
                // below once a banner exists.
                mBanner.load();
            } else {
                GBLog.v(TAG, "Ad refresh : not yet");
            }
        } else if (mBanner != null) {
            mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
        }
    }

    // Mobfox listener events

    @Override
    public void onBannerError(View view, Exception exception) {
        GBLog.e(TAG, exception.getMessage(), exception);
        // Hidden so an empty slot takes no space in the layout.
        view.setVisibility(View.GONE);
        mListener.didFailGetBanner();
    }

    @Override
    public void onBannerLoaded(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            mListener.didGetBanner(view);
            // The refresh throttle counts from each successful load, not from each request.
            mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
        }
    }

    @Override
    public void onBannerClosed(View view) {
        if (mListener != null) {
            mListener.didClosed();
        }
    }

    @Override
    public void onBannerFinished() {
        GBLog.d(TAG, "On banner finished");
    }

    @Override
    public void onBannerClicked(View view) {
        GBLog.d(TAG, "adClicked");
    }

    @Override
    public void onNoFill(View view) {
        GBLog.d(TAG, "No banner filled");
        view.setVisibility(View.GONE);
        mListener.didFailGetBanner();
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        interstitialAd.show();
        // The interstitial is shown before the listener is told, and no view is passed for a
        // MobFox splash.
        mListener.didGetSplash(null, false, false, this);
    }

    @Override
    public void onInterstitialFailed(InterstitialAd interstitialAd, Exception e) {
        GBLog.e(TAG, "onInterstitialFailed. " + e.getMessage(), e);
        mListener.didFailGetSplash();
    }

    @Override
    public void onInterstitialClosed(InterstitialAd interstitialAd) {
        GBLog.d(TAG, "onInterstitialClosed.");
        mListener.didClosed();
    }

    @Override
    public void onInterstitialFinished() {
        GBLog.d(TAG, "onInterstitialFinished.");
        // Both finished and closed report didClosed, so the listener may receive it twice for one
        // splash.
        mListener.didClosed();
    }

    @Override
    public void onInterstitialClicked(InterstitialAd interstitialAd) {
        GBLog.d(TAG, "onInterstitialClicked.");
    }

    @Override
    public void onInterstitialShown(InterstitialAd interstitialAd) {
        GBLog.d(TAG, "onInterstitialShown.");
    }
}
