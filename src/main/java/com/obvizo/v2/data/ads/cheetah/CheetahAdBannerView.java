/*
 * Displays a web banner ad by loading a URL built from the pool ID into an embedded WebView,
 * keeping both the frame and the WebView GONE until a page finishes loading. show() installs a
 * WebViewClient whose page callbacks drive updateAdViewStateVisibility, which toggles visibility,
 * notifies the CheetahAdBannerLitener and records the state. refreshBanner() only reloads the URL
 * and relies on the client that show() installed. setPoolId must be called before show() or
 * refreshBanner(); otherwise both report a load failure.
 */
package com.obvizo.v2.data.ads.cheetah;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

public class CheetahAdBannerView extends FrameLayout {
    private static final String TAG = CheetahAdBannerView.class.getSimpleName();

    /**
     * Set once the banner has been pinned to the bottom of a RelativeLayout parent, so later
     * attachments keep the same params.
     */
    private boolean mAlreadyFitParent = false;

    private WebView mWebView;

    private String mPoolId;

    public enum AdVisibilityStateType {
        ON_LOADING,
        ON_ERROR,
        ON_DISPLAYED
    }

    /**
     * Starts in ON_LOADING; once ON_ERROR is stored, it is never replaced.
     */
    private AdVisibilityStateType currentAdVisibilityStateType = AdVisibilityStateType.ON_LOADING;

    public interface CheetahAdBannerLitener{
        void onAdDisplayed();
        void onAdLoadFailed();
        void onAdClicked(String adUrl);
    }

    public CheetahAdBannerView(Context context) {
        super(context);
        initAdBanner();
    }

    public CheetahAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdBanner();
    }

    public CheetahAdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdBanner();
    }

    private void initAdBanner() {
        // The frame and the WebView both take the full width and the fixed
        // ads_cheetah_banner_height dimension; callers may replace the frame's params afterwards.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ads_cheetah_banner_height)));
        mWebView = new WebView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ads_cheetah_banner_height));
        mWebView.setLayoutParams(lp);
        mWebView.clearCache(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Set default size
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setOnTouchListener(null);
        // Stays hidden until onPageFinished promotes the state to ON_DISPLAYED; no other path
        // makes the WebView visible.
        mWebView.setVisibility(View.GONE);
        // API 21 and above get the compatibility mixed-content mode, which lets an https page load
        // some http resources; older versions keep the platform default.
        if (Utils.hasLollipop_API21()){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        addView(mWebView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fit the bottom of the parent once, when the parent is a RelativeLayout
        if (!mAlreadyFitParent) {
            View parentContainer = (View) getParent();
            // If the parent is not a RelativeLayout, the flag stays false, so the check runs again
            // on the next attach.
            if (parentContainer != null && (parentContainer instanceof RelativeLayout)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.ads_cheetah_banner_height)
                );
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(params);

                mAlreadyFitParent = true;
            }
        }
    }

    public void show() {
        if(mWebView == null){
            initAdBanner();
        }

        String loadUrl = generateLoadUrl();
        if(loadUrl == null){
            if(mListener != null){
                mListener.onAdLoadFailed();
            }
            GBLog.e(TAG, "Impossible to generate a valid loadURL to Cheetah Banner");
            return;
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        // A fresh client is installed on every show(); refreshBanner reuses whichever client is
        // current.
        mWebView.setWebViewClient(new WebViewClient() {
            // Open every clicked link outside of the WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page triggers, typically an ad click, is handed to an
                // external ACTION_VIEW activity and to the listener. Returning true keeps the
                // WebView on the ad. A missing handler activity is only logged, and onAdClicked
                // still fires.
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    GBLog.e(TAG, e.getMessage(), e);
                }

                if (mListener != null) {
                    mListener.onAdClicked(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load, including a refresh, hides the banner until it finishes.
                updateAdViewStateVisibility(AdVisibilityStateType.ON_LOADING);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a load still in ON_LOADING may be displayed. If an error was reported
                // first, WebView still calls onPageFinished, and this check keeps the failed
                // banner hidden.
                if (currentAdVisibilityStateType.equals(AdVisibilityStateType.ON_LOADING)){
                    updateAdViewStateVisibility(AdVisibilityStateType.ON_DISPLAYED);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load, so a certificate error always ends as
                // a failed ad.
                super.onReceivedSslError(view, handler, error);
                updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on sub-resources such as images or scripts are ignored; only a main-frame
                // failure fails the ad.
                if (request.isForMainFrame()){
                    updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
                }
            }
        });

        mWebView.loadUrl(loadUrl);
    }

    /**
     * The listener is notified on every ON_DISPLAYED or ON_ERROR call, so onAdDisplayed fires
     * again after each refresh that finishes loading.
     */
    private void updateAdViewStateVisibility(AdVisibilityStateType adVisibilityStateType) {
        switch (adVisibilityStateType){
            case ON_DISPLAYED:
                setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                if(mListener != null){
                    mListener.onAdDisplayed();
                }
                break;
            case ON_LOADING:
                setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
                break;
            case ON_ERROR:
                if(mListener != null){
                    mListener.onAdLoadFailed();
                }
                setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
                break;
        }

        // ON_ERROR sticks. An error followed by onPageFinished leaves the state at ON_ERROR, and
        // since onPageStarted can no longer reset it, later loads in this view hide the banner but
        // never show it.
        if (!currentAdVisibilityStateType.equals(AdVisibilityStateType.ON_ERROR)){
            currentAdVisibilityStateType = adVisibilityStateType;
        }
    }

    /**
     * Without an earlier show(), no callback is installed, so nothing ever makes the WebView
     * visible after this load.
     */
    public void refreshBanner(){
        if(mWebView == null){
            initAdBanner();
        }

        String loadUrl = generateLoadUrl();
        if(loadUrl == null){
            if(mListener != null){
                mListener.onAdLoadFailed();
            }
            GBLog.e(TAG, "Impossible to generate a valid loadURL to Cheetah Banner");
            return;
        }

        mWebView.loadUrl(loadUrl);
    }

    /**
     * Returns null only when no pool ID is set; an empty pool ID is still passed to
     * CheetahUtils.buildUri with the banner endpoint.
     */
    private String generateLoadUrl() {
        String loadUrl = null;

        if (mPoolId != null){
            loadUrl = CheetahUtils.buildUri(getContext(), "https://banner.mobpartner.mobi", mPoolId);
        } else {
            GBLog.e(TAG, "The PoolId on Cheetah Banner is invalid");
        }

        return loadUrl;
    }

    /**
     * Stops any in-flight load but keeps the WebView and its state, so refreshBanner can load
     * again.
     */
    public void stopAdBanner(){
        if(mWebView != null)
            mWebView.stopLoading();
    }

    private CheetahAdBannerLitener mListener;
    public void setCheetahAdBannerLitener(CheetahAdBannerLitener listener){
        mListener = listener;
    }

    public String getPoolId() {
        return mPoolId;
    }

    public void setPoolId(String poolId) {
        mPoolId = poolId;
    }
}
