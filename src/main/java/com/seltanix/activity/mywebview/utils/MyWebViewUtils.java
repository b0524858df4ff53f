/*
 * Turns web addresses in a TextView's text into clickable links.
 */
package com.seltanix.activity.mywebview.utils;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 文字中的网址变成可点击的链接。
 */
public class MyWebViewUtils {

	public static void extractUrl2Link(TextView v) {
		Linkify.addLinks(v, Linkify.WEB_URLS);
	}
}
