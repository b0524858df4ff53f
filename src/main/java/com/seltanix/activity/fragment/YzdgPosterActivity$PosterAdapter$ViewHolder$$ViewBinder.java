/*
 * Fills a PosterAdapter.ViewHolder with the six views of one poster grid cell. Each view is looked
 * up by id in source and cast to its field's type, and findRequiredView fails when an id is
 * missing from the layout. unbind clears all six fields so the holder stops referring to the
 * views.
 */
package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class YzdgPosterActivity$PosterAdapter$ViewHolder$$ViewBinder<T extends com.seltanix.activity.fragment.YzdgPosterActivity.PosterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife runs this from ButterKnife.bind(this, view) in the ViewHolder constructor, so the
   * text views are set before the constructor reads their default colors.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'mIvPoster'");
    target.mIvPoster = finder.castView(view, R.id.iv_poster, "field 'mIvPoster'");
    view = finder.findRequiredView(source, R.id.iv_code, "field 'mIvCode'");
    target.mIvCode = finder.castView(view, R.id.iv_code, "field 'mIvCode'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
    target.mTvTel = finder.castView(view, R.id.tv_tel, "field 'mTvTel'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
  }

  @Override public void unbind(T target) {
    target.mIvPoster = null;
    target.mIvCode = null;
    target.mTvTel = null;
    target.mTvAddress = null;
    target.mAddress = null;
    target.mTip = null;
  }
}
