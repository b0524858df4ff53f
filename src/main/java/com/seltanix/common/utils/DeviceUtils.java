package com.seltanix.common.utils;

import android.os.Build;

public class DeviceUtils {

    /**
     * ZTE phones, whose cameras need their own recorder settings.
     */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }
}
