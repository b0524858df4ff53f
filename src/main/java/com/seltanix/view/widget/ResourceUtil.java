package com.seltanix.view.widget;

import android.content.Context;

/**
 * Looks up resource ids by name, for code that names its drawables as strings.
 */
public class ResourceUtil {

    /** 0 when the app has no drawable of that name. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
