/*
 * Looks up six views by resource id in the given source and stores each, cast to its field type,
 * in the matching field of a CarShopActivity; unbind later sets those same fields back to null.
 */
package com.seltanix.activity.dianpu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.view.ui.PullToRefreshListView;

public class CarShopActivity$$ViewBinder<T extends CarShopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is absent, so any layout used
   * with this binder must contain all six ids; castView then casts each view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dp_shoucang_tv, "field 'mDpShoucangTv'");
    target.mDpShoucangTv = finder.castView(view, R.id.dp_shoucang_tv, "field 'mDpShoucangTv'");
    view = finder.findRequiredView(source, R.id.dp_addf_tv, "field 'mDpAddfTv'");
    target.mDpAddfTv = finder.castView(view, R.id.dp_addf_tv, "field 'mDpAddfTv'");
    view = finder.findRequiredView(source, R.id.dp_call_tv, "field 'mDpCallTv'");
    target.mDpCallTv = finder.castView(view, R.id.dp_call_tv, "field 'mDpCallTv'");
    view = finder.findRequiredView(source, R.id.dp_msg_tv, "field 'mDpMsgTv'");
    target.mDpMsgTv = finder.castView(view, R.id.dp_msg_tv, "field 'mDpMsgTv'");
    view = finder.findRequiredView(source, R.id.refreshView, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.refreshView, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.dp_bottom_fram, "field 'mDpBottomFram'");
    target.mDpBottomFram = finder.castView(view, R.id.dp_bottom_fram, "field 'mDpBottomFram'");
  }

  /**
   * Drops the view references so the activity no longer holds them once unbound.
   */
  @Override public void unbind(T target) {
    target.mDpShoucangTv = null;
    target.mDpAddfTv = null;
    target.mDpCallTv = null;
    target.mDpMsgTv = null;
    target.mRefreshView = null;
    target.mDpBottomFram = null;
  }
}
