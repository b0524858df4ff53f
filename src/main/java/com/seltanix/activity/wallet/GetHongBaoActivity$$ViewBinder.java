/*
 * Binds GetHongBaoActivity's three TextView fields and its close click by resource id, then clears
 * those fields again in unbind.
 */
package com.seltanix.activity.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class GetHongBaoActivity$$ViewBinder<T extends GetHongBaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is absent from source, and the quoted description
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'mTvOrderNum'");
    target.mTvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'mTvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_brand_name, "field 'mTvBrandName'");
    target.mTvBrandName = finder.castView(view, R.id.tv_brand_name, "field 'mTvBrandName'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further taps until the current click has been handled, so
    // a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the three view fields are nulled here, and the click listener stays attached to the close
   * view.
   */
  @Override public void unbind(T target) {
    target.mTvMoney = null;
    target.mTvOrderNum = null;
    target.mTvBrandName = null;
  }
}
