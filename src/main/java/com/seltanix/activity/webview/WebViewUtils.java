/*
 * Static helpers that configure a WebView and control the process-wide CookieManager. setWebView
 * turns on JavaScript, DOM storage, database and app cache, and installs a CjjWebViewChromeClient.
 * syncCookie turns cookie acceptance on, drops session cookies, then copies each pair in
 * CookieHelper.instance's cookie map onto the given URL and flushes it. forbidCookie turns
 * acceptance off, and clearCookie wipes history, form data, cache and every cookie. Because
 * CookieManager is a singleton, each call affects every WebView in the process.
 */
package com.seltanix.activity.webview;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.http.CookieHelper;

import java.util.Iterator;
import java.util.Map;

public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

	/**
	 * 设置WebView的相关属性
	 * 
	 * @param webView
	 */
	public static void setWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new CjjWebViewChromeClient());

		webSettings.setBlockNetworkImage(false);
		webSettings.setBlockNetworkLoads(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.getSettings().setAllowFileAccess(true);

		// LOAD_NO_CACHE makes page loads fetch from the network instead of the HTTP cache, even
		// with app cache and database storage enabled below.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
	}

	/**
	 * Only session cookies are dropped here; persistent cookies already stored stay in place but
	 * no new ones are accepted.
	 */
	public static void forbidCookie() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(false);
		// 清除当前cookie
		cookieManager.removeSessionCookie();
	}

	public static void syncCookie(Context context, String url) {

		LogUtil.e(TAG, "webView.syncCookie.url:" + url);

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// 清除当前cookie
		cookieManager.removeSessionCookie();
		sync(url);
	}

	private static void sync(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		// A null or empty map sets nothing, but the flush below still runs.
		if (CookieHelper.instance.getCookieMap() != null && !CookieHelper.instance.getCookieMap().isEmpty()) {
			for (Iterator<Map.Entry<String, String>> it = CookieHelper.instance.getCookieMap().entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				// Each entry becomes one cookie string, e.g. key "token" and value "abc" give
				// "token=abc", set against url.
				String cookieStr = entry.getKey() + "=" + entry.getValue();
				cookieManager.setCookie(url, cookieStr);

			}
		}

		// Flushes the cookies just set to storage so a WebView loading url sends them.
		CookieSyncManager.getInstance().sync();

	}

	//清空加载webView加载过程的cookie+cache+history
	public static void clearCookie(WebView webview) {
		try {
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.clearHistory();
			webview.clearFormData();
			webview.clearCache(true);

			// CookieSyncManager.getInstance throws unless createInstance has run, so creating it
			// here lets later syncs work.
			CookieSyncManager.createInstance(webview.getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			// Acceptance is left on after clearing, so pages loaded next can set fresh cookies.
			cookieManager.setAcceptCookie(true);

			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}
}
