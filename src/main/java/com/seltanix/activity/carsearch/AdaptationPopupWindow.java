package com.seltanix.activity.carsearch;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down filter panel. From Android 7.0 a full-height popup shown as a drop-down covers its
 * anchor, so there it is cut to the space below the anchor.
 */
public class AdaptationPopupWindow extends PopupWindow {

    public AdaptationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
