/*
 * Draws a track ring, an arc over it from the top, and the rounded percentage in the middle.
 * setValue animates the shared mValue from its current value to the clamped target over 600 ms.
 * Each frame stores the value and invalidates the view, so onDraw redraws from it. onMeasure
 * always makes the view square.
 */
package com.seltanix.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.seltanix.R;

/**
 * Ring that fills clockwise from the top to a percentage, with the percentage in its middle. A
 * new value is reached by a short animation.
 */
public class CircleProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * The value currently shown, 0 to 100, fractional during an animation.
     */
    private float mValue;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        // The ring is 6 dp thick.
        mTrackPaint.setStrokeWidth(6 * density);
        mTrackPaint.setColor(getResources().getColor(R.color.xieshang_line));
        // The arc copies the track's style and width, then only changes its cap and color.
        mArcPaint.set(mTrackPaint);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(getResources().getColor(R.color.main_red));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setColor(getResources().getColor(R.color.black));
    }

    /** Percentage from 0 to 100; values outside are held to that range. */
    public void setValue(int value) {
        float target = Math.max(0, Math.min(100, value));
        // The animation starts from the value currently shown, so a new call continues from where
        // an earlier animation had got to.
        ValueAnimator animator = ValueAnimator.ofFloat(mValue, target).setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (100 * getResources().getDisplayMetrics().density);
        // The fallback is 100 dp when the parent leaves the size open. Example at density 2: width
        // EXACTLY 300 and height AT_MOST 500 give 300 and 200, so the view is 200x200.
        int size = Math.min(resolveSize(fallback, widthMeasureSpec), resolveSize(fallback, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke width so the ring is not cut at the view edges.
        float half = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees, a
        // quarter clockwise.
        canvas.drawArc(mOval, -90, mValue * 3.6f, false, mArcPaint);
        // The ascent is negative and the descent positive. With ascent -15 and descent 4, the
        // baseline sits at the middle plus 5.5, which centres the text vertically.
        float baseline = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(Math.round(mValue) + "%", getWidth() / 2f, baseline, mTextPaint);
    }
}
