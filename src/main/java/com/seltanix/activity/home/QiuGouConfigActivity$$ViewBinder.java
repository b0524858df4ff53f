/*
 * ButterKnife binder for QiuGouConfigActivity. bind finds each required view by id in the source,
 * casts it into the matching target field, and wires the confirm button to onViewClicked. unbind
 * nulls the same six fields.
 */
package com.seltanix.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class QiuGouConfigActivity$$ViewBinder<T extends QiuGouConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.start_edit, "field 'mStartEdit'");
    target.mStartEdit = finder.castView(view, R.id.start_edit, "field 'mStartEdit'");
    view = finder.findRequiredView(source, R.id.end_edit, "field 'mEndEdit'");
    target.mEndEdit = finder.castView(view, R.id.end_edit, "field 'mEndEdit'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
    target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
    view = finder.findRequiredView(source, R.id.lv_config, "field 'mLvConfig'");
    target.mLvConfig = finder.castView(view, R.id.lv_config, "field 'mLvConfig'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = finder.castView(view, R.id.btn_sure, "field 'mBtnSure'");
    // A debouncing listener ignores a second tap that arrives right after the first, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.qiugou_cus, "field 'mQiugouCus'");
    target.mQiugouCus = finder.castView(view, R.id.qiugou_cus, "field 'mQiugouCus'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mStartEdit = null;
    target.mEndEdit = null;
    target.mTvUnit = null;
    target.mLvConfig = null;
    target.mBtnSure = null;
    target.mQiugouCus = null;
  }
}
