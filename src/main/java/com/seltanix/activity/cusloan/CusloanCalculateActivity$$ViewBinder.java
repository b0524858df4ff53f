/*
 * Binds CusloanCalculateActivity's annotated fields to views found in the given source and wires
 * its click handlers. The bind method looks up each required view by id, casts it to the field's
 * type and stores it on the target. The product row and the calculate button both forward clicks
 * to target.onViewClicked. The unbind method clears the same fields, so the activity must not
 * touch them after unbinding.
 */
package com.seltanix.activity.cusloan;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.cleareditext.ClearEditText;

public class CusloanCalculateActivity$$ViewBinder<T extends com.seltanix.activity.cusloan.CusloanCalculateActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted field or method when the id is
   * missing from source, so the layout must contain every listed id.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.rate_tv, "field 'mRateTv'");
    target.mRateTv = finder.castView(view, R.id.rate_tv, "field 'mRateTv'");
    // The same view fills mNameRl and receives the click listener, which is why the description
    // mentions both the field and the method.
    view = finder.findRequiredView(source, R.id.name_rl, "field 'mNameRl' and method 'onViewClicked'");
    target.mNameRl = finder.castView(view, R.id.name_rl, "field 'mNameRl'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The view is passed through unchanged, so the activity's switch on getId tells this row
          // apart from the calculate button.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.money_edit, "field 'mMoneyEdit'");
    target.mMoneyEdit = finder.castView(view, R.id.money_edit, "field 'mMoneyEdit'");
    view = finder.findRequiredView(source, R.id.rate_radiogroup, "field 'mRateRadiogroup'");
    target.mRateRadiogroup = finder.castView(view, R.id.rate_radiogroup, "field 'mRateRadiogroup'");
    view = finder.findRequiredView(source, R.id.deadline_radiogroup, "field 'mDeadlineRadiogroup'");
    target.mDeadlineRadiogroup = finder.castView(view, R.id.deadline_radiogroup, "field 'mDeadlineRadiogroup'");
    // The calculate button shares onViewClicked with the product row and is told apart by id.
    view = finder.findRequiredView(source, R.id.calcu_btn, "field 'mCalcuBtn' and method 'onViewClicked'");
    target.mCalcuBtn = finder.castView(view, R.id.calcu_btn, "field 'mCalcuBtn'");
    ((View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.deadline_12, "field 'mDeadline12'");
    target.mDeadline12 = finder.castView(view, R.id.deadline_12, "field 'mDeadline12'");
    view = finder.findRequiredView(source, R.id.deadline_24, "field 'mDeadline24'");
    target.mDeadline24 = finder.castView(view, R.id.deadline_24, "field 'mDeadline24'");
    view = finder.findRequiredView(source, R.id.deadline_36, "field 'mDeadline36'");
    target.mDeadline36 = finder.castView(view, R.id.deadline_36, "field 'mDeadline36'");
    // The list order is rate_10 through rate_90, and the activity matches these list positions
    // against the indices of its rate string array. Reordering the ids here would shift which
    // button is disabled or checked.
    target.rateRadios = finder.listOf(
        finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_10, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_20, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_30, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_40, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_50, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_60, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_70, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_80, "field 'rateRadios'")
        , finder.<android.widget.RadioButton>findRequiredView(source, R.id.rate_90, "field 'rateRadios'"));
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mNameTv = null;
    target.mRateTv = null;
    target.mNameRl = null;
    target.mMoneyEdit = null;
    target.mRateRadiogroup = null;
    target.mDeadlineRadiogroup = null;
    target.mCalcuBtn = null;
    target.mDeadline12 = null;
    target.mDeadline24 = null;
    target.mDeadline36 = null;
    target.rateRadios = null;
  }
}
