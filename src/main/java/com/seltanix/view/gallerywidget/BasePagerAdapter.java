/*
 * Page count comes from the address list, with a null list counting as 0. ViewPager may call
 * setPrimaryItem repeatedly for the same page, so the last reported position is kept and the
 * listener is told only when it changes. Subclasses create the pages in instantiateItem and must
 * return the page view itself, because isViewFromObject compares identity.
 */
package com.seltanix.view.gallerywidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list of picture addresses; tells a listener when another page comes to
 * the front.
 */
public class BasePagerAdapter extends PagerAdapter {

    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    protected final List<String> mResources;
    protected final Context mContext;
    /**
     * Starts at -1 so that the first page shown, position 0, still reaches the listener.
     */
    protected int mCurrentPosition = -1;
    protected OnItemChangeListener mOnItemChangeListener;

    public BasePagerAdapter(Context context, List<String> resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Repeat calls for the front page stop here without notifying the listener.
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChange(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the very object returned by instantiateItem, which the subclass must make
        // the view it added.
        return view == object;
    }
}
