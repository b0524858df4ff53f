/*
 * Binds five view fields of a BaoYangIndexActivity to views looked up in the given source by
 * resource id. Three of them also forward clicks to the activity's onClick through debouncing
 * listeners. bind must run before the activity reads these fields, and unbind clears the same five
 * fields again.
 */
package com.seltanix.activity.home;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class BaoYangIndexActivity$$ViewBinder<T extends com.seltanix.activity.home.BaoYangIndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in ButterKnife's error message when no view with this id
    // exists in the source, so a missing view fails here rather than later.
    view = finder.findRequiredView(source, R.id.by_index_yuanjia_tv, "field 'byIndexYuanjiaTv' and method 'onClick'");
    target.byIndexYuanjiaTv = finder.castView(view, R.id.by_index_yuanjia_tv, "field 'byIndexYuanjiaTv'");
    // DebouncingOnClickListener ignores clicks that arrive in rapid succession, so a double tap
    // starts only one onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.by_index_count_tv, "field 'byIndexCountTv' and method 'onClick'");
    target.byIndexCountTv = finder.castView(view, R.id.by_index_count_tv, "field 'byIndexCountTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The grid and the warning text are bound as fields only, with no click listener, unlike the
    // three views that route to onClick.
    view = finder.findRequiredView(source, R.id.baoyan_gridview, "field 'baoyangGridview'");
    target.baoyangGridview = finder.castView(view, R.id.baoyan_gridview, "field 'baoyangGridview'");
    view = finder.findRequiredView(source, R.id.by_index_count_rl, "field 'by_index_count_rl' and method 'onClick'");
    target.by_index_count_rl = finder.castView(view, R.id.by_index_count_rl, "field 'by_index_count_rl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.baoyang_not_suport_tv, "field 'mBaoyangNotSuportTv'");
    target.mBaoyangNotSuportTv = finder.castView(view, R.id.baoyang_not_suport_tv, "field 'mBaoyangNotSuportTv'");
  }

  /**
   * Nulls every field assigned in bind so the activity stops referencing the layout's views; the
   * activity calls this through ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.byIndexYuanjiaTv = null;
    target.byIndexCountTv = null;
    target.baoyangGridview = null;
    target.by_index_count_rl = null;
    target.mBaoyangNotSuportTv = null;
  }
}
