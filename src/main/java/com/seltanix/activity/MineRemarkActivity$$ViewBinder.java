/*
 * Connects MineRemarkActivity to its views: bind looks up the remark input and the submit button
 * in the source, casts them into the target's fields, and routes the button's clicks to
 * target.onClick. unbind sets both fields back to null so the target stops holding the views.
 */
package com.seltanix.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class MineRemarkActivity$$ViewBinder<T extends MineRemarkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout without
    // either view stops at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_input_remark, "field 'mEtInputRemark'");
    target.mEtInputRemark = finder.castView(view, R.id.et_input_remark, "field 'mEtInputRemark'");
    view = finder.findRequiredView(source, R.id.remark_submit_btn, "field 'mRemarkSubmitBtn' and method 'onClick'");
    target.mRemarkSubmitBtn = finder.castView(view, R.id.remark_submit_btn, "field 'mRemarkSubmitBtn'");
    // view still holds the submit button here; the debouncing listener drops taps that follow too
    // closely on one another, so a quick double tap calls onClick once.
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
