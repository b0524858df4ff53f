/*
 * Connects each widget reference in the car-source row holder to its view in an inflated row, and
 * releases them again. bind looks up every id with finder.findRequiredView, which throws with the
 * quoted field description if the id is absent from the row. castView then converts the found view
 * to the field's declared type. Two fields, the header and the bottom area, are plain View and
 * skip the cast. unbind sets the same fields to null so the holder stops referencing the row's
 * views, so any id added to bind needs a matching line in unbind.
 */
package com.seltanix.activity.dianpu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class BrandCarSourceAdapter$ViewHolder$$ViewBinder<T extends BrandCarSourceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the row view passed to ButterKnife.bind by the holder constructor. Lookups run in
   * order, so the first missing id or wrong type throws and leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    View view;
    // The header is stored without castView because its field is typed View, so any view type with
    // this id is accepted; the adapter hides it on every bind.
    view = (View) finder.findRequiredView(source, R.id.car_source_list_item_header, "field 'mHeaderView'");
    target.mHeaderView = view;
    view = (View) finder.findRequiredView(source, R.id.user_headpic_iv, "field 'mUserHeadpicIv'");
    // castView fails with the field description if the view under user_headpic_iv is not an
    // ImageView, which catches the layout and the field type getting out of step.
    target.mUserHeadpicIv = finder.castView(view, R.id.user_headpic_iv, "field 'mUserHeadpicIv'");
    view = (View) finder.findRequiredView(source, R.id.user_name_tv, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.user_name_tv, "field 'mUserNameTv'");
    view = (View) finder.findRequiredView(source, R.id.car_img_iv, "field 'mCarImgIv'");
    target.mCarImgIv = finder.castView(view, R.id.car_img_iv, "field 'mCarImgIv'");
    view = (View) finder.findRequiredView(source, R.id.car_img_cover_yishou_iv, "field 'mCarImgCoverYishouIv'");
    target.mCarImgCoverYishouIv = finder.castView(view, R.id.car_img_cover_yishou_iv, "field 'mCarImgCoverYishouIv'");
    view = (View) finder.findRequiredView(source, R.id.car_bg_rl, "field 'mCarBgRl'");
    target.mCarBgRl = finder.castView(view, R.id.car_bg_rl, "field 'mCarBgRl'");
    view = (View) finder.findRequiredView(source, R.id.brandname_tv, "field 'mBrandnameTv'");
    target.mBrandnameTv = finder.castView(view, R.id.brandname_tv, "field 'mBrandnameTv'");
    view = (View) finder.findRequiredView(source, R.id.city_tv, "field 'mCityTv'");
    target.mCityTv = finder.castView(view, R.id.city_tv, "field 'mCityTv'");
    view = (View) finder.findRequiredView(source, R.id.miles_tv, "field 'mMilesTv'");
    target.mMilesTv = finder.castView(view, R.id.miles_tv, "field 'mMilesTv'");
    view = (View) finder.findRequiredView(source, R.id.register_time_tv, "field 'mRegisterTimeTv'");
    target.mRegisterTimeTv = finder.castView(view, R.id.register_time_tv, "field 'mRegisterTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.middle_rl, "field 'mMiddleRl'");
    target.mMiddleRl = finder.castView(view, R.id.middle_rl, "field 'mMiddleRl'");
    // The batch and original price views bound here are filled, shown or hidden by the adapter's
    // price logic each time a row is bound.
    view = (View) finder.findRequiredView(source, R.id.batch_price_tv, "field 'mBatchPriceTv'");
    target.mBatchPriceTv = finder.castView(view, R.id.batch_price_tv, "field 'mBatchPriceTv'");
    view = (View) finder.findRequiredView(source, R.id.origin_price_tv, "field 'mOriginPriceTv'");
    target.mOriginPriceTv = finder.castView(view, R.id.origin_price_tv, "field 'mOriginPriceTv'");
    view = (View) finder.findRequiredView(source, R.id.car_info_rl, "field 'mCarInfoRl'");
    target.mCarInfoRl = finder.castView(view, R.id.car_info_rl, "field 'mCarInfoRl'");
    view = (View) finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = (View) finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = (View) finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = (View) finder.findRequiredView(source, R.id.user_flag_ll, "field 'mUserFlagLl'");
    target.mUserFlagLl = finder.castView(view, R.id.user_flag_ll, "field 'mUserFlagLl'");
    view = (View) finder.findRequiredView(source, R.id.opration_match_count_tv, "field 'mOprationMatchCountTv'");
    target.mOprationMatchCountTv = finder.castView(view, R.id.opration_match_count_tv, "field 'mOprationMatchCountTv'");
    view = (View) finder.findRequiredView(source, R.id.opration_match_unread_iv, "field 'mOprationMatchUnreadIv'");
    target.mOprationMatchUnreadIv = finder.castView(view, R.id.opration_match_unread_iv, "field 'mOprationMatchUnreadIv'");
    view = (View) finder.findRequiredView(source, R.id.opration_maizhu_rl, "field 'mOprationMaizhuRl'");
    target.mOprationMaizhuRl = finder.castView(view, R.id.opration_maizhu_rl, "field 'mOprationMaizhuRl'");
    view = (View) finder.findRequiredView(source, R.id.opt_talk_tv, "field 'mOptTalkTv'");
    target.mOptTalkTv = finder.castView(view, R.id.opt_talk_tv, "field 'mOptTalkTv'");
    view = (View) finder.findRequiredView(source, R.id.opt_share_tv, "field 'mOptShareTv'");
    target.mOptShareTv = finder.castView(view, R.id.opt_share_tv, "field 'mOptShareTv'");
    view = (View) finder.findRequiredView(source, R.id.opt_call_tv, "field 'mOptCallTv'");
    target.mOptCallTv = finder.castView(view, R.id.opt_call_tv, "field 'mOptCallTv'");
    // Like the header, bottomView is a plain View; the adapter hides it when operations are turned
    // off.
    view = (View) finder.findRequiredView(source, R.id.car_source_list_item_bottom, "field 'bottomView'");
    target.bottomView = view;
    view = (View) finder.findRequiredView(source, R.id.tv_common_time, "field 'mTvCommonTime'");
    target.mTvCommonTime = finder.castView(view, R.id.tv_common_time, "field 'mTvCommonTime'");
  }

  /**
   * Clears exactly the fields set in bind. Afterwards any access to them through the holder throws
   * NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mHeaderView = null;
    target.mUserHeadpicIv = null;
    target.mUserNameTv = null;
    target.mCarImgIv = null;
    target.mCarImgCoverYishouIv = null;
    target.mCarBgRl = null;
    target.mBrandnameTv = null;
    target.mCityTv = null;
    target.mMilesTv = null;
    target.mRegisterTimeTv = null;
    target.mMiddleRl = null;
    target.mBatchPriceTv = null;
    target.mOriginPriceTv = null;
    target.mCarInfoRl = null;
    target.mShimingTv = null;
    target.mDanbaoTv = null;
    target.mChehangTv = null;
    target.mUserFlagLl = null;
    target.mOprationMatchCountTv = null;
    target.mOprationMatchUnreadIv = null;
    target.mOprationMaizhuRl = null;
    target.mOptTalkTv = null;
    target.mOptShareTv = null;
    target.mOptCallTv = null;
    target.bottomView = null;
    target.mTvCommonTime = null;
  }
}
