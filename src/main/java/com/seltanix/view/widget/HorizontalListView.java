/*
 * Builds every adapter item's view at once and scrolls by moving its own scroll offset. A data
 * observer marks the data as changed and requests layout. onLayout then rebuilds all children and,
 * on every pass, places them left to right and records the content width that bounds all scrolling
 * through clamp. A GestureDetector fed from dispatchTouchEvent drags the row, flings it through an
 * OverScroller advanced in computeScroll, and turns taps into item clicks.
 */
package com.seltanix.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A row of adapter items side by side, scrolled and flung sideways, with item clicks. Made for
 * short lists such as a car's photos: every item's view is made at once.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final OverScroller mScroller;
    private final GestureDetector mGesture;
    private int mContentWidth;
    /**
     * Starts true, so the first layout builds the children.
     */
    private boolean mDataChanged = true;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set is handled like a change: the children are rebuilt.
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While dragging, the parent may not take over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which increases the scroll.
                // clamp keeps the result between 0 and maxScroll.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling, with negative velocity, should
                // increase the scroll. The fling is bounded to 0..maxScroll.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are laid out without the scroll offset, so the tap is shifted into
                // content coordinates. Example: a tap at 50 with scrollX 300 is 350, which clicks
                // the child spanning 320 to 480.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // Children are built in adapter order, so the child index is the adapter
                        // position.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts at the left edge. onChanged then marks the data changed and
        // requests the rebuild.
        scrollTo(0, 0);
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so the item at position starts at the left edge, as far as the row allows. */
    @Override
    public void setSelection(final int position) {
        // Posted, so it runs later, after pending work on the view's message queue. A position
        // with no child yet is ignored.
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < getChildCount()) {
                    scrollTo(clamp(getChildAt(position).getLeft()), 0);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            // With no adapter the row is emptied.
            removeAllViewsInLayout();
            return;
        }
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        if (mDataChanged) {
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // No view is passed for reuse, so each rebuild makes new views for all items.
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Items without layout params wrap their width and fill the height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Added while in layout, without requesting another layout pass.
                addViewInLayout(child, -1, lp, true);
            }
            mDataChanged = false;
        }
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A positive fixed width is used exactly. WRAP_CONTENT, MATCH_PARENT or 0 may take at
            // most the row's width.
            int widthSpec = child.getLayoutParams().width > 0
                    ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.AT_MOST);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + height);
            x += child.getMeasuredWidth();
        }
        // Example: padding 10 on each side and three 100-wide items end x at 310, so the content
        // is 320. In a 200-wide view, maxScroll is 120.
        mContentWidth = x + getPaddingRight();
        // Pulls the scroll back inside the range when the content has shrunk.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        // When the content fits in the view, this is 0 and the row does not scroll.
        return Math.max(0, mContentWidth - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public void computeScroll() {
        // Moves one fling step per frame until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the event first. The gesture detector still sees every event, so dragging
        // works even over children that consume touches.
        return mGesture.onTouchEvent(ev) || handled;
    }
}
