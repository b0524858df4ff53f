/*
 * Connects QuotaDetailActivity's layout to its fields and click handler when the activity calls
 * ButterKnife.bind(this). bind looks up each required view by id, casts it into the matching
 * activity field, and attaches click listeners to the phone and consult rows that forward to the
 * activity's onClick. unbind clears the eight view fields but leaves the listeners attached to the
 * views. The string passed with each lookup names the target member, so a missing id fails with a
 * message pointing at that field or method.
 */
package com.seltanix.activity.zhibiaobank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class QuotaDetailActivity$$ViewBinder<T extends com.seltanix.activity.zhibiaobank.QuotaDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is independent: the view is found under source and then cast to the field's
    // declared type, so a layout view of the wrong class fails at the cast.
    view = finder.findRequiredView(source, R.id.quota_detail_createTime_tv, "field 'mQuotaDetailCreateTimeTv'");
    target.mQuotaDetailCreateTimeTv = finder.castView(view, R.id.quota_detail_createTime_tv, "field 'mQuotaDetailCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.quota_detail_customername_tv, "field 'mQuotaDetailCustomernameTv'");
    target.mQuotaDetailCustomernameTv = finder.castView(view, R.id.quota_detail_customername_tv, "field 'mQuotaDetailCustomernameTv'");
    view = finder.findRequiredView(source, R.id.quota_detail_tel_tv, "field 'mQuotaDetailTelTv'");
    target.mQuotaDetailTelTv = finder.castView(view, R.id.quota_detail_tel_tv, "field 'mQuotaDetailTelTv'");
    view = finder.findRequiredView(source, R.id.quota_detail_renttime_tv, "field 'mQuotaDetailRenttimeTv'");
    target.mQuotaDetailRenttimeTv = finder.castView(view, R.id.quota_detail_renttime_tv, "field 'mQuotaDetailRenttimeTv'");
    view = finder.findRequiredView(source, R.id.quota_detail_price_tv, "field 'mQuotaDetailPriceTv'");
    target.mQuotaDetailPriceTv = finder.castView(view, R.id.quota_detail_price_tv, "field 'mQuotaDetailPriceTv'");
    view = finder.findRequiredView(source, R.id.quota_detail_address_tv, "field 'mQuotaDetailAddressTv'");
    target.mQuotaDetailAddressTv = finder.castView(view, R.id.quota_detail_address_tv, "field 'mQuotaDetailAddressTv'");
    view = finder.findRequiredView(source, R.id.quota_detail_remark_tv, "field 'mQuotaDetailRemarkTv'");
    target.mQuotaDetailRemarkTv = finder.castView(view, R.id.quota_detail_remark_tv, "field 'mQuotaDetailRemarkTv'");
    view = finder.findRequiredView(source, R.id.quota_detial_bottom_ll, "field 'bottomLl'");
    target.bottomLl = finder.castView(view, R.id.quota_detial_bottom_ll, "field 'bottomLl'");
    // The two clickable rows have no fields; they are looked up only to receive listeners, so both
    // ids must still exist in activity_quota_detail.
    view = finder.findRequiredView(source, R.id.quota_detial_tel_ll, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not dial twice or
    // open two chats.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quota_detial_zixun_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; the views themselves and their listeners are left
   * as they are.
   */
  @Override
  public void unbind(T target) {
    target.mQuotaDetailCreateTimeTv = null;
    target.mQuotaDetailCustomernameTv = null;
    target.mQuotaDetailTelTv = null;
    target.mQuotaDetailRenttimeTv = null;
    target.mQuotaDetailPriceTv = null;
    target.mQuotaDetailAddressTv = null;
    target.mQuotaDetailRemarkTv = null;
    target.bottomLl = null;
  }
}
