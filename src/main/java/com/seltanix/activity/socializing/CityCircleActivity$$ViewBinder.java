/*
 * Connects five view fields of CityCircleActivity to the views with matching ids through
 * ButterKnife, and later clears them. bind looks up each id and casts the view to the field's
 * type. unbind sets the same fields to null. The activity's onDestroy reaches unbind through
 * ButterKnife.unbind, so any activity callback that runs after that has to null-check these views.
 */
package com.seltanix.activity.socializing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CityCircleActivity$$ViewBinder<T extends com.seltanix.activity.socializing.CityCircleActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, so a missing view ends binding with an error that
   * names the field from the description string. castView names the same field if the view has an
   * unexpected type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_circle_recycle_view, "field 'cityCircleRecycleView'");
    target.cityCircleRecycleView = (RecyclerView) finder.castView(view, R.id.city_circle_recycle_view, "field 'cityCircleRecycleView'");
    view = finder.findRequiredView(source, R.id.car_circle_swip, "field 'carCircleSwip'");
    target.carCircleSwip = (SwipeRefreshLayout) finder.castView(view, R.id.car_circle_swip, "field 'carCircleSwip'");
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'emptyIv'");
    target.emptyIv = (ImageView) finder.castView(view, R.id.empty_iv, "field 'emptyIv'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = (TextView) finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
    view = finder.findRequiredView(source, R.id.city_empty_container, "field 'cityEmptyContainer'");
    target.cityEmptyContainer = (RelativeLayout) finder.castView(view, R.id.city_empty_container, "field 'cityEmptyContainer'");
  }

  /**
   * Nulls exactly the five fields that bind set, so the activity no longer holds its views after
   * destruction.
   */
  @Override public void unbind(T target) {
    target.cityCircleRecycleView = null;
    target.carCircleSwip = null;
    target.emptyIv = null;
    target.emptyTv = null;
    target.cityEmptyContainer = null;
  }
}
