/*
 * Binds the single image field of the horizontal list row holder to the view with id iv and nulls
 * it on unbind; a layout missing that id makes binding fail.
 */
package com.seltanix.activity.shouchedai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class HorizontalListViewAdapter$MyViewHolder$$ViewBinder<T extends HorizontalListViewAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
