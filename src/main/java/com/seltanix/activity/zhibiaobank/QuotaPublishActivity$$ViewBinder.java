/*
 * Connects the publish screen's layout views to the activity's fields and its click handler. bind
 * looks up each view in the source by resource id, casts it into the matching field of the target,
 * and gives five views a listener that forwards to target.onClick. unbind clears the same eleven
 * fields so the target stops holding view references. The address icon and the publish button get
 * only a listener and no field, so unbind has nothing to clear for them. bind must run after the
 * layout is set and before any bound field is read.
 */
package com.seltanix.activity.zhibiaobank;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class QuotaPublishActivity$$ViewBinder<T extends com.seltanix.activity.zhibiaobank.QuotaPublishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: ButterKnife throws if the id is absent from the layout, and the
   * description string passed in becomes part of that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quota_publish_name, "field 'mQuotaPublishName'");
    target.mQuotaPublishName = finder.castView(view, R.id.quota_publish_name, "field 'mQuotaPublishName'");
    view = finder.findRequiredView(source, R.id.quota_publish_tel, "field 'mQuotaPublishTel'");
    target.mQuotaPublishTel = finder.castView(view, R.id.quota_publish_tel, "field 'mQuotaPublishTel'");
    // This view is used both as a field and as a click source, so the same reference is kept in
    // view for the setOnClickListener call that follows.
    view = finder.findRequiredView(source, R.id.quota_publish_renttime, "field 'mQuotaPublishRenttime' and method 'onClick'");
    target.mQuotaPublishRenttime = finder.castView(view, R.id.quota_publish_renttime, "field 'mQuotaPublishRenttime'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price_tip, "field 'mPriceTip'");
    target.mPriceTip = finder.castView(view, R.id.price_tip, "field 'mPriceTip'");
    view = finder.findRequiredView(source, R.id.quota_publish_price, "field 'mQuotaPublishPrice'");
    target.mQuotaPublishPrice = finder.castView(view, R.id.quota_publish_price, "field 'mQuotaPublishPrice'");
    view = finder.findRequiredView(source, R.id.quota_address_edit, "field 'mQuotaAddressEdit'");
    target.mQuotaAddressEdit = finder.castView(view, R.id.quota_address_edit, "field 'mQuotaAddressEdit'");
    view = finder.findRequiredView(source, R.id.text_txt_custom_headpic, "field 'cusname_tip'");
    target.cusname_tip = finder.castView(view, R.id.text_txt_custom_headpic, "field 'cusname_tip'");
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
    view = finder.findRequiredView(source, R.id.quota_publish_remark, "field 'mQuotaPublishRemark'");
    target.mQuotaPublishRemark = finder.castView(view, R.id.quota_publish_remark, "field 'mQuotaPublishRemark'");
    // This lookup and the next one attach only a click listener; the views are not stored in the
    // target.
    view = finder.findRequiredView(source, R.id.quota_address_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quota_publish_publish_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields assigned in bind are cleared here; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mQuotaPublishName = null;
    target.mQuotaPublishTel = null;
    target.mQuotaPublishRenttime = null;
    target.mPriceTip = null;
    target.mQuotaPublishPrice = null;
    target.mQuotaAddressEdit = null;
    target.cusname_tip = null;
    target.text_custom_headpic = null;
    target.tv_name_head = null;
    target.tv_name = null;
    target.mQuotaPublishRemark = null;
  }
}
