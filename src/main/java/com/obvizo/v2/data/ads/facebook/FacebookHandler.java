/*
 * Each request checks its placement id, then builds the SDK object on the activity's UI thread and
 * turns the SDK's listener events into AdsHandlerListener calls. A splash ends in didGetSplash,
 * didFailGetSplash or didClosed. A native ad is wrapped in a GBNativeAd and sent through
 * didGetNativeAd, or fails through didFailGetBanner. The latest NativeAd is kept in a field so
 * that stop can destroy it, and a refresh simply loads another one.
 */
package com.obvizo.v2.data.ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

/**
 * Audience Network: the splash is an interstitial shown once loaded; the lists get native ads
 * (GBNativeAd). An absent placement id fails at once.
 */
public class FacebookHandler extends AbstractAdHandler {

    private static final String TAG = "FacebookHandler";

    private FacebookItem mItem;
    private AdsHandlerListener mListener;
    private InterstitialAd mInterstitial;
    private NativeAd mNativeAd;

    public FacebookHandler(FacebookItem item, AdsHandlerListener listener) {
        mItem = item;
        mListener = listener;
    }

    public void getSplash(final Activity activity) {
        // If the id is missing, the failure is reported straight away on the caller's thread,
        // before any hop to the UI thread.
        if (!Utils.isStringValid(mItem.getSplashscreenPlacementId())) {
            mListener.didFailGetSplash();
            return;
        }
        // The interstitial and its listener are created on the UI thread, so the callbacks below
        // arrive after the method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial = new InterstitialAd(activity, mItem.getSplashscreenPlacementId());
                mInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Dismissal is reported as the close of the splash, and it can only follow
                        // a splash that was shown in onAdLoaded.
                        mListener.didClosed();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        GBLog.w(TAG, "failed to receive splash: " + adError.getErrorMessage());
                        mListener.didFailGetSplash();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The SDK displays the ad itself, so no view is passed; both flags are
                        // false, and this handler goes along so the receiver can keep it.
                        mInterstitial.show();
                        mListener.didGetSplash(null, false, false, FacebookHandler.this);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                mInterstitial.loadAd();
            }
        });
    }

    /**
     * Loads a native ad for the lists; it is given through didGetNativeAd.
     */
    public void getBanner(final Activity activity) {
        // As with the splash, a missing id fails synchronously.
        if (!Utils.isStringValid(mItem.getPlacementId())) {
            mListener.didFailGetBanner();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the field, so stop destroys only the most recent native ad.
                mNativeAd = new NativeAd(activity, mItem.getPlacementId());
                mNativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        GBLog.w(TAG, "failed to receive native ad: " + adError.getErrorMessage());
                        // A native ad failure goes through the banner failure callback, since the
                        // listener has no separate native failure call.
                        mListener.didFailGetBanner();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The wrapper holds the SDK ad itself along with copies of its headline,
                        // call to action and cover image, and the "facebook" type labels where it
                        // came from.
                        GBNativeAd nativeAd = new GBNativeAd();
                        nativeAd.setType("facebook");
                        nativeAd.setFacebookNativeAd(mNativeAd);
                        nativeAd.setTitle(mNativeAd.getAdHeadline());
                        nativeAd.setCallToAction(mNativeAd.getAdCallToAction());
                        nativeAd.setImage(mNativeAd.getAdCoverImage());
                        mListener.didGetNativeAd(nativeAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                mNativeAd.loadAd();
            }
        });
    }

    @Override
    public void getWidgetAdContent(Activity activity, String widgetSettingId) {
        // Home widgets show views; Audience Network gives native ads here
        mListener.didFailGetBanner();
    }

    @Override
    protected void refreshAdViewBanner(Activity activity) {
        // A refresh reloads a native ad, and the new one is reported again through didGetNativeAd.
        getBanner(activity);
    }

    @Override
    public void stop() {
        // The null check covers a stop before any getBanner call or after a missing id. Only the
        // native ad is destroyed here, not the interstitial.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }
}
