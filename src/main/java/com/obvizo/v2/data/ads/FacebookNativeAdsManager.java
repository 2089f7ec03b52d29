/*
 * Loads Facebook native ads using the first FACEBOOK item in the strategy list. The constructor
 * finds that item's index and, if there is one, starts a background request through a
 * FacebookHandler, which answers via didGetNativeAd or didFailGetBanner. A success resets
 * retryCount and delivers the ad to the AdsManagerListener on the UI thread. A failure drops the
 * current handler and retries the same item until MAX_RETRY is reached. refreshBanner reloads
 * through the current handler; splash and plain banner callbacks are ignored.
 */
package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.facebook.ads.AdSettings;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.facebook.FacebookHandler;
import com.obvizo.v2.data.ads.facebook.FacebookItem;

import java.util.ArrayList;

public class FacebookNativeAdsManager implements AdsHandlerListener {

    private static final String TAG = "FacebookNativeAdsManager";

    private Activity mActivity;
    private ArrayList<AdItem> adItemsList = null;
    /**
     * -1 means no Facebook item was found; once set by the constructor the index never changes.
     */
    private int mAdIndexOnList = -1;
    private AdsManagerListener mListener;

    /**
     * Handler of the latest request. It is null before the first request and after each failure,
     * and while it is null refreshBanner does nothing.
     */
    private AbstractAdHandler currentHandler = null;
    /** Number of consecutive failed banner loads after which retrying stops. */
    public static int MAX_RETRY = 3;
    /**
     * Counts failures since the last native ad or reset; reaching MAX_RETRY resets it to 0
     * without retrying.
     */
    int retryCount = 0;

    public FacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {

        // Registers a fixed device id as a test device with the Facebook SDK before any request is
        // made.
        AdSettings.addTestDevice("07ba7ba0-83b2-4072-8649-fb8b0d9467bf");
        mActivity = activity;
        mListener = listener;
        adItemsList = AdsStrategy.getInstance().getStrategyAdItems();
        // A null strategy leaves the index at -1 and starts no request.
        if(adItemsList ==null) {return;}
        for ( int i = 0; i < adItemsList.size(); i++) {
            if(adItemsList.get(i) != null && adItemsList.get(i).mType == SettingsConstants.AdType.FACEBOOK) {
                mAdIndexOnList = i;
                break;
            }
        }

        // With no Facebook item the manager stays idle, and refreshBanner later finds no handler.
        if(mAdIndexOnList == -1 || mAdIndexOnList == adItemsList.size()) {
            return;
        }
        AsyncTask<Void, Void, View> aTask = new AsyncTask<Void, Void, View>() {
            @Override
            protected View doInBackground(Void... params) {
                initBanner();
                return null;
            }
        };
        aTask.execute();
    }

    private void initBanner() {
        GBLog.v(TAG, "Initializing Banner");
        if(adItemsList != null && adItemsList.size() != 0 && mAdIndexOnList != -1 && mAdIndexOnList != adItemsList.size())
        {
            getBanner(mAdIndexOnList);
        }
    }

    private void getBanner(int adIndex)
    {
        AdItem item = getAdItemToDisplay(adIndex);
        // Only a Facebook item builds a handler; any other item does nothing and triggers no
        // callback.
        if(item!=null && item.mType == SettingsConstants.AdType.FACEBOOK) {
            FacebookHandler facebookHandler = new FacebookHandler((FacebookItem) item, this);
            currentHandler = facebookHandler;
            GBLog.i(TAG, "getting Facebook banner");
            facebookHandler.getBanner(mActivity);
        }
    }

    private AdItem getAdItemToDisplay(int adIndex)
    {
        AdItem item = null;
        if(adIndex < adItemsList.size()) {
            item = adItemsList.get(adIndex);
        }
        return item;
    }

    /**
     * The new activity replaces the stored one, so later retries also use it.
     */
    public void refreshBanner(Activity activity) {
        mActivity = activity;
        if(currentHandler != null) {
            AsyncTask<Void, Void, Void> aTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // Read once inside the task because a failure callback may clear the
                    // handler meanwhile.
                    AbstractAdHandler handler = currentHandler;
                    if(handler != null)
                        handler.refreshAdViewBanner(mActivity);
                    return null;
                }
            };
            aTask.execute();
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
    public void didGetNativeAd(final GBNativeAd gbNativeAd) {
        GBLog.d(TAG, "didGetBanner");
        retryCount = 0;
        if (mListener != null) {
            // The listener always runs on the activity's UI thread, whatever thread delivered the
            // ad.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdExists(gbNativeAd);
                }
            });


        }
    }

    @Override
    public void didGetBanner(View bannerView) {

    }

    @Override
    public void didFailGetBanner() {
        // Clearing the handler first means a refreshBanner call during the retry does nothing
        // until getBanner sets a new handler.
        currentHandler = null;
        retryCount++;
        // Example with MAX_RETRY 3: failures one and two raise the count to 1 and 2 and retry. The
        // third raises it to 3, which resets it to 0 with no retry, and currentHandler stays null.
        if(retryCount < MAX_RETRY) {
            GBLog.d(TAG, "didFailGetBanner");
            // The same index is retried; it is never advanced to a later item.
            if (mAdIndexOnList < AdsStrategy.getInstance().getStrategyAdItems().size()) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    getBanner(mAdIndexOnList);
                } else {
                    AsyncTask<Void, Void, View> aTask = new AsyncTask<Void, Void, View>() {
                        @Override
                        protected View doInBackground(Void... voids) {
                            getBanner(mAdIndexOnList);
                            return null;
                        }
                    };
                    aTask.execute();
                }
            }
        } else {
            retryCount = 0;
        }
    }
}
