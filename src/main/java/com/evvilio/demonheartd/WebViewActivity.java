/*
 * Opened by the agreement text's links, the screen needs nothing but its launch intent and keeps
 * no state.
 */
package com.evvilio.demonheartd;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one agreement page: the "title" extra as the screen's title and the "url" extra in a WebView.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // Built in code with no layout, the WebView is the only child of the content frame.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
