/*
 * Wires FeedBackActivity's annotated fields to views in its layout and sends clicks on the submit
 * button to target.onClick. bind looks up both views as required, so a missing id fails at bind
 * time with the quoted field description. unbind clears both fields.
 */
package com.seltanix.activity.home.carmgr;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input_remark, "field 'mEtInputRemark'");
    target.mEtInputRemark = finder.castView(view, R.id.et_input_remark, "field 'mEtInputRemark'");
    view = finder.findRequiredView(source, R.id.remark_submit_btn, "field 'mRemarkSubmitBtn' and method 'onClick'");
    target.mRemarkSubmitBtn = finder.castView(view, R.id.remark_submit_btn, "field 'mRemarkSubmitBtn'");
    // The debouncing listener suppresses clicks that arrive in quick succession, which limits
    // duplicate submissions from repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtInputRemark = null;
    target.mRemarkSubmitBtn = null;
  }
}
