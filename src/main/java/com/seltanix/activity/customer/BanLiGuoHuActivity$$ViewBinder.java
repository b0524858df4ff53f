/*
 * Connects BanLiGuoHuActivity's view fields to the views in its layout and sends five clickable
 * views to its onClick. bind looks up each id in source through the finder, casts the view to the
 * field's type and stores it on target, attaching a debounced click listener where a method is
 * named. unbind sets the same 24 fields back to null so the activity no longer holds its views.
 */
package com.seltanix.activity.customer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * T may be BanLiGuoHuActivity or a subclass; fields are written directly on target, so each bound
 * field must be visible from this package.
 */
public class BanLiGuoHuActivity$$ViewBinder<T extends com.seltanix.activity.customer.BanLiGuoHuActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for every lookup, so each setOnClickListener must come right after
   * its own lookup and before the next one replaces view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text says which
    // field and method needed it; castView does the same when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.iv_address_location, "field 'ivAddressLocation' and method 'onClick'");
    target.ivAddressLocation = finder.castView(view, R.id.iv_address_location, "field 'ivAddressLocation'");
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // reaches onClick once; the clicked view is passed on, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address_jieche, "field 'tvAddressJieche'");
    target.tvAddressJieche = finder.castView(view, R.id.tv_address_jieche, "field 'tvAddressJieche'");
    view = finder.findRequiredView(source, R.id.et_address_jieche, "field 'etAddressJieche'");
    target.etAddressJieche = finder.castView(view, R.id.et_address_jieche, "field 'etAddressJieche'");
    view = finder.findRequiredView(source, R.id.check_common_guohu, "field 'checkCommonGuohu'");
    target.checkCommonGuohu = finder.castView(view, R.id.check_common_guohu, "field 'checkCommonGuohu'");
    view = finder.findRequiredView(source, R.id.common_guohu_tv, "field 'commonGuohuTv'");
    target.commonGuohuTv = finder.castView(view, R.id.common_guohu_tv, "field 'commonGuohuTv'");
    view = finder.findRequiredView(source, R.id.common_describe_tv, "field 'commonDescribeTv'");
    target.commonDescribeTv = finder.castView(view, R.id.common_describe_tv, "field 'commonDescribeTv'");
    view = finder.findRequiredView(source, R.id.tv_common_price, "field 'tvCommonPrice'");
    target.tvCommonPrice = finder.castView(view, R.id.tv_common_price, "field 'tvCommonPrice'");
    // Like the location icon, this row is both stored in a field and routed to onClick.
    view = finder.findRequiredView(source, R.id.common_dingdang_rl, "field 'commonDingdangRl' and method 'onClick'");
    target.commonDingdangRl = finder.castView(view, R.id.common_dingdang_rl, "field 'commonDingdangRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_jiaji_guohu, "field 'checkJiajiGuohu'");
    target.checkJiajiGuohu = finder.castView(view, R.id.check_jiaji_guohu, "field 'checkJiajiGuohu'");
    view = finder.findRequiredView(source, R.id.jiaji_guohu_tv, "field 'jiajiGuohuTv'");
    target.jiajiGuohuTv = finder.castView(view, R.id.jiaji_guohu_tv, "field 'jiajiGuohuTv'");
    view = finder.findRequiredView(source, R.id.jiaji_describe_tv, "field 'jiajiDescribeTv'");
    target.jiajiDescribeTv = finder.castView(view, R.id.jiaji_describe_tv, "field 'jiajiDescribeTv'");
    view = finder.findRequiredView(source, R.id.tv_jiaji_price, "field 'tvJiajiPrice'");
    target.tvJiajiPrice = finder.castView(view, R.id.tv_jiaji_price, "field 'tvJiajiPrice'");
    view = finder.findRequiredView(source, R.id.jiaji_dingdang_rl, "field 'jiajiDingdangRl' and method 'onClick'");
    target.jiajiDingdangRl = finder.castView(view, R.id.jiaji_dingdang_rl, "field 'jiajiDingdangRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Field and id names differ here: text_daijinquan fills hongBaoTv, and below
    // tv_daijinquan_amount fills hongbaoDiKouTv, so trace these views by id.
    view = finder.findRequiredView(source, R.id.text_daijinquan, "field 'hongBaoTv'");
    target.hongBaoTv = finder.castView(view, R.id.text_daijinquan, "field 'hongBaoTv'");
    view = finder.findRequiredView(source, R.id.banli_guohu_hongbao_rl, "field 'banliGuohuHongbaoRl' and method 'onClick'");
    target.banliGuohuHongbaoRl = finder.castView(view, R.id.banli_guohu_hongbao_rl, "field 'banliGuohuHongbaoRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_daiban_amount, "field 'tvDaibanAmount'");
    target.tvDaibanAmount = finder.castView(view, R.id.tv_daiban_amount, "field 'tvDaibanAmount'");
    view = finder.findRequiredView(source, R.id.tv_daijinquan_amount, "field 'hongbaoDiKouTv'");
    target.hongbaoDiKouTv = finder.castView(view, R.id.tv_daijinquan_amount, "field 'hongbaoDiKouTv'");
    view = finder.findRequiredView(source, R.id.tv_all_amount, "field 'tvAllAmount'");
    target.tvAllAmount = finder.castView(view, R.id.tv_all_amount, "field 'tvAllAmount'");
    view = finder.findRequiredView(source, R.id.text_amount, "field 'textAmount'");
    target.textAmount = finder.castView(view, R.id.text_amount, "field 'textAmount'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onClick'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are stored only, with no click handling.
    view = finder.findRequiredView(source, R.id.layout_bo, "field 'layoutBo'");
    target.layoutBo = finder.castView(view, R.id.layout_bo, "field 'layoutBo'");
    view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.banli_guohu_hongbao_dikou_rl, "field 'banliGuohuHongbaoDikouRl'");
    target.banliGuohuHongbaoDikouRl = finder.castView(view, R.id.banli_guohu_hongbao_dikou_rl, "field 'banliGuohuHongbaoDikouRl'");
    view = finder.findRequiredView(source, R.id.et_user_remark, "field 'mEtUserRemark'");
    target.mEtUserRemark = finder.castView(view, R.id.et_user_remark, "field 'mEtUserRemark'");
  }

  /**
   * Clears every field set in bind, but the listeners stay on the views; code that can run after
   * this, such as the location callback in the activity, must check these fields for null.
   */
  @Override public void unbind(T target) {
    target.ivAddressLocation = null;
    target.tvAddressJieche = null;
    target.etAddressJieche = null;
    target.checkCommonGuohu = null;
    target.commonGuohuTv = null;
    target.commonDescribeTv = null;
    target.tvCommonPrice = null;
    target.commonDingdangRl = null;
    target.checkJiajiGuohu = null;
    target.jiajiGuohuTv = null;
    target.jiajiDescribeTv = null;
    target.tvJiajiPrice = null;
    target.jiajiDingdangRl = null;
    target.hongBaoTv = null;
    target.banliGuohuHongbaoRl = null;
    target.tvDaibanAmount = null;
    target.hongbaoDiKouTv = null;
    target.tvAllAmount = null;
    target.textAmount = null;
    target.btnSure = null;
    target.layoutBo = null;
    target.rootLayout = null;
    target.banliGuohuHongbaoDikouRl = null;
    target.mEtUserRemark = null;
  }
}
