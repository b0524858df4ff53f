/*
 * Binds the views of ShouCheDaiActivity2. bind looks up each required view by id in source, casts
 * it to the type of its field and stores it on the target activity. For 12 ids it also attaches a
 * debouncing click listener that forwards the tap to target.onViewClicked, where the activity
 * switches on the view id. unbind clears the 25 stored fields after bind has run. Ids with only a
 * click handler get a listener but no field, so unbind has nothing to clear for them.
 */
package com.seltanix.activity.shouchedai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

/**
 * The type parameter lets the same binder serve ShouCheDaiActivity2 or any subclass of it, since
 * every field it writes is declared there.
 */
public class ShouCheDaiActivity2$$ViewBinder<T extends com.seltanix.activity.shouchedai.ShouCheDaiActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter. If any id is absent from source, findRequiredView stops
   * binding with an error, and the description string in that error names the field or method that
   * needed the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each step it only matters until the next
    // findRequiredView replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.mini_title_tv, "field 'mMiniTitleTv'");
    // castView turns the found View into the declared field type, such as TextView or Button. A
    // layout whose view does not match that type makes this step fail instead of the first click.
    target.mMiniTitleTv = finder.castView(view, R.id.mini_title_tv, "field 'mMiniTitleTv'");
    view = finder.findRequiredView(source, R.id.mini_tip_tv, "field 'mMiniTipTv' and method 'onViewClicked'");
    target.mMiniTipTv = finder.castView(view, R.id.mini_tip_tv, "field 'mMiniTipTv'");
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs, so a double tap on
    // the tip does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this binder calls the same onViewClicked. The activity tells the
        // sources apart by p0.getId(), so new clickable ids also need a case in that switch.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mini_location_tv, "field 'mMiniLocationTv'");
    target.mMiniLocationTv = finder.castView(view, R.id.mini_location_tv, "field 'mMiniLocationTv'");
    view = finder.findRequiredView(source, R.id.mini_money_tv, "field 'mMiniMoneyTv'");
    target.mMiniMoneyTv = finder.castView(view, R.id.mini_money_tv, "field 'mMiniMoneyTv'");
    // The apply buttons of all three cards share the handler. The activity sets its applyParter
    // value from the clicked id before it starts the apply flow.
    view = finder.findRequiredView(source, R.id.mini_apply_btn, "field 'mMiniApplyBtn' and method 'onViewClicked'");
    target.mMiniApplyBtn = finder.castView(view, R.id.mini_apply_btn, "field 'mMiniApplyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_title_tv, "field 'mCkTitleTv'");
    target.mCkTitleTv = finder.castView(view, R.id.ck_title_tv, "field 'mCkTitleTv'");
    view = finder.findRequiredView(source, R.id.ck_tip_tv, "field 'mCkTipTv' and method 'onViewClicked'");
    target.mCkTipTv = finder.castView(view, R.id.ck_tip_tv, "field 'mCkTipTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The partner badge image is only stored here. Its visibility is set later from the loaded
    // status.
    view = finder.findRequiredView(source, R.id.ck_hehuoren_iv, "field 'mCkHehuorenIv'");
    target.mCkHehuorenIv = finder.castView(view, R.id.ck_hehuoren_iv, "field 'mCkHehuorenIv'");
    view = finder.findRequiredView(source, R.id.ck_location_tv, "field 'mCkLocationTv'");
    target.mCkLocationTv = finder.castView(view, R.id.ck_location_tv, "field 'mCkLocationTv'");
    view = finder.findRequiredView(source, R.id.ck_money_tv, "field 'mCkMoneyTv'");
    target.mCkMoneyTv = finder.castView(view, R.id.ck_money_tv, "field 'mCkMoneyTv'");
    view = finder.findRequiredView(source, R.id.tv_ckkj_tip, "field 'mTvCkkjTip'");
    target.mTvCkkjTip = finder.castView(view, R.id.tv_ckkj_tip, "field 'mTvCkkjTip'");
    view = finder.findRequiredView(source, R.id.tv_gzjr_tip, "field 'mTvGzjrTip'");
    target.mTvGzjrTip = finder.castView(view, R.id.tv_gzjr_tip, "field 'mTvGzjrTip'");
    view = finder.findRequiredView(source, R.id.ck_apply_btn, "field 'mCkApplyBtn' and method 'onViewClicked'");
    target.mCkApplyBtn = finder.castView(view, R.id.ck_apply_btn, "field 'mCkApplyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gz_title_tv, "field 'mGzTitleTv'");
    target.mGzTitleTv = finder.castView(view, R.id.gz_title_tv, "field 'mGzTitleTv'");
    view = finder.findRequiredView(source, R.id.gz_location_tv, "field 'mGzLocationTv'");
    target.mGzLocationTv = finder.castView(view, R.id.gz_location_tv, "field 'mGzLocationTv'");
    view = finder.findRequiredView(source, R.id.gz_money_tv, "field 'mGzMoneyTv'");
    target.mGzMoneyTv = finder.castView(view, R.id.gz_money_tv, "field 'mGzMoneyTv'");
    view = finder.findRequiredView(source, R.id.gz_apply_btn, "field 'mGzApplyBtn' and method 'onViewClicked'");
    target.mGzApplyBtn = finder.castView(view, R.id.gz_apply_btn, "field 'mGzApplyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout and the credit score text are bound as fields but have no click handler.
    view = finder.findRequiredView(source, R.id.shouchedai_root, "field 'mShouchedaiRoot'");
    target.mShouchedaiRoot = finder.castView(view, R.id.shouchedai_root, "field 'mShouchedaiRoot'");
    view = finder.findRequiredView(source, R.id.xinyong_tv, "field 'mXinyongTv'");
    target.mXinyongTv = finder.castView(view, R.id.xinyong_tv, "field 'mXinyongTv'");
    view = finder.findRequiredView(source, R.id.mini_rmb_tv, "field 'mMiniRmbTv'");
    target.mMiniRmbTv = finder.castView(view, R.id.mini_rmb_tv, "field 'mMiniRmbTv'");
    view = finder.findRequiredView(source, R.id.ckkj_rmb_tv, "field 'mCkkjRmbTv'");
    target.mCkkjRmbTv = finder.castView(view, R.id.ckkj_rmb_tv, "field 'mCkkjRmbTv'");
    view = finder.findRequiredView(source, R.id.gzjr_rmb_tv, "field 'mGzjrRmbTv'");
    target.mGzjrRmbTv = finder.castView(view, R.id.gzjr_rmb_tv, "field 'mGzjrRmbTv'");
    view = finder.findRequiredView(source, R.id.mini_detail_ll, "field 'mMiniDetailLl'");
    // The three detail containers are declared as plain View on the target, so the found view is
    // assigned directly without castView.
    target.mMiniDetailLl = view;
    view = finder.findRequiredView(source, R.id.ck_detail_ll, "field 'mCkDetailLl'");
    target.mCkDetailLl = view;
    view = finder.findRequiredView(source, R.id.gz_detail_ll, "field 'mGzDetailLl'");
    target.mGzDetailLl = view;
    // From here on the ids only need a click handler, so no field is written and the description
    // names just the method.
    view = finder.findRequiredView(source, R.id.xinyong_tip, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mini_xieyi_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_xieyi_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gz_xieyi_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title bar buttons are looked up in the same source as the content views. This works only
    // if the activity's title bar layout is part of that view tree.
    view = finder.findRequiredView(source, R.id.titlebar_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.titlebar_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_car_credit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to the inflated views. The click listeners
   * set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMiniTitleTv = null;
    target.mMiniTipTv = null;
    target.mMiniLocationTv = null;
    target.mMiniMoneyTv = null;
    target.mMiniApplyBtn = null;
    target.mCkTitleTv = null;
    target.mCkTipTv = null;
    target.mCkHehuorenIv = null;
    target.mCkLocationTv = null;
    target.mCkMoneyTv = null;
    target.mTvCkkjTip = null;
    target.mTvGzjrTip = null;
    target.mCkApplyBtn = null;
    target.mGzTitleTv = null;
    target.mGzLocationTv = null;
    target.mGzMoneyTv = null;
    target.mGzApplyBtn = null;
    target.mShouchedaiRoot = null;
    target.mXinyongTv = null;
    target.mMiniRmbTv = null;
    target.mCkkjRmbTv = null;
    target.mGzjrRmbTv = null;
    target.mMiniDetailLl = null;
    target.mCkDetailLl = null;
    target.mGzDetailLl = null;
  }
}
