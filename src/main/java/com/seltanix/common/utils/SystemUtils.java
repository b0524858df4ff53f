/*
 * Reads this app's PackageInfo and returns its versionName or versionCode, with "" or 0 when the
 * lookup fails.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtils {

    /**
     * Looks up the app's own package with flags 0 and turns NameNotFoundException into a logged
     * null, which both callers map to a default.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("SystemUtils", e.getMessage());
            return null;
        }
    }

    /**
     * versionName from the manifest, "" when unknown.
     */
    public static String getVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
