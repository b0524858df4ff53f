/*
 * Connects the activity's fields to the views in its layout, and later releases them. bind looks
 * up each required view by id in source, casts it to the field's type and stores it on the target.
 * It also gives the confirm button a click listener that calls the target's no-argument onClick.
 * unbind clears the same thirteen fields, so the target no longer holds the views.
 */
package com.seltanix.activity.customer;

import android.view.View;

import com.seltanix.R;

public class WeiZhangBanLiActivity$$ViewBinder<T extends com.seltanix.activity.customer.WeiZhangBanLiActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with the quoted field description when an id
   * is missing from source, so the layout must contain all thirteen ids. The single view variable
   * is reused, so a listener has to be attached right after its own lookup.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_wz_count, "field 'textWzCount'");
    target.textWzCount = finder.castView(view, R.id.text_wz_count, "field 'textWzCount'");
    view = finder.findRequiredView(source, R.id.text_cus_info, "field 'textCusInfo'");
    target.textCusInfo = finder.castView(view, R.id.text_cus_info, "field 'textCusInfo'");
    view = finder.findRequiredView(source, R.id.layout_line1, "field 'layoutLine1'");
    target.layoutLine1 = finder.castView(view, R.id.layout_line1, "field 'layoutLine1'");
    view = finder.findRequiredView(source, R.id.edit_cus_name, "field 'editCusName'");
    target.editCusName = finder.castView(view, R.id.edit_cus_name, "field 'editCusName'");
    view = finder.findRequiredView(source, R.id.layout_line2, "field 'layoutLine2'");
    target.layoutLine2 = finder.castView(view, R.id.layout_line2, "field 'layoutLine2'");
    view = finder.findRequiredView(source, R.id.edit_cus_tel, "field 'editCusTel'");
    target.editCusTel = finder.castView(view, R.id.edit_cus_tel, "field 'editCusTel'");
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    // DebouncingOnClickListener ignores clicks that follow one another too closely, so rapid taps
    // on the confirm button do not start several submissions.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is not passed on, because the target's onClick takes no arguments.
          target.onClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.text_car_number, "field 'textCarNumber'");
    target.textCarNumber = finder.castView(view, R.id.text_car_number, "field 'textCarNumber'");
    view = finder.findRequiredView(source, R.id.text_fadongji, "field 'textFadongji'");
    target.textFadongji = finder.castView(view, R.id.text_fadongji, "field 'textFadongji'");
    view = finder.findRequiredView(source, R.id.text_chejiahao, "field 'textChejiahao'");
    target.textChejiahao = finder.castView(view, R.id.text_chejiahao, "field 'textChejiahao'");
    view = finder.findRequiredView(source, R.id.text_trade_msg, "field 'textTradeMsg'");
    target.textTradeMsg = finder.castView(view, R.id.text_trade_msg, "field 'textTradeMsg'");
    view = finder.findRequiredView(source, R.id.trade_ok, "field 'tradeOk'");
    target.tradeOk = finder.castView(view, R.id.trade_ok, "field 'tradeOk'");
    view = finder.findRequiredView(source, R.id.layout_trade_result, "field 'layoutTradeResult'");
    target.layoutTradeResult = finder.castView(view, R.id.layout_trade_result, "field 'layoutTradeResult'");
  }

  /**
   * Must mirror bind: every field set there is nulled here, and a field added to bind but not here
   * would keep its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.textWzCount = null;
    target.textCusInfo = null;
    target.layoutLine1 = null;
    target.editCusName = null;
    target.layoutLine2 = null;
    target.editCusTel = null;
    target.btnSure = null;
    target.textCarNumber = null;
    target.textFadongji = null;
    target.textChejiahao = null;
    target.textTradeMsg = null;
    target.tradeOk = null;
    target.layoutTradeResult = null;
  }
}
