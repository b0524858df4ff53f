package com.seltanix.common.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded backgrounds for dialogs and their bottom buttons.
 */
public class CornerUtils {

    public static GradientDrawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(bgColor);
        return bg;
    }

    /**
     * @param position 0 left button (bottom-left corner round), 1 right button (bottom-right),
     *                 -1 the only button (both bottom corners)
     */
    public static StateListDrawable btnSelector(float radius, int normalColor, int pressColor, int position) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, bottomCorners(pressColor, radius, position));
        selector.addState(new int[]{}, bottomCorners(normalColor, radius, position));
        return selector;
    }

    private static Drawable bottomCorners(int color, float radius, int position) {
        float left = position == 0 || position == -1 ? radius : 0;
        float right = position == 1 || position == -1 ? radius : 0;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // top-left, top-right, bottom-right, bottom-left (x, y each)
        bg.setCornerRadii(new float[]{0, 0, 0, 0, right, right, left, left});
        return bg;
    }
}
