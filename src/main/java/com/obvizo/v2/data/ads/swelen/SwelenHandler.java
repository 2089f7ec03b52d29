package com.obvizo.v2.data.ads.swelen;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;

/**
 * Swelen's SDK (its splash wall) is not in this build, so every request is answered as no fill
 * and the managers move on to the next network.
 */
public class SwelenHandler extends AbstractAdHandler {

    private static final String TAG = "SwelenHandler";

    private AdsHandlerListener mListener;

    /**
     * The item is not read; the listener must be non-null, since every ad request reports to it.
     */
    public SwelenHandler(SwelenItem item, AdsHandlerListener listener) {
        mListener = listener;
    }

    public void getSplash(Activity activity) {
        GBLog.d(TAG, "no Swelen wall");
        mListener.didFailGetSplash();
    }

    /**
     * Fails at once, on the caller's thread, before this method returns.
     */
    @Override
    public void getWidgetAdContent(Activity activity, String widgetSettingId) {
        mListener.didFailGetBanner();
    }

    @Override
    protected void refreshAdViewBanner(Activity activity) {
    }

    @Override
    public void stop() {
    }
}
