/*
 * Connects the detail screen's fields to the views of its inflated layout and routes four button
 * clicks to a single handler. bind looks up each id through the supplied Finder, casts the view to
 * the field's declared type and stores it on the target. For the phone, message, manage and match
 * buttons it also installs a click listener that forwards to target.onViewClicked. unbind sets the
 * same fields back to null. So bind must run after the layout is set and before any field is read,
 * and the fields must not be used after unbind.
 */
package com.seltanix.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * Typed to the activity so bind can write its package-private fields directly. ButterKnife locates
 * this binder from the target's class name, so the class name has to stay paired with the
 * activity's.
 */
public class QiuGouDetailActivity$$ViewBinder<T extends com.seltanix.activity.mine.QiuGouDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which throws when the id is absent from source and
   * puts the quoted description in the message. A single id missing from the layout therefore
   * fails the whole bind, not just that field. Here source is the activity passed to
   * ButterKnife.bind(this).
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and is read only between its assignment and the next
    // one. Moving a findRequiredView call away from its castView would hand a field the wrong
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.user_flag_ll, "field 'mUserFlagLl'");
    // castView converts the view to the type of the field it is assigned to. If the layout
    // declares a different widget class for this id, the bind fails at this line with the id and
    // description in the error.
    target.mUserFlagLl = finder.castView(view, R.id.user_flag_ll, "field 'mUserFlagLl'");
    view = finder.findRequiredView(source, R.id.tv_common_name, "field 'mTvCommonName'");
    target.mTvCommonName = finder.castView(view, R.id.tv_common_name, "field 'mTvCommonName'");
    view = finder.findRequiredView(source, R.id.car_detail_company_tv, "field 'mCarDetailCompanyTv'");
    target.mCarDetailCompanyTv = finder.castView(view, R.id.car_detail_company_tv, "field 'mCarDetailCompanyTv'");
    view = finder.findRequiredView(source, R.id.cardetail_onsales_tv, "field 'mCardetailOnsalesTv'");
    target.mCardetailOnsalesTv = finder.castView(view, R.id.cardetail_onsales_tv, "field 'mCardetailOnsalesTv'");
    view = finder.findRequiredView(source, R.id.fd_touxiang, "field 'mFdTouxiang'");
    target.mFdTouxiang = finder.castView(view, R.id.fd_touxiang, "field 'mFdTouxiang'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_brand_tv, "field 'mQiugouDetailBrandTv'");
    target.mQiugouDetailBrandTv = finder.castView(view, R.id.qiugou_detail_brand_tv, "field 'mQiugouDetailBrandTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_time_tv, "field 'mQiugouDetailTimeTv'");
    target.mQiugouDetailTimeTv = finder.castView(view, R.id.qiugou_detail_time_tv, "field 'mQiugouDetailTimeTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_remain_time_tv, "field 'mQiugouDetailRemainTimeTv'");
    target.mQiugouDetailRemainTimeTv = finder.castView(view, R.id.qiugou_detail_remain_time_tv, "field 'mQiugouDetailRemainTimeTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_year_tv, "field 'mQiugouDetailYearTv'");
    target.mQiugouDetailYearTv = finder.castView(view, R.id.qiugou_detail_year_tv, "field 'mQiugouDetailYearTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_city_tv, "field 'mQiugouDetailCityTv'");
    target.mQiugouDetailCityTv = finder.castView(view, R.id.qiugou_detail_city_tv, "field 'mQiugouDetailCityTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_peizhi_tv, "field 'mQiugouDetailPeizhiTv'");
    target.mQiugouDetailPeizhiTv = finder.castView(view, R.id.qiugou_detail_peizhi_tv, "field 'mQiugouDetailPeizhiTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_guobiao_tv, "field 'mQiugouDetailGuobiaoTv'");
    target.mQiugouDetailGuobiaoTv = finder.castView(view, R.id.qiugou_detail_guobiao_tv, "field 'mQiugouDetailGuobiaoTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_km_tv, "field 'mQiugouDetailKmTv'");
    target.mQiugouDetailKmTv = finder.castView(view, R.id.qiugou_detail_km_tv, "field 'mQiugouDetailKmTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_pl_tv, "field 'mQiugouDetailPlTv'");
    target.mQiugouDetailPlTv = finder.castView(view, R.id.qiugou_detail_pl_tv, "field 'mQiugouDetailPlTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_color_tv, "field 'mQiugouDetailColorTv'");
    target.mQiugouDetailColorTv = finder.castView(view, R.id.qiugou_detail_color_tv, "field 'mQiugouDetailColorTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_tianchuang_tv, "field 'mQiugouDetailTianchuangTv'");
    target.mQiugouDetailTianchuangTv = finder.castView(view, R.id.qiugou_detail_tianchuang_tv, "field 'mQiugouDetailTianchuangTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_price_tv, "field 'mQiugouDetailPriceTv'");
    target.mQiugouDetailPriceTv = finder.castView(view, R.id.qiugou_detail_price_tv, "field 'mQiugouDetailPriceTv'");
    view = finder.findRequiredView(source, R.id.qiugou_detail_desc_tv, "field 'mQiugouDetailDescTv'");
    target.mQiugouDetailDescTv = finder.castView(view, R.id.qiugou_detail_desc_tv, "field 'mQiugouDetailDescTv'");
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'mBottomLl'");
    target.mBottomLl = finder.castView(view, R.id.bottom_ll, "field 'mBottomLl'");
    view = finder.findRequiredView(source, R.id.my_bottom_ll, "field 'mMyBottomLl'");
    target.mMyBottomLl = finder.castView(view, R.id.my_bottom_ll, "field 'mMyBottomLl'");
    view = finder.findRequiredView(source, R.id.qiugou_ll, "field 'mQiuGouLl'");
    target.mQiuGouLl = finder.castView(view, R.id.qiugou_ll, "field 'mQiuGouLl'");
    view = finder.findRequiredView(source, R.id.user_see_ll, "field 'mUserSeeLl'");
    target.mUserSeeLl = finder.castView(view, R.id.user_see_ll, "field 'mUserSeeLl'");
    // The description names both the field and the handler because this one view serves as both.
    // The listener below goes on the same view object that was just cast into the field.
    view = finder.findRequiredView(source, R.id.qiugou_detail_phone_tv, "field 'mQiugouDetailPhoneTv' and method 'onViewClicked'");
    target.mQiugouDetailPhoneTv = finder.castView(view, R.id.qiugou_detail_phone_tv, "field 'mQiugouDetailPhoneTv'");
    // DebouncingOnClickListener keeps one gate shared by all its instances. A second tap on any of
    // these four buttons that arrives before the gate reopens on a later main-thread pass is
    // dropped rather than handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons call the same method, and the activity tells them apart by view id. The
        // argument must therefore be the clicked view, not the target.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiugou_detail_msg_tv, "field 'mQiugouDetailMsgTv' and method 'onViewClicked'");
    target.mQiugouDetailMsgTv = finder.castView(view, R.id.qiugou_detail_msg_tv, "field 'mQiugouDetailMsgTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiugou_detail_mrg_tv, "field 'mQiugouDetailMrgTv' and method 'onViewClicked'");
    target.mQiugouDetailMrgTv = finder.castView(view, R.id.qiugou_detail_mrg_tv, "field 'mQiugouDetailMrgTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiugou_detail_match_tv, "field 'mQiugouDetailMatchTv' and method 'onViewClicked'");
    target.mQiugouDetailMatchTv = finder.castView(view, R.id.qiugou_detail_match_tv, "field 'mQiugouDetailMatchTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining lookups bind fields only; taps on these views are not routed anywhere by this
    // binder.
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = finder.findRequiredView(source, R.id.jiqiu_status_iv, "field 'mJiqiuStatusIv'");
    target.mJiqiuStatusIv = finder.castView(view, R.id.jiqiu_status_iv, "field 'mJiqiuStatusIv'");
    view = finder.findRequiredView(source, R.id.user_lv, "field 'mUserLv'");
    // mUserLv only gets its reference here. Its adapter and item listener are set later by the
    // activity, after this bind has completed.
    target.mUserLv = finder.castView(view, R.id.user_lv, "field 'mUserLv'");
  }

  /**
   * Clears every field that bind assigned, so the activity holds no view references afterwards.
   * The click listeners set on the four button views are not removed, since only the fields are
   * touched.
   */
  @Override
  public void unbind(T target) {
    target.mUserFlagLl = null;
    target.mTvCommonName = null;
    target.mCarDetailCompanyTv = null;
    target.mCardetailOnsalesTv = null;
    target.mFdTouxiang = null;
    target.mQiugouDetailBrandTv = null;
    target.mQiugouDetailTimeTv = null;
    target.mQiugouDetailRemainTimeTv = null;
    target.mQiugouDetailYearTv = null;
    target.mQiugouDetailCityTv = null;
    target.mQiugouDetailPeizhiTv = null;
    target.mQiugouDetailGuobiaoTv = null;
    target.mQiugouDetailKmTv = null;
    target.mQiugouDetailPlTv = null;
    target.mQiugouDetailColorTv = null;
    target.mQiugouDetailTianchuangTv = null;
    target.mQiugouDetailPriceTv = null;
    target.mQiugouDetailDescTv = null;
    target.mBottomLl = null;
    target.mMyBottomLl = null;
    target.mQiuGouLl = null;
    target.mUserSeeLl = null;
    target.mQiugouDetailPhoneTv = null;
    target.mQiugouDetailMsgTv = null;
    target.mQiugouDetailMrgTv = null;
    target.mQiugouDetailMatchTv = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
    target.mJiqiuStatusIv = null;
    target.mUserLv = null;
  }
}
