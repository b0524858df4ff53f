/*
 * Connects the activity's five view fields to their views by resource id when bound, and sets them
 * back to null when unbound, so callbacks that run after teardown have to null-check them.
 */
package com.seltanix.activity.socializing;

import android.view.View;

import com.seltanix.R;

public class WonderfulMomentActivity$$ViewBinder<T extends com.seltanix.activity.socializing.WonderfulMomentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, which fails when the id is missing from the layout,
   * and is then cast to the field's declared type. The quoted string names the field in that
   * failure message.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {    View view;
    view = finder.findRequiredView(source, R.id.course_recycle_view, "field 'courseRecycleView'");
    target.courseRecycleView = finder.castView(view, R.id.course_recycle_view, "field 'courseRecycleView'");
    view = finder.findRequiredView(source, R.id.course_swipe, "field 'courseSwipe'");
    target.courseSwipe = finder.castView(view, R.id.course_swipe, "field 'courseSwipe'");
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'emptyIv'");
    target.emptyIv = finder.castView(view, R.id.empty_iv, "field 'emptyIv'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.course_empty_container, "field 'courseEmptyContainer'");
    target.courseEmptyContainer = finder.castView(view, R.id.course_empty_container, "field 'courseEmptyContainer'");
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy. After it runs, all five fields
   * are null.
   */
  @Override public void unbind(T target) {
    target.courseRecycleView = null;
    target.courseSwipe = null;
    target.emptyIv = null;
    target.emptyTv = null;
    target.courseEmptyContainer = null;
  }
}
