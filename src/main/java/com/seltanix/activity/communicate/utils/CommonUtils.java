/*
 * Static helpers for the chat screens: a network check, an external-storage check and the shared
 * colour for pull-to-refresh spinners.
 */
package com.seltanix.activity.communicate.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.seltanix.R;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context or no active network gives false; otherwise the active network's
		// isAvailable decides.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isExitsSdcard() {
		// True only when the state is exactly MEDIA_MOUNTED; a read-only mount reports a different
		// state and gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 下拉刷新的统一颜色
	 */
	public static void setSwipeRefreshDefaultStyle(SwipeRefreshLayout swipeRefreshLayout) {
		swipeRefreshLayout.setColorSchemeResources(R.color.main_red);
	}
}
