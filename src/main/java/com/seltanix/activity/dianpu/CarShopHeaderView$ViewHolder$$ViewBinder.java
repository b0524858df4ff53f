/*
 * Connects each widget field of the header's ViewHolder to the view with the matching id inside a
 * given source view, and clears them again. The ViewHolder constructor calls ButterKnife.bind,
 * which reaches bind here with the inflated header as source. Each field gets a find-then-cast
 * pair of calls. unbind sets the same 27 fields to null, so the holder keeps no references to the
 * views once released.
 */
package com.seltanix.activity.dianpu;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * T is bounded to the ViewHolder so that castView's generic return can be assigned straight to
 * each typed field without an explicit cast.
 */
public class CarShopHeaderView$ViewHolder$$ViewBinder<T extends CarShopHeaderView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the find-then-cast pairs in a fixed order. findRequiredView throws an exception quoting
   * the description string when the id is absent from source, so a layout missing any of the 27
   * ids stops binding at that point and leaves later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_back, "field 'mTitlebarBack'");
    // castView casts to the field's declared type through its generic return. A view of another
    // class fails with an error carrying the same quoted field description.
    target.mTitlebarBack = finder.castView(view, R.id.titlebar_back, "field 'mTitlebarBack'");
    view = finder.findRequiredView(source, R.id.tv_who, "field 'mTvWho'");
    target.mTvWho = finder.castView(view, R.id.tv_who, "field 'mTvWho'");
    view = finder.findRequiredView(source, R.id.iv_guanzhu, "field 'mIvGuanzhu'");
    target.mIvGuanzhu = finder.castView(view, R.id.iv_guanzhu, "field 'mIvGuanzhu'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view = finder.findRequiredView(source, R.id.dianpu_more_iv, "field 'mDianpuMoreIv'");
    target.mDianpuMoreIv = finder.castView(view, R.id.dianpu_more_iv, "field 'mDianpuMoreIv'");
    view = finder.findRequiredView(source, R.id.dianpu_header_iv, "field 'mDianpuHeaderIv'");
    target.mDianpuHeaderIv = finder.castView(view, R.id.dianpu_header_iv, "field 'mDianpuHeaderIv'");
    view = finder.findRequiredView(source, R.id.dianpu_header_userType_iv, "field 'mDianpuHeaderUserTypeIv'");
    target.mDianpuHeaderUserTypeIv = finder.castView(view, R.id.dianpu_header_userType_iv, "field 'mDianpuHeaderUserTypeIv'");
    view = finder.findRequiredView(source, R.id.ll_dianpu_name, "field 'mLlDianpuName'");
    target.mLlDianpuName = finder.castView(view, R.id.ll_dianpu_name, "field 'mLlDianpuName'");
    view = finder.findRequiredView(source, R.id.dianpu_header_pingjia_tv, "field 'mDianpuHeaderPingjiaTv'");
    target.mDianpuHeaderPingjiaTv = finder.castView(view, R.id.dianpu_header_pingjia_tv, "field 'mDianpuHeaderPingjiaTv'");
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = finder.findRequiredView(source, R.id.xiehui_tv, "field 'mXiehuiTv'");
    target.mXiehuiTv = finder.castView(view, R.id.xiehui_tv, "field 'mXiehuiTv'");
    view = finder.findRequiredView(source, R.id.user_flag_ll, "field 'mUserFlagLl'");
    target.mUserFlagLl = finder.castView(view, R.id.user_flag_ll, "field 'mUserFlagLl'");
    view = finder.findRequiredView(source, R.id.shop_bg_ll, "field 'mShopBgLl'");
    target.mShopBgLl = finder.castView(view, R.id.shop_bg_ll, "field 'mShopBgLl'");
    view = finder.findRequiredView(source, R.id.dianpu_search_ll, "field 'mDianpuSearchLl'");
    target.mDianpuSearchLl = finder.castView(view, R.id.dianpu_search_ll, "field 'mDianpuSearchLl'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'mTvBrand'");
    target.mTvBrand = finder.castView(view, R.id.tv_brand, "field 'mTvBrand'");
    // This grid is later given the brand adapter and a height computed from its rows by
    // CarShopHeaderView.setbrandData.
    view = finder.findRequiredView(source, R.id.gv_brand, "field 'mGvBrand'");
    target.mGvBrand = finder.castView(view, R.id.gv_brand, "field 'mGvBrand'");
    view = finder.findRequiredView(source, R.id.tv_fengexian, "field 'mTvFengexian'");
    target.mTvFengexian = finder.castView(view, R.id.tv_fengexian, "field 'mTvFengexian'");
    view = finder.findRequiredView(source, R.id.dianpu_tabs, "field 'mDianpuTabs'");
    target.mDianpuTabs = finder.castView(view, R.id.dianpu_tabs, "field 'mDianpuTabs'");
    // The pager here and the tab strip bound just above are joined later by setupViewPager, which
    // needs both fields set.
    view = finder.findRequiredView(source, R.id.dianpu_viewpager, "field 'mDianpuViewpager'");
    target.mDianpuViewpager = finder.castView(view, R.id.dianpu_viewpager, "field 'mDianpuViewpager'");
    view = finder.findRequiredView(source, R.id.dinapu_fragment_list_rv, "field 'mDinapuFragmentListRv'");
    target.mDinapuFragmentListRv = finder.castView(view, R.id.dinapu_fragment_list_rv, "field 'mDinapuFragmentListRv'");
    view = finder.findRequiredView(source, R.id.emp_iv, "field 'mEmpIv'");
    target.mEmpIv = finder.castView(view, R.id.emp_iv, "field 'mEmpIv'");
    view = finder.findRequiredView(source, R.id.emp_tv, "field 'mEmpTv'");
    target.mEmpTv = finder.castView(view, R.id.emp_tv, "field 'mEmpTv'");
    view = finder.findRequiredView(source, R.id.emp_btn, "field 'mEmpBtn'");
    target.mEmpBtn = finder.castView(view, R.id.emp_btn, "field 'mEmpBtn'");
    view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mListEmptyView'");
    target.mListEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mListEmptyView'");
    view = finder.findRequiredView(source, R.id.rv_brand_car, "field 'mRvBrandCar'");
    target.mRvBrandCar = finder.castView(view, R.id.rv_brand_car, "field 'mRvBrandCar'");
  }

  /**
   * Only drops the holder's references; the views themselves are not touched. A later bind on the
   * same target reassigns every field.
   */
  @Override public void unbind(T target) {
    target.mTitlebarBack = null;
    target.mTvWho = null;
    target.mIvGuanzhu = null;
    target.mIvShare = null;
    target.mDianpuMoreIv = null;
    target.mDianpuHeaderIv = null;
    target.mDianpuHeaderUserTypeIv = null;
    target.mLlDianpuName = null;
    target.mDianpuHeaderPingjiaTv = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
    target.mXiehuiTv = null;
    target.mUserFlagLl = null;
    target.mShopBgLl = null;
    target.mDianpuSearchLl = null;
    target.mTvBrand = null;
    target.mGvBrand = null;
    target.mTvFengexian = null;
    target.mDianpuTabs = null;
    target.mDianpuViewpager = null;
    target.mDinapuFragmentListRv = null;
    target.mEmpIv = null;
    target.mEmpTv = null;
    target.mEmpBtn = null;
    target.mListEmptyView = null;
    target.mRvBrandCar = null;
  }
}
