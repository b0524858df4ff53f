/*
 * Binds the image, progress bar and retry text fields of a MoreImgGridAdapter.ViewHolder to views
 * found by ID in a grid cell, and nulls them in unbind.
 */
package com.seltanix.activity.cusloan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class MoreImgGridAdapter$ViewHolder$$ViewBinder<T extends MoreImgGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when a cell lacks the ID, so the
    // cell layout must contain all three views.
    view = finder.findRequiredView(source, R.id.item_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.item_progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.item_progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.item_redo, "field 'redoTv'");
    target.redoTv = finder.castView(view, R.id.item_redo, "field 'redoTv'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.progressBar = null;
    target.redoTv = null;
  }
}
