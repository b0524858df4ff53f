/*
 * Binds the activity's recycler field to the view with id R.id.recycler, failing with that field
 * name if the view is missing, and sets the field back to null in unbind.
 */
package com.seltanix.activity.carsource.publishcar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class PhotoEditActivity$$ViewBinder<T extends PhotoEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
