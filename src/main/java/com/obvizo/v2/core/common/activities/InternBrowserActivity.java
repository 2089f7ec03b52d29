package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;

import com.obvizo.v2.core.common.views.ObservableWebView;

/**
 * The in-app browser: a web view loading the URL of its intent's data (an in-app browser link's
 * URL, opened by GBLinksManager).
 */
public class InternBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObservableWebView webView = new ObservableWebView(this);
        setContentView(webView);
        // The URL comes from the intent's data, not from an extra. Nothing is saved, so every
        // recreation loads it again.
        webView.loadUrl(getIntent().getDataString());
    }
}
