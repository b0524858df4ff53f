/*
 * Binds the poster screen's views to YzdgPosterActivity. bind looks up gv_poster and poster_ll in
 * source, casts each one and stores it in mGvPoster and mPosterLl, and fails if either id is
 * absent; unbind sets both fields back to null.
 */
package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.seltanix.R;

public class YzdgPosterActivity$$ViewBinder<T extends com.seltanix.activity.fragment.YzdgPosterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_poster, "field 'mGvPoster'");
    target.mGvPoster = finder.castView(view, R.id.gv_poster, "field 'mGvPoster'");
    view = finder.findRequiredView(source, R.id.poster_ll, "field 'mPosterLl'");
    target.mPosterLl = finder.castView(view, R.id.poster_ll, "field 'mPosterLl'");
  }

  @Override public void unbind(T target) {
    target.mGvPoster = null;
    target.mPosterLl = null;
  }
}
