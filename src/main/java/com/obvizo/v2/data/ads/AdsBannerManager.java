/*
 * The constructor reads the shared strategy list and starts at entry 0. Each attempt runs in its
 * own AsyncTask, so a network's getBanner is called off the UI thread. The handler's answer comes
 * back through didGetBanner or didFailGetBanner, and a failure moves mAdIndexOnList on and starts
 * the next attempt. currentHandler keeps the handler of the entry being tried, so refreshBanner
 * and stopBanner reach the network that gave the banner. The splash and native callbacks are
 * no-ops because this manager only asks for banners.
 */
package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.ads.admob.AdmobAdItem;
import com.obvizo.v2.data.ads.admob.AdmobHandler;
import com.obvizo.v2.data.ads.cheetah.CheetahAdHandler;
import com.obvizo.v2.data.ads.cheetah.CheetahAdItem;
import com.obvizo.v2.data.ads.dfp.DfpAdItem;
import com.obvizo.v2.data.ads.dfp.DfpHandler;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;
import com.obvizo.v2.data.ads.mobfox.MobfoxAdItem;
import com.obvizo.v2.data.ads.mobfox.MobfoxHandler;
import com.obvizo.v2.data.ads.smaato.SmaatoHandler;
import com.obvizo.v2.data.ads.smaato.SmaatoItem;

import java.util.ArrayList;

/**
 * A screen's banner: walks the strategy list in order like AdsSplashManager, asking each network
 * for a banner until one gives a view, and tells the listener on the UI thread. Facebook gives
 * native ads (FacebookNativeAdsManager) and Swelen only a splash wall, so both count as failed.
 */
public class AdsBannerManager implements AdsHandlerListener {

    private static final String TAG = "AdsBannerManager";

    private Activity mActivity;
    private AdsManagerListener mListener;
    /**
     * This is the list that AdsStrategy returns; this class only reads it and indexes into it.
     */
    private ArrayList<AdItem> adItemsList;
    /**
     * This is the position of the entry being tried, and it only ever grows. A success leaves it
     * in place, so a refresh goes to the same network.
     */
    private int mAdIndexOnList = 0;
    private AbstractAdHandler currentHandler = null;

    /**
     * The flag and the section id are what the screens pass; no setting varies the banner by them.
     */
    public AdsBannerManager(Activity activity, AdsManagerListener listener, boolean isHome, String sectionId) {
        mActivity = activity;
        mListener = listener;
        adItemsList = AdsStrategy.getInstance().getStrategyAdItems();
        // With no strategy entries the failure is reported at once, during construction and on the
        // caller's thread rather than through runOnUiThread.
        if (adItemsList == null || adItemsList.size() == 0) {
            mListener.onAdFailed();
        } else {
            requestBanner();
        }
    }

    private void requestBanner() {
        // Every attempt, including each retry after a failure, gets a new task because an
        // AsyncTask can be executed only once.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                getBanner(mAdIndexOnList);
                return null;
            }
        }.execute();
    }

    private void getBanner(int adIndex) {
        // If the index is past the end, item is null and the attempt counts as a failure instead
        // of throwing.
        AdItem item = adIndex < adItemsList.size() ? adItemsList.get(adIndex) : null;
        // This is cleared first so that a network type with no banner (the default branch) leaves
        // no earlier handler for refresh or stop to reach.
        currentHandler = null;
        if (item == null) {
            didFailGetBanner();
            return;
        }
        GBLog.i(TAG, "getting " + item.mType + " banner");
        // Each cast matches the class that AdItem.getAdItemsWithJson builds for that network name.
        switch (item.mType) {
            case INTERNAL:
                InternalHandler internalHandler = new InternalHandler((InternalAdItem) item, this);
                currentHandler = internalHandler;
                internalHandler.getBanner(mActivity);
                break;
            case ADMOB:
                AdmobHandler admobHandler = new AdmobHandler((AdmobAdItem) item, this);
                currentHandler = admobHandler;
                admobHandler.getBanner(mActivity);
                break;
            case DFP:
                DfpHandler dfpHandler = new DfpHandler((DfpAdItem) item, this);
                currentHandler = dfpHandler;
                dfpHandler.getBanner(mActivity);
                break;
            case MOBPARTNER:
                CheetahAdHandler cheetahHandler = new CheetahAdHandler((CheetahAdItem) item, this);
                currentHandler = cheetahHandler;
                cheetahHandler.getBanner(mActivity);
                break;
            case MOBFOX:
                MobfoxHandler mobfoxHandler = new MobfoxHandler((MobfoxAdItem) item, this);
                currentHandler = mobfoxHandler;
                mobfoxHandler.getBanner(mActivity);
                break;
            case SMAATO:
                SmaatoHandler smaatoHandler = new SmaatoHandler((SmaatoItem) item, this);
                currentHandler = smaatoHandler;
                smaatoHandler.getBanner(mActivity);
                break;
            // For FACEBOOK, SWELEN and UNKNOWN the failure is reported on this background thread,
            // and it starts the next entry's task.
            default:
                didFailGetBanner();
        }
    }

    /**
     * Asks the network that gave the banner for a fresh one.
     */
    public void refreshBanner(Activity activity) {
        // The new activity is kept so that later listener calls run on its UI thread.
        mActivity = activity;
        if (currentHandler != null) {
            currentHandler.refreshAdViewBanner(activity);
        }
    }

    public void stopBanner() {
        if (currentHandler != null) {
            currentHandler.stop();
        }
    }

    @Override
    public void didGetBanner(final View bannerView) {
        // The handler may answer from the background thread that getBanner ran on, so the listener
        // is called on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListener.onAdExists(bannerView);
            }
        });
    }

    @Override
    public void didFailGetBanner() {
        GBLog.d(TAG, "didFailGetBanner");
        // For example, with 3 entries: a failure at index 0 gives 1 < 3 and the next entry is
        // tried, and a failure at index 2 gives 3 == 3, so onAdFailed is sent. Any later failure
        // gives 4 > 3 and does nothing, so onAdFailed is sent only once.
        mAdIndexOnList++;
        if (mAdIndexOnList < adItemsList.size()) {
            requestBanner();
        } else if (mAdIndexOnList == adItemsList.size()) {
            // This is cleared so that a refresh or stop after total failure reaches no handler.
            currentHandler = null;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdFailed();
                }
            });
        }
    }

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
}
