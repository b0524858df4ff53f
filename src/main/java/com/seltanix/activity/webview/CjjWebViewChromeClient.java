package com.seltanix.activity.webview;

import android.webkit.WebChromeClient;

/**
 * App 内网页的 WebChromeClient（WebViewUtils.setWebView 设置）：JS 的 alert、confirm 和新窗口按系统默认处理。
 */
public class CjjWebViewChromeClient extends WebChromeClient {
}
