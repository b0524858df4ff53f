/*
 * Shows one page in an AdvancedWebView, using the "title" and "link" intent extras. A missing
 * title becomes empty title-bar text, and the link is loaded exactly as given.
 */
package com.seltanix.activity.webview;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;

import im.delight.android.webview.AdvancedWebView;

public class SimpleWebViewActivity extends BaseMVPActivity {

    public AdvancedWebView webview;
    public String title;
    public String link;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_webview);
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        setTitleBarView(false, title, null, null);

        webview = (AdvancedWebView) findViewById(R.id.webView);

        link = getIntent().getStringExtra("link");
        // Only the SSL error callback is overridden here, so a page whose certificate fails
        // validation is never shown, while other navigation keeps the default WebViewClient
        // behavior.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // reject pages with invalid certificates
                handler.cancel();
            }
        });
        webview.loadUrl(link);
    }

}
