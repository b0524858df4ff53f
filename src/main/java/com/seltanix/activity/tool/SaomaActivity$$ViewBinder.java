/*
 * Connects SaomaActivity's layout to its fields. bind finds each of the four required views by id,
 * casts it into the matching field, and hooks the torch icon and the search text to onViewClicked
 * through debounced listeners. unbind sets those four fields back to null.
 */
package com.seltanix.activity.tool;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class SaomaActivity$$ViewBinder<T extends com.seltanix.activity.tool.SaomaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused: each listener is attached right after its own lookup, before view
    // is reassigned to the next id.
    view = finder.findRequiredView(source, R.id.saoma_light_iv, "field 'mSaomaLightIv' and method 'onViewClicked'");
    target.mSaomaLightIv = finder.castView(view, R.id.saoma_light_iv, "field 'mSaomaLightIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dbv_custom, "field 'mDbvCustom'");
    target.mDbvCustom = finder.castView(view, R.id.dbv_custom, "field 'mDbvCustom'");
    view = finder.findRequiredView(source, R.id.saoma_search_edit, "field 'mSaomaSearchEdit'");
    target.mSaomaSearchEdit = finder.castView(view, R.id.saoma_search_edit, "field 'mSaomaSearchEdit'");
    view = finder.findRequiredView(source, R.id.saoma_search_tv, "field 'mSaomaSearchTv' and method 'onViewClicked'");
    target.mSaomaSearchTv = finder.castView(view, R.id.saoma_search_tv, "field 'mSaomaSearchTv'");
    // Both listeners call the same onViewClicked, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSaomaLightIv = null;
    target.mDbvCustom = null;
    target.mSaomaSearchEdit = null;
    target.mSaomaSearchTv = null;
  }
}
