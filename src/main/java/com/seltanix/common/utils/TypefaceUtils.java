/*
 * Loads one font from the app's assets on the first getInstance call and shares it through a
 * synchronized singleton; later contexts are ignored.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    private static TypefaceUtils mInstance;

    private static Typeface typefaceFzzy;

    private TypefaceUtils(Context context) {
        typefaceFzzy = Typeface.createFromAsset(context.getAssets(),"fronts/MSYHL.ttf");
    }

    public static synchronized TypefaceUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TypefaceUtils(context);
        }
        return mInstance;
    }

    public Typeface getTypefaceFzzy() {
        return typefaceFzzy;
    }

}
