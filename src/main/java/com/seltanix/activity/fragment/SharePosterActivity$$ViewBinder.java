/*
 * Wires the ten view fields of SharePosterActivity. bind looks up each view by id in the source,
 * casts it to the field's declared type and assigns it. The cancel button additionally gets a
 * click listener that forwards to target.onClick(). unbind sets all ten fields back to null.
 */
package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.MyGridView;

/**
 * The target's fields have no access modifier, so this class must stay in the same package to
 * assign them.
 */
public class SharePosterActivity$$ViewBinder<T extends com.seltanix.activity.fragment.SharePosterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source; the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.poster_rl, "field 'mPosterRl'");
    // castView casts to the type of the assigned field, here RelativeLayout, and uses the id and
    // description when the cast fails.
    target.mPosterRl = finder.castView(view, R.id.poster_rl, "field 'mPosterRl'");
    view = finder.findRequiredView(source, R.id.gv_shared, "field 'mGvShared'");
    target.mGvShared = finder.castView(view, R.id.gv_shared, "field 'mGvShared'");
    view = finder.findRequiredView(source, R.id.btn_shared_cancel, "field 'mBtnSharedCancel' and method 'onClick'");
    target.mBtnSharedCancel = finder.castView(view, R.id.btn_shared_cancel, "field 'mBtnSharedCancel'");
    // A DebouncingOnClickListener ignores a click that arrives right after an earlier one, so
    // double taps call onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_code, "field 'mIvCode'");
    target.mIvCode = finder.castView(view, R.id.iv_code, "field 'mIvCode'");
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'mIvPoster'");
    target.mIvPoster = finder.castView(view, R.id.iv_poster, "field 'mIvPoster'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
    target.mTvTel = finder.castView(view, R.id.tv_tel, "field 'mTvTel'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.pb, "field 'mPb'");
    target.mPb = finder.castView(view, R.id.pb, "field 'mPb'");
  }

  /**
   * Clearing every bound field stops the target from holding its old views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPosterRl = null;
    target.mGvShared = null;
    target.mBtnSharedCancel = null;
    target.mIvCode = null;
    target.mIvPoster = null;
    target.mTvTel = null;
    target.mTvAddress = null;
    target.mAddress = null;
    target.mTip = null;
    target.mPb = null;
  }
}
