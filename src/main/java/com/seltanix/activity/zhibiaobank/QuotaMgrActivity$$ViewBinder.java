/*
 * Wires the views of a QuotaMgrActivity to its fields and its click handler through ButterKnife's
 * ViewBinder contract. bind looks up each id in source, casts the view to the type of the matching
 * target field and stores it there. For the clickable ids, bind also attaches a
 * DebouncingOnClickListener that forwards to the single target.onClick, which then branches on the
 * view id. unbind clears the same view fields so the target no longer holds them. bind has to run
 * after the activity's layout is set, because every lookup is required; the activity calls
 * ButterKnife.bind right after setContentView.
 */
package com.seltanix.activity.zhibiaobank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.cleareditext.ClearEditText;

public class QuotaMgrActivity$$ViewBinder<T extends com.seltanix.activity.zhibiaobank.QuotaMgrActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id absent from source stops the bind with an error
   * that quotes the field or method description. castView likewise fails when the view's class
   * does not match the field type. The one local view is reused across lookups, so each listener
   * is attached right after its own lookup and before the next one replaces the reference.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quota_mgr_name, "field 'mQuotaMgrName'");
    target.mQuotaMgrName = finder.castView(view, R.id.quota_mgr_name, "field 'mQuotaMgrName'");
    view = finder.findRequiredView(source, R.id.quota_mgr_name_tip, "field 'mQuotaMgrNameTip'");
    target.mQuotaMgrNameTip = finder.castView(view, R.id.quota_mgr_name_tip, "field 'mQuotaMgrNameTip'");
    view = finder.findRequiredView(source, R.id.quota_mgr_tel, "field 'mQuotaMgrTel'");
    target.mQuotaMgrTel = finder.castView(view, R.id.quota_mgr_tel, "field 'mQuotaMgrTel'");
    view = finder.findRequiredView(source, R.id.quota_mgr_code, "field 'mQuotaMgrCode'");
    target.mQuotaMgrCode = finder.castView(view, R.id.quota_mgr_code, "field 'mQuotaMgrCode'");
    view = finder.findRequiredView(source, R.id.quota_mgr_renttime, "field 'mQuotaMgrRenttime' and method 'onClick'");
    target.mQuotaMgrRenttime = finder.castView(view, R.id.quota_mgr_renttime, "field 'mQuotaMgrRenttime'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap reaches target.onClick once. Every clickable id in this
    // method funnels into that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_mgr_jiaoyitime, "field 'mQuotaMgrJiaoyitime' and method 'onClick'");
    target.mQuotaMgrJiaoyitime = finder.castView(view, R.id.quota_mgr_jiaoyitime, "field 'mQuotaMgrJiaoyitime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_mgr_daoqitime, "field 'mQuotaMgrDaoqitime'");
    target.mQuotaMgrDaoqitime = finder.castView(view, R.id.quota_mgr_daoqitime, "field 'mQuotaMgrDaoqitime'");
    view = finder.findRequiredView(source, R.id.quota_mgr_price, "field 'mQuotaMgrPrice'");
    target.mQuotaMgrPrice = finder.castView(view, R.id.quota_mgr_price, "field 'mQuotaMgrPrice'");
    view = finder.findRequiredView(source, R.id.quota_mgr_address_tip, "field 'mQuotaMgrAddressTip'");
    target.mQuotaMgrAddressTip = finder.castView(view, R.id.quota_mgr_address_tip, "field 'mQuotaMgrAddressTip'");
    view = finder.findRequiredView(source, R.id.quota_mgr_address_iv, "field 'mQuotaMgrAddressIv' and method 'onClick'");
    target.mQuotaMgrAddressIv = finder.castView(view, R.id.quota_mgr_address_iv, "field 'mQuotaMgrAddressIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_mgr_address_edit, "field 'mQuotaMgrAddressEdit'");
    target.mQuotaMgrAddressEdit = finder.castView(view, R.id.quota_mgr_address_edit, "field 'mQuotaMgrAddressEdit'");
    view = finder.findRequiredView(source, R.id.quota_mgr_remark, "field 'mQuotaMgrRemark'");
    target.mQuotaMgrRemark = finder.castView(view, R.id.quota_mgr_remark, "field 'mQuotaMgrRemark'");
    view = finder.findRequiredView(source, R.id.quota_mgr_status, "field 'mQuotaMgrStatus'");
    target.mQuotaMgrStatus = finder.castView(view, R.id.quota_mgr_status, "field 'mQuotaMgrStatus'");
    view = finder.findRequiredView(source, R.id.text_custom_headpic, "field 'text_custom_headpic' and method 'onClick'");
    target.text_custom_headpic = finder.castView(view, R.id.text_custom_headpic, "field 'text_custom_headpic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name_head, "field 'tv_name_head'");
    target.tv_name_head = finder.castView(view, R.id.tv_name_head, "field 'tv_name_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_mgr_deadDate, "field 'mQuotaMgrDeadDate'");
    target.mQuotaMgrDeadDate = finder.castView(view, R.id.quota_mgr_deadDate, "field 'mQuotaMgrDeadDate'");
    view = finder.findRequiredView(source, R.id.quota_mgr_bottom_save_rl, "field 'mQuotaMgrBottomSaveRl'");
    target.mQuotaMgrBottomSaveRl = finder.castView(view, R.id.quota_mgr_bottom_save_rl, "field 'mQuotaMgrBottomSaveRl'");
    view = finder.findRequiredView(source, R.id.quota_mgr_bottom_tel_ll, "field 'mQuotaMgrBottomTelLl'");
    target.mQuotaMgrBottomTelLl = finder.castView(view, R.id.quota_mgr_bottom_tel_ll, "field 'mQuotaMgrBottomTelLl'");
    // The listener attached here does not last: QuotaMgrActivity.loadViewLayout calls
    // setOnClickListener on mQuotaMgrBottomDotelLl after binding, and a view keeps only its latest
    // listener. Taps on this view therefore reach the activity's own listener instead of
    // target.onClick.
    view = finder.findRequiredView(source, R.id.quota_mgr_bottom_dotel_ll, "field 'mQuotaMgrBottomDotelLl' and method 'onClick'");
    target.mQuotaMgrBottomDotelLl = finder.castView(view, R.id.quota_mgr_bottom_dotel_ll, "field 'mQuotaMgrBottomDotelLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button has no field on the target, only a bound click, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.quota_mgr_save_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The listeners attached in bind stay on their
   * views, and each one still captures target.
   */
  @Override public void unbind(T target) {
    target.mQuotaMgrName = null;
    target.mQuotaMgrNameTip = null;
    target.mQuotaMgrTel = null;
    target.mQuotaMgrCode = null;
    target.mQuotaMgrRenttime = null;
    target.mQuotaMgrJiaoyitime = null;
    target.mQuotaMgrDaoqitime = null;
    target.mQuotaMgrPrice = null;
    target.mQuotaMgrAddressTip = null;
    target.mQuotaMgrAddressIv = null;
    target.mQuotaMgrAddressEdit = null;
    target.mQuotaMgrRemark = null;
    target.mQuotaMgrStatus = null;
    target.text_custom_headpic = null;
    target.tv_name_head = null;
    target.tv_name = null;
    target.mQuotaMgrDeadDate = null;
    target.mQuotaMgrBottomSaveRl = null;
    target.mQuotaMgrBottomTelLl = null;
    target.mQuotaMgrBottomDotelLl = null;
  }
}
