package com.obvizo.v2.data.ads.admob;

import android.app.Activity;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.AdsStrategy;

import java.util.ArrayList;

/**
 * AdMob on the detail pages when the settings' adsAdmobDetailDisplay is on (the splash then skips
 * AdMob): the first detail page gives the strategy's AdMob entry to AdmobInterstitialTempManager and
 * loads its interstitial; every detail page opened counts down towards showing it.
 */
public final class AdmobDetailInterstitial {

    /**
     * Static, so the AdMob entry is handed over and loaded once per process, not once per detail
     * page.
     */
    private static boolean sInitialized;

    private AdmobDetailInterstitial() {
    }

    public static void onDetailOpened(Activity activity) {
        if (!Settings.getGbsettingsAdsadmobdetaildisplay()) {
            return;
        }
        AdmobInterstitialTempManager manager = AdmobInterstitialTempManager.instance();
        ArrayList<AdItem> items = AdsStrategy.getInstance().getStrategyAdItems();
        // With no AdMob entry the flag stays false and the search runs again on every page, while
        // the count-down below still runs.
        if (!sInitialized && items != null) {
            for (AdItem item : items) {
                if (item instanceof AdmobAdItem) {
                    manager.initAdmobItem((AdmobAdItem) item);
                    manager.initAd(activity);
                    sInitialized = true;
                    break;
                }
            }
        }
        manager.showIntertitialIfConditions();
    }
}
