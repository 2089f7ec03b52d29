/*
 * Walks the ad strategy's ordered list of ad items, one provider at a time, until one of them
 * yields a splash ad. The constructor reports failure at once when the list is empty. Otherwise it
 * starts a background task that asks a provider handler, built for the current item's type, for a
 * splash. Each handler answers through this object's listener callbacks: a failure advances
 * mAdIndexOnList and tries the next item, and a success hands the view to the
 * AdsSplashManagerListener. Banner callbacks are routed to the splash ones, so a banner answer
 * also ends or continues the search.
 */
package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.admob.AdmobAdItem;
import com.obvizo.v2.data.ads.admob.AdmobHandler;
import com.obvizo.v2.data.ads.cheetah.CheetahAdHandler;
import com.obvizo.v2.data.ads.cheetah.CheetahAdItem;
import com.obvizo.v2.data.ads.dfp.DfpAdItem;
import com.obvizo.v2.data.ads.dfp.DfpHandler;
import com.obvizo.v2.data.ads.facebook.FacebookHandler;
import com.obvizo.v2.data.ads.facebook.FacebookItem;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;
import com.obvizo.v2.data.ads.mobfox.MobfoxAdItem;
import com.obvizo.v2.data.ads.mobfox.MobfoxHandler;
import com.obvizo.v2.data.ads.smaato.SmaatoHandler;
import com.obvizo.v2.data.ads.smaato.SmaatoItem;
import com.obvizo.v2.data.ads.swelen.SwelenHandler;
import com.obvizo.v2.data.ads.swelen.SwelenItem;

import java.util.ArrayList;

public class AdsSplashManager implements AdsHandlerListener {

    private static final String TAG = "AdsSplashManager";

    private Activity mActivity;
    private ArrayList<AdItem> adItemsList = null;
    private AdsSplashManagerListener mListener;
    /**
     * Position in the strategy list of the item being tried. It only ever grows, in
     * didFailGetSplash, and is shared between the request path and the callbacks.
     */
    private int mAdIndexOnList = 0;
    /**
     * Last splash view received; it is cleared on every failure.
     */
    private View mView;



    public AdsSplashManager(Activity activity, AdsSplashManagerListener listener) {

        mActivity = activity;
        mListener = listener;
        // This is the same list AdsStrategy holds, so the size checks in didFailGetSplash, which
        // re-read the strategy, agree with this list.
        adItemsList = AdsStrategy.getInstance().getStrategyAdItems();
        if(adItemsList == null || adItemsList.size() == 0) {
            // For a null or empty strategy, failure is reported synchronously, from inside the
            // constructor, before the caller even holds the instance.
            this.mListener.onSplashFailed();
        } else {
            // The first provider request runs on an AsyncTask; its View result is unused, so
            // doInBackground returns null.
            AsyncTask<Void, Void, View> aTask = new AsyncTask<Void, Void, View>() {
                @Override
                protected View doInBackground(Void... params) {
                    initSplash();
                    return null;
                }
            };
            aTask.execute();
        }
    }

    private void initSplash() {
        GBLog.v(TAG, "Initializing Splash");
        if(adItemsList != null && adItemsList.size() != 0)
        {
            getSplash(mAdIndexOnList);
        }
    }

    /**
     * Builds a fresh handler for the item's type, with this object as its listener. Every branch
     * either hands off to a handler or calls didFailGetSplash, so the search always moves on.
     */
    private void getSplash(int adIndex)
    {
        AdItem item = getAdItemToDisplay(adIndex);

        if(item!=null)
        {
            switch (item.mType) {
                case INTERNAL:
                    InternalHandler internalSplashHandler = new InternalHandler((InternalAdItem) item, this);
                    GBLog.i(TAG, "getting Internal splash");
                    internalSplashHandler.getSplash(mActivity);
                    break;
                case ADMOB:
                    // When the Admob detail-display setting is true, Admob items count as failures
                    // and the next item is tried.
                    if(Settings.getGbsettingsAdsadmobdetaildisplay())
                    {
                        didFailGetSplash();
                    }
                    else
                    {
                        AdmobHandler admobSplashHandler = new AdmobHandler((AdmobAdItem) item, this);
                        GBLog.i(TAG, "getting admob splash");
                        admobSplashHandler.getSplash(mActivity);
                    }
                    break;
                case SWELEN:
                    SwelenHandler swelenSplashHandler = new SwelenHandler((SwelenItem) item, this);
                    GBLog.i(TAG, "getting swelen splash");
                    swelenSplashHandler.getSplash(mActivity);
                    break;
                case DFP:
                    DfpHandler dfpSplashHandler = new DfpHandler((DfpAdItem) item, this);
                    GBLog.i(TAG, "getting DFP splash");
                    dfpSplashHandler.getSplash(mActivity);
                    break;
                case MOBPARTNER:
                    CheetahAdHandler cheetahSplashHandler = new CheetahAdHandler((CheetahAdItem) item, this);
                    GBLog.i(TAG, "getting MobPartner splash");
                    cheetahSplashHandler.getSplash(mActivity);
                    break;
                case MOBFOX:
                    MobfoxHandler mobfoxSplashHandler = new MobfoxHandler((MobfoxAdItem) item, this);
                    GBLog.i(TAG, "getting MobFox splash");
                    mobfoxSplashHandler.getSplash(mActivity);
                    break;
                case SMAATO:
                    SmaatoHandler smaatoSplashHandler = new SmaatoHandler((SmaatoItem) item, this);
                    GBLog.i(TAG, "getting Smaato splash");
                    smaatoSplashHandler.getSplash(mActivity);

                    break;
                case FACEBOOK:
                    FacebookHandler facebookSplashHandler = new FacebookHandler((FacebookItem) item, this);
                    GBLog.i(TAG, "getting Facebook splash");
                    facebookSplashHandler.getSplash(mActivity);
                    break;
                default:
                    GBLog.i(TAG, "unable to get splash : ad provider unknown");
                    didFailGetSplash();
            }
        }
        else
        {
            GBLog.w(TAG, "unable to get splash : item = null");
            didFailGetSplash();
        }
    }

    /**
     * Returns null past the end of the list. Example: with 3 items, index 3 gives null, so
     * getSplash logs a warning and calls didFailGetSplash.
     */
    private AdItem getAdItemToDisplay(int adIndex)
    {
        AdItem item = null;
        if(adIndex < adItemsList.size()) {
            item = adItemsList.get(adIndex);
        }
        return item;

    }

    @Override
    public void didGetSplash(View splashView, boolean isTablet, boolean isSwelenWall, AbstractAdHandler handler) {
        mView = splashView;
        GBLog.d(TAG, "didGetSplash");
        if (mListener != null)
            mListener.onSplashExists(mView, isTablet, isSwelenWall, handler);
    }

    @Override
    public void didClosed() {
        mListener.onClosedAd();
    }

    @Override
    public void didFailGetSplash() {
        mView = null;
        //récupération du splash suivant impossible
        GBLog.d(TAG, "didFailGetSplash");
        // Moves to the next item before checking whether any remain.
        mAdIndexOnList++;
        if(mAdIndexOnList < AdsStrategy.getInstance().getStrategyAdItems().size())
        {
            // On a worker thread the next request runs directly. From the main thread it is moved
            // onto a new AsyncTask, so provider requests are made off the main thread.
            if(Looper.myLooper() != Looper.getMainLooper())
            {
                getSplash(mAdIndexOnList);
            }
            else
            {
                AsyncTask<Void, Void, View> aTask = new AsyncTask<Void, Void, View>() {
                    @Override
                    protected View doInBackground(Void... voids) {
                        getSplash(mAdIndexOnList);
                        return null;
                    }
                };
                aTask.execute();
            }
        }
        else
        {
            // Example: with 3 items, the third failure makes the index 3, which equals the size,
            // so the listener hears onSplashFailed once. Any later failure makes it 4 and reports
            // nothing more.
            if (mListener != null && mAdIndexOnList == AdsStrategy.getInstance().getStrategyAdItems().size()) {
                mListener.onSplashFailed();
            }
        }
    }

    @Override
    public void didGetBanner(View bannerView) {
        // A banner success is treated as a splash, with isTablet and isSwelenWall false and no
        // handler.
        didGetSplash(bannerView, false, false, null);
    }

    @Override
    public void didFailGetBanner() {
        didFailGetSplash();
    }

    @Override
    public void didGetNativeAd(GBNativeAd nativeAd) {
    }

}
