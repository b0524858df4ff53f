/*
 * Connects the activity's three layout views to its fields, and clears them again. bind looks up
 * each id through the Finder, which fails if the view is missing, and casts it to the field's
 * type.
 */
package com.seltanix.activity.socializing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CityCircleDetailActivity$$ViewBinder<T extends com.seltanix.activity.socializing.CityCircleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_container, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent_container, "field 'parent'");
    view = finder.findRequiredView(source, R.id.heima_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.heima_swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.heima_recycleview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.heima_recycleview, "field 'recyclerView'");
  }

  /**
   * Must mirror bind, so every field set there is nulled here and the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.parent = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
