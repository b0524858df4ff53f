package com.seltanix.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.seltanix.view.widget.roundedImageView.RoundedImageView;

/**
 * ImageView whose picture is clipped to a circle (a pill shape when the view is not square), as for head portraits.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
