/*
 * Fills a YzdgAdapter.ViewHolder with the seven views of one item_yzdg_list row. bind looks up
 * each id in source, casts the view to the field's type and stores it, and a missing id makes
 * findRequiredView fail instead of leaving a null field. unbind clears the seven fields again.
 */
package com.seltanix.activity.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class YzdgAdapter$ViewHolder$$ViewBinder<T extends com.seltanix.activity.fragment.adapter.YzdgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife calls this from ButterKnife.bind(this, view) in the ViewHolder constructor, so
   * every field is set before getView writes to it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_car, "field 'mIvItemCar'");
    target.mIvItemCar = finder.castView(view, R.id.iv_item_car, "field 'mIvItemCar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'mTv1'");
    target.mTv1 = finder.castView(view, R.id.tv1, "field 'mTv1'");
    view = finder.findRequiredView(source, R.id.tv_first, "field 'mTvFirst'");
    target.mTvFirst = finder.castView(view, R.id.tv_first, "field 'mTvFirst'");
    view = finder.findRequiredView(source, R.id.tv_yue, "field 'mTvYue'");
    target.mTvYue = finder.castView(view, R.id.tv_yue, "field 'mTvYue'");
  }

  @Override public void unbind(T target) {
    target.mIvItemCar = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvPrice = null;
    target.mTv1 = null;
    target.mTvFirst = null;
    target.mTvYue = null;
  }
}
