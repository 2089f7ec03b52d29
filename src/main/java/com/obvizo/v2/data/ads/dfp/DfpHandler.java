/*
 * Requests ads through the Google Mobile Ads publisher classes and reports results to an
 * AdsHandlerListener. List and home banners go through getDfpBanner, and the splash slot through
 * an interstitial shown as soon as it loads. Ad objects are built inside runOnUiThread, and each
 * success or failure ends in a single listener call; a missing ad unit id fails at once on the
 * caller's thread.
 */
package com.obvizo.v2.data.ads.dfp;

import android.app.Activity;
import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class DfpHandler extends AbstractAdHandler {

	private static final String TAG = DfpHandler.class.getSimpleName();

	/**
	 * Every request path uses the item and callback without null checks, so both must be non-null.
	 */
	private DfpAdItem mItem = null;
	private AdsHandlerListener mListener = null;
	/**
	 * Hold the most recently created banner and interstitial; each new request replaces them.
	 */
	private PublisherAdView mAdView;
	private PublisherInterstitialAd mInterstitial;

	/**
	 * Constructor
	 */
	public DfpHandler(DfpAdItem item, AdsHandlerListener callback) {
		mItem = item;
		mListener = callback;
	}

	@Override
	protected void refreshAdViewBanner(Activity activity) {

	}

	public void getBanner(Activity activity) {
		// The list slot uses SMART_BANNER, which sizes to the screen width.
		getDfpBanner(activity, AdSize.SMART_BANNER, mItem.getListPublisherId());
	}

	@Override
	public void getWidgetAdContent(Activity activity, String adPlacement) {

		// homeRectangle maps to MEDIUM_RECTANGLE; homeBanner and any other placement use BANNER,
		// all with the home publisher id.
		switch (adPlacement) {
			case "homeBanner":
				getDfpBanner(activity, AdSize.BANNER, mItem.getHomePublisherId());
				break;
			case "homeRectangle":
				getDfpBanner(activity, AdSize.MEDIUM_RECTANGLE, mItem.getHomePublisherId());
				break;
			default:
				getDfpBanner(activity, AdSize.BANNER, mItem.getHomePublisherId());
				break;
		}

	}

	public void getSplash(final Activity activity) {

		// A null or empty splash id reports didFailGetSplash at once, without creating an
		// interstitial.
		if(mItem.getSplashscreenPublisherId() != null && mItem.getSplashscreenPublisherId().length() > 0) {

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInterstitial = new PublisherInterstitialAd(activity);
					mInterstitial.setAdUnitId(mItem.getSplashscreenPublisherId());
					PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
					mInterstitial.loadAd(adRequest);
					mInterstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							GBLog.v(TAG, "onAdClosed");
							// Closing the splash interstitial is reported as didClosed.
							mListener.didClosed();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							// The error code only picks the log text; every failure ends in
							// didFailGetSplash.
							switch (errorCode) {
								case AdRequest.ERROR_CODE_INTERNAL_ERROR:
									GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
									break;
								case AdRequest.ERROR_CODE_INVALID_REQUEST:
									GBLog.w(TAG,"failed to receive ad = ERROR_CODE_INVALID_REQUEST");
									break;
								case AdRequest.ERROR_CODE_NETWORK_ERROR:
									GBLog.w(TAG,"failed to receive ad = ERROR_CODE_NETWORK_ERROR");
									break;
								case AdRequest.ERROR_CODE_NO_FILL:
									GBLog.w(TAG,"failed to receive ad = ERROR_CODE_NO_FILL");
									break;
								default:
									GBLog.w(TAG,"failed to receive ad = UNKNOWN : code = " + errorCode);
									break;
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
							// The splash is shown as soon as it loads, then reported with no view,
							// two false flags and this handler.
							mInterstitial.show();
							mListener.didGetSplash(null, false, false, DfpHandler.this);
						}
					});
				}
			});
		} else {
			mListener.didFailGetSplash();
		}
	}

	/**
	 * context is cast to Activity for runOnUiThread, so callers must pass an Activity, as
	 * getBanner and getWidgetAdContent do; an id rejected by Utils.isStringValid reports
	 * didFailGetBanner at once.
	 */
	protected void getDfpBanner(final Context context, final AdSize bannerSize, final String publisherId) {
		if (Utils.isStringValid(publisherId)) {

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
							.build();
					mAdView = new PublisherAdView(context);
					// The local copy pins the view this listener belongs to, so onAdLoaded reports
					// that view even after a later request has replaced mAdView.
					final PublisherAdView adView = mAdView;
					mAdView.setAdUnitId(publisherId);
					mAdView.setAdSizes(bannerSize);
					mAdView.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							GBLog.v(TAG, "onAdClosed");
						}

						@Override
						public void onAdFailedToLoad(int error) {

							// The code only picks the log text; every failure reports
							// didFailGetBanner.
							switch (error) {
								case AdRequest.ERROR_CODE_INTERNAL_ERROR:
									GBLog.w(TAG, "failed to receive ad = ERROR_CODE_INTERNAL_ERROR");
									break;
								case AdRequest.ERROR_CODE_INVALID_REQUEST:
									GBLog.w(TAG,"failed to receive ad = ERROR_CODE_INVALID_REQUEST");
									break;
								case AdRequest.ERROR_CODE_NETWORK_ERROR:
									GBLog.w(TAG,"failed to receive ad = ERROR_CODE_NETWORK_ERROR");
									break;
								case AdRequest.ERROR_CODE_NO_FILL:
									GBLog.w(TAG,"failed to receive ad = ERROR_CODE_NO_FILL");
									break;
								default:
									GBLog.w(TAG,"failed to receive ad = UNKNOWN : code = " + error);
									break;
							}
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
					mAdView.loadAd(adRequest);
				}
			});
		} else {
			mListener.didFailGetBanner();
		}
	}

	/**
	 * Overrides the base stop hook with no action; the stored ad objects are left as they are.
	 */
	@Override
	public void stop() {

	}
}
