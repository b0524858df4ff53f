/*
 * Wires QuotaMineActivity's layout to the activity through ButterKnife. bind looks up each view id
 * in the source, stores five of the views in the activity's fields, and routes clicks on eight
 * views to the activity's single onClick(View), which then switches on the view id. unbind clears
 * only those five fields, and the click listeners stay on the views. bind must run after the
 * layout is set, because every lookup here is required.
 */
package com.seltanix.activity.zhibiaobank;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.ui.PullToRefreshListView;

public class QuotaMineActivity$$ViewBinder<T extends QuotaMineActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, and castView converts the view to the field's declared type, so a layout missing
        // any of these ids stops binding rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.quota_mine_listview, "field 'mQuotaListview'");
        target.mQuotaListview = finder.castView(view, R.id.quota_mine_listview, "field 'mQuotaListview'");
        view = finder.findRequiredView(source, R.id.quota_list_empty_rl, "field 'mQuotaListEmptyRl'");
        target.mQuotaListEmptyRl = finder.castView(view, R.id.quota_list_empty_rl, "field 'mQuotaListEmptyRl'");
        view = finder.findRequiredView(source, R.id.quota_mine_all_tv, "field 'mQuotaMineAllTv' and method 'onClick'");
        target.mQuotaMineAllTv = finder.castView(view, R.id.quota_mine_all_tv, "field 'mQuotaMineAllTv'");
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap on a filter tab gives one onClick and one data load.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quota_mine_waitrent_tv, "field 'mQuotaMineWaitrentTv' and method 'onClick'");
        target.mQuotaMineWaitrentTv = finder.castView(view, R.id.quota_mine_waitrent_tv, "field 'mQuotaMineWaitrentTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quota_mine_rented_tv, "field 'mQuotaMineRentedTv' and method 'onClick'");
        target.mQuotaMineRentedTv = finder.castView(view, R.id.quota_mine_rented_tv, "field 'mQuotaMineRentedTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        // The back button and the four publish and type controls get a click listener only; the
        // activity keeps no field for them.
        view = finder.findRequiredView(source, R.id.titlebar_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quota_publish_radio, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quota_rent_radio, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quota_publish_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.quota_rent_tv, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are released; the target and the listeners attached in bind are not
        // touched.
        target.mQuotaListview = null;
        target.mQuotaListEmptyRl = null;
        target.mQuotaMineAllTv = null;
        target.mQuotaMineWaitrentTv = null;
        target.mQuotaMineRentedTv = null;
    }
}
