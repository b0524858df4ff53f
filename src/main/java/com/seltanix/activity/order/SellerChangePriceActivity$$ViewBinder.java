/*
 * Binds the three views of SellerChangePriceActivity into its fields and routes the completion
 * button's clicks to its onClick.
 */
package com.seltanix.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class SellerChangePriceActivity$$ViewBinder<T extends SellerChangePriceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a missing id fails the bind. The completion button gets a debouncing
   * listener, so rapid repeated taps call onClick once.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input_pirce, "field 'mEtInputPirce'");
    target.mEtInputPirce = finder.castView(view, R.id.et_input_pirce, "field 'mEtInputPirce'");
    view = finder.findRequiredView(source, R.id.rl_reason_1, "field 'mRlReason1'");
    target.mRlReason1 = finder.castView(view, R.id.rl_reason_1, "field 'mRlReason1'");
    view = finder.findRequiredView(source, R.id.btn_compelet, "field 'mBtnCompelet' and method 'onClick'");
    target.mBtnCompelet = finder.castView(view, R.id.btn_compelet, "field 'mBtnCompelet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the three bound fields so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mEtInputPirce = null;
    target.mRlReason1 = null;
    target.mBtnCompelet = null;
  }
}
