/*
 * Connects the result screen's views to its fields and its click handler. bind looks up nine text
 * views and two buttons in the source, and unbind clears the fields again. bind must run before
 * the target reads any bound field, and the activity ensures this by calling ButterKnife.bind
 * before it fills the views.
 */
package com.seltanix.activity.cusloan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class CusloanCalculateResultActivity$$ViewBinder<T extends CusloanCalculateResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field or method in the error. castView then casts to the field's declared type, so
    // a layout view of the wrong type also fails here.
    View view;
    view = finder.findRequiredView(source, R.id.yuegong_tv, "field 'mYuegongTv'");
    target.mYuegongTv = finder.castView(view, R.id.yuegong_tv, "field 'mYuegongTv'");
    view = finder.findRequiredView(source, R.id.shofu_tv, "field 'mShofuTv'");
    target.mShofuTv = finder.castView(view, R.id.shofu_tv, "field 'mShofuTv'");
    view = finder.findRequiredView(source, R.id.shoufu_rate_tv, "field 'mShoufuRateTv'");
    target.mShoufuRateTv = finder.castView(view, R.id.shoufu_rate_tv, "field 'mShoufuRateTv'");
    view = finder.findRequiredView(source, R.id.total_lixi_tv, "field 'mTotalLixiTv'");
    target.mTotalLixiTv = finder.castView(view, R.id.total_lixi_tv, "field 'mTotalLixiTv'");
    view = finder.findRequiredView(source, R.id.total_benxi_tv, "field 'mTotalBenxiTv'");
    target.mTotalBenxiTv = finder.castView(view, R.id.total_benxi_tv, "field 'mTotalBenxiTv'");
    view = finder.findRequiredView(source, R.id.daikuan_money_tv, "field 'mDaikuanMoneyTv'");
    target.mDaikuanMoneyTv = finder.castView(view, R.id.daikuan_money_tv, "field 'mDaikuanMoneyTv'");
    view = finder.findRequiredView(source, R.id.daikuan_qixian_tv, "field 'mDaikuanQixianTv'");
    target.mDaikuanQixianTv = finder.castView(view, R.id.daikuan_qixian_tv, "field 'mDaikuanQixianTv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.rate_tv, "field 'mRateTv'");
    target.mRateTv = finder.castView(view, R.id.rate_tv, "field 'mRateTv'");
    // Both buttons share one handler, and the target tells them apart by view id.
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap on
    // either button runs the handler once.
    view = finder.findRequiredView(source, R.id.re_calcu_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tap_me_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the nine fields are nulled; the button listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mYuegongTv = null;
    target.mShofuTv = null;
    target.mShoufuRateTv = null;
    target.mTotalLixiTv = null;
    target.mTotalBenxiTv = null;
    target.mDaikuanMoneyTv = null;
    target.mDaikuanQixianTv = null;
    target.mNameTv = null;
    target.mRateTv = null;
  }
}
