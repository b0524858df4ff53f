/*
 * Connects the activity's widget fields to views in its layout, and connects two views' clicks to
 * the activity's onClick. bind looks up each id in source, casts the view to the field's type and
 * stores it on target. The help link and the confirm button get debounced listeners that pass the
 * clicked view to target.onClick. unbind sets the same ten fields back to null; the activity calls
 * it from onDestroy.
 */
package com.seltanix.activity.cusloan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.widget.cleareditext.ClearEditText;

public class CustomerLoanIndexActivity$$ViewBinder<T extends com.seltanix.activity.cusloan.CustomerLoanIndexActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView requires the id to exist in source, and castView requires the
   * field's type; the quoted text names the field in the error if either step fails. The local
   * view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cusloan_apply_name_edit, "field 'mCusloanApplyNameEdit'");
    target.mCusloanApplyNameEdit = finder.<ClearEditText>castView(view, R.id.cusloan_apply_name_edit, "field 'mCusloanApplyNameEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_apply_phone_edit, "field 'mCusloanApplyPhoneEdit'");
    target.mCusloanApplyPhoneEdit = finder.<ClearEditText>castView(view, R.id.cusloan_apply_phone_edit, "field 'mCusloanApplyPhoneEdit'");
    view = finder.findRequiredView(source, R.id.cusloan_apply_identityId_edit, "field 'mCusloanApplyIdentityIdEdit'");
    target.mCusloanApplyIdentityIdEdit = finder.<ClearEditText>castView(view, R.id.cusloan_apply_identityId_edit, "field 'mCusloanApplyIdentityIdEdit'");
    view = finder.findRequiredView(source, R.id.top_cars_viewpager, "field 'autoScrollViewPager'");
    target.autoScrollViewPager = finder.<AutoScrollViewPager>castView(view, R.id.top_cars_viewpager, "field 'autoScrollViewPager'");
    view = finder.findRequiredView(source, R.id.dots_ll, "field 'dots_ll'");
    target.dots_ll = finder.<LinearLayout>castView(view, R.id.dots_ll, "field 'dots_ll'");
    // One lookup serves both the line_question field and the click handler below.
    view = finder.findRequiredView(source, R.id.link_question, "field 'line_question' and method 'onClick'");
    target.line_question = finder.<TextView>castView(view, R.id.link_question, "field 'line_question'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches onClick once. The activity's onClick then switches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // productView and apply_jingjiren_info_ll are declared as plain View, so no cast step is
    // needed.
    view = finder.findRequiredView(source, R.id.cusloan_apply_product_rl, "field 'productView'");
    target.productView = view;
    view = finder.findRequiredView(source, R.id.apply_jingjiren_info_ll, "field 'apply_jingjiren_info_ll'");
    target.apply_jingjiren_info_ll = view;
    view = finder.findRequiredView(source, R.id.cusloan_cusname_tip, "field 'cusloan_cusname_tip'");
    target.cusloan_cusname_tip = finder.<TextView>castView(view, R.id.cusloan_cusname_tip, "field 'cusloan_cusname_tip'");
    view = finder.findRequiredView(source, R.id.cusloan_custel_tip, "field 'cusloan_custel_tip'");
    target.cusloan_custel_tip = finder.<TextView>castView(view, R.id.cusloan_custel_tip, "field 'cusloan_custel_tip'");
    // sure_btn has no field, only a listener; the activity routes its id to onClickApply.
    view = finder.findRequiredView(source, R.id.sure_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field bind set, so the activity no longer points at its views after onDestroy;
   * the click listeners are left on the views.
   */
  @Override public void unbind(T target) {
    target.mCusloanApplyNameEdit = null;
    target.mCusloanApplyPhoneEdit = null;
    target.mCusloanApplyIdentityIdEdit = null;
    target.autoScrollViewPager = null;
    target.dots_ll = null;
    target.line_question = null;
    target.productView = null;
    target.apply_jingjiren_info_ll = null;
    target.cusloan_cusname_tip = null;
    target.cusloan_custel_tip = null;
  }
}
