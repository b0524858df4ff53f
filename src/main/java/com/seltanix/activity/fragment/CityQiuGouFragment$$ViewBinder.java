/*
 * Binds the city wanted-list fragment's root view, its pull-to-refresh list, the placeholder
 * image, the placeholder text and the query button. No click listeners are attached. unbind nulls
 * the same five fields, which the fragment's network callbacks check before touching views.
 */
package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.view.ui.PullToRefreshListView;

public class CityQiuGouFragment$$ViewBinder<T extends com.seltanix.activity.fragment.CityQiuGouFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_qiugou_root, "field 'rootView'");
    // The root is stored as a plain View, so it is assigned without a cast.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.mine_qiugou_list, "field 'mMineQiugouList'");
    target.mMineQiugouList = finder.castView(view, R.id.mine_qiugou_list, "field 'mMineQiugouList'");
    view = finder.findRequiredView(source, R.id.iv_default_pic, "field 'mIvDefaultPic'");
    target.mIvDefaultPic = finder.castView(view, R.id.iv_default_pic, "field 'mIvDefaultPic'");
    view = finder.findRequiredView(source, R.id.tv_default_two, "field 'mTvDefaultTwo'");
    target.mTvDefaultTwo = finder.castView(view, R.id.tv_default_two, "field 'mTvDefaultTwo'");
    view = finder.findRequiredView(source, R.id.btn_query, "field 'mBtnQuery'");
    target.mBtnQuery = finder.castView(view, R.id.btn_query, "field 'mBtnQuery'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.mMineQiugouList = null;
    target.mIvDefaultPic = null;
    target.mTvDefaultTwo = null;
    target.mBtnQuery = null;
  }
}
