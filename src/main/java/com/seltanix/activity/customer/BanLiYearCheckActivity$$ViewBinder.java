/*
 * Connects the year-check screen's layout views to its fields and routes their clicks back to it.
 * bind looks up each of the twelve views by resource ID in the given source, casts it to the
 * field's type and stores it on the target. The address icon, the two option rows and the submit
 * button also get a click listener that calls the target's onClick, which tells them apart by view
 * ID. unbind clears the same twelve fields, so bind must run before any field is read and unbind
 * undoes it.
 */
package com.seltanix.activity.customer;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class BanLiYearCheckActivity$$ViewBinder<T extends com.seltanix.activity.customer.BanLiYearCheckActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.banli_yearcheck_address_iv, "field 'mBanliYearcheckAddressIv' and method 'onClick'");
        target.mBanliYearcheckAddressIv = finder.castView(view, R.id.banli_yearcheck_address_iv, "field 'mBanliYearcheckAddressIv'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.banli_yearcheck_address_edit, "field 'mBanliYearcheckAddressEdit'");
        target.mBanliYearcheckAddressEdit = finder.castView(view, R.id.banli_yearcheck_address_edit, "field 'mBanliYearcheckAddressEdit'");
        view = finder.findRequiredView(source, R.id.banli_yearcheck_not_mianjian_cb, "field 'mBanliYearcheckNotMianjianCb'");
        target.mBanliYearcheckNotMianjianCb = finder.castView(view, R.id.banli_yearcheck_not_mianjian_cb, "field 'mBanliYearcheckNotMianjianCb'");
        view = finder.findRequiredView(source, R.id.banli_yearcheck_not_mianjian_price, "field 'mBanliYearcheckNotMianjianPrice'");
        target.mBanliYearcheckNotMianjianPrice = finder.castView(view, R.id.banli_yearcheck_not_mianjian_price, "field 'mBanliYearcheckNotMianjianPrice'");
        // The row, not its inner text view, carries the click, so tapping anywhere on the row
        // switches the option.
        view = finder.findRequiredView(source, R.id.banli_yearcheck_not_mianjian_rl, "field 'mBanliYearcheckNotMianjianRl' and method 'onClick'");
        target.mBanliYearcheckNotMianjianRl = finder.castView(view, R.id.banli_yearcheck_not_mianjian_rl, "field 'mBanliYearcheckNotMianjianRl'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.banli_yearcheck_mianjian_cb, "field 'mBanliYearcheckMianjianCb'");
        target.mBanliYearcheckMianjianCb = finder.castView(view, R.id.banli_yearcheck_mianjian_cb, "field 'mBanliYearcheckMianjianCb'");
        view = finder.findRequiredView(source, R.id.banli_yearcheck_mianjian_price, "field 'mBanliYearcheckMianjianPrice'");
        target.mBanliYearcheckMianjianPrice = finder.castView(view, R.id.banli_yearcheck_mianjian_price, "field 'mBanliYearcheckMianjianPrice'");
        view = finder.findRequiredView(source, R.id.banli_yearcheck_mianjian_rl, "field 'mBanliYearcheckMianjianRl' and method 'onClick'");
        target.mBanliYearcheckMianjianRl = finder.castView(view, R.id.banli_yearcheck_mianjian_rl, "field 'mBanliYearcheckMianjianRl'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.banli_yearcheck_daizhifu_tv, "field 'mBanliYearcheckDaizhifuTv'");
        target.mBanliYearcheckDaizhifuTv = finder.castView(view, R.id.banli_yearcheck_daizhifu_tv, "field 'mBanliYearcheckDaizhifuTv'");
        // The submit button shares the same onClick entry point, which sends its ID to onSubmit.
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
        target.mBtnSure = finder.castView(view, R.id.btn_sure, "field 'mBtnSure'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.banli_yearcheck_bottom_ll, "field 'mBanliYearcheckBottomLl'");
        target.mBanliYearcheckBottomLl = finder.castView(view, R.id.banli_yearcheck_bottom_ll, "field 'mBanliYearcheckBottomLl'");
        view = finder.findRequiredView(source, R.id.et_user_remark, "field 'mEtUserRemark'");
        target.mEtUserRemark = finder.castView(view, R.id.et_user_remark, "field 'mEtUserRemark'");
    }
    @Override
    public void unbind(T target) {
        target.mBanliYearcheckAddressIv = null;
        target.mBanliYearcheckAddressEdit = null;
        target.mBanliYearcheckNotMianjianCb = null;
        target.mBanliYearcheckNotMianjianPrice = null;
        target.mBanliYearcheckNotMianjianRl = null;
        target.mBanliYearcheckMianjianCb = null;
        target.mBanliYearcheckMianjianPrice = null;
        target.mBanliYearcheckMianjianRl = null;
        target.mBanliYearcheckDaizhifuTv = null;
        target.mBtnSure = null;
        target.mBanliYearcheckBottomLl = null;
        target.mEtUserRemark = null;
    }
}
