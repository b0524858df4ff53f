/*
 * Wires OrderListManagerActivity2's annotated fields and its click handler to views in the
 * activity's layout. bind looks up eight count TextViews and eight red-point ImageViews by
 * resource id, casts each one to its field's type and stores it on the target. It then attaches a
 * debouncing click listener to eight row containers, and every listener forwards to the single
 * target.onViewClicked. unbind reverses only the field assignments. The layout must already be set
 * on the source before bind runs, because every lookup is required.
 */
package com.seltanix.activity.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * The type is generic over T, so the same binder also serves subclasses of the activity.
 * ButterKnife finds it through the "$$ViewBinder" suffix added to the target's class name.
 */
public class OrderListManagerActivity2$$ViewBinder<T extends OrderListManagerActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, and the finder decides how ids are resolved against
   * it. Each String argument is only text for the error raised when a lookup or cast fails, naming
   * the field or method that needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent. A layout missing
    // any of these sixteen ids therefore fails here at bind time, not later in setData.
    view = finder.findRequiredView(source, R.id.order_shouchedai_count_tv, "field 'mOrderShouchedaiCountTv'");
    // castView converts the view to the declared field type: TextView for the counts, ImageView
    // for the red points below. A view of another class produces a failure that names this field.
    target.mOrderShouchedaiCountTv = finder.castView(view, R.id.order_shouchedai_count_tv, "field 'mOrderShouchedaiCountTv'");
    view = finder.findRequiredView(source, R.id.order_gouchefenqi_count_tv, "field 'mOrderGouchefenqiCountTv'");
    target.mOrderGouchefenqiCountTv = finder.castView(view, R.id.order_gouchefenqi_count_tv, "field 'mOrderGouchefenqiCountTv'");
    view = finder.findRequiredView(source, R.id.order_salecar_count_tv, "field 'mOrderSalecarCountTv'");
    target.mOrderSalecarCountTv = finder.castView(view, R.id.order_salecar_count_tv, "field 'mOrderSalecarCountTv'");
    view = finder.findRequiredView(source, R.id.order_buycar_count_tv, "field 'mOrderBuycarCountTv'");
    target.mOrderBuycarCountTv = finder.castView(view, R.id.order_buycar_count_tv, "field 'mOrderBuycarCountTv'");
    view = finder.findRequiredView(source, R.id.order_guohudaiban_count_tv, "field 'mOrderGuohudaibanCountTv'");
    target.mOrderGuohudaibanCountTv = finder.castView(view, R.id.order_guohudaiban_count_tv, "field 'mOrderGuohudaibanCountTv'");
    view = finder.findRequiredView(source, R.id.order_nianshendaiban_count_tv, "field 'mOrderNianshendaibanCountTv'");
    target.mOrderNianshendaibanCountTv = finder.castView(view, R.id.order_nianshendaiban_count_tv, "field 'mOrderNianshendaibanCountTv'");
    view = finder.findRequiredView(source, R.id.order_qianchudaiban_count_tv, "field 'mOrderQianchudaibanCountTv'");
    target.mOrderQianchudaibanCountTv = finder.castView(view, R.id.order_qianchudaiban_count_tv, "field 'mOrderQianchudaibanCountTv'");
    view = finder.findRequiredView(source, R.id.order_4sbaoyang_count_tv, "field 'mOrder4sbaoyangCountTv'");
    target.mOrder4sbaoyangCountTv = finder.castView(view, R.id.order_4sbaoyang_count_tv, "field 'mOrder4sbaoyangCountTv'");
    view = finder.findRequiredView(source, R.id.order_shouchedai_redpoint_iv, "field 'mOrderShouchedaiRedpointIv'");
    target.mOrderShouchedaiRedpointIv = finder.castView(view, R.id.order_shouchedai_redpoint_iv, "field 'mOrderShouchedaiRedpointIv'");
    view = finder.findRequiredView(source, R.id.order_gouchefenqi_redpoint_iv, "field 'mOrderGouchefenqiRedpointIv'");
    target.mOrderGouchefenqiRedpointIv = finder.castView(view, R.id.order_gouchefenqi_redpoint_iv, "field 'mOrderGouchefenqiRedpointIv'");
    view = finder.findRequiredView(source, R.id.order_salecar_redpoint_iv, "field 'mOrderSalecarRedpointIv'");
    target.mOrderSalecarRedpointIv = finder.castView(view, R.id.order_salecar_redpoint_iv, "field 'mOrderSalecarRedpointIv'");
    view = finder.findRequiredView(source, R.id.order_buycar_redpoint_iv, "field 'mOrderBuycarRedpointIv'");
    target.mOrderBuycarRedpointIv = finder.castView(view, R.id.order_buycar_redpoint_iv, "field 'mOrderBuycarRedpointIv'");
    view = finder.findRequiredView(source, R.id.order_guhudaiban_redpoint_iv, "field 'mOrderGuhudaibanRedpointIv'");
    target.mOrderGuhudaibanRedpointIv = finder.castView(view, R.id.order_guhudaiban_redpoint_iv, "field 'mOrderGuhudaibanRedpointIv'");
    view = finder.findRequiredView(source, R.id.order_nianshendaiban_redpoint_iv, "field 'mOrderNianshendaibanRedpointIv'");
    target.mOrderNianshendaibanRedpointIv = finder.castView(view, R.id.order_nianshendaiban_redpoint_iv, "field 'mOrderNianshendaibanRedpointIv'");
    view = finder.findRequiredView(source, R.id.order_qianchudaiban_redpoint_iv, "field 'mOrderQianchudaibanRedpointIv'");
    target.mOrderQianchudaibanRedpointIv = finder.castView(view, R.id.order_qianchudaiban_redpoint_iv, "field 'mOrderQianchudaibanRedpointIv'");
    view = finder.findRequiredView(source, R.id.order_4sbaoyang_redpoint_iv, "field 'mOrder4sbaoyangRedpointIv'");
    target.mOrder4sbaoyangRedpointIv = finder.castView(view, R.id.order_4sbaoyang_redpoint_iv, "field 'mOrder4sbaoyangRedpointIv'");
    // The row containers are looked up only so listeners can be attached. No field keeps them,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.order_shouchedai_rl, "method 'onViewClicked'");
    // DebouncingOnClickListener drops further clicks until its re-enable runnable, posted to the
    // main thread, has run. A quick double tap therefore starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // All eight rows share this one handler, and onViewClicked tells them apart by the clicked
        // view's id, so p0 must be passed through unchanged.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_buycar_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_gouchefenqi_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_salecar_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_guohudaiban_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_nianshendaiban_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_qianchudaiban_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_4sbaoyang_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets the sixteen bound fields back to null so the activity no longer holds the views. The
   * click listeners attached in bind stay on the row views.
   */
  @Override public void unbind(T target) {
    target.mOrderShouchedaiCountTv = null;
    target.mOrderGouchefenqiCountTv = null;
    target.mOrderSalecarCountTv = null;
    target.mOrderBuycarCountTv = null;
    target.mOrderGuohudaibanCountTv = null;
    target.mOrderNianshendaibanCountTv = null;
    target.mOrderQianchudaibanCountTv = null;
    target.mOrder4sbaoyangCountTv = null;
    target.mOrderShouchedaiRedpointIv = null;
    target.mOrderGouchefenqiRedpointIv = null;
    target.mOrderSalecarRedpointIv = null;
    target.mOrderBuycarRedpointIv = null;
    target.mOrderGuhudaibanRedpointIv = null;
    target.mOrderNianshendaibanRedpointIv = null;
    target.mOrderQianchudaibanRedpointIv = null;
    target.mOrder4sbaoyangRedpointIv = null;
  }
}
