/*
 * Wires QuotaMatchActivity's views from a source: bind looks up three required views, stores them
 * in the activity's fields, and routes taps on the publish and rent views to the activity's
 * onClick; unbind clears the three fields again.
 */
package com.seltanix.activity.zhibiaobank;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class QuotaMatchActivity$$ViewBinder<T extends QuotaMatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.quota_match_listview, "field 'mQuotaListview'");
    target.mQuotaListview = finder.castView(view, R.id.quota_match_listview, "field 'mQuotaListview'");
    view = (View) finder.findRequiredView(source, R.id.quota_list_empty_rl, "field 'mQuotaListEmptyRl'");
    target.mQuotaListEmptyRl = finder.castView(view, R.id.quota_list_empty_rl, "field 'mQuotaListEmptyRl'");
    view = (View) finder.findRequiredView(source, R.id.quota_match_tip_tv, "field 'mQuotaMatchTipTv'");
    target.mQuotaMatchTipTv = finder.castView(view, R.id.quota_match_tip_tv, "field 'mQuotaMatchTipTv'");
    // Both tappable views share one onClick handler, which tells them apart by view id; the
    // debouncing listener drops a repeat tap that arrives right after another.
    view = (View) finder.findRequiredView(source, R.id.quota_publish_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.quota_rent_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared; the click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.mQuotaListview = null;
    target.mQuotaListEmptyRl = null;
    target.mQuotaMatchTipTv = null;
  }
}
