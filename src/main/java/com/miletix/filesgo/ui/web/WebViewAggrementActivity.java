/*
 * Uses a WebView created in code as the whole screen and loads the url extra into it. The url also
 * becomes the window title; with no url the view stays empty.
 */
package com.miletix.filesgo.ui.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baselib.ui.activity.BaseActivity;

/**
 * Shows the agreement page whose address comes in the "url" extra.
 */
public class WebViewAggrementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links inside the page stay in this screen
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        setTitle(url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
