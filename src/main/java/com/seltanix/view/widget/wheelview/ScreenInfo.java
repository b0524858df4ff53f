/*
 * Reads the default display's metrics once, when it is built, and keeps the width, height and
 * density; an existing instance doesn't see later size changes.
 */
package com.seltanix.view.widget.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels and its density, read from the activity's display.
 */
public class ScreenInfo {

    private final int width;
    private final int height;
    private final float density;

    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's metrics; the sizes are in pixels and the density is
        // the dp-to-pixel factor.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }
}
