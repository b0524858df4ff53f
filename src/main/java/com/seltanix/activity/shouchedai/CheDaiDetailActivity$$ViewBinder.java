/*
 * Connects each view field of the loan detail activity to its view in the inflated layout, and
 * clears those fields again. bind runs when the activity calls ButterKnife.bind(this) after
 * setContentView, so every id is looked up in the activity's content view. unbind runs from the
 * activity's onDestroy through ButterKnife.unbind. Each lookup is required, so an id missing from
 * the layout stops binding with an exception. Adding a @Bind field to the activity therefore needs
 * a matching lookup pair here and a null assignment in unbind.
 */
package com.seltanix.activity.shouchedai;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * The type is generic over the detail activity, so the same binder also serves a subclass of it.
 * ButterKnife finds it by the activity's class name plus the $$ViewBinder suffix.
 */
public class CheDaiDetailActivity$$ViewBinder<T extends com.seltanix.activity.shouchedai.CheDaiDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks the id up in source, which is the activity for ButterKnife.bind(this), and
   * then casts the view to the field's declared type. The quoted string names the field in the
   * exception thrown when the view is absent or has the wrong type. The pairs run in field order,
   * so a failure part way leaves earlier fields assigned and later ones untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each found view is handed straight to castView
    // and stored on the target.
    View view;
    // These are the car header views, from the cover image through the price text. showCarInfo in
    // the activity fills them, including the three tag texts whose visibility depends on the
    // user's identification level.
    view = finder.findRequiredView(source, R.id.car_cover_img, "field 'mCarCoverImg'");
    target.mCarCoverImg = finder.castView(view, R.id.car_cover_img, "field 'mCarCoverImg'");
    view = finder.findRequiredView(source, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    target.mCarCoverYishou = finder.castView(view, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    view = finder.findRequiredView(source, R.id.rll_carbg, "field 'mRllCarbg'");
    target.mRllCarbg = finder.castView(view, R.id.rll_carbg, "field 'mRllCarbg'");
    view = finder.findRequiredView(source, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    target.mTvNewseachBrandname = finder.castView(view, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    view = finder.findRequiredView(source, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    target.mTvNewseachMiles = finder.castView(view, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    view = finder.findRequiredView(source, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    target.mTvNewseachRegistime = finder.castView(view, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    view = finder.findRequiredView(source, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    target.mTvNewseachCity = finder.castView(view, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    view = finder.findRequiredView(source, R.id.layout_miles_registime, "field 'mLayoutMilesRegistime'");
    target.mLayoutMilesRegistime = finder.castView(view, R.id.layout_miles_registime, "field 'mLayoutMilesRegistime'");
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = finder.findRequiredView(source, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    target.mTvNewseachPrice = finder.castView(view, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    // These are the loan detail views: amount, times, service fee, late fee and order number.
    // showCommonInfo writes them once the order is read from the intent.
    view = finder.findRequiredView(source, R.id.detail_car_info_rl, "field 'mDetailCarInfoRl'");
    target.mDetailCarInfoRl = finder.castView(view, R.id.detail_car_info_rl, "field 'mDetailCarInfoRl'");
    view = finder.findRequiredView(source, R.id.detail_loan_amount_tv, "field 'mDetailLoanAmountTv'");
    target.mDetailLoanAmountTv = finder.castView(view, R.id.detail_loan_amount_tv, "field 'mDetailLoanAmountTv'");
    view = finder.findRequiredView(source, R.id.detail_create_time_tv, "field 'mDetailCreateTimeTv'");
    target.mDetailCreateTimeTv = finder.castView(view, R.id.detail_create_time_tv, "field 'mDetailCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.detail_payment_time_tv, "field 'mDetailPaymentTimeTv'");
    target.mDetailPaymentTimeTv = finder.castView(view, R.id.detail_payment_time_tv, "field 'mDetailPaymentTimeTv'");
    view = finder.findRequiredView(source, R.id.detail_dead_line_time_tv, "field 'mDetailDeadLineTimeTv'");
    target.mDetailDeadLineTimeTv = finder.castView(view, R.id.detail_dead_line_time_tv, "field 'mDetailDeadLineTimeTv'");
    view = finder.findRequiredView(source, R.id.detail_server_fee_tv, "field 'mDetailServerFeeTv'");
    target.mDetailServerFeeTv = finder.castView(view, R.id.detail_server_fee_tv, "field 'mDetailServerFeeTv'");
    view = finder.findRequiredView(source, R.id.zhinajin, "field 'mZhinajin'");
    target.mZhinajin = finder.castView(view, R.id.zhinajin, "field 'mZhinajin'");
    view = finder.findRequiredView(source, R.id.show_zhinajin, "field 'mShowZhinajin'");
    target.mShowZhinajin = finder.castView(view, R.id.show_zhinajin, "field 'mShowZhinajin'");
    view = finder.findRequiredView(source, R.id.detail_late_fee_tv, "field 'mDetailLateFeeTv'");
    target.mDetailLateFeeTv = finder.castView(view, R.id.detail_late_fee_tv, "field 'mDetailLateFeeTv'");
    view = finder.findRequiredView(source, R.id.detail_loan_order_no_tv, "field 'mDetailLoanOrderNoTv'");
    target.mDetailLoanOrderNoTv = finder.castView(view, R.id.detail_loan_order_no_tv, "field 'mDetailLoanOrderNoTv'");
    // mDetailBottomOpeRl is the container that the activity's build...Layout methods append their
    // inflated bottom bars to. The renewal and repayment time views that follow it are filled by
    // showCommonInfo.
    view = finder.findRequiredView(source, R.id.detail_bottom_ope_rl, "field 'mDetailBottomOpeRl'");
    target.mDetailBottomOpeRl = finder.castView(view, R.id.detail_bottom_ope_rl, "field 'mDetailBottomOpeRl'");
    view = finder.findRequiredView(source, R.id.detail_huankuan_image, "field 'mDetilYiHuanKuanImage'");
    target.mDetilYiHuanKuanImage = finder.castView(view, R.id.detail_huankuan_image, "field 'mDetilYiHuanKuanImage'");
    view = finder.findRequiredView(source, R.id.detail_xujie_time_tv, "field 'mDetailXujieTimeTv'");
    target.mDetailXujieTimeTv = finder.castView(view, R.id.detail_xujie_time_tv, "field 'mDetailXujieTimeTv'");
    view = finder.findRequiredView(source, R.id.huankuan_time_container, "field 'mHuankuanTimeContainer'");
    target.mHuankuanTimeContainer = finder.castView(view, R.id.huankuan_time_container, "field 'mHuankuanTimeContainer'");
    view = finder.findRequiredView(source, R.id.huankuan_time_tv, "field 'mHuanKuanTimeTv'");
    target.mHuanKuanTimeTv = finder.castView(view, R.id.huankuan_time_tv, "field 'mHuanKuanTimeTv'");
    // The remaining views switch between the regular and the mini layout. initView shows one of
    // notMiniLayout and mMinidaiKedaiRl and hides the other, while the top tip bar and its call
    // text are used only for mini orders.
    view = finder.findRequiredView(source, R.id.detail_loan_not_mini_layout, "field 'notMiniLayout'");
    target.notMiniLayout = finder.castView(view, R.id.detail_loan_not_mini_layout, "field 'notMiniLayout'");
    view = finder.findRequiredView(source, R.id.detail_loan_minidai_kedai_rl, "field 'mMinidaiKedaiRl'");
    target.mMinidaiKedaiRl = finder.castView(view, R.id.detail_loan_minidai_kedai_rl, "field 'mMinidaiKedaiRl'");
    view = finder.findRequiredView(source, R.id.detail_loan_kedai_amount_tv, "field 'mKedaiAmountTv'");
    target.mKedaiAmountTv = finder.castView(view, R.id.detail_loan_kedai_amount_tv, "field 'mKedaiAmountTv'");
    view = finder.findRequiredView(source, R.id.minidai_top_ll, "field 'mMinidaiTopLl'");
    target.mMinidaiTopLl = finder.castView(view, R.id.minidai_top_ll, "field 'mMinidaiTopLl'");
    view = finder.findRequiredView(source, R.id.minidai_tip_tv, "field 'mMinidaiTipTv'");
    target.mMinidaiTipTv = finder.castView(view, R.id.minidai_tip_tv, "field 'mMinidaiTipTv'");
    view = finder.findRequiredView(source, R.id.call_kefu_tv, "field 'mCallKefuTv'");
    target.mCallKefuTv = finder.castView(view, R.id.call_kefu_tv, "field 'mCallKefuTv'");
  }

  /**
   * Releases the view references so the activity no longer holds its views after onDestroy. Every
   * field assigned in bind is set back to null here, in the same order. A field added to bind
   * needs its line here as well, or the reference outlives the activity's views.
   */
  @Override
  public void unbind(T target) {
    target.mCarCoverImg = null;
    target.mCarCoverYishou = null;
    target.mRllCarbg = null;
    target.mTvNewseachBrandname = null;
    target.mTvNewseachMiles = null;
    target.mTvNewseachRegistime = null;
    target.mTvNewseachCity = null;
    target.mLayoutMilesRegistime = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
    target.mTvNewseachPrice = null;
    target.mDetailCarInfoRl = null;
    target.mDetailLoanAmountTv = null;
    target.mDetailCreateTimeTv = null;
    target.mDetailPaymentTimeTv = null;
    target.mDetailDeadLineTimeTv = null;
    target.mDetailServerFeeTv = null;
    target.mZhinajin = null;
    target.mShowZhinajin = null;
    target.mDetailLateFeeTv = null;
    target.mDetailLoanOrderNoTv = null;
    target.mDetailBottomOpeRl = null;
    target.mDetilYiHuanKuanImage = null;
    target.mDetailXujieTimeTv = null;
    target.mHuankuanTimeContainer = null;
    target.mHuanKuanTimeTv = null;
    target.notMiniLayout = null;
    target.mMinidaiKedaiRl = null;
    target.mKedaiAmountTv = null;
    target.mMinidaiTopLl = null;
    target.mMinidaiTipTv = null;
    target.mCallKefuTv = null;
  }
}
