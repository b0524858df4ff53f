/*
 * Connects WZProxyDetailFragment's view fields to the views in its inflated layout, and releases
 * them again. bind looks up each view by resource id in the given source and casts it to the
 * field's type. unbind sets the same ten fields back to null. The fragment's ButterKnife.bind and
 * ButterKnife.unbind calls drive these two methods, in that order.
 */
package com.seltanix.activity.order.wzproxydetial;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class WZProxyDetailFragment$$ViewBinder<T extends WZProxyDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids makes bind throw
   * instead of leaving a null field. The quoted field description is the text ButterKnife puts
   * into that error, and into the cast failure raised by castView when a view is not of the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.tv_order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_copy, "field 'mTvCopy'");
    target.mTvCopy = finder.castView(view, R.id.tv_copy, "field 'mTvCopy'");
    view = finder.findRequiredView(source, R.id.detail_top, "field 'mDetailTop'");
    target.mDetailTop = finder.castView(view, R.id.detail_top, "field 'mDetailTop'");
    view = finder.findRequiredView(source, R.id.listview_content, "field 'mListviewContent'");
    target.mListviewContent = finder.castView(view, R.id.listview_content, "field 'mListviewContent'");
    view = finder.findRequiredView(source, R.id.tv_Left, "field 'mTvLeft'");
    target.mTvLeft = finder.castView(view, R.id.tv_Left, "field 'mTvLeft'");
    view = finder.findRequiredView(source, R.id.tv_Right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_Right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.commission_order_detail_root, "field 'mCommissionOrderDetailRoot'");
    target.mCommissionOrderDetailRoot = finder.castView(view, R.id.commission_order_detail_root, "field 'mCommissionOrderDetailRoot'");
    view = finder.findRequiredView(source, R.id.layout_two_btn, "field 'mLayoutTwoBtn'");
    target.mLayoutTwoBtn = finder.castView(view, R.id.layout_two_btn, "field 'mLayoutTwoBtn'");
    view = finder.findRequiredView(source, R.id.tv_amout_tip, "field 'mTvAmoutTip'");
    target.mTvAmoutTip = finder.castView(view, R.id.tv_amout_tip, "field 'mTvAmoutTip'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'mTvPayAmount'");
    target.mTvPayAmount = finder.castView(view, R.id.tv_pay_amount, "field 'mTvPayAmount'");
  }

  /**
   * Clears every field that bind set, so the fragment stops holding the destroyed view hierarchy.
   * mListHeaderView is not touched because it is not bound here.
   */
  @Override public void unbind(T target) {
    target.mTvOrderId = null;
    target.mTvCopy = null;
    target.mDetailTop = null;
    target.mListviewContent = null;
    target.mTvLeft = null;
    target.mTvRight = null;
    target.mCommissionOrderDetailRoot = null;
    target.mLayoutTwoBtn = null;
    target.mTvAmoutTip = null;
    target.mTvPayAmount = null;
  }
}
