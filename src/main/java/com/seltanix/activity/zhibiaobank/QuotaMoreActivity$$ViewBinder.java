/*
 * Wires the views of a QuotaMoreActivity into its fields and its click handler, and releases those
 * fields again. bind looks up each view by resource id in the given source. It stores five of
 * those views in the activity's fields and gives eleven views a listener that forwards every click
 * to the single target.onClick, which tells the views apart by id. unbind clears the five stored
 * fields but leaves the listeners on the views. The activity's bound fields stay null until bind
 * has run.
 */
package com.seltanix.activity.zhibiaobank;

import android.view.View;

import com.seltanix.R;

public class QuotaMoreActivity$$ViewBinder<T extends com.seltanix.activity.zhibiaobank.QuotaMoreActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder,
      final T target, Object source) {
    View view;
    // findRequiredView fails, rather than returning null, when an id is missing from the layout,
    // so every id used here must exist in the layout; the text argument only names the field or
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.quota_listview, "field 'mQuotaListview'");
    // castView converts the found view to the field's declared type, a PullToRefreshListView here,
    // so a view of another type under this id fails at bind time.
    target.mQuotaListview = finder.castView(view, R.id.quota_listview, "field 'mQuotaListview'");
    view = finder.findRequiredView(source, R.id.quota_list_empty_rl, "field 'mQuotaListEmptyRl'");
    target.mQuotaListEmptyRl = finder.castView(view, R.id.quota_list_empty_rl, "field 'mQuotaListEmptyRl'");
    view = finder.findRequiredView(source, R.id.quota_sort_def_tv, "field 'mQuotaSortDefTv' and method 'onClick'");
    target.mQuotaSortDefTv = finder.castView(view, R.id.quota_sort_def_tv, "field 'mQuotaSortDefTv'");
    // DebouncingOnClickListener drops any click that arrives before the re-enable task it posts to
    // the view has run, so two taps in the same frame reach onClick once, not twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quota_sort_price_tv, "field 'mQuotaSortPriceTv' and method 'onClick'");
    target.mQuotaSortPriceTv = finder.castView(view, R.id.quota_sort_price_tv, "field 'mQuotaSortPriceTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quota_sort_renttime_tv, "field 'mQuotaSortRenttimeTv' and method 'onClick'");
    target.mQuotaSortRenttimeTv = finder.castView(view, R.id.quota_sort_renttime_tv, "field 'mQuotaSortRenttimeTv'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views are needed only for their clicks, so no field is stored and unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.titlebar_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quota_publish_radio, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quota_rent_radio, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quota_publish_tv, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.quota_rent_tv, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_my_index, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_push_out, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_push_need, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the five stored views are nulled so the activity stops referencing them; the click
   * listeners stay on the views and still point at the target.
   */
  @Override public void unbind(T target) {
    target.mQuotaListview = null;
    target.mQuotaListEmptyRl = null;
    target.mQuotaSortDefTv = null;
    target.mQuotaSortPriceTv = null;
    target.mQuotaSortRenttimeTv = null;
  }
}
