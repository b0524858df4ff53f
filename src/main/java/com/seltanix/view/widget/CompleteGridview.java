package com.seltanix.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of the mine screen: a MyGridView showing every row.
 */
public class CompleteGridview extends MyGridView {

    public CompleteGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
