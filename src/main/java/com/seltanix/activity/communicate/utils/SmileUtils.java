/*
 * Turns chat text into a new Spannable with the same characters, adding no spans.
 */
package com.seltanix.activity.communicate.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 聊天文字转成可显示的文本。应用没有表情图片，文字原样显示。
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
