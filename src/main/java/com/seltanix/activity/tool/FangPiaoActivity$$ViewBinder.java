/*
 * Wires FangPiaoActivity's layout to its fields. bind looks up each required view by id, casts it
 * to the field's type and stores it on the target. The button also gets a debounced click listener
 * that calls onViewClicked. unbind clears the same five fields, so the activity no longer holds
 * the views.
 */
package com.seltanix.activity.tool;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class FangPiaoActivity$$ViewBinder<T extends com.seltanix.activity.tool.FangPiaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number_tv, "field 'mNumberTv'");
    target.mNumberTv = finder.castView(view, R.id.number_tv, "field 'mNumberTv'");
    view = finder.findRequiredView(source, R.id.laiyuan_tv, "field 'mLaiyuanTv'");
    target.mLaiyuanTv = finder.castView(view, R.id.laiyuan_tv, "field 'mLaiyuanTv'");
    view = finder.findRequiredView(source, R.id.status_tv, "field 'mStatusTv'");
    target.mStatusTv = finder.castView(view, R.id.status_tv, "field 'mStatusTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    // This description names both the field and the click method. It appears in the error raised
    // when the view is missing from the layout.
    view = finder.findRequiredView(source, R.id.fangpiao_btn, "field 'mFangpiaoBtn' and method 'onViewClicked'");
    target.mFangpiaoBtn = finder.castView(view, R.id.fangpiao_btn, "field 'mFangpiaoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNumberTv = null;
    target.mLaiyuanTv = null;
    target.mStatusTv = null;
    target.mTimeTv = null;
    target.mFangpiaoBtn = null;
  }
}
