/*
 * Keeps one app-wide AdMob interstitial that is shown every few user actions. initAdmobItem must
 * first supply an item with a valid splash ID, and initAd must create and preload the ad, before
 * showIntertitialIfConditions can show anything. Each call to that method either decrements a
 * countdown or, at zero with a loaded ad, shows the ad and resets the countdown from Settings.
 * Closing the ad immediately preloads the next one.
 */
package com.obvizo.v2.data.ads.admob;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialTempManager {
	private InterstitialAd mInterstitialAd;
	private static AdmobInterstitialTempManager instance;

	private AdmobAdItem mItem;
	/**
	 * Starts at 0, so the first call that finds a loaded ad shows it.
	 */
	private int mRemainingClicks = 0;
	
	private AdmobInterstitialTempManager(){
		
	}
	
	public static synchronized AdmobInterstitialTempManager instance()
	{
		if (instance == null) {
			instance = new AdmobInterstitialTempManager();
		}
		return instance;
	}
	
	/**
	 * An item without a valid splash ID is ignored, so an earlier valid item, or null, stays in
	 * place.
	 */
	public void initAdmobItem(AdmobAdItem item){
		if(Utils.isStringValid(item.getSplashscreenPublisherId()))
			mItem = item;
	}

	private boolean isInterstitialValid(){
		return mItem != null;
	}
	
	public void initAd(final Activity activity){
		if(activity == null)
			throw new NullPointerException("Activity is null for admob");
		
		if(!isInterstitialValid())
			return;

		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId(mItem.getSplashscreenPublisherId());

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloading on close means an ad is normally ready by the time the countdown
				// reaches zero again.
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}
	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("04ACA373FA8A1377A240668E2E77B12C").build();
		mInterstitialAd.loadAd(adRequest);
	}	
	
	private void razCountdown(){
		mRemainingClicks = Settings.getGbsettingsAdsadmobmaxdisplay();
	}
	
	public void showIntertitialIfConditions()
	{	
		if (!isInterstitialValid())
			return;

		// Example with a max display setting of 3: call 1 shows the ad and resets to 3, calls 2 to
		// 4 count down to 0, and call 5 shows again. At zero with no loaded ad the counter stays
		// at 0, so the next call retries.
		if (mRemainingClicks == 0) {
			if (mInterstitialAd != null  && mInterstitialAd.isLoaded()) {
				razCountdown();
				mInterstitialAd.show();
			}
		} else {
			--mRemainingClicks;
		}
 	}
	
	// return true if, and only if, the next call of "showIntertitialIfConditions" will show an effective interstitial
	public boolean willShowInterstitial(){
		return isInterstitialValid()
				&& mRemainingClicks == 0
				&& mInterstitialAd != null
				&& mInterstitialAd.isLoaded();
	}
}
