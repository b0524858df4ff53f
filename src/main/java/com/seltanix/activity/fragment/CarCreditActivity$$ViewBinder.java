/*
 * Binds the car credit screen's views to the activity's fields. It looks up each view by resource
 * ID and casts it to the field's type. The back icon, the share label, the read label and the
 * improve-score row each get a debouncing click listener that forwards to the activity's
 * onViewClicked. unbind clears the same seven fields afterwards.
 */
package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class CarCreditActivity$$ViewBinder<T extends com.seltanix.activity.fragment.CarCreditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.titlebar_back, "field 'mTitlebarBack' and method 'onViewClicked'");
    target.mTitlebarBack = finder.castView(view, R.id.titlebar_back, "field 'mTitlebarBack'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap cannot run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The name and score labels get no listener; the activity only writes text into them.
    view = finder.findRequiredView(source, R.id.tv_who_score, "field 'mTvWhoScore'");
    target.mTvWhoScore = finder.castView(view, R.id.tv_who_score, "field 'mTvWhoScore'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.tv_share_score, "field 'mTvShareScore' and method 'onViewClicked'");
    target.mTvShareScore = finder.castView(view, R.id.tv_share_score, "field 'mTvShareScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_read_score, "field 'mTvReadScore' and method 'onViewClicked'");
    target.mTvReadScore = finder.castView(view, R.id.tv_read_score, "field 'mTvReadScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_how_improve_score, "field 'mRlHowImproveScore' and method 'onViewClicked'");
    target.mRlHowImproveScore = finder.castView(view, R.id.rl_how_improve_score, "field 'mRlHowImproveScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The container gets no listener; the activity passes it as the view to render when building a
    // share poster.
    view = finder.findRequiredView(source, R.id.ll_car_credit, "field 'mLlCarCredit'");
    target.mLlCarCredit = finder.castView(view, R.id.ll_car_credit, "field 'mLlCarCredit'");
  }

  /**
   * Clears every field bound above so the activity no longer holds references to the views once
   * they are gone.
   */
  @Override public void unbind(T target) {
    target.mTitlebarBack = null;
    target.mTvWhoScore = null;
    target.mTvScore = null;
    target.mTvShareScore = null;
    target.mTvReadScore = null;
    target.mRlHowImproveScore = null;
    target.mLlCarCredit = null;
  }
}
