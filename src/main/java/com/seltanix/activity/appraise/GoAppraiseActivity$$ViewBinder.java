/*
 * Connects GoAppraiseActivity to its views. bind looks up fourteen views by id in the source and
 * casts each one into the target's matching field. It also routes clicks on the sure button to
 * target.onClick. unbind sets the same fourteen fields back to null so the target no longer holds
 * the views.
 */
package com.seltanix.activity.appraise;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class GoAppraiseActivity$$ViewBinder<T extends GoAppraiseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines follows the same pattern: findRequiredView fails with the quoted
    // description if the id is missing, and castView converts the view to the field's declared
    // type before it is assigned.
    view = finder.findRequiredView(source, R.id.car_cover_img, "field 'mCarCoverImg'");
    target.mCarCoverImg = finder.castView(view, R.id.car_cover_img, "field 'mCarCoverImg'");
    view = finder.findRequiredView(source, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    target.mTvNewseachCity = finder.castView(view, R.id.tv_newseach_city, "field 'mTvNewseachCity'");
    view = finder.findRequiredView(source, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    target.mTvNewseachMiles = finder.castView(view, R.id.tv_newseach_miles, "field 'mTvNewseachMiles'");
    view = finder.findRequiredView(source, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    target.mTvNewseachRegistime = finder.castView(view, R.id.tv_newseach_registime, "field 'mTvNewseachRegistime'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_newseach_batch_price, "field 'mTvNewseachBatchPrice'");
    target.mTvNewseachBatchPrice = finder.castView(view, R.id.tv_newseach_batch_price, "field 'mTvNewseachBatchPrice'");
    view = finder.findRequiredView(source, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    target.mTvNewseachPrice = finder.castView(view, R.id.tv_newseach_price, "field 'mTvNewseachPrice'");
    view = finder.findRequiredView(source, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    target.mTvNewseachBrandname = finder.castView(view, R.id.tv_newseach_brandname, "field 'mTvNewseachBrandname'");
    view = finder.findRequiredView(source, R.id.edit_add_content, "field 'mEditAddContent'");
    target.mEditAddContent = finder.castView(view, R.id.edit_add_content, "field 'mEditAddContent'");
    view = finder.findRequiredView(source, R.id.rating_app, "field 'mRatingApp'");
    target.mRatingApp = finder.castView(view, R.id.rating_app, "field 'mRatingApp'");
    // The description names both the field and the method, because this one view is stored in
    // mSure and also given a click handler.
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onClick'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    // The debouncing listener drops a tap that follows too closely on the previous one, so a quick
    // double tap on sure submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // view is reused for the remaining lookups only after the listener has been attached to the
    // sure button, so the reuse does not affect that handler.
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
  }

  /**
   * Fields are cleared in the same order they were bound, and every bound field is included, so no
   * view reference outlives unbind.
   */
  @Override public void unbind(T target) {
    target.mCarCoverImg = null;
    target.mTvNewseachCity = null;
    target.mTvNewseachMiles = null;
    target.mTvNewseachRegistime = null;
    target.mTvTime = null;
    target.mTvNewseachBatchPrice = null;
    target.mTvNewseachPrice = null;
    target.mTvNewseachBrandname = null;
    target.mEditAddContent = null;
    target.mRatingApp = null;
    target.mSure = null;
    target.mChehangTv = null;
    target.mDanbaoTv = null;
    target.mShimingTv = null;
  }
}
