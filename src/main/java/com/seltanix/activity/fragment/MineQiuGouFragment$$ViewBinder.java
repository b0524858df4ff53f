package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.view.ui.PullToRefreshListView;

/**
 * Binds MineQiuGouFragment's annotated fields to views in the given source by id, and clears them
 * on unbind. Each findRequiredView call fails with an exception naming the field when the id is
 * absent, and castView checks the view's type.
 */
public class MineQiuGouFragment$$ViewBinder<T extends  com.seltanix.activity.fragment.MineQiuGouFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // rootView needs no cast because the field is a plain View.
        view = (View) finder.findRequiredView(source, R.id.mine_qiugou_root, "field 'rootView'");
        target.rootView = view;
        view = (View) finder.findRequiredView(source, R.id.mine_qiugou_list, "field 'mMineQiugouList'");
        target.mMineQiugouList = (PullToRefreshListView) finder.castView(view, R.id.mine_qiugou_list, "field 'mMineQiugouList'");
        view = (View) finder.findRequiredView(source, R.id.iv_default_pic, "field 'mIvDefaultPic'");
        target.mIvDefaultPic = (ImageView) finder.castView(view, R.id.iv_default_pic, "field 'mIvDefaultPic'");
        view = (View) finder.findRequiredView(source, R.id.tv_default_two, "field 'mTvDefaultTwo'");
        target.mTvDefaultTwo = (TextView) finder.castView(view, R.id.tv_default_two, "field 'mTvDefaultTwo'");
        view = (View) finder.findRequiredView(source, R.id.btn_query, "field 'mBtnQuery'");
        target.mBtnQuery = (Button) finder.castView(view, R.id.btn_query, "field 'mBtnQuery'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the fragment keeps no references to the destroyed views.
        // MineQiuGouFragment reaches this through ButterKnife.unbind in onDestroyView.
        target.rootView = null;
        target.mMineQiugouList = null;
        target.mIvDefaultPic = null;
        target.mTvDefaultTwo = null;
        target.mBtnQuery = null;
    }
}
