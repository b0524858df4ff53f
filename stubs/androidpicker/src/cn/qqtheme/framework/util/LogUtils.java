// Stands in for LogUtils (cn.qqtheme.framework.util), which Maven Central does not serve: logs to
// logcat under the tag "AndroidPicker".
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "AndroidPicker";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "", e);
    }
}
