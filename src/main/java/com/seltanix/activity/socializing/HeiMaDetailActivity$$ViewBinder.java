/*
 * Binds the activity's three layout fields, parent, swipeRefreshLayout and recyclerView, by
 * resource id through ButterKnife's Finder, which looks up each view as required and casts it to
 * the field's type. unbind sets the same three fields back to null so the activity stops holding
 * those views.
 */
package com.seltanix.activity.socializing;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.seltanix.R;

public class HeiMaDetailActivity$$ViewBinder<T extends HeiMaDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is the text ButterKnife puts in its error when the id is
        // missing or the view has another type.
        view = (View) finder.findRequiredView(source, R.id.parent_container, "field 'parent'");
        target.parent = (RelativeLayout) finder.castView(view, R.id.parent_container, "field 'parent'");
        view = (View) finder.findRequiredView(source, R.id.heima_swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.heima_swipe, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.heima_recycleview, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.heima_recycleview, "field 'recyclerView'");
    }

    @Override public void unbind(T target) {
        target.parent = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
