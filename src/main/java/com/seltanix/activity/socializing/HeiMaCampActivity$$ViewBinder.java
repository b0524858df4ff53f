/*
 * Wires HeiMaCampActivity's @Bind fields to views: bind looks up the swipe layout, the list and
 * the parent container in the source view tree by resource id and casts each into its field, and
 * unbind sets all three back to null.
 */
package com.seltanix.activity.socializing;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class HeiMaCampActivity$$ViewBinder<T extends com.seltanix.activity.socializing.HeiMaCampActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so all three
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.heima_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.heima_swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.heima_recycleview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.heima_recycleview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.parent_container, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent_container, "field 'parent'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.parent = null;
  }
}
