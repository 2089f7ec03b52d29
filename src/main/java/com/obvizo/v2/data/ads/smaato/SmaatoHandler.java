/*
 * Requests Smaato banners and interstitial splash ads using the ids held in a SmaatoItem and
 * reports each outcome to the AdsHandlerListener. A publisher or ad space id of -1 fails at once,
 * without touching the SDK. Otherwise the SDK views are built and loaded inside runOnUiThread. The
 * SDK then answers through this class's own callbacks: onReceiveAd for banners, and onReadyToShow,
 * onFailedToLoadAd and onWillClose for the interstitial. mAdView and mInterstitial are shared
 * between the request methods and those callbacks, so each callback acts on whichever view was
 * built most recently.
 */
package com.obvizo.v2.data.ads.smaato;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.exception.ClosingLandingPageFailed;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

public class SmaatoHandler extends AbstractAdHandler implements AdListenerInterface, InterstitialAdListener {

    private static final String TAG = "SmaatoHandler";

    private SmaatoItem mItem = null;
    private AdsHandlerListener mListener = null;
    private RelativeLayout mAdView = null;
    private Interstitial mInterstitial = null;
    // Listener references held in fields and passed to the Smaato SDK
    private final InterstitialAdListener adListener = this;
    private final AdListenerInterface bannerListener = this;

    /**
     * Constructs a new instance with mItem and mListener.
     *
     * @param item
     * @param listener
     */
    public SmaatoHandler(SmaatoItem item, AdsHandlerListener listener) {
        super();
        mItem = item;
        mListener = listener;
    }

    @Override
    public void stop() {

    }

    /**
     * Gets the home banner or rectangle (depending on of widgetSettingId) via the Smaato SDK.
     * 
     * @param activity
     * @param widgetSettingId "homeBanner" or "homeRectangle"
     */
    @Override
    public void getWidgetAdContent(final Activity activity, String widgetSettingId) {
        // Every case uses the home ids; only the size differs. An unknown id falls back to the
        // 50dp banner, and a null widgetSettingId makes the String switch throw a
        // NullPointerException.
        switch (widgetSettingId) {
            case "homeBanner":
                getSmaatoBanner(activity, true, false);
                break;
            case "homeRectangle":
                getSmaatoBanner(activity, true, true);
                break;
            default:
                getSmaatoBanner(activity, true, false);
                break;
        }
    }

    public void getBanner(final Activity activity) {
        getSmaatoBanner(activity, false, false);
    }

    public void getSplash(final Activity activity) {
        // The splash uses the general publisher id paired with the splash ad space id.
        final int publisherId = mItem.getPublisherId();
        final int adSpaceId = mItem.getSplashAdSpaceId();

        // -1 is SmaatoItem's marker for an id that was absent or could not be parsed, so the
        // listener hears about the failure before any SDK object is created.
        if (publisherId == -1 || adSpaceId == -1) {
            mListener.didFailGetSplash();
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The new Interstitial replaces the field, and onReadyToShow later calls show() on
                // whatever mInterstitial holds at that moment.
                mInterstitial = new Interstitial(activity);
                mInterstitial.setInterstitialAdListener(adListener);
                mInterstitial.getAdSettings().setPublisherId(publisherId);
                mInterstitial.getAdSettings().setAdspaceId(adSpaceId);
                mInterstitial.asyncLoadNewBanner();
            }
        });
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface,
            ReceivedBannerInterface receivedBannerInterface) {
        GBLog.d(TAG, "onReceiveAd");
        // One callback reports both outcomes. On success the listener receives the RelativeLayout
        // container built in getSmaatoBanner, not the BannerView itself.
        if (receivedBannerInterface.getStatus() == BannerStatus.ERROR) {
            GBLog.w(TAG, "Error code: "+receivedBannerInterface.getErrorCode()+", error message: "+receivedBannerInterface.getErrorMessage());
            mListener.didFailGetBanner();
        } else {
            mListener.didGetBanner(mAdView);
        }
    }

    @Override
    public void onFailedToLoadAd() {
        GBLog.d(TAG, "onFailedToLoadAd");
        // This method belongs to the interstitial listener, so it reports a splash failure and
        // never a banner failure.
        mListener.didFailGetSplash();
    }

    @Override
    public void onReadyToShow() {
        GBLog.d(TAG, "onReadyToShow");
        // The listener is notified before show() is called on the interstitial.
        mListener.didGetSplash(null, true, true, this);
        mInterstitial.show();
    }

    @Override
    public void onWillClose() {
        GBLog.d(TAG, "onWillClose");
        // Closing the interstitial is reported through the same didClosed used for other ad
        // closes.
        mListener.didClosed();
    }

    @Override
    public void onWillOpenLandingPage() {
        GBLog.d(TAG, "onWillOpenLandingPage");
    }

    @Override
    public void onWillShow() {
        GBLog.d(TAG, "onWillShow");
    }

    /**
     * Gets a home or list banner via the Smaato SDK based on isHome.
     * 
     * @param activity
     * @param isHome Is this for a home banner or list banner
     */
    private void getSmaatoBanner(final Activity activity, boolean isHome, final boolean isRectangle) {
        // isHome selects the id pair. For example, the home rectangle uses homePublisherId with
        // homeAdSpaceId, while the list banner uses publisherId with listAdSpaceId.
        final int publisherId = isHome ? mItem.getHomePublisherId() : mItem.getPublisherId();
        final int adSpaceId = isHome ? mItem.getHomeAdSpaceId() : mItem.getListAdSpaceId();

        if (publisherId == -1 || adSpaceId == -1) {
            mListener.didFailGetBanner();
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each request builds a fresh container and overwrites mAdView, so a later
                // onReceiveAd reports the newest container.
                mAdView = new RelativeLayout(activity);

                BannerView bv = new BannerView(activity);
                bv.getAdSettings().setPublisherId(publisherId);
                bv.getAdSettings().setAdspaceId(adSpaceId);

                // Setting the refresh interval of the Banner View
                bv.setAutoReloadFrequency(15);

                // Add the AdListener Interface for different Listener Methods
                // like onReceiveAd
                bv.addAdListener(bannerListener);

                // Add the BannerStateListener for different status information
                // about the opening and closing of the webview
                bv.setBannerStateListener(new BannerStateListener() {
                    @Override
                    public void onWillOpenLandingPage(BaseView baseView) {
                        GBLog.d(TAG, "onWillOpenLandingPage");
                    }

                    @Override
                    public void onWillCloseLandingPage(BaseView baseView) throws ClosingLandingPageFailed {
                        GBLog.d(TAG, "onWillCloseLandingPage");
                    }
                });

                // The SDK dimension and the view height are chosen from the same flag: a rectangle
                // gets MEDIUMRECTANGLE and 250dp, anything else gets DEFAULT and 50dp. The width
                // always matches the parent.
                bv.getAdSettings().setAdDimension(isRectangle ? AdDimension.MEDIUMRECTANGLE : AdDimension.DEFAULT);

                int height = UiUtils.convertDpToPixel(isRectangle ? 250 : 50, activity);
                mAdView.addView(bv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

                // Loading starts only after the BannerView sits inside mAdView, so the container
                // handed out in onReceiveAd already holds the banner.
                bv.asyncLoadNewBanner();
            }
        });
    }

    @Override
    protected void refreshAdViewBanner(Activity activity) {
        // Smaato banners reload on their own (see setAutoReloadFrequency)
    }
}
