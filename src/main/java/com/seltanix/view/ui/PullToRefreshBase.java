/*
 * Stacks a header, the wrapped view and a footer vertically and hides header and footer with
 * negative padding, so they are shown by scrolling this layout: negative scrollY reveals the
 * header, positive scrollY the footer. Touches are taken from the wrapped view when the subclass
 * reports it at its top or bottom edge and the finger has moved beyond the touch slop in a fitting
 * direction, or at any move while work is running. Moves then scroll by half the finger travel and
 * update the pull states; on release a state past the threshold starts a refresh or a load, and
 * smoothScrollTo animates to the resting position. The listener is called after a delay equal to
 * the scroll time, and the owner's complete call scrolls back.
 */
package com.seltanix.view.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.seltanix.R;
import com.seltanix.view.ui.ILoadingLayout.State;

/**
 * Wraps a scrollable view between a header and a footer. Pulling down at the top past the
 * header's height and releasing starts a refresh; pulling up at the bottom does the same for
 * loading more. The owner ends either with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Finger travel per pixel the header moves. */
    private static final float OFFSET_RATIO = 2.0f;
    private static final int SCROLL_DURATION = 150;

    protected LoadingLayout mHeaderLayout;
    protected LoadingLayout mFooterLayout;
    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    protected OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    /**
     * When false the footer shows NO_MORE_DATA and a pull up never reaches RELEASE_TO_REFRESH.
     */
    protected boolean mHasMoreData = true;
    /**
     * Set by onInterceptTouchEvent once this layout takes the gesture; cleared on down, up and
     * cancel.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * Content heights are both the release threshold and the offset kept while refreshing or
     * loading.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * Last y seen, shared by onInterceptTouchEvent and onTouchEvent so each move's delta continues
     * from the other.
     */
    private float mLastMotionY = -1;
    private int mTouchSlop;
    /**
     * These mirror the layouts' states; REFRESHING means work the owner has not yet completed.
     */
    private State mPullDownState = State.NONE;
    private State mPullUpState = State.NONE;
    /**
     * At most one scroll animation runs; smoothScrollTo cancels the previous one.
     */
    private ValueAnimator mScroller;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Runs from this constructor, before a subclass's field initialisers, so the subclass must
        // not rely on its own fields here.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mHeaderLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A placeholder height of 10 until onSizeChanged gives the wrapper this layout's full
        // height.
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        addView(mFooterLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled && mHeaderLayout != null;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled && mFooterLayout != null;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == State.REFRESHING;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /** The home screen's header: its red behind light text. */
    public void setMyhomeBg() {
        mHeaderLayout.setBackgroundResource(R.color.home_red);
        mHeaderLayout.setTextColor(Color.WHITE);
    }

    /** With no more data a pull up shows so and loads nothing. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // While loading, the footer keeps its spinner; onPullUpRefreshComplete applies the flag
        // when loading ends.
        if (!isPullLoading()) {
            mFooterLayout.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
        }
    }

    public void onPullDownRefreshComplete() {
        // Acts only during a refresh, so a repeated or early call does nothing.
        if (isPullRefreshing()) {
            mPullDownState = State.RESET;
            mHeaderLayout.setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = State.RESET;
            mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header and the footer sit just outside the visible area, and the wrapped view
        // fills it.
        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        // Negative padding equal to the measured heights pushes the header above and the footer
        // below the visible area, e.g. a 120 px header gives a top padding of -120.
        setPadding(getPaddingLeft(), -mHeaderLayout.getMeasuredHeight(), getPaddingRight(), -mFooterLayout.getMeasuredHeight());
        ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
        // Changing the height only when it differs avoids endless relayout; the posted
        // requestLayout runs after the current layout pass.
        if (lp.height != h) {
            lp.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
            return false;
        }
        int action = ev.getAction();
        // Releasing or cancelling ends the gesture and leaves the event to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        // Once taken, every later move goes straight to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionY = ev.getY();
            mIsHandledTouchEvent = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaY = ev.getY() - mLastMotionY;
            // During a refresh or load any move is judged at once, even inside the slop.
            if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                mLastMotionY = ev.getY();
                // At the top with scrollY 0, a 20 px downward move past a slop of 16 gives deltaY
                // 20 and takes the gesture; a header already showing takes it in either direction.
                mIsHandledTouchEvent = (isPullRefreshEnabled() && isReadyForPullDown() && (getScrollY() < 0 || deltaY > 0.5f))
                        || (isPullLoadEnabled() && isReadyForPullUp() && (getScrollY() > 0 || deltaY < -0.5f));
            }
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                // A shown header or footer follows the finger; otherwise the direction chooses.
                int scrollY = getScrollY();
                // A showing header keeps following the finger, even upward; at scrollY 0 the
                // direction picks header or footer.
                if (isPullRefreshEnabled() && isReadyForPullDown() && (scrollY < 0 || (scrollY == 0 && deltaY > 0))) {
                    // Halves the travel: a 100 px finger move scrolls 50 px.
                    pullHeaderLayout(deltaY / OFFSET_RATIO);
                    return true;
                } else if (isPullLoadEnabled() && isReadyForPullUp() && (scrollY > 0 || (scrollY == 0 && deltaY < 0))) {
                    pullFooterLayout(deltaY / OFFSET_RATIO);
                    return true;
                }
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release matters when this layout had the gesture or left a header or footer
                // partly shown.
                if (mIsHandledTouchEvent || getScrollY() != 0) {
                    mIsHandledTouchEvent = false;
                    if (getScrollY() < 0) {
                        if (mPullDownState == State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                        } else if (!isPullRefreshing()) {
                            mPullDownState = State.RESET;
                            mHeaderLayout.setState(State.RESET);
                        }
                        // A refresh rests with the header fully shown; otherwise it hides.
                        smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0);
                    } else if (getScrollY() > 0) {
                        if (mPullUpState == State.RELEASE_TO_REFRESH) {
                            startLoading();
                        } else if (!isPullLoading()) {
                            mPullUpState = State.RESET;
                            mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
                        }
                        smoothScrollTo(isPullLoading() ? mFooterHeight : 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullHeaderLayout(float delta) {
        // A downward delta makes scrollY more negative; min(0) stops a closing header from
        // scrolling on into the footer, and the int cast drops each move's fraction of a pixel.
        int scrollY = Math.min(0, getScrollY() - (int) delta);
        scrollTo(0, scrollY);
        if (mHeaderHeight != 0) {
            // The share of the header shown, e.g. scrollY -60 with height 120 gives 0.5 and an
            // alpha of 0.8.
            mHeaderLayout.onPull(-scrollY / (float) mHeaderHeight);
        }
        if (!isPullRefreshing()) {
            // Ready only beyond the full header height; while refreshing the state is left
            // untouched.
            mPullDownState = -scrollY > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        int scrollY = Math.max(0, getScrollY() - (int) delta);
        scrollTo(0, scrollY);
        if (mFooterHeight != 0) {
            mFooterLayout.onPull(scrollY / (float) mFooterHeight);
        }
        // Without more data the footer keeps NO_MORE_DATA, so a release never starts loading.
        if (!isPullLoading() && mHasMoreData) {
            mPullUpState = scrollY > mFooterHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    protected void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        // The state changes before the listener runs, and the guard above keeps a second release
        // from calling it again.
        mPullDownState = State.REFRESHING;
        mHeaderLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            // The delay matches the scroll time, so the listener is called once the header has
            // settled.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }, SCROLL_DURATION);
        }
    }

    protected void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = State.REFRESHING;
        mFooterLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
                }
            }, SCROLL_DURATION);
        }
    }

    private void smoothScrollTo(int y) {
        if (mScroller != null) {
            mScroller.cancel();
        }
        // Starts from the current scroll position, so a cancelled animation is picked up where it
        // stopped.
        mScroller = ValueAnimator.ofInt(getScrollY(), y).setDuration(SCROLL_DURATION);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScroller.start();
    }
}
