/*
 * Looks up eleven views in the inflated layout and stores them in the activity's matching fields,
 * casting each one to that field's type. It also forwards clicks on three of those views to the
 * activity's single onClick method. bind fills the fields and unbind clears the same eleven
 * fields. Each lookup uses the required form, so a layout without one of these ids fails during
 * bind rather than leaving a field null.
 */
package com.seltanix.activity.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class BanLiQianChuActivity$$ViewBinder<T extends com.seltanix.activity.customer.BanLiQianChuActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup. Each description string names the field, and
   * the method where there is one, so that a failed lookup or cast can report which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banli_qianchu_address_iv, "field 'mBanliQianchuAddressIv' and method 'onClick'");
    target.mBanliQianchuAddressIv = finder.castView(view, R.id.banli_qianchu_address_iv, "field 'mBanliQianchuAddressIv'");
    // Wrapping the handler in DebouncingOnClickListener filters out rapid repeat clicks before
    // they reach the activity. All three clickable views share the one onClick, which tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.banli_qianchu_address_edit, "field 'mBanliQianchuAddressEdit'");
    target.mBanliQianchuAddressEdit = finder.castView(view, R.id.banli_qianchu_address_edit, "field 'mBanliQianchuAddressEdit'");
    view = finder.findRequiredView(source, R.id.banli_qianchu_address_rl, "field 'mBanliQianchuAddressRl'");
    target.mBanliQianchuAddressRl = finder.castView(view, R.id.banli_qianchu_address_rl, "field 'mBanliQianchuAddressRl'");
    view = finder.findRequiredView(source, R.id.banli_qianchu_cb, "field 'mBanliQianchuCb'");
    target.mBanliQianchuCb = finder.castView(view, R.id.banli_qianchu_cb, "field 'mBanliQianchuCb'");
    view = finder.findRequiredView(source, R.id.banli_qianchu_price_tv, "field 'mBanliQianchuPriceTv'");
    target.mBanliQianchuPriceTv = finder.castView(view, R.id.banli_qianchu_price_tv, "field 'mBanliQianchuPriceTv'");
    // This row is also routed to onClick. The activity's switch has no case for its id, so a click
    // on it reaches only the base class's onClick.
    view = finder.findRequiredView(source, R.id.banli_qianchu_rl, "field 'mBanliQianchuRl' and method 'onClick'");
    target.mBanliQianchuRl = finder.castView(view, R.id.banli_qianchu_rl, "field 'mBanliQianchuRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
    target.mBtnSure = finder.castView(view, R.id.btn_sure, "field 'mBtnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.banli_qianchu_bottom_ll, "field 'mBanliQianchuBottomLl'");
    target.mBanliQianchuBottomLl = finder.castView(view, R.id.banli_qianchu_bottom_ll, "field 'mBanliQianchuBottomLl'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.rootLayout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.banli_qianchu_daizhifu_bottom_tv, "field 'mBanliQianchuDaizhifuBottomTv'");
    target.mBanliQianchuDaizhifuBottomTv = finder.castView(view, R.id.banli_qianchu_daizhifu_bottom_tv, "field 'mBanliQianchuDaizhifuBottomTv'");
    view = finder.findRequiredView(source, R.id.et_user_remark, "field 'mEtUserRemark'");
    target.mEtUserRemark = finder.castView(view, R.id.et_user_remark, "field 'mEtUserRemark'");
  }

  /**
   * Only the field references are nulled. The click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mBanliQianchuAddressIv = null;
    target.mBanliQianchuAddressEdit = null;
    target.mBanliQianchuAddressRl = null;
    target.mBanliQianchuCb = null;
    target.mBanliQianchuPriceTv = null;
    target.mBanliQianchuRl = null;
    target.mBtnSure = null;
    target.mBanliQianchuBottomLl = null;
    target.mRootLayout = null;
    target.mBanliQianchuDaizhifuBottomTv = null;
    target.mEtUserRemark = null;
  }
}
