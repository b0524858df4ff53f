package com.seltanix.common.utils;

public class ClickUtils {

    private static long lastClickTime;

    /**
     * True for a second click within 800 ms of the previous one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
