/*
 * Binds HomeFragment3's layout views to its fields and sends their clicks to its single click
 * handler. bind looks up each required view by id in source, casts it to the field's type and
 * assigns it. Six of the views also get a debouncing listener that forwards to
 * target.onViewClicked. unbind sets the eleven view fields back to null, so code that runs after
 * it must check them for null.
 */
package com.seltanix.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class HomeFragment3$$ViewBinder<T extends HomeFragment3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.home_list, "field 'mList'");
        // castView turns the generic View into the field's declared type, here
        // PullToRefreshListView.
        target.mList = finder.castView(view, R.id.home_list, "field 'mList'");
        view = (View) finder.findRequiredView(source, R.id.statusPlaceHolder, "field 'mStatusPlaceHolder'");
        // The field is declared as a plain View, so the view is assigned without a cast.
        target.mStatusPlaceHolder = view;
        view = (View) finder.findRequiredView(source, R.id.city_tv, "field 'mCityTv' and method 'onViewClicked'");
        target.mCityTv = finder.castView(view, R.id.city_tv, "field 'mCityTv'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.city_iv, "field 'mCityIv' and method 'onViewClicked'");
        target.mCityIv = finder.castView(view, R.id.city_iv, "field 'mCityIv'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search_rl, "field 'mSearchRl' and method 'onViewClicked'");
        target.mSearchRl = finder.castView(view, R.id.search_rl, "field 'mSearchRl'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.home_more, "field 'mHomeMore' and method 'onViewClicked'");
        target.mHomeMore = finder.castView(view, R.id.home_more, "field 'mHomeMore'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tip_notify, "field 'mTipNotify'");
        target.mTipNotify = finder.castView(view, R.id.tip_notify, "field 'mTipNotify'");
        view = (View) finder.findRequiredView(source, R.id.notify_redpoint_iv, "field 'mNotifyRedpointIv'");
        target.mNotifyRedpointIv = finder.castView(view, R.id.notify_redpoint_iv, "field 'mNotifyRedpointIv'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = (View) finder.findRequiredView(source, R.id.gotop_iv, "field 'mGotopIv' and method 'onViewClicked'");
        target.mGotopIv = finder.castView(view, R.id.gotop_iv, "field 'mGotopIv'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.home_root, "field 'mHomeRoot'");
        target.mHomeRoot = finder.castView(view, R.id.home_root, "field 'mHomeRoot'");
        // rl_notify is bound only for its click listener and has no field, so unbind has nothing
        // to clear for it.
        view = (View) finder.findRequiredView(source, R.id.rl_notify, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mStatusPlaceHolder = null;
        target.mCityTv = null;
        target.mCityIv = null;
        target.mSearchRl = null;
        target.mHomeMore = null;
        target.mTipNotify = null;
        target.mNotifyRedpointIv = null;
        target.mToolbar = null;
        target.mGotopIv = null;
        target.mHomeRoot = null;
    }
}
