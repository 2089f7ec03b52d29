/*
 * Adapts the web banner view and the interstitial dialog to the shared AdsHandlerListener. Each
 * banner request builds a new CheetahAdBannerView with this handler as its listener, and the
 * handler forwards that view's displayed and failed events. The dialog's displayed and closed
 * events are forwarded as splash results. mBanner always points at the most recently created
 * banner, which refresh, stop and the forwarded callbacks all act on.
 */
package com.obvizo.v2.data.ads.cheetah;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;

public class CheetahAdHandler extends AbstractAdHandler implements CheetahAdBannerView.CheetahAdBannerLitener ,CheetahAdInterstitialDialog.OnCheetahAdInterstitialCallback {
    private static final String TAG = CheetahAdHandler.class.getSimpleName();

    private CheetahAdBannerView mBanner;

    private AdsHandlerListener mAdsHandlerListener;
    private CheetahAdItem mCheetahAdItem;

    public CheetahAdHandler(CheetahAdItem item, AdsHandlerListener listener) {
        mCheetahAdItem = item;
        mAdsHandlerListener = listener;
    }

    @Override
    public void stop() {
        if(mBanner != null) {
            mBanner.stopAdBanner();
        }
    }

    @Override
    public void getWidgetAdContent(final Activity activity, String calledFrom) {
        // The calledFrom value is ignored; every widget request uses the home pool ID.
        getCheetahBanner(activity, mCheetahAdItem.getHomePoolId());
    }

    public void getBanner(final Activity activity) {
        getCheetahBanner(activity, mCheetahAdItem.getPoolId());
    }

    @Override
    protected void refreshAdViewBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mBanner != null)
                    mBanner.refreshBanner();
                else
                    GBLog.e(TAG, "Try to refresh AdBanner but the AdBanner View is null");
            }
        });
    }

    public void getSplash(final Activity activity) {
        // The splash is gated on the list pool ID; a null or empty one fails synchronously without
        // opening the dialog.
        if (mCheetahAdItem.getPoolId() == null || mCheetahAdItem.getPoolId().isEmpty()) {
            mAdsHandlerListener.didFailGetSplash();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CheetahAdInterstitialDialog.showInterstitial(activity, mCheetahAdItem, CheetahAdHandler.this);
            }
        });
    }

    private void getCheetahBanner(final Activity activity, final String poolId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new view replaces mBanner on each request. Its params are set to WRAP_CONTENT
                // height here, and onAttachedToWindow swaps them again if the parent is a
                // RelativeLayout.
                mBanner = new CheetahAdBannerView(activity);
                // No pool ID check is made here: a null ID makes show() call onAdLoadFailed, which
                // reaches didFailGetBanner below.
                mBanner.setPoolId(poolId);
                mBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                mBanner.setCheetahAdBannerLitener(CheetahAdHandler.this);
                mBanner.show();
            }
        });
    }

    @Override
    public void onAdDisplayed() {
        GBLog.d(TAG, "AdBanner Displayed");
        // Passes mBanner, the latest banner; this can fire again after each refresh that finishes
        // loading.
        if (mAdsHandlerListener != null)
            mAdsHandlerListener.didGetBanner(mBanner);
    }

    @Override
    public void onAdLoadFailed() {
        if (mBanner != null){
            mBanner.setVisibility(View.GONE);
        }

        if (mAdsHandlerListener != null)
            mAdsHandlerListener.didFailGetBanner();
    }

    @Override
    public void onAdClicked(String adUrl) {
        GBLog.d(TAG, "Trying to open url: " + adUrl);
    }

    @Override
    public void onAdInterstitialDisplayed() {
        // A displayed interstitial is reported as a splash with null content and both flags false,
        // the same arguments the AdMob handler passes.
        if (mAdsHandlerListener != null)
            mAdsHandlerListener.didGetSplash(null, false, false, this);

    }

    @Override
    public void onAdInterstitialClosed() {
        if (mAdsHandlerListener != null)
            mAdsHandlerListener.didClosed();
    }
}
