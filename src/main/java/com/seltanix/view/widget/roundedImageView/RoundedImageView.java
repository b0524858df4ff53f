/*
 * Clips each draw of the ImageView to a rounded rectangle the size of the view. The path is
 * rebuilt at every onDraw, so it follows size changes. The radius comes from getCornerRadius,
 * which a subclass may override.
 */
package com.seltanix.view.widget.roundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends ImageView {

    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();
    private final float mCornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels: on a density 2.0 screen the radius is 12 px.
        mCornerRadius = 6 * getResources().getDisplayMetrics().density;
    }

    protected float getCornerRadius() {
        return mCornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        float radius = getCornerRadius();
        mClip.reset();
        mClip.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring to that count after drawing keeps the clip off
        // whatever draws on the canvas later.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
