/*
 * Draws the picture through one matrix that holds both its fitted placement and the user's zoom
 * and pan. fit rebuilds that matrix whenever the drawable, the view size or the scale type
 * changes, and resets the zoom level mScale to 1. Pinches, double taps and one-finger drags then
 * post further scale or translate steps onto the same matrix, each followed by keepInView to clamp
 * the picture against the view's edges. mScale is zoom relative to the fitted size, and both the
 * pan gate and canScrollHorizontally read it.
 */
package com.seltanix.view.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers or a double tap (up to 4 times the fitted size) and pans
 * a zoomed picture. Taps and long presses still reach the click listeners. At the picture's edge
 * canScrollHorizontally answers false, so a pager around it turns the page.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Zoom relative to the fitted size, held by zoomBy within 1 to MAX_SCALE.
     */
    private float mScale = 1f;
    private ScaleType mFitType;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * Last finger position, from which a drag's step is measured.
     */
    private float mLastX, mLastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to the parent directly, so mFitType stays null until a type is set; fit treats null
        // like any type other than CENTER.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap window has passed without a second tap, so a
                // double tap never also clicks.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: above the fitted size it returns to 1, otherwise it goes to 2.5; e.g.
                // at mScale 3 the factor is 1/3, giving target 1.
                zoomBy((mScale > 1f ? 1f : DOUBLE_TAP_SCALE) / mScale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** The picture is always drawn through the zoom matrix; the type chosen sets its fitted size. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // A MATRIX request keeps the previous fit type.
        if (scaleType != ScaleType.MATRIX) {
            mFitType = scaleType;
        }
        super.setScaleType(ScaleType.MATRIX);
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the picture at its fitted size: whole inside the view, not enlarged for CENTER. */
    private void fit() {
        Drawable d = getDrawable();
        // Waits until the view has a width and the drawable a positive intrinsic size; without one
        // fit leaves the matrix as it is.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // Whole picture inside the view: a 2000x1000 picture in a 1080x1920 view gives s =
        // min(0.54, 1.92) = 0.54, so 1080x540 drawn and shifted down (1920 - 540) / 2 = 690.
        float s = Math.min(getWidth() / dw, getHeight() / dh);
        if (mFitType == ScaleType.CENTER) {
            s = Math.min(1f, s);
        }
        mMatrix.setScale(s, s);
        mMatrix.postTranslate((getWidth() - dw * s) / 2, (getHeight() - dh * s) / 2);
        // Any zoom and pan the user made is dropped on refit.
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The requested factor is clamped and then recomputed from the clamped target, so the
        // matrix and mScale agree; e.g. at mScale 3 a pinch of 2 gives target 4 and factor 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = target / mScale;
        mScale = target;
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    /** Centres a picture smaller than the view and keeps a larger one's edges at the view's. */
    private void keepInView() {
        RectF r = pictureRect();
        if (r == null) {
            return;
        }
        mMatrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    /**
     * Translation for one axis: a picture no wider than the view is centred, e.g. 540 wide
     * starting at 100 in 1080 moves by (1080 - 540) / 2 - 100 = 170; a wider one has a gap at the
     * start pulled back to 0 or a gap at the end pushed out to the view's edge.
     */
    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private RectF pictureRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The shared mRect is overwritten on each call, so a caller must use the result before
        // calling again.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        return mRect;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = pictureRect();
        if (r == null || mScale <= 1f) {
            return false;
        }
        // The half-pixel tolerance absorbs float rounding, so a picture pushed to its edge answers
        // false and the parent may take the swipe.
        return direction > 0 ? r.right > getWidth() + 0.5f : r.left < -0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch updates the drag position.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger asks the parent to stop intercepting, so a pager does not take
                // the pinch.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, no pinch in progress and a zoom above the fitted size.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress() && mScale > 1f) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepInView();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays, not from where the lifted one was.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(stays);
                mLastY = event.getY(stays);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }
}
