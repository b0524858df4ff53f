/*
 * Wires JubaoActivity's views for ButterKnife. bind looks up the tag flow layout and the reason
 * edit box by id and casts them into the activity's fields, then puts a debounced click listener
 * on the submit button that calls onViewClicked. unbind clears the two fields again.
 */
package com.seltanix.activity.carsource;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class JubaoActivity$$ViewBinder<T extends com.seltanix.activity.carsource.JubaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent, findRequiredView fails and quotes this field description in its error.
    view = finder.findRequiredView(source, R.id.jubao_flowlayout, "field 'mJubaoFlowlayout'");
    target.mJubaoFlowlayout = finder.castView(view, R.id.jubao_flowlayout, "field 'mJubaoFlowlayout'");
    view = finder.findRequiredView(source, R.id.id_jubao_reason_edit, "field 'mIdJubaoReasonEdit'");
    target.mIdJubaoReasonEdit = finder.castView(view, R.id.id_jubao_reason_edit, "field 'mIdJubaoReasonEdit'");
    view = finder.findRequiredView(source, R.id.jubao_submit_btn, "method 'onViewClicked'");
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks leads to a single
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  /**
   * The submit button has no field, so only the two view fields need clearing here.
   */
  @Override public void unbind(T target) {
    target.mJubaoFlowlayout = null;
    target.mIdJubaoReasonEdit = null;
  }
}
