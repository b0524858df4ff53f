// Stands in for AutoLinearLayout (com.zhy.autolayout), which Maven Central does not serve. The library
// scales sizes given in design pixels to the screen; this app's layouts are in dp, which Android
// already scales, so it lays out as a LinearLayout.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
