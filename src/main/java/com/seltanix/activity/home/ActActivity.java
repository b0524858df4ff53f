/*
 * Shows a bundled HTML page in a WebView and links it to native screens. processLogic keeps asset
 * pages and http/https pages on the CJJ_Domain host inside the view, syncing cookies for them, and
 * hands every other URL to an external app. Page script calls goWallet to open the wallet and
 * goShare to start sharing. Both the title-bar back button and the back key go through
 * webViewGoBack.
 */
package com.seltanix.activity.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.webview.WebViewUtils;
import com.seltanix.common.bean.ActivityBean;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.view.widget.SharedPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class ActActivity extends BaseActivity {

	protected WebView wv;
	Handler handler;
	SharedPopupWindow sharedPopupWindow;

	protected WebView getWebView() {
		if (wv == null) {
			wv = (WebView) findViewById(R.id.act_webView);
		}
		return wv;
	}

	@Override
	protected void findViewById() {
		getWebView();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_act);

		setTitleBarView(false, "深圳二手车行业大会", null, null);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void processLogic() {
		// Only used to seed cookies for the app host; the page actually loaded is act.html.
		String url = APIURL.CJJ_Domain +"/"+ AppServerConstant.getInstance().url618;
		wv.setWebViewClient(new WebViewClient() {
			// Returning true in both branches stops the WebView navigating by itself: app URLs are
			// reloaded here after a cookie sync, others go to an ACTION_VIEW handler, and with no
			// handler the tap is only logged.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isAppUrl(url)) {
					WebViewUtils.syncCookie(ActActivity.this, url);
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			// Called for each resource request, not only page loads, so subresources from the app
			// host also get synced cookies; loading itself is left to the default handling.
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				if (isAppUrl(url)) {
					WebViewUtils.syncCookie(ActActivity.this, url);
				}
				return super.shouldInterceptRequest(view, url);
			}
		});

		wv.addJavascriptInterface(this, "actJsInterface");
		WebViewUtils.syncCookie(this, url);
		wv.loadUrl("file:///android_asset/act.html");
	}

	/**
	 * Asset URLs pass; otherwise the scheme must be http or https and the host must equal the
	 * CJJ_Domain host, ignoring case, so tel: links or other hosts return false and open
	 * externally.
	 */
	private static boolean isAppUrl(String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("file:///android_asset/")) {
			return true;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String host = target.getHost();
		String appHost = Uri.parse(APIURL.CJJ_Domain).getHost();
		return host != null && host.equalsIgnoreCase(appHost)
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_back) {
			webViewGoBack();
		}
	}

	/**
	 * Back stays inside the page history. The screen closes when there is no page to go back to, or
	 * when the current URL contains the url618 path.
	 */
	public void webViewGoBack() {
		String current = wv.getUrl();
		if (!wv.canGoBack() || (current != null && current.contains(AppServerConstant.getInstance().url618))) {
			finish();
		} else {
			wv.goBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so closing is left to webViewGoBack.
		boolean tag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webViewGoBack();
			tag = true;
		} else {
			tag = super.onKeyDown(keyCode, event);
		}
		return tag;
	}

	@JavascriptInterface
	public void goWallet() {
		// JavaScript bridge calls arrive off the main thread, so the navigation is posted to the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(ActActivity.this, MyWalletActivity.class));
			}
		});
	}

	@JavascriptInterface
	public void goShare(final String jsonData) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gotoShareActivity(jsonData);
			}
		});
	}

	private void gotoShareActivity(String jsonData) {
		ActivityBean bean = new ActivityBean();
		String title = "车经纪分享";
		String imageUrl = "";
		String content = "seltanix ";
		String targetUrl = "";
		JSONObject obj;
		try {
			// Missing keys keep their defaults, and invalid JSON keeps all four. Example:
			// {"title":"A"} shares title A with the default content and empty image and target
			// URLs.
			obj = new JSONObject(jsonData);
			title = obj.optString("title", title);
			imageUrl = obj.optString("imageUrl", imageUrl);
			content = obj.optString("content", content);
			targetUrl = obj.optString("targetUrl", targetUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		bean.setContent(content);
		bean.setImageUrl(imageUrl);
		bean.setTargetUrl(targetUrl);
		bean.setTitle(title);

		NavigationHelper.gotoShareActivity(this, bean, findViewById(R.id.web_root), umShareListener);
	}
}
