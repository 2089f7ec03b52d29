/*
 * Serves AdMob ads to the shared AdsHandlerListener. Banners and home widgets go through
 * getAdmobBanner, which builds an AdView and reports either the loaded view or a failure.
 * getSplash loads an interstitial and shows it as soon as it loads. All ad unit IDs come from the
 * AdmobAdItem given at construction, and every outcome, including a missing ID, goes back through
 * the listener rather than a return value. Views are created only inside runOnUiThread, so they
 * are built on the main thread whatever thread the caller is on.
 */
package com.obvizo.v2.data.ads.admob;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobHandler extends AbstractAdHandler {
    private static final String TAG = AdmobHandler.class.getSimpleName();
    private AdView mAdView;
    /**
     * Interstitial created by the latest getSplash call; onAdLoaded reads this field to show it.
     */
    private InterstitialAd mInterstitial;

    private AdsHandlerListener mListener;

    private AdmobAdItem mItem = null;

    public AdmobHandler(AdmobAdItem adItem, AdsHandlerListener listener) {
        mItem = adItem;
        mListener = listener;
    }

    @Override
    public void stop() {
        // No stop needed
    }

    /**
     * List-screen banner at the standard banner size, using the ID read from the publisherId key.
     */
    public void getBanner(final Activity activity) {
        getAdmobBanner(activity, AdSize.BANNER, mItem.getListPublisherId());
    }

    @Override
    public void getWidgetAdContent(Activity activity, String calledFrom) {
        // Every caller string gets the home publisher ID. Only "homeRectangle" switches to the
        // 300x250 MEDIUM_RECTANGLE size; any other value, known or not, gets the standard banner.
        // A null calledFrom throws NullPointerException from the string switch.
        switch (calledFrom) {
            case "homeBanner":
                getAdmobBanner(activity, AdSize.BANNER, mItem.getHomePublisherId());
                break;
            case "homeRectangle":
                getAdmobBanner(activity, AdSize.MEDIUM_RECTANGLE, mItem.getHomePublisherId());
                break;
            default:
                getAdmobBanner(activity, AdSize.BANNER, mItem.getHomePublisherId());
        }
    }

    @Override
    protected void refreshAdViewBanner(final Activity activity) {
        // Nothing to do for admob
    }

    public void getSplash(final Activity activity) {
        // A null or empty splash ID fails at once through didFailGetSplash, without posting
        // anything to the UI thread.
        if (mItem.getSplashscreenPublisherId() != null
                && mItem.getSplashscreenPublisherId().length() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitial = new InterstitialAd(activity);
                    mInterstitial.setAdUnitId(mItem.getSplashscreenPublisherId());

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitial.loadAd(adRequest);
                    mInterstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            GBLog.v(TAG, "onAdClosed");
                            mListener.didClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Error codes are only logged by name; every failure, whatever the
                            // code, ends in didFailGetSplash.
                            switch(errorCode){
                                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
                                    break;
                                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INVALID_REQUEST");
                                    break;
                                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NETWORK_ERROR");
                                    break;
                                case AdRequest.ERROR_CODE_NO_FILL:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NO_FILL");
                                    break;
                                default:
                                    GBLog.w(TAG, "failed to receive ad = UNKNOWN : code = " + errorCode);
                            }
                            mListener.didFailGetSplash();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            GBLog.v(TAG, "onAdLeftApplication");
                        }

                        @Override
                        public void onAdOpened() {
                            GBLog.v(TAG, "onAdOpened");
                        }

                        @Override
                        public void onAdLoaded() {
                            GBLog.v(TAG, "onAdLoaded");
                            // The interstitial is shown the moment it finishes loading, and then
                            // success is reported. didClosed follows later from onAdClosed, when
                            // the user dismisses it.
                            mInterstitial.show();
                            mListener.didGetSplash(null, false, false, AdmobHandler.this);
                        }
                    });
                }
            });
        }
        else
            mListener.didFailGetSplash();
    }

    /**
     * Builds one AdView per call and replaces mAdView; a late onAdLoaded passes its own view.
     */
    private void getAdmobBanner(final Activity activity, final AdSize adSize, final String publisherId) {
        // The banner needs a publisher ID that passes Utils.isStringValid; otherwise
        // didFailGetBanner fires synchronously on the caller's thread.
        if(Utils.isStringValid(publisherId)){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    mAdView =
                            new AdView(activity);
                    final AdView adView = mAdView;
                    mAdView.setAdUnitId(publisherId);
                    mAdView.setAdSize(adSize);

                    // The listener is attached before loadAd is called further down, so no load
                    // callback for this view can arrive without it.
                    mAdView.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            GBLog.v(TAG, "onAdClosed");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            switch(errorCode){
                                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
                                    break;
                                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INVALID_REQUEST");
                                    break;
                                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NETWORK_ERROR");
                                    break;
                                case AdRequest.ERROR_CODE_NO_FILL:
                                    GBLog.w(TAG, "failed to receive ad = ERROR_CODE_NO_FILL");
                                    break;
                                default:
                                    GBLog.w(TAG, "failed to receive ad = UNKNOWN : code = " + errorCode);
                            }
                            // All load failures collapse into didFailGetBanner; the error code
                            // only reaches the log.
                            mListener.didFailGetBanner();
                        }

                        @Override
                        public void onAdLeftApplication() {
                            GBLog.v(TAG, "onAdLeftApplication");
                        }

                        @Override
                        public void onAdOpened() {
                            GBLog.v(TAG, "onAdOpened");
                        }

                        @Override
                        public void onAdLoaded() {
                            GBLog.v(TAG, "onAdLoaded");
                            mListener.didGetBanner(adView);
                        }
                    });

                    // Loading starts only after the unit ID, size and listener are set; AdView
                    // needs both the unit ID and the size before loadAd.
                    mAdView.loadAd(adRequest);
                }
            });

        }
        else
            mListener.didFailGetBanner();
    }
}
