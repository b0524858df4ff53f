package com.seltanix.common.utils;

import android.util.Log;

/**
 * Wraps android.util.Log. Several message parts are joined; a Throwable among them is logged with
 * its stack trace. Null parts print as "null" instead of making Log throw.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "seltanix";

    public static void d(String tag, String... msg) {
        Log.d(tag, join(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... msg) {
        Throwable tr = null;
        for (Object part : msg) {
            if (part instanceof Throwable) {
                tr = (Throwable) part;
            }
        }
        Log.e(tag, join(msg), tr);
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (!(part instanceof Throwable)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
