/*
 * Connects CusloanProductListActivity's view fields to the views in its layout. bind looks up each
 * view by resource id in source, casts it to the field's declared type and stores it in the
 * matching field of target. unbind sets those same fields back to null. bind needs the layout to
 * be present in source already, and unbind reverses every assignment that bind made.
 */
package com.seltanix.activity.cusloan;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * The type bound lets one binder serve CusloanProductListActivity and any subclass. Because the
 * fields are written directly from this class, they must stay non-private in the activity.
 */
public class CusloanProductListActivity$$ViewBinder<T extends com.seltanix.activity.cusloan.CusloanProductListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the fifteen fields takes a pair of calls. findRequiredView throws, naming the quoted
   * field description, when the id is absent from source. castView then converts the view to the
   * field's type and fails the same way on a type mismatch.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Assignments happen in order, so if one lookup
    // throws, the fields above it are already set and the rest stay null.
    View view;
    view = finder.findRequiredView(source, R.id.car_cover_img, "field 'mCarCoverImg'");
    target.mCarCoverImg = finder.castView(view, R.id.car_cover_img, "field 'mCarCoverImg'");
    view = finder.findRequiredView(source, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    target.mCarCoverYishou = finder.castView(view, R.id.car_cover_yishou, "field 'mCarCoverYishou'");
    view = finder.findRequiredView(source, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    target.mTvNewseachCity = finder.castView(view, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    view = finder.findRequiredView(source, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    target.mTvNewseachMiles = finder.castView(view, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    view = finder.findRequiredView(source, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    target.mTvNewseachRegistime = finder.castView(view, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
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
    view = finder.findRequiredView(source, R.id.tv_newseach_batch_price, "field 'mTvNewseachBatchPrice'");
    target.mTvNewseachBatchPrice = finder.castView(view, R.id.tv_newseach_batch_price, "field 'mTvNewseachBatchPrice'");
    view = finder.findRequiredView(source, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    target.mTvNewseachBrandname = finder.castView(view, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    view = finder.findRequiredView(source, R.id.shoufu_sel_spinner, "field 'mShoufuSelSpinner'");
    target.mShoufuSelSpinner = finder.castView(view, R.id.shoufu_sel_spinner, "field 'mShoufuSelSpinner'");
    view = finder.findRequiredView(source, R.id.qishu_sel_spinner, "field 'mQishuSelSpinner'");
    target.mQishuSelSpinner = finder.castView(view, R.id.qishu_sel_spinner, "field 'mQishuSelSpinner'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  /**
   * Clears the same fifteen fields that bind set, so the activity no longer holds its views. Any
   * of these fields read after this call is null.
   */
  @Override
  public void unbind(T target) {
    target.mCarCoverImg = null;
    target.mCarCoverYishou = null;
    target.mTvNewseachCity = null;
    target.mTvNewseachMiles = null;
    target.mTvNewseachRegistime = null;
    target.mLayoutMilesRegistime = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
    target.mTvNewseachPrice = null;
    target.mTvNewseachBatchPrice = null;
    target.mTvNewseachBrandname = null;
    target.mShoufuSelSpinner = null;
    target.mQishuSelSpinner = null;
    target.recyclerView = null;
  }
}
