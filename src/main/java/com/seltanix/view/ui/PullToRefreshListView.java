/*
 * Wraps a ListView as the refreshable view of the pull-to-refresh base and adds scroll loading on
 * top of it. The ListView reports its scrolls to this class. When scroll loading is on and the
 * list comes to rest or flings at its end, the class calls startLoading and the footer row
 * switches to REFRESHING. Afterwards setHasMoreData and onPullUpRefreshComplete move the footer
 * between RESET and NO_MORE_DATA, following the inherited mHasMoreData flag. An outside listener
 * set through setOnScrollListener gets every scroll callback after this class's own check.
 */
package com.seltanix.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.seltanix.view.ui.ILoadingLayout.State;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, reaching the end of the list loads
 * more by itself, with a footer row inside the list showing the progress.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private ListView mListView;
    private LoadingLayout mLoadMoreFooter;
    private boolean mScrollLoadEnabled = false;
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull-up loading starts off, and mScrollLoadEnabled starts false, so no end-of-list load
        // runs until a caller turns one on.
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        // The list reports to this class. A listener set directly on the ListView would replace
        // this one and stop scroll loading, so outside listeners go through setOnScrollListener
        // here instead.
        mListView.setOnScrollListener(this);
        return mListView;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
        if (scrollLoadEnabled) {
            // The footer is made once, on the first enable. Turning scroll loading off only hides
            // it with GONE; it stays in the list.
            if (mLoadMoreFooter == null) {
                mLoadMoreFooter = new LoadingLayout(getContext(), false);
                // The starting state matches the current has-more-data flag, so a list already
                // marked as finished shows NO_MORE_DATA at once.
                mLoadMoreFooter.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
                // The footer is added with no data and isSelectable false, so it cannot be
                // selected as a row.
                mListView.addFooterView(mLoadMoreFooter, null, false);
            }
            mLoadMoreFooter.setVisibility(View.VISIBLE);
        } else if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setVisibility(View.GONE);
        }
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    /** Brings the row at position to the top of the list. */
    public void getShowPosition(int position) {
        mListView.setSelection(position);
    }

    /** Called for every scroll of the list besides the pull-to-refresh's own handling. */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        // While a load is running the footer keeps its loading state. onPullUpRefreshComplete
        // applies RESET or NO_MORE_DATA from mHasMoreData once the load ends.
        if (mLoadMoreFooter != null && !isPullLoading()) {
            mLoadMoreFooter.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        // This is read before the super call, so the footer state is reset afterwards only for a
        // load that this footer was showing as REFRESHING.
        boolean scrollLoading = mLoadMoreFooter != null && mLoadMoreFooter.getState() == State.REFRESHING;
        super.onPullUpRefreshComplete();
        if (scrollLoading) {
            mLoadMoreFooter.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
        }
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // startLoading is also reached from the base class. With scroll loading off, the hidden
        // footer keeps its state.
        if (mLoadMoreFooter != null && mScrollLoadEnabled) {
            mLoadMoreFooter.setState(State.REFRESHING);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, a user flings down a 20-row list. When it stops on the last row, the IDLE
        // callback finds isReadyForPullUp true and calls startLoading. If mHasMoreData is false,
        // nothing loads and the footer stays NO_MORE_DATA. Loads already in progress block a
        // second start.
        if (mScrollLoadEnabled && mHasMoreData && !isPullLoading() && !isPullRefreshing()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isReadyForPullUp()) {
            startLoading();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mListView.getAdapter();
        // With no adapter, an empty adapter or no child rows, the list counts as being at its
        // edge, so pulling still works on an empty list.
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        // Example: with a top padding of 8, a first row whose top is at 8 counts as ready; a top
        // of -3 means the row is partly scrolled off.
        return mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        // Same empty-list rule as for pulling down.
        if (adapter == null || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        int last = mListView.getChildCount() - 1;
        // Once a footer is added, ListView.getAdapter returns a wrapping adapter whose count
        // includes the footer. With 10 items plus the footer the count is 11, so the last visible
        // position must reach 10 and that row's bottom must sit inside the bottom padding.
        return mListView.getLastVisiblePosition() >= adapter.getCount() - 1
                && mListView.getChildAt(last).getBottom() <= mListView.getHeight() - mListView.getPaddingBottom();
    }
}
