/*
 * Fans out the web view's vertical scroll changes to a list of callbacks, clamping negative
 * positions to 0. After each positive scroll a delayed task checks whether no newer scroll arrived
 * and the view is back at the top, and if so notifies the callbacks again; mLastScrollY is the
 * state shared between the scroll handler and those delayed tasks.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the classic WebView implementation and by adding a OnScrollChangedCallback
 */

public class ObservableWebView extends WebView
{
    /**
     * Callbacks are added but never removed here; adding the same one twice makes it fire twice.
     */
    private List<OnScrollChangedCallback> mOnScrollChangedCallbackList = new ArrayList<>();
    protected int mLastScrollY;

    public ObservableWebView(Context context)
    {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if(!mOnScrollChangedCallbackList.isEmpty()){
            // Negative tops, as from overscroll, are reported as 0 so callbacks never see a
            // position above the page.
            int tt = t < 0 ? 0 : t;
            // Each callback gets the previous vertical position and the clamped new one, whatever
            // the interface parameter names suggest.
            for (OnScrollChangedCallback mOnScrollChangedCallback:mOnScrollChangedCallbackList) {
                if (mOnScrollChangedCallback != null)
                    mOnScrollChangedCallback.onScroll(oldt, tt);
            }
            // mLastScrollY records the latest position. A delayed check only acts if no newer scroll has
            // replaced it.
            mLastScrollY = tt;
            /* After 500 ms, if no other scroll happened and the scroll position
            is back at 0, notify the callbacks again with the current position */
            if (tt > 0) {
                final int finalT = tt;
                // The Handler binds to the calling thread's looper, so the delayed check runs on
                // the same thread as this scroll event.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalT == mLastScrollY) {
                            if (getScrollY() == 0 && finalT > 0) {
                                for (OnScrollChangedCallback mOnScrollChangedCallback : mOnScrollChangedCallbackList) {
                                    if (mOnScrollChangedCallback != null)
                                        mOnScrollChangedCallback.onScroll(t, getScrollY());
                                }
                            }
                        }
                    }
                }, 500);
            }
        }

    }

    public static interface OnScrollChangedCallback
    {
        public void onScroll(int l, int t);
    }
    public void addOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback){
        mOnScrollChangedCallbackList.add(onScrollChangedCallback);
    }

    /**
     * Largest reachable scrollY: content range minus visible height, for example 3000 minus 800
     * gives 2200.
     */
    public int getScrollMax()
    {
        return computeVerticalScrollRange()-getHeight();
    }



}
