/*
 * Bridge object whose annotated methods the ad page's JavaScript can call; close() forwards to the
 * listener, which the interstitial dialog implements by dismissing.
 */
package com.obvizo.v2.data.ads.cheetah;

import android.webkit.JavascriptInterface;

public class CheetahInterstitialJSHandler {

    private OnJavaScriptInterstitialListener mOnInterstitialListener;


    /**
     * Listener
     */
    public interface OnJavaScriptInterstitialListener {
        void onCloseInterstitial();
    }


    /**
     * Constructors
     */
    public CheetahInterstitialJSHandler(OnJavaScriptInterstitialListener onInterstitialListener) {
        this.mOnInterstitialListener = onInterstitialListener;
    }

    /**
     * Methods exposed to the ad page's JavaScript
     */
    @JavascriptInterface
    public void setPosition(){
    }

    /**
     * Always reports the state default to the page.
     */
    @JavascriptInterface
    public String getState() {
        return "default";
    }

    /**
     * Invoked from JavaScript on a thread the WebView controls, not the UI thread; notifies a
     * non-null listener, then returns close.
     */
    @JavascriptInterface
    public String close() {

        if(mOnInterstitialListener != null) {
            mOnInterstitialListener.onCloseInterstitial();
        }

        return "close";
    }
}
