/*
 * Binds the annotated view fields of CarSourceAdapter.ViewHolder to the views of one inflated list
 * row, and clears them again. The ViewHolder constructor calls ButterKnife.bind(this, v), which
 * leads to bind here. bind looks up each id under the row, converts it to the field's declared
 * type with castView where needed, and assigns it. unbind sets the same fields back to null. Both
 * methods must list the same fields as the @Bind annotations in the ViewHolder; each currently
 * covers 26.
 */
package com.seltanix.activity.dianpu;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * The type parameter is bounded by CarSourceAdapter.ViewHolder, so the binder writes straight into
 * that holder's package-private fields without reflection.
 */
public class CarSourceAdapter$ViewHolder$$ViewBinder<T extends CarSourceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view given to ButterKnife.bind, and finder decides how to search it. The
   * quoted text only names the field in the error raised when a lookup or cast fails. A layout
   * missing any of these ids therefore fails while the holder is being built, not later when a
   * field is first used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mHeaderView is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.car_source_list_item_header, "field 'mHeaderView'");
    target.mHeaderView = view;
    view = finder.findRequiredView(source, R.id.user_headpic_iv, "field 'mUserHeadpicIv'");
    // castView converts the found view to the field's declared type, here ImageView. If the layout
    // uses another widget type for this id, binding fails at once with the field name in the
    // message.
    target.mUserHeadpicIv = finder.castView(view, R.id.user_headpic_iv, "field 'mUserHeadpicIv'");
    view = finder.findRequiredView(source, R.id.user_name_tv, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.user_name_tv, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.car_img_iv, "field 'mCarImgIv'");
    target.mCarImgIv = finder.castView(view, R.id.car_img_iv, "field 'mCarImgIv'");
    view = finder.findRequiredView(source, R.id.car_img_cover_yishou_iv, "field 'mCarImgCoverYishouIv'");
    target.mCarImgCoverYishouIv = finder.castView(view, R.id.car_img_cover_yishou_iv, "field 'mCarImgCoverYishouIv'");
    view = finder.findRequiredView(source, R.id.car_bg_rl, "field 'mCarBgRl'");
    target.mCarBgRl = finder.castView(view, R.id.car_bg_rl, "field 'mCarBgRl'");
    view = finder.findRequiredView(source, R.id.brandname_tv, "field 'mBrandnameTv'");
    target.mBrandnameTv = finder.castView(view, R.id.brandname_tv, "field 'mBrandnameTv'");
    view = finder.findRequiredView(source, R.id.city_tv, "field 'mCityTv'");
    target.mCityTv = finder.castView(view, R.id.city_tv, "field 'mCityTv'");
    view = finder.findRequiredView(source, R.id.miles_tv, "field 'mMilesTv'");
    target.mMilesTv = finder.castView(view, R.id.miles_tv, "field 'mMilesTv'");
    view = finder.findRequiredView(source, R.id.register_time_tv, "field 'mRegisterTimeTv'");
    target.mRegisterTimeTv = finder.castView(view, R.id.register_time_tv, "field 'mRegisterTimeTv'");
    view = finder.findRequiredView(source, R.id.middle_rl, "field 'mMiddleRl'");
    target.mMiddleRl = finder.castView(view, R.id.middle_rl, "field 'mMiddleRl'");
    view = finder.findRequiredView(source, R.id.batch_price_tv, "field 'mBatchPriceTv'");
    target.mBatchPriceTv = finder.castView(view, R.id.batch_price_tv, "field 'mBatchPriceTv'");
    view = finder.findRequiredView(source, R.id.origin_price_tv, "field 'mOriginPriceTv'");
    target.mOriginPriceTv = finder.castView(view, R.id.origin_price_tv, "field 'mOriginPriceTv'");
    view = finder.findRequiredView(source, R.id.car_info_rl, "field 'mCarInfoRl'");
    target.mCarInfoRl = finder.castView(view, R.id.car_info_rl, "field 'mCarInfoRl'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.user_flag_ll, "field 'mUserFlagLl'");
    target.mUserFlagLl = finder.castView(view, R.id.user_flag_ll, "field 'mUserFlagLl'");
    view = finder.findRequiredView(source, R.id.opration_match_count_tv, "field 'mOprationMatchCountTv'");
    target.mOprationMatchCountTv = finder.castView(view, R.id.opration_match_count_tv, "field 'mOprationMatchCountTv'");
    view = finder.findRequiredView(source, R.id.opration_match_unread_iv, "field 'mOprationMatchUnreadIv'");
    target.mOprationMatchUnreadIv = finder.castView(view, R.id.opration_match_unread_iv, "field 'mOprationMatchUnreadIv'");
    // Lookups are independent of each other, so their order does not matter. A new field needs its
    // own findRequiredView line here and a matching null line in unbind.
    view = finder.findRequiredView(source, R.id.opration_maizhu_rl, "field 'mOprationMaizhuRl'");
    target.mOprationMaizhuRl = finder.castView(view, R.id.opration_maizhu_rl, "field 'mOprationMaizhuRl'");
    view = finder.findRequiredView(source, R.id.opt_talk_tv, "field 'mOptTalkTv'");
    target.mOptTalkTv = finder.castView(view, R.id.opt_talk_tv, "field 'mOptTalkTv'");
    view = finder.findRequiredView(source, R.id.opt_share_tv, "field 'mOptShareTv'");
    target.mOptShareTv = finder.castView(view, R.id.opt_share_tv, "field 'mOptShareTv'");
    view = finder.findRequiredView(source, R.id.opt_call_tv, "field 'mOptCallTv'");
    target.mOptCallTv = finder.castView(view, R.id.opt_call_tv, "field 'mOptCallTv'");
    // bottomView is also a plain View, so it needs no cast. The adapter hides it when operations
    // are not shown.
    view = finder.findRequiredView(source, R.id.car_source_list_item_bottom, "field 'bottomView'");
    target.bottomView = view;
    view = finder.findRequiredView(source, R.id.tv_common_time, "field 'mTvCommonTime'");
    target.mTvCommonTime = finder.castView(view, R.id.tv_common_time, "field 'mTvCommonTime'");
  }

  /**
   * Releases all view references held by the holder so they no longer keep the row views
   * reachable. Any field added to bind has to be cleared here too.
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
