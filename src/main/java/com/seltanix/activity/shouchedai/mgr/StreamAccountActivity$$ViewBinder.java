/*
 * Binds eight views from the layout to the activity's fields by id, and routes clicks on the two
 * date views and the query view to target.doClick. bind looks up each view in source, casts it to
 * the field's type and stores it. For the three clickable views, the same view is then given a
 * listener that passes the view on, so doClick can switch on its id. unbind sets all eight fields
 * back to null.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.view.View;

import com.seltanix.R;

public class StreamAccountActivity$$ViewBinder<T extends com.seltanix.activity.shouchedai.mgr.StreamAccountActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id used here must exist in the layout given as source.
    view = finder.findRequiredView(source, R.id.account_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.account_lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.account_swip_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.account_swip_refresh, "field 'swipeRefreshLayout'");
    // The looked-up view is stored in the field and also kept in view, so the click listener goes
    // on the same instance.
    view = finder.findRequiredView(source, R.id.account_left_date, "field 'startDateTv' and method 'doClick'");
    target.startDateTv = finder.castView(view, R.id.account_left_date, "field 'startDateTv'");
    // ButterKnife's debouncing listener drops a repeat tap that arrives before the previous one is
    // handled, then forwards the tapped view to target.doClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_right_date, "field 'endDateTv' and method 'doClick'");
    target.endDateTv = finder.castView(view, R.id.account_right_date, "field 'endDateTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.account_query, "field 'queryTv' and method 'doClick'");
    target.queryTv = finder.castView(view, R.id.account_query, "field 'queryTv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jiekuan_empty_rl, "field 'cdhkEmptyRl'");
    target.cdhkEmptyRl = finder.castView(view, R.id.jiekuan_empty_rl, "field 'cdhkEmptyRl'");
    view = finder.findRequiredView(source, R.id.income_tv, "field 'incomeTv'");
    target.incomeTv = finder.castView(view, R.id.income_tv, "field 'incomeTv'");
    view = finder.findRequiredView(source, R.id.expend_tv, "field 'expendTv'");
    target.expendTv = finder.castView(view, R.id.expend_tv, "field 'expendTv'");
  }

  /**
   * Nulls every bound field; setAccountInOrStyle checks incomeTv and expendTv for null before
   * using them.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.swipeRefreshLayout = null;
    target.startDateTv = null;
    target.endDateTv = null;
    target.queryTv = null;
    target.cdhkEmptyRl = null;
    target.incomeTv = null;
    target.expendTv = null;
  }
}
