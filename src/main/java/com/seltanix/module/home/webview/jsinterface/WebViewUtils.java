/*
 * Prepares a WebView for hybrid pages. It enables JavaScript, exposes JsInterface to scripts,
 * routes navigation, shows a progress dialog while a page loads and logs console output. It also
 * copies the app's HTTP cookies from CookieHelper into the WebView cookie store. setWebView
 * applies all of these in one call, and the cookies are set only against the fixed contact API
 * URL.
 */
package com.seltanix.module.home.webview.jsinterface;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.network.http.CookieHelper;

public class WebViewUtils {

    /**
     * Scripts reach the bridge as native.call(type) or native.call(type, data).
     */
    private static String jsInterfaceKey = "native";

    public static void setWebView(WebView wv, JsListener listener, ProgressDialog progressDialog) {
        setWebViewJsInterfaceKey(wv, listener);
        setWebViewChromeClient(wv);
        setWebViewClient(wv, listener, progressDialog);
        // Cookies are set against this URL, so they attach to API_HOST unless a cookie string
        // carries its own domain.
        synCookies(AppConstant.API_HOST + "/api/2.0/contact");
    }

    public static void synCookies(String url) {
        CookieSyncManager.createInstance(AppApplication.applicationContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears session cookies before copying, so the session cookies left are the ones taken
        // from CookieHelper.
        cookieManager.removeSessionCookie();// 移除
        // One cookie a call: after the first name=value pair the rest are attributes.
        for (String cookieStr : CookieHelper.instance.getCookieStr().split(";")) {
            // Fragments without "=" are skipped. For example, "a=1; b=2;" sets "a=1" and "b=2" in
            // separate calls and drops the empty tail.
            if (cookieStr.contains("=")) {
                cookieManager.setCookie(url, cookieStr.trim());
            }
        }
        // Flushes the cookie store through the legacy CookieSyncManager created above.
        CookieSyncManager.getInstance().sync();
    }

    static void setWebViewJsInterfaceKey(WebView wv, final JsListener listener) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new JsInterface(listener), jsInterfaceKey);
        wv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming every long click keeps WebView from running its default long-press
                // handling.
                return true;
            }
        });
    }

    static void setWebViewClient(WebView wv, final JsListener listener, final ProgressDialog progressDialog) {
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "tel:" anywhere, not only at its start, goes to the dialer
                // branch.
                if (url.indexOf("tel:") < 0) {
                    // Matching URLs load in this same WebView. Others go to whatever app handles
                    // ACTION_VIEW, and if none exists the link is only logged.
                    if (isTrustedUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Log.d("webview", "no activity for url");
                        }
                    }
                } else {
                    // Removes any "unsafe:" text, so "unsafe:tel:123" becomes "tel:123" for the
                    // dialer.
                    url = url.replace("unsafe:", "");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    view.getContext().startActivity(intent);
                }
                // Always true, so WebView never navigates by itself and every link goes through
                // this method.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The view is re-enabled only when the dialog was showing, which pairs with the
                // disable in onPageStarted.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    view.setEnabled(true);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Needs both a dialog and a listener. The view is disabled so it takes no input
                // until the page finishes.
                if (progressDialog != null && listener != null) {
                    progressDialog.setMessage("正在加载数据...");
                    progressDialog.show();
                    view.setEnabled(false);
                } else {
                    System.out.println("progressDialog为空");
                }

                super.onPageStarted(view, url, favicon);
            }
        });
    }

    /** Bundled pages, and http(s) pages on the app's own host. */
    private static boolean isTrustedUrl(String url) {
        // Bundled assets are accepted by a prefix check before any parsing.
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(APIURL.CJJ_Domain).getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    static void setWebViewChromeClient(WebView wv) {
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Keeps WebView's default alert handling.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Logs in the form "message @ line: source". Returning true marks the message as
                // handled.
                Log.d("js", String.format("%s @ %d: %s", cmsg.message(), cmsg.lineNumber(), cmsg.sourceId()));
                return true;
            }
        });
    }
}
