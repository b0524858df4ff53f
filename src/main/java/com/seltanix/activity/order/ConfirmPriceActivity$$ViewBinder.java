/*
 * Binds ConfirmPriceActivity's annotated fields to their views by id, with the activity or another
 * source passed as the lookup root. findRequiredView fails with an error naming the field if an id
 * is missing from the layout. The clear icon and the commit button get DebouncingOnClickListener
 * wrappers, which drop rapid repeat clicks before forwarding to target.onClick. unbind nulls every
 * bound field, so those fields must not be used after it runs.
 */
package com.seltanix.activity.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class ConfirmPriceActivity$$ViewBinder<T extends com.seltanix.activity.order.ConfirmPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input_pirce, "field 'mEtInputPirce'");
    target.mEtInputPirce = finder.castView(view, R.id.et_input_pirce, "field 'mEtInputPirce'");
    view = finder.findRequiredView(source, R.id.iv_clean, "field 'mIvClean' and method 'onClick'");
    target.mIvClean = finder.castView(view, R.id.iv_clean, "field 'mIvClean'");
    // Clicks on the clear icon reach the activity's onClick, which matches on R.id.iv_clean.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
    // The commit button shares the same onClick, which tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv_1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'");
    target.mTv2 = finder.castView(view, R.id.tv_2, "field 'mTv2'");
  }

  @Override
  public void unbind(T target) {
    target.mEtInputPirce = null;
    target.mIvClean = null;
    target.mBtnCommit = null;
    target.mTv1 = null;
    target.mTv2 = null;
  }
}
