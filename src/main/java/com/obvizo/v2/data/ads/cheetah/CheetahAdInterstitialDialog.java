/*
 * Shows a full-screen translucent dialog that loads a pool-specific ad page in a WebView and
 * reveals itself only once that page has loaded an image. The static showInterstitial entry sets
 * the ad item and callback before show(), because the first show() runs onCreate, which builds the
 * load URL from that item. The WebView client drives updateAdViewStateVisibility: page start hides
 * the dialog behind a progress state, page finish either displays it or dismisses it, and errors
 * dismiss it. Dismissal, whether from the close button, the page's mraid.close() JavaScript or an
 * error, ends in onDismiss, which tears down the WebView and reports the close.
 */
package com.obvizo.v2.data.ads.cheetah;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

public class CheetahAdInterstitialDialog extends Dialog implements DialogInterface.OnDismissListener, CheetahInterstitialJSHandler.OnJavaScriptInterstitialListener {

    private final static String TAG = CheetahAdInterstitialDialog.class.getSimpleName();
    /**
     * Must be set before the first show(); onCreate reads it to build the load URL, and a null
     * item or null pool id makes the dialog dismiss itself.
     */
    private CheetahAdItem mCheetahAdItem;

    private ImageView mIvCloseBtn;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private OnCheetahAdInterstitialCallback mListener;

    /**
     * All the states the interstitial can be in
     */
    public enum AdVisibilityStateType {
        ON_LOADING, ON_ERROR, ON_DISPLAYED
    }

    public interface OnCheetahAdInterstitialCallback {
        void onAdInterstitialDisplayed();
        void onAdInterstitialClosed();
    }

    /**
     * CONSTRUCTORS
     */
    public CheetahAdInterstitialDialog(Context context) {
        // The translucent, title-less platform theme lets the ad page cover the window while what
        // lies behind stays visible through transparent areas.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_cheetah_insterstitial_layout);
        // The three views are looked up before initAdInterstitial because it and every state
        // update use all three fields.
        mIvCloseBtn = findViewById(R.id.ivAdsCheetahInterstitialCloseBtn);
        mWebView = findViewById(R.id.wvAdsCheetahInterstitialWebview);
        mProgressBar = findViewById(R.id.progressAdsCheetahInterstitialLoading);
        initAdInterstitial();
    }

    /**
     * Init the Ad Interstitial
     */
    private void initAdInterstitial() {

        // The cache, disk files included, is cleared so each dialog fetches the ad page again
        // instead of reusing a stored copy.
        mWebView.clearCache(true);

        // JavaScript must be on for the page to reach the mraid object added below; wide viewport
        // with overview mode fits the page width to the screen.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setOnTouchListener(null);
        // Stays hidden until onPageFinished has seen an image resource.
        mWebView.setVisibility(View.GONE);

        if (Utils.hasLollipop_API21()) {
            // From API 21 mixed content is blocked by default; compatibility mode lets the https
            // page still load some http resources such as images.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            // Reset on every page start and set when any loaded resource URL ends in .png, .jpg or
            // .gif; it is the only test of whether the ad rendered. A page loading banner.jpg is
            // displayed, while one loading only .webp images, or an image URL ending in a query
            // such as a.png?v=2, counts as an error.
            private boolean foundImageResource = false;

            @Override
            public void onLoadResource(WebView view, String url) {
                if (!foundImageResource && (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".gif"))) {
                    foundImageResource = true;
                }
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link or redirect the page tries to follow goes to an external browsable
                // activity instead; returning true stops the WebView from navigating, so the ad
                // page stays loaded. With no matching activity the failure is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    GBLog.e(TAG, e.getMessage(), e);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // ON_LOADING calls hide(), so the dialog made visible by showInterstitial stays
                // out of sight while the page loads.
                updateAdViewStateVisibility(AdVisibilityStateType.ON_LOADING);
                foundImageResource = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page without any matching image resource dismisses the dialog instead
                // of showing it.
                if (foundImageResource) {
                    updateAdViewStateVisibility(AdVisibilityStateType.ON_DISPLAYED);
                } else {
                    updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback dismisses on any error it reports.
                updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the load on a certificate error, so the ad is
                // treated as failed.
                super.onReceivedSslError(view, handler, error);
                updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as a single image are ignored; only a main-frame
                // failure dismisses.
                if (request.isForMainFrame()) {
                    updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
                }
            }
        });

        // Page JavaScript sees this handler as the global object mraid, and its close() comes back
        // through onCloseInterstitial to dismiss the dialog.
        final CheetahInterstitialJSHandler handler = new CheetahInterstitialJSHandler(this);
        mWebView.addJavascriptInterface(handler, "mraid");

        final String loadUrl = generateLoadUrl();
        // A null URL means the item or its pool id was missing, so the dialog dismisses at once.
        if (loadUrl != null) {

            mWebView.loadUrl(loadUrl);

            /**
             * Set listener
             */
            mIvCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The dismiss listener is registered only in this branch, so onDismiss's WebView
            // teardown and close callback run only for a dialog that started loading.
            this.setOnDismissListener(this);
        } else {
            dismiss();
        }
    }

    /**
     * Update layout
     */
    private void updateAdViewStateVisibility(AdVisibilityStateType stateType) {
        // The branches call hide, show and dismiss and touch views that may already be torn down,
        // for example mWebView is null after onDismiss; any exception is logged, not propagated.
        try {
            switch (stateType) {
                case ON_DISPLAYED:
                    mProgressBar.setVisibility(View.GONE);
                    mIvCloseBtn.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);

                    // The displayed callback fires just before show() brings back the dialog
                    // hidden by ON_LOADING.
                    if(mListener != null) {
                        mListener.onAdInterstitialDisplayed();
                    }

                    show();
                    break;
                case ON_LOADING:
                    hide();
                    mProgressBar.setVisibility(View.VISIBLE);
                    mIvCloseBtn.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    break;
                case ON_ERROR:
                    mProgressBar.setVisibility(View.GONE);
                    mIvCloseBtn.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);

                    // dismiss() leads to onDismiss, which destroys the WebView and reports
                    // onAdInterstitialClosed.
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Generate URI
     */
    private String generateLoadUrl() {
        String url = null;

        // Only null is checked here; showInterstitial has already rejected an empty pool id.
        if(mCheetahAdItem != null && mCheetahAdItem.getPoolId() != null) {
            url = CheetahUtils.buildUri(getContext(), "https://interstitial.mobpartner.mobi?disp_interstitial=1", mCheetahAdItem.getPoolId());
        } else {
            GBLog.e(TAG, "The PoolId on Cheetah Banner is invalid");
        }

        return url;
    }

    /**
     * Static method to display the interstitial
     */
    public static void showInterstitial(Context context, CheetahAdItem item, OnCheetahAdInterstitialCallback listener) {
        try {
            // For a null item or a null or empty pool id nothing is shown and no callback fires.
            if(item != null && item.getPoolId() != null && !item.getPoolId().isEmpty()) {
                CheetahAdInterstitialDialog dialog = new CheetahAdInterstitialDialog(context);
                dialog.setCheetahAdItem(item);
                dialog.setOnCheetahAdInterstitialCallback(listener);
                // This first show() runs onCreate, which is why the item and listener are set just
                // before it.
                dialog.show();
            }
        } catch (Exception e) {
            GBLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Close view
     */
    @Override
    public void onCloseInterstitial() {
        // Reached when the page's JavaScript calls mraid.close().
        dismiss();
    }

    /**
     * Setter
     */
    public void setCheetahAdItem(CheetahAdItem cheetahAdItem) {
        mCheetahAdItem = cheetahAdItem;
    }

    public void setOnCheetahAdInterstitialCallback(OnCheetahAdInterstitialCallback listener) {
        this.mListener = listener;
    }

    /**
     * Dismiss listener
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

        // The WebView is detached from its layout, stopped, destroyed and cleared, so later state
        // updates cannot reuse it.
        if(mWebView != null) {

            if(mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }

        if(mListener != null) {
            mListener.onAdInterstitialClosed();
        }
    }
}
