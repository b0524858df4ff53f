/*
 * Copies views from an inflated layout into the fields of a CusloanUserInfoViewHolder and clears
 * those fields again. bind looks up each view by its resource id in the source, casts it to the
 * field's declared type and assigns it. unbind sets every one of those fields back to null. The
 * quoted field name passed with each id is the description ButterKnife reports if a required view
 * cannot be found.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.view.widget.cleareditext.ClearEditText;

/**
 * The type parameter lets this binder fill any subclass of the holder, since it only writes the
 * fields declared on CusloanUserInfoViewHolder.
 */
public class CusloanUserInfoMananger$CusloanUserInfoViewHolder$$ViewBinder<T extends CusloanUserInfoMananger.CusloanUserInfoViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView with castView. A missing id makes the lookup fail with the
   * given field description, and a view of the wrong class fails at the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    View view;
    // The fail-reason text and its container come first, but each field is looked up
    // independently, so the order of these pairs carries no dependency.
    view = finder.findRequiredView(source, R.id.cusloan_check_fail_reason_tv, "field 'cusloanCheckFailReasonTv'");
    target.cusloanCheckFailReasonTv = finder.castView(view, R.id.cusloan_check_fail_reason_tv, "field 'cusloanCheckFailReasonTv'");

    view = finder.findRequiredView(source, R.id.cusloan_check_fail_reason_rl, "field 'cusloanCheckFailReasonRl'");
    target.cusloanCheckFailReasonRl = finder.castView(view, R.id.cusloan_check_fail_reason_rl, "field 'cusloanCheckFailReasonRl'");

    view = finder.findRequiredView(source, R.id.cusloan_apply_name_edit, "field 'cusloanApplyNameEdit'");
    target.cusloanApplyNameEdit = finder.castView(view, R.id.cusloan_apply_name_edit, "field 'cusloanApplyNameEdit'");

    view = finder.findRequiredView(source, R.id.cusloan_apply_phone_edit, "field 'cusloanApplyPhoneEdit'");
    target.cusloanApplyPhoneEdit = finder.castView(view, R.id.cusloan_apply_phone_edit, "field 'cusloanApplyPhoneEdit'");

    view = finder.findRequiredView(source, R.id.cusloan_apply_identityId_edit, "field 'mCusloanApplyIdentityIdEdit'");
    target.mCusloanApplyIdentityIdEdit = finder.castView(view, R.id.cusloan_apply_identityId_edit, "field 'mCusloanApplyIdentityIdEdit'");

    view = finder.findRequiredView(source, R.id.cusloan_apply_cartype_rl, "field 'mCusloanApplyCarTypeRl'");
    target.mCusloanApplyCarTypeRl = finder.castView(view, R.id.cusloan_apply_cartype_rl, "field 'mCusloanApplyCarTypeRl'");

    view = finder.findRequiredView(source, R.id.cusloan_apply_cartype_tv, "field 'mCusloanApplyCartypeTv'");
    target.mCusloanApplyCartypeTv = finder.castView(view, R.id.cusloan_apply_cartype_tv, "field 'mCusloanApplyCartypeTv'");

    // This field is declared as a plain View, so the found view is assigned directly without a
    // castView step.
    view = finder.findRequiredView(source, R.id.apply_jingjiren_info_ll, "field 'apply_jingjiren_info_ll'");
    target.apply_jingjiren_info_ll = view;

    view = finder.findRequiredView(source, R.id.cusloan_apply_cusname_tv, "field 'cusloan_apply_cusname_tv'");
    target.cusloan_apply_cusname_tv = finder.castView(view, R.id.cusloan_apply_cusname_tv, "field 'cusloan_apply_cusname_tv'");

    view = finder.findRequiredView(source, R.id.cusloan_apply_custel_tv, "field 'cusloan_apply_custel_tv'");
    target.cusloan_apply_custel_tv = finder.castView(view, R.id.cusloan_apply_custel_tv, "field 'cusloan_apply_custel_tv'");

    view = finder.findRequiredView(source, R.id.cusloan_apply_prodcut_tv, "field 'cusloan_apply_prodcut_tv'");
    target.cusloan_apply_prodcut_tv = finder.castView(view, R.id.cusloan_apply_prodcut_tv, "field 'cusloan_apply_prodcut_tv'");
  }

  /**
   * Clears the same eleven fields that bind set, so the holder stops referring to the layout's
   * views. The holder's own view field is not touched here.
   */
  @Override public void unbind(T target) {
    target.cusloanCheckFailReasonTv = null;
    target.cusloanCheckFailReasonRl = null;
    target.cusloanApplyNameEdit = null;
    target.cusloanApplyPhoneEdit = null;
    target.mCusloanApplyIdentityIdEdit = null;
    target.mCusloanApplyCarTypeRl = null;
    target.mCusloanApplyCartypeTv = null;
    target.apply_jingjiren_info_ll = null;
    target.cusloan_apply_cusname_tv = null;
    target.cusloan_apply_custel_tv = null;
    target.cusloan_apply_prodcut_tv = null;
  }
}
