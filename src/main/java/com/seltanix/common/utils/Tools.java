package com.seltanix.common.utils;

import android.content.Context;

public class Tools {

    public static String getAppVersionName(Context context) {
        return SystemUtils.getVersion(context);
    }

    /**
     * The first len characters of str, with "..." when it was longer; null gives "".
     */
    public static String getSubStr(String str, int len) {
        if (str == null) {
            return "";
        }
        return str.length() > len ? str.substring(0, len) + "..." : str;
    }
}
