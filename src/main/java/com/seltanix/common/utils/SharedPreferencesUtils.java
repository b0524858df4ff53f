/*
 * Typed save and get helpers over one private preferences file; each call looks the file up again
 * from the given context.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept in one preferences file ("config").
 */
public class SharedPreferencesUtils {

    private static final String NAME = "config";

    /**
     * Any context gives the same app-wide file, so values saved from one screen are read on
     * another.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * Saving a null value removes the key, so a later getString returns defValue.
     */
    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void savaInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
