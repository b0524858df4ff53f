// Stands in for AutoRelativeLayout (com.zhy.autolayout), which Maven Central does not serve. The
// library scales sizes given in design pixels to the screen; this app's layouts are in dp, which
// Android already scales, so it lays out as a RelativeLayout.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
