/*
 * A Runnable posted to a main-looper Handler advances one page and reposts itself after interval.
 * startAutoScroll removes any pending post before posting, so only one chain runs at a time. A
 * touch-down stops the chain, and lifting or cancelling restarts it only when the touch was what
 * stopped it. Detaching drops pending posts but keeps isAutoScroll, which onAttachedToWindow uses
 * to resume.
 */
package com.seltanix.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that turns to the next page every interval, from the last back to the first. A
 * finger on it pauses the turning until it lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 3000;
    private boolean isAutoScroll = false;
    private boolean stopByTouch = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With 4 pages, current 3 gives next 0, which is set without animation; current 1
                // gives 2 with a smooth scroll.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            // The post repeats even with no adapter or a single page, so the chain keeps polling
            // until stopped.
            handler.postDelayed(this, interval);
        }
    };


    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new value is used at the next post; an already pending delay is not shortened.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            // The flag marks this pause as touch-caused, so lifting the finger does not restart a
            // pager that code had stopped.
            stopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
            stopByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // isAutoScroll is left as it is, so reattaching resumes the scrolling.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScroll) {
            startAutoScroll();
        }
    }
}
