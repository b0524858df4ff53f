/*
 * Fills the seven text-view fields of a product row holder by looking up each id in the source
 * view, and clears them again on unbind. findRequiredView fails when an id is absent, so the row
 * layout must contain every one of these views.
 */
package com.seltanix.activity.cusloan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CusloanIndexListAdapter$ViewHolder$$ViewBinder<T extends CusloanIndexListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'");
    // castView fails if the found view is not of the field's type, and the quoted field name is
    // used in that error message.
    target.mNameTv = finder.castView(view, R.id.name_tv, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.introduction_tv, "field 'mIntroductionTv'");
    target.mIntroductionTv = finder.castView(view, R.id.introduction_tv, "field 'mIntroductionTv'");
    view = finder.findRequiredView(source, R.id.down_payment_tv, "field 'mDownPaymentTv'");
    target.mDownPaymentTv = finder.castView(view, R.id.down_payment_tv, "field 'mDownPaymentTv'");
    view = finder.findRequiredView(source, R.id.deadline_tv, "field 'mDeadlineTv'");
    target.mDeadlineTv = finder.castView(view, R.id.deadline_tv, "field 'mDeadlineTv'");
    view = finder.findRequiredView(source, R.id.amount_tv, "field 'mAmountTv'");
    target.mAmountTv = finder.castView(view, R.id.amount_tv, "field 'mAmountTv'");
    view = finder.findRequiredView(source, R.id.annual_rate_tv, "field 'mAnnualRateTv'");
    target.mAnnualRateTv = finder.castView(view, R.id.annual_rate_tv, "field 'mAnnualRateTv'");
    view = finder.findRequiredView(source, R.id.item_apply_tv, "field 'mItemApplyTv'");
    target.mItemApplyTv = finder.castView(view, R.id.item_apply_tv, "field 'mItemApplyTv'");
  }

  @Override public void unbind(T target) {
    // Clearing every field lets the holder drop its references to the row's views once the row is
    // unbound.
    target.mNameTv = null;
    target.mIntroductionTv = null;
    target.mDownPaymentTv = null;
    target.mDeadlineTv = null;
    target.mAmountTv = null;
    target.mAnnualRateTv = null;
    target.mItemApplyTv = null;
  }
}
