/*
 * Binds the four views that CourseActivity uses to its fields and clears them again.
 * ButterKnife.bind(this) in CourseActivity.loadViewLayout runs bind, and ButterKnife.unbind(this)
 * in onDestroy runs unbind.
 */
package com.seltanix.activity.socializing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CourseActivity$$ViewBinder<T extends com.seltanix.activity.socializing.CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so
    // each bound view must exist in activity_course2.
    view = finder.findRequiredView(source, R.id.course_recycle_view, "field 'courseRecycleView'");
    target.courseRecycleView = finder.castView(view, R.id.course_recycle_view, "field 'courseRecycleView'");
    view = finder.findRequiredView(source, R.id.course_swipe, "field 'courseSwipe'");
    target.courseSwipe = finder.castView(view, R.id.course_swipe, "field 'courseSwipe'");
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'emptyIv'");
    target.emptyIv = finder.castView(view, R.id.empty_iv, "field 'emptyIv'");
    view = finder.findRequiredView(source, R.id.course_empty_container, "field 'courseEmptyContainer'");
    target.courseEmptyContainer = finder.castView(view, R.id.course_empty_container, "field 'courseEmptyContainer'");
  }

  @Override public void unbind(T target) {
    // After unbind these fields are null, which is why CourseActivity checks courseSwipe and
    // courseEmptyContainer for null in callbacks that can run after onDestroy.
    target.courseRecycleView = null;
    target.courseSwipe = null;
    target.emptyIv = null;
    target.courseEmptyContainer = null;
  }
}
