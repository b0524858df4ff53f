/*
 * Connects MinidaiMgrDetailActivity's view fields to its layout and routes seven clickable views
 * to the activity's single onClick method. bind runs once the content view exists, because the
 * activity calls ButterKnife.bind right after setContentView in loadViewLayout. It looks up each
 * id through the Finder, casts the view to the declared field type and stores it on the target.
 * unbind sets the same fields back to null when the activity calls ButterKnife.unbind in
 * onDestroy. The class keeps no state of its own; everything it touches lives on the target.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * The type bound lets bind assign the package-visible fields of MinidaiMgrDetailActivity, or of a
 * subclass, directly without reflection, so each field named here must exist there with a
 * compatible type.
 */
public class MinidaiMgrDetailActivity$$ViewBinder<T extends MinidaiMgrDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, which for this activity is the activity itself. Every
   * lookup uses findRequiredView, so a layout lacking any of these ids makes bind throw, and the
   * quoted description names the field in that error. castView likewise fails when the view's
   * class does not match the field type. A single local view variable is reused, so each click
   * listener must be attached before the next lookup overwrites it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run top to bottom and stop at the first missing or mistyped view, leaving every
    // later field unassigned.
    view = finder.findRequiredView(source, R.id.car_cover_img, "field 'carCoverImg'");
    target.carCoverImg = finder.castView(view, R.id.car_cover_img, "field 'carCoverImg'");
    view = finder.findRequiredView(source, R.id.car_cover_yishou, "field 'carCoverYishou'");
    target.carCoverYishou = finder.castView(view, R.id.car_cover_yishou, "field 'carCoverYishou'");
    view = finder.findRequiredView(source, R.id.rll_carbg, "field 'rllCarbg'");
    target.rllCarbg = finder.castView(view, R.id.rll_carbg, "field 'rllCarbg'");
    view = finder.findRequiredView(source, R.id.tv_newseach_brandname, "field 'tvNewseachBrandname'");
    target.tvNewseachBrandname = finder.castView(view, R.id.tv_newseach_brandname, "field 'tvNewseachBrandname'");
    view = finder.findRequiredView(source, R.id.tv_newseach_miles, "field 'tvNewseachMiles'");
    target.tvNewseachMiles = finder.castView(view, R.id.tv_newseach_miles, "field 'tvNewseachMiles'");
    view = finder.findRequiredView(source, R.id.tv_newseach_registime, "field 'tvNewseachRegistime'");
    target.tvNewseachRegistime = finder.castView(view, R.id.tv_newseach_registime, "field 'tvNewseachRegistime'");
    view = finder.findRequiredView(source, R.id.tv_newseach_city, "field 'tvNewseachCity'");
    target.tvNewseachCity = finder.castView(view, R.id.tv_newseach_city, "field 'tvNewseachCity'");
    view = finder.findRequiredView(source, R.id.layout_miles_registime, "field 'layoutMilesRegistime'");
    target.layoutMilesRegistime = finder.castView(view, R.id.layout_miles_registime, "field 'layoutMilesRegistime'");
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = finder.findRequiredView(source, R.id.tv_newseach_price, "field 'tvNewseachPrice'");
    target.tvNewseachPrice = finder.castView(view, R.id.tv_newseach_price, "field 'tvNewseachPrice'");
    // The description also mentions method 'onClick' because this view gets a listener below. The
    // activity's switch handles this id by opening the first car image full screen through
    // previewOneImage.
    view = finder.findRequiredView(source, R.id.jiekuan_image1_iv, "field 'mJiekuanImage1Iv' and method 'onClick'");
    target.mJiekuanImage1Iv = finder.castView(view, R.id.jiekuan_image1_iv, "field 'mJiekuanImage1Iv'");
    // DebouncingOnClickListener forwards to doClick but ignores a rapid second click until its
    // reset runs on the main thread, so a double tap opens one screen rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every listener calls the same target.onClick, which tells the views apart by
          // view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jiekuan_image1_tv, "field 'mJiekuanImage1Tv'");
    target.mJiekuanImage1Tv = finder.castView(view, R.id.jiekuan_image1_tv, "field 'mJiekuanImage1Tv'");
    // Clicking the second image view opens the second car image. The activity hides this view in
    // initRecyclerview, so it is normally not reachable.
    view = finder.findRequiredView(source, R.id.jiekuan_image2_iv, "field 'mJiekuanImage2Iv' and method 'onClick'");
    target.mJiekuanImage2Iv = finder.castView(view, R.id.jiekuan_image2_iv, "field 'mJiekuanImage2Iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jiekuan_image2_tv, "field 'mJiekuanImage2Tv'");
    target.mJiekuanImage2Tv = finder.castView(view, R.id.jiekuan_image2_tv, "field 'mJiekuanImage2Tv'");
    // The three recycler views only get stored here; their layout managers and adapters are set up
    // on each load by the activity's initRecyclerview.
    view = finder.findRequiredView(source, R.id.jiekuan_recyclerview1, "field 'mJiekuanRecyclerview1'");
    target.mJiekuanRecyclerview1 = finder.castView(view, R.id.jiekuan_recyclerview1, "field 'mJiekuanRecyclerview1'");
    view = finder.findRequiredView(source, R.id.jiekuan_recyclerview2, "field 'mJiekuanRecyclerview2'");
    target.mJiekuanRecyclerview2 = finder.castView(view, R.id.jiekuan_recyclerview2, "field 'mJiekuanRecyclerview2'");
    view = finder.findRequiredView(source, R.id.jiekuan_recyclerview3, "field 'mJiekuanRecyclerview3'");
    target.mJiekuanRecyclerview3 = finder.castView(view, R.id.jiekuan_recyclerview3, "field 'mJiekuanRecyclerview3'");
    // uploadInfoLayout is declared as a plain View, so the found view is stored without castView.
    // The activity makes it visible in loadViewLayout.
    view = finder.findRequiredView(source, R.id.jiekuan_upload_carinfo, "field 'uploadInfoLayout'");
    target.uploadInfoLayout = view;
    view = finder.findRequiredView(source, R.id.jiekuan_jine_tv, "field 'jiekuanJineTv'");
    target.jiekuanJineTv = finder.castView(view, R.id.jiekuan_jine_tv, "field 'jiekuanJineTv'");
    view = finder.findRequiredView(source, R.id.jiekuan_je_container, "field 'jiekuanJeContainer'");
    target.jiekuanJeContainer = finder.castView(view, R.id.jiekuan_je_container, "field 'jiekuanJeContainer'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_time, "field 'jiekuanApplyTime'");
    target.jiekuanApplyTime = finder.castView(view, R.id.jiekuan_apply_time, "field 'jiekuanApplyTime'");
    view = finder.findRequiredView(source, R.id.jiekuan_time_container, "field 'jiekuanTimeContainer'");
    target.jiekuanTimeContainer = finder.castView(view, R.id.jiekuan_time_container, "field 'jiekuanTimeContainer'");
    view = finder.findRequiredView(source, R.id.jiekuan_server_fee_tv, "field 'jiekuanServerFeeTv'");
    target.jiekuanServerFeeTv = finder.castView(view, R.id.jiekuan_server_fee_tv, "field 'jiekuanServerFeeTv'");
    view = finder.findRequiredView(source, R.id.jiekuan_fee_container, "field 'jiekuanFeeContainer'");
    target.jiekuanFeeContainer = finder.castView(view, R.id.jiekuan_fee_container, "field 'jiekuanFeeContainer'");
    // This view gets a listener, but the activity's onClick switch has no case for its id, so a
    // click on it only reaches super.onClick.
    view = finder.findRequiredView(source, R.id.jiekuan_apply_person_tv, "field 'jiekuanApplyPersonTv' and method 'onClick'");
    target.jiekuanApplyPersonTv = finder.castView(view, R.id.jiekuan_apply_person_tv, "field 'jiekuanApplyPersonTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jiekuan_apply_person_container, "field 'jiekuanApplyPersonContainer'");
    target.jiekuanApplyPersonContainer = finder.castView(view, R.id.jiekuan_apply_person_container, "field 'jiekuanApplyPersonContainer'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_txt, "field 'jiekuanApplyTxt'");
    target.jiekuanApplyTxt = finder.castView(view, R.id.jiekuan_apply_txt, "field 'jiekuanApplyTxt'");
    // A click on the phone icon makes the activity dial the applicant's tel through
    // NavigationHelper.makecall.
    view = finder.findRequiredView(source, R.id.jiekuan_apply_tel_icon, "field 'jiekuanApplyTelIcon' and method 'onClick'");
    target.jiekuanApplyTelIcon = finder.castView(view, R.id.jiekuan_apply_tel_icon, "field 'jiekuanApplyTelIcon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jiekuan_apply_tel_tv, "field 'jiekuanApplyTelTv'");
    target.jiekuanApplyTelTv = finder.castView(view, R.id.jiekuan_apply_tel_tv, "field 'jiekuanApplyTelTv'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_tel_container, "field 'jiekuanApplyTelContainer'");
    target.jiekuanApplyTelContainer = finder.castView(view, R.id.jiekuan_apply_tel_container, "field 'jiekuanApplyTelContainer'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_person_idcard, "field 'jiekuanApplyPersonIdcard'");
    target.jiekuanApplyPersonIdcard = finder.castView(view, R.id.jiekuan_apply_person_idcard, "field 'jiekuanApplyPersonIdcard'");
    view = finder.findRequiredView(source, R.id.jiekuan_apply_idcard_container, "field 'jiekuanApplyIdcardContainer'");
    target.jiekuanApplyIdcardContainer = finder.castView(view, R.id.jiekuan_apply_idcard_container, "field 'jiekuanApplyIdcardContainer'");
    view = finder.findRequiredView(source, R.id.daozhang_time_tv, "field 'daozhangTimeTv'");
    target.daozhangTimeTv = finder.castView(view, R.id.daozhang_time_tv, "field 'daozhangTimeTv'");
    view = finder.findRequiredView(source, R.id.daozhang_time_container, "field 'daozhangTimeContainer'");
    target.daozhangTimeContainer = finder.castView(view, R.id.daozhang_time_container, "field 'daozhangTimeContainer'");
    view = finder.findRequiredView(source, R.id.xujie_time_tv, "field 'xujieTimeTv'");
    target.xujieTimeTv = finder.castView(view, R.id.xujie_time_tv, "field 'xujieTimeTv'");
    view = finder.findRequiredView(source, R.id.xujie_time_container, "field 'xujieTimeContainer'");
    target.xujieTimeContainer = finder.castView(view, R.id.xujie_time_container, "field 'xujieTimeContainer'");
    view = finder.findRequiredView(source, R.id.huankuan_deadtime_tv, "field 'huankuanDeadtimeTv'");
    target.huankuanDeadtimeTv = finder.castView(view, R.id.huankuan_deadtime_tv, "field 'huankuanDeadtimeTv'");
    view = finder.findRequiredView(source, R.id.huankuan_deadtime_container, "field 'huankuanDeadtimeContainer'");
    target.huankuanDeadtimeContainer = finder.castView(view, R.id.huankuan_deadtime_container, "field 'huankuanDeadtimeContainer'");
    view = finder.findRequiredView(source, R.id.zhina_money_tv, "field 'zhinaMoneyTv'");
    target.zhinaMoneyTv = finder.castView(view, R.id.zhina_money_tv, "field 'zhinaMoneyTv'");
    view = finder.findRequiredView(source, R.id.zina_money_container, "field 'zinaMoneyContainer'");
    target.zinaMoneyContainer = finder.castView(view, R.id.zina_money_container, "field 'zinaMoneyContainer'");
    view = finder.findRequiredView(source, R.id.xujie_container, "field 'xujieContainer'");
    target.xujieContainer = finder.castView(view, R.id.xujie_container, "field 'xujieContainer'");
    view = finder.findRequiredView(source, R.id.apply_daikuan_container, "field 'applyDaikuanContainer'");
    target.applyDaikuanContainer = finder.castView(view, R.id.apply_daikuan_container, "field 'applyDaikuanContainer'");
    // accept_btn leads to checkKepiJine, which parses the approval amount before asking for
    // confirmation.
    view = finder.findRequiredView(source, R.id.accept_btn, "field 'acceptBtn' and method 'onClick'");
    target.acceptBtn = finder.castView(view, R.id.accept_btn, "field 'acceptBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // refuese_btn opens the reason dialog. Renaming this id needs matching changes in the layout,
    // in the activity's @Bind and @OnClick lists, and here.
    view = finder.findRequiredView(source, R.id.refuese_btn, "field 'refueseBtn' and method 'onClick'");
    target.refueseBtn = finder.castView(view, R.id.refuese_btn, "field 'refueseBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The bottom bar holding both buttons is only bound here. The activity's showBottomBtn shows
    // or hides it from the order status.
    view = finder.findRequiredView(source, R.id.daikuan_bottom_operate, "field 'daikuanBottomOperate'");
    target.daikuanBottomOperate = finder.castView(view, R.id.daikuan_bottom_operate, "field 'daikuanBottomOperate'");
    view = finder.findRequiredView(source, R.id.rll_city, "field 'rllCity'");
    target.rllCity = finder.castView(view, R.id.rll_city, "field 'rllCity'");
    view = finder.findRequiredView(source, R.id.system_estimate_price_tv, "field 'systemEstimatePriceTv'");
    target.systemEstimatePriceTv = finder.castView(view, R.id.system_estimate_price_tv, "field 'systemEstimatePriceTv'");
    // car_info_container is stored in the field named relativeLayout. A click on it opens
    // CarDetailActivity for the order's origin id.
    view = finder.findRequiredView(source, R.id.car_info_container, "field 'relativeLayout' and method 'onClick'");
    target.relativeLayout = finder.castView(view, R.id.car_info_container, "field 'relativeLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Field names must match the activity's exactly, including mixed styles such as
    // jiekuan_relessMoney, because they are assigned directly.
    view = finder.findRequiredView(source, R.id.jiekuan_relessMoney_container, "field 'jiekuan_relessMoney'");
    target.jiekuan_relessMoney = finder.castView(view, R.id.jiekuan_relessMoney_container, "field 'jiekuan_relessMoney'");
    view = finder.findRequiredView(source, R.id.jiekuan_platform_money_tv, "field 'jiekuanPlatform_money_tv'");
    target.jiekuanPlatform_money_tv = finder.castView(view, R.id.jiekuan_platform_money_tv, "field 'jiekuanPlatform_money_tv'");
    // pizhunEdit is the editable approval amount that the activity both pre-fills in init and
    // parses in checkKepiJine.
    view = finder.findRequiredView(source, R.id.jiekuan_pizhun_jine_edit, "field 'pizhunEdit'");
    target.pizhunEdit = finder.castView(view, R.id.jiekuan_pizhun_jine_edit, "field 'pizhunEdit'");
    // The status and reason text views are written by the activity's showTopLayout after each
    // load.
    view = finder.findRequiredView(source, R.id.minidai_detail_status_tv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.minidai_detail_status_tv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.minidai_detail_reason_tv, "field 'reasonTv'");
    target.reasonTv = finder.castView(view, R.id.minidai_detail_reason_tv, "field 'reasonTv'");
  }

  /**
   * Nulls every field assigned in bind, in the same order, so the activity holds no view
   * references once destroyed. The click listeners set in bind stay on the views and still capture
   * the target.
   */
  @Override
  public void unbind(T target) {
    target.carCoverImg = null;
    target.carCoverYishou = null;
    target.rllCarbg = null;
    target.tvNewseachBrandname = null;
    target.tvNewseachMiles = null;
    target.tvNewseachRegistime = null;
    target.tvNewseachCity = null;
    target.layoutMilesRegistime = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
    target.tvNewseachPrice = null;
    target.mJiekuanImage1Iv = null;
    target.mJiekuanImage1Tv = null;
    target.mJiekuanImage2Iv = null;
    target.mJiekuanImage2Tv = null;
    target.mJiekuanRecyclerview1 = null;
    target.mJiekuanRecyclerview2 = null;
    target.mJiekuanRecyclerview3 = null;
    target.uploadInfoLayout = null;
    target.jiekuanJineTv = null;
    target.jiekuanJeContainer = null;
    target.jiekuanApplyTime = null;
    target.jiekuanTimeContainer = null;
    target.jiekuanServerFeeTv = null;
    target.jiekuanFeeContainer = null;
    target.jiekuanApplyPersonTv = null;
    target.jiekuanApplyPersonContainer = null;
    target.jiekuanApplyTxt = null;
    target.jiekuanApplyTelIcon = null;
    target.jiekuanApplyTelTv = null;
    target.jiekuanApplyTelContainer = null;
    target.jiekuanApplyPersonIdcard = null;
    target.jiekuanApplyIdcardContainer = null;
    target.daozhangTimeTv = null;
    target.daozhangTimeContainer = null;
    target.xujieTimeTv = null;
    target.xujieTimeContainer = null;
    target.huankuanDeadtimeTv = null;
    target.huankuanDeadtimeContainer = null;
    target.zhinaMoneyTv = null;
    target.zinaMoneyContainer = null;
    target.xujieContainer = null;
    target.applyDaikuanContainer = null;
    target.acceptBtn = null;
    target.refueseBtn = null;
    target.daikuanBottomOperate = null;
    target.rllCity = null;
    target.systemEstimatePriceTv = null;
    target.relativeLayout = null;
    target.jiekuan_relessMoney = null;
    target.jiekuanPlatform_money_tv = null;
    target.pizhunEdit = null;
    target.statusTv = null;
    target.reasonTv = null;
  }
}
