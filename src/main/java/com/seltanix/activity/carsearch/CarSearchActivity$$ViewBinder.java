/*
 * Wires up the car search screen's views. bind finds each required view by id in source, casts it
 * to its field's type and stores it on the target activity. The back, search-text and clear views
 * also get a debouncing click listener that passes the view to the target's single onClick, which
 * tells them apart by id. unbind nulls the same nine fields so the activity no longer holds the
 * views.
 */
package com.seltanix.activity.carsearch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CarSearchActivity$$ViewBinder<T extends com.seltanix.activity.carsearch.CarSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and stored on the target before the
    // next lookup overwrites it.
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // a renamed or removed id shows up when the screen is bound.
    view = (View) finder.findRequiredView(source, R.id.carsearch_back_iv, "field 'mCarsearchBackIv' and method 'onClick'");
    target.mCarsearchBackIv = (ImageView) finder.castView(view, R.id.carsearch_back_iv, "field 'mCarsearchBackIv'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not run onClick twice,
    // for example finishing the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit box gets no listener here; the activity adds its text watcher and editor-action
    // listener itself in init.
    view = (View) finder.findRequiredView(source, R.id.carsearch_edit, "field 'mCarsearchEdit'");
    target.mCarsearchEdit = (EditText) finder.castView(view, R.id.carsearch_edit, "field 'mCarsearchEdit'");
    view = (View) finder.findRequiredView(source, R.id.carsearch_edit_search_tv, "field 'mCarsearchEditSearchTv' and method 'onClick'");
    target.mCarsearchEditSearchTv = (TextView) finder.castView(view, R.id.carsearch_edit_search_tv, "field 'mCarsearchEditSearchTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.car_search_list, "field 'mCarSearchList'");
    target.mCarSearchList = (ListView) finder.castView(view, R.id.car_search_list, "field 'mCarSearchList'");
    view = (View) finder.findRequiredView(source, R.id.carsearch_clear_iv, "field 'mCarsearchClearIv' and method 'onClick'");
    target.mCarsearchClearIv = (ImageView) finder.castView(view, R.id.carsearch_clear_iv, "field 'mCarsearchClearIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.searchcar_history_flow, "field 'mSearchcarHistoryFlow'");
    target.mSearchcarHistoryFlow = (TagFlowLayout) finder.castView(view, R.id.searchcar_history_flow, "field 'mSearchcarHistoryFlow'");
    view = (View) finder.findRequiredView(source, R.id.searchcar_hot_flow, "field 'mSearchcarHotFlow'");
    target.mSearchcarHotFlow = (TagFlowLayout) finder.castView(view, R.id.searchcar_hot_flow, "field 'mSearchcarHotFlow'");
    view = (View) finder.findRequiredView(source, R.id.carsearch_init_layout, "field 'mCarsearchInitLayout'");
    target.mCarsearchInitLayout = (LinearLayout) finder.castView(view, R.id.carsearch_init_layout, "field 'mCarsearchInitLayout'");
    view = (View) finder.findRequiredView(source, R.id.carsearch_history_rl, "field 'mCarsearchHistoryRl'");
    target.mCarsearchHistoryRl = (RelativeLayout) finder.castView(view, R.id.carsearch_history_rl, "field 'mCarsearchHistoryRl'");
  }

  @Override
  public void unbind(T target) {
    target.mCarsearchBackIv = null;
    target.mCarsearchEdit = null;
    target.mCarsearchEditSearchTv = null;
    target.mCarSearchList = null;
    target.mCarsearchClearIv = null;
    target.mSearchcarHistoryFlow = null;
    target.mSearchcarHotFlow = null;
    target.mCarsearchInitLayout = null;
    target.mCarsearchHistoryRl = null;
  }
}
