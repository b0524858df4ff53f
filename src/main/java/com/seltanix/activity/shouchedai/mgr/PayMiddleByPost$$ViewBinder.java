/*
 * Connects PayMiddleByPost's views to its fields and to its click handler. bind looks up each
 * required view by id in source, casts it into the matching target field, and for five ids
 * (trade_ok, layout_pay_cjj, layout_pay_pos, btn_sure, titlebar_right) attaches a listener that
 * forwards the click to target.onClick. unbind later clears the thirteen fields that bind filled.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * T may be PayMiddleByPost or a subclass of it. The binder assigns the target's fields directly,
 * so those fields must stay non-private and this class must stay in the same package.
 */
public class PayMiddleByPost$$ViewBinder<T extends com.seltanix.activity.shouchedai.mgr.PayMiddleByPost> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description instead of returning null when the id is absent
    // from the inflated layout, so renaming or removing an id in the XML breaks bind as soon as
    // the screen opens.
    view = finder.findRequiredView(source, R.id.text_trade_msg, "field 'textTradeMsg'");
    // castView checks the found view against the field type, so changing the XML element to an
    // incompatible widget makes this line fail.
    target.textTradeMsg = (TextView) finder.castView(view, R.id.text_trade_msg, "field 'textTradeMsg'");
    view = finder.findRequiredView(source, R.id.trade_ok, "field 'tradeOk' and method 'onClick'");
    target.tradeOk = (ImageView) finder.castView(view, R.id.trade_ok, "field 'tradeOk'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_trade_result, "field 'layoutTradeResult'");
    target.layoutTradeResult = (LinearLayout) finder.castView(view, R.id.layout_trade_result, "field 'layoutTradeResult'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'tvPayAmount'");
    target.tvPayAmount = (TextView) finder.castView(view, R.id.tv_pay_amount, "field 'tvPayAmount'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = (ImageView) finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tv_cjj_balance, "field 'tvCjjBalance'");
    target.tvCjjBalance = (TextView) finder.castView(view, R.id.tv_cjj_balance, "field 'tvCjjBalance'");
    view = finder.findRequiredView(source, R.id.radio_cjj, "field 'radioCjj'");
    target.radioCjj = (ImageView) finder.castView(view, R.id.radio_cjj, "field 'radioCjj'");
    view = finder.findRequiredView(source, R.id.layout_pay_cjj, "field 'layoutPayCjj' and method 'onClick'");
    target.layoutPayCjj = (RelativeLayout) finder.castView(view, R.id.layout_pay_cjj, "field 'layoutPayCjj'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageView4, "field 'imageView4'");
    target.imageView4 = (ImageView) finder.castView(view, R.id.imageView4, "field 'imageView4'");
    view = finder.findRequiredView(source, R.id.radio_pos, "field 'radioPos'");
    target.radioPos = (ImageView) finder.castView(view, R.id.radio_pos, "field 'radioPos'");
    view = finder.findRequiredView(source, R.id.layout_pay_pos, "field 'layoutPayPos' and method 'onClick'");
    target.layoutPayPos = (RelativeLayout) finder.castView(view, R.id.layout_pay_pos, "field 'layoutPayPos'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // btn_sure gets both a field and a click listener, like trade_ok and the two pay layouts.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = (Button) finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = (LinearLayout) finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    // titlebar_right has no field in the target; it is looked up only so its click can be
    // forwarded.
    view = finder.findRequiredView(source, R.id.titlebar_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.textTradeMsg = null;
    target.tradeOk = null;
    target.layoutTradeResult = null;
    target.tvPayAmount = null;
    target.imageView1 = null;
    target.tvCjjBalance = null;
    target.radioCjj = null;
    target.layoutPayCjj = null;
    target.imageView4 = null;
    target.radioPos = null;
    target.layoutPayPos = null;
    target.btnSure = null;
    target.rootLayout = null;
  }
}
