/*
 * Binds the edit-quota screen's layout to the activity's fields. bind looks up each view by id in
 * the source, casts it to the field's declared type and stores it on the target. It also attaches
 * a debouncing click listener to six of those views, and each listener forwards to the target's
 * single onClick. unbind clears all fourteen view fields to null but leaves the listeners on the
 * views. The activity's fields stay null until bind has run.
 */
package com.seltanix.activity.zhibiaobank;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * T is bounded to the activity so bind and unbind can assign its package-visible view fields
 * directly.
 */
public class QuotaMgrEditActivity$$ViewBinder<T extends com.seltanix.activity.zhibiaobank.QuotaMgrEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, and after each findRequiredView it holds the view just
    // found, so each listener below attaches to the view looked up right before it.
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error, so a layout without any of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.quota_mgr_name, "field 'mQuotaMgrName'");
    // castView casts to the field's declared type, and a layout view of an incompatible class
    // fails here with the same description.
    target.mQuotaMgrName = finder.castView(view, R.id.quota_mgr_name, "field 'mQuotaMgrName'");
    view = finder.findRequiredView(source, R.id.quota_mgr_tel, "field 'mQuotaMgrTel'");
    target.mQuotaMgrTel = finder.castView(view, R.id.quota_mgr_tel, "field 'mQuotaMgrTel'");
    view = finder.findRequiredView(source, R.id.quota_mgr_code, "field 'mQuotaMgrCode'");
    target.mQuotaMgrCode = finder.castView(view, R.id.quota_mgr_code, "field 'mQuotaMgrCode'");
    // A description that mentions method 'onClick' marks an id that also gets a click listener;
    // these are the ids in the activity's @OnClick list.
    view = finder.findRequiredView(source, R.id.quota_mgr_renttime, "field 'mQuotaMgrRenttime' and method 'onClick'");
    target.mQuotaMgrRenttime = finder.castView(view, R.id.quota_mgr_renttime, "field 'mQuotaMgrRenttime'");
    // The debouncing listener drops clicks on any debounced view until the current click has been
    // handled, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is forwarded, so the activity's onClick tells the six sources
        // apart by their ids.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_mgr_price, "field 'mQuotaMgrPrice'");
    target.mQuotaMgrPrice = finder.castView(view, R.id.quota_mgr_price, "field 'mQuotaMgrPrice'");
    view = finder.findRequiredView(source, R.id.quota_mgr_address_tip, "field 'mQuotaMgrAddressTip'");
    target.mQuotaMgrAddressTip = finder.castView(view, R.id.quota_mgr_address_tip, "field 'mQuotaMgrAddressTip'");
    view = finder.findRequiredView(source, R.id.quota_mgr_address_iv, "field 'mQuotaMgrAddressIv' and method 'onClick'");
    target.mQuotaMgrAddressIv = finder.castView(view, R.id.quota_mgr_address_iv, "field 'mQuotaMgrAddressIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_mgr_address_edit, "field 'mQuotaMgrAddressEdit'");
    target.mQuotaMgrAddressEdit = finder.castView(view, R.id.quota_mgr_address_edit, "field 'mQuotaMgrAddressEdit'");
    view = finder.findRequiredView(source, R.id.quota_mgr_remark, "field 'mQuotaMgrRemark'");
    target.mQuotaMgrRemark = finder.castView(view, R.id.quota_mgr_remark, "field 'mQuotaMgrRemark'");
    view = finder.findRequiredView(source, R.id.quota_edit_btn, "field 'mQuotaEditSaveBtn' and method 'onClick'");
    target.mQuotaEditSaveBtn = finder.castView(view, R.id.quota_edit_btn, "field 'mQuotaEditSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_custom_headpic, "field 'text_custom_headpic' and method 'onClick'");
    target.text_custom_headpic = finder.castView(view, R.id.text_custom_headpic, "field 'text_custom_headpic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name_head, "field 'tv_name_head'");
    target.tv_name_head = finder.castView(view, R.id.tv_name_head, "field 'tv_name_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_mgr_order_status, "field 'mQuotaMgrOrderStatus' and method 'onClick'");
    target.mQuotaMgrOrderStatus = finder.castView(view, R.id.quota_mgr_order_status, "field 'mQuotaMgrOrderStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the views keep their listeners, and those listeners still
    // reference target.
    target.mQuotaMgrName = null;
    target.mQuotaMgrTel = null;
    target.mQuotaMgrCode = null;
    target.mQuotaMgrRenttime = null;
    target.mQuotaMgrPrice = null;
    target.mQuotaMgrAddressTip = null;
    target.mQuotaMgrAddressIv = null;
    target.mQuotaMgrAddressEdit = null;
    target.mQuotaMgrRemark = null;
    target.mQuotaEditSaveBtn = null;
    target.text_custom_headpic = null;
    target.tv_name_head = null;
    target.tv_name = null;
    target.mQuotaMgrOrderStatus = null;
  }
}
