/*
 * Looks up five views in the source by resource id and stores each, cast, in the matching field of
 * a ChangePhoneActivity, then wires the title bar's right button to the activity's onClick. The
 * activity can use those fields only after bind has run. unbind sets the same five fields back to
 * null.
 */
package com.seltanix.activity.systemset;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.cleareditext.ClearEditText;

public class ChangePhoneActivity$$ViewBinder<T extends com.seltanix.activity.systemset.ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'mEtPhoneNum'");
    target.mEtPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'mEtPhoneNum'");
    view = finder.findRequiredView(source, R.id.tv_curr_phone, "field 'mTvCurrPhone'");
    target.mTvCurrPhone = finder.castView(view, R.id.tv_curr_phone, "field 'mTvCurrPhone'");
    view = finder.findRequiredView(source, R.id.et_vcode, "field 'mEtVcode'");
    target.mEtVcode = finder.castView(view, R.id.et_vcode, "field 'mEtVcode'");
    view = finder.findRequiredView(source, R.id.tv_change_tip, "field 'mTvChangeTip'");
    target.mTvChangeTip = finder.castView(view, R.id.tv_change_tip, "field 'mTvChangeTip'");
    view = finder.findRequiredView(source, R.id.tv_vcode_tip, "field 'mTvVcodeTip'");
    target.mTvVcodeTip = finder.castView(view, R.id.tv_vcode_tip, "field 'mTvVcodeTip'");
    view = finder.findRequiredView(source, R.id.titlebar_right, "method 'onClick'");
    // The debouncing listener ignores repeat clicks that come in quick succession. This binding
    // lasts only until showVCodeInput replaces the listener on the same view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Only the view fields are cleared here; the click listener stays attached to the title-bar
   * view.
   */
  @Override public void unbind(T target) {
    target.mEtPhoneNum = null;
    target.mTvCurrPhone = null;
    target.mEtVcode = null;
    target.mTvChangeTip = null;
    target.mTvVcodeTip = null;
  }
}
