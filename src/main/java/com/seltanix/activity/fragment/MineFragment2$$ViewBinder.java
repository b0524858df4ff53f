/*
 * Connects the views of the inflated profile layout to the fields of a MineFragment2 and sends
 * their clicks back to it. bind looks up each required id in source through the ButterKnife
 * Finder, casts the view to the field's type and stores it on the target. Eight of the views also
 * get a debouncing click listener that forwards to target.onClick. unbind sets all twenty-six
 * fields back to null so the fragment stops referring to views once its layout is gone.
 */
package com.seltanix.activity.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.CircleImageView;

/**
 * Generic over T so one binder serves MineFragment2 and any subclass of it; it assigns the fields
 * directly, so they must stay visible from this package.
 */
public class MineFragment2$$ViewBinder<T extends MineFragment2> implements ButterKnife.ViewBinder<T> {

  /**
   * Called through ButterKnife.bind with the fragment as target and its root view as source. Views
   * are looked up and assigned in a fixed order, and the first id missing from the layout stops
   * binding with an exception whose message contains the quoted field description, so later fields
   * stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_item_header_bg, "field 'mMineItemHeaderBg'");
    // castView casts to the field's declared type; a different widget class under this id fails
    // with the same description instead of a bare ClassCastException.
    target.mMineItemHeaderBg = finder.castView(view, R.id.mine_item_header_bg, "field 'mMineItemHeaderBg'");
    // The description names the method as well because this view also drives onClick; the listener
    // below goes on the same found view.
    view = finder.findRequiredView(source, R.id.mine_item_header_iv, "field 'mMineItemHeaderIv' and method 'onClick'");
    target.mMineItemHeaderIv = finder.castView(view, R.id.mine_item_header_iv, "field 'mMineItemHeaderIv'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          // DebouncingOnClickListener calls doClick from its own onClick and drops clicks that
          // arrive before the previous one has been handled. doClick only passes the view on, and
          // MineFragment2.onClick picks the action from the view's id.
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // The three badge images get no listener; only the fragment's own code changes their images.
    view = finder.findRequiredView(source, R.id.mine_item_shiming_iv, "field 'mMineItemShimingIv'");
    target.mMineItemShimingIv = finder.castView(view, R.id.mine_item_shiming_iv, "field 'mMineItemShimingIv'");
    view = finder.findRequiredView(source, R.id.mine_item_baozheng_iv, "field 'mMineItemBaozhengIv'");
    target.mMineItemBaozhengIv = finder.castView(view, R.id.mine_item_baozheng_iv, "field 'mMineItemBaozhengIv'");
    view = finder.findRequiredView(source, R.id.mine_item_chehang_iv, "field 'mMineItemChehangIv'");
    target.mMineItemChehangIv = finder.castView(view, R.id.mine_item_chehang_iv, "field 'mMineItemChehangIv'");
    view = finder.findRequiredView(source, R.id.mine_item_paihang_tv, "field 'mMineItemPaihangTv'");
    target.mMineItemPaihangTv = finder.castView(view, R.id.mine_item_paihang_tv, "field 'mMineItemPaihangTv'");
    view = finder.findRequiredView(source, R.id.mine_item_renzheng_ll, "field 'mMineItemRenzhengLl' and method 'onClick'");
    target.mMineItemRenzhengLl = finder.castView(view, R.id.mine_item_renzheng_ll, "field 'mMineItemRenzhengLl'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // Each car-status block is bound the same way: a count TextView, a red-point ImageView, then a
    // clickable container that gets the forwarding listener.
    view = finder.findRequiredView(source, R.id.mine_item_zaishou_count_tv, "field 'mMineItemZaishouCountTv'");
    target.mMineItemZaishouCountTv = finder.castView(view, R.id.mine_item_zaishou_count_tv, "field 'mMineItemZaishouCountTv'");
    view = finder.findRequiredView(source, R.id.mine_item_zaishou_redpoint, "field 'mMineItemZaishouRedpoint'");
    target.mMineItemZaishouRedpoint = finder.castView(view, R.id.mine_item_zaishou_redpoint, "field 'mMineItemZaishouRedpoint'");
    view = finder.findRequiredView(source, R.id.mine_item_zaishou_rl, "field 'mMineItemZaishouRl' and method 'onClick'");
    target.mMineItemZaishouRl = finder.castView(view, R.id.mine_item_zaishou_rl, "field 'mMineItemZaishouRl'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.mine_daimai_count_tv, "field 'mMineDaimaiCountTv'");
    target.mMineDaimaiCountTv = finder.castView(view, R.id.mine_daimai_count_tv, "field 'mMineDaimaiCountTv'");
    view = finder.findRequiredView(source, R.id.mine_daimai_redpoint, "field 'mMineDaimaiRedpoint'");
    target.mMineDaimaiRedpoint = finder.castView(view, R.id.mine_daimai_redpoint, "field 'mMineDaimaiRedpoint'");
    view = finder.findRequiredView(source, R.id.mine_daimai_rl, "field 'mMineDaimaiRl' and method 'onClick'");
    target.mMineDaimaiRl = finder.castView(view, R.id.mine_daimai_rl, "field 'mMineDaimaiRl'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.mine_shenhezhong_count_tv, "field 'mMineShenhezhongCountTv'");
    target.mMineShenhezhongCountTv = finder.castView(view, R.id.mine_shenhezhong_count_tv, "field 'mMineShenhezhongCountTv'");
    view = finder.findRequiredView(source, R.id.mine_shenhezhong_redpoint, "field 'mMineShenhezhongRedpoint'");
    target.mMineShenhezhongRedpoint = finder.castView(view, R.id.mine_shenhezhong_redpoint, "field 'mMineShenhezhongRedpoint'");
    view = finder.findRequiredView(source, R.id.mine_shenhezhong_rl, "field 'mMineShenhezhongRl' and method 'onClick'");
    target.mMineShenhezhongRl = finder.castView(view, R.id.mine_shenhezhong_rl, "field 'mMineShenhezhongRl'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // Each id is matched on its own, so this count view and the red point and container after it
    // only need to exist somewhere in the same layout.
    view = finder.findRequiredView(source, R.id.mine_xiajia_count_tv, "field 'mMineXiajiaCountTv'");
    target.mMineXiajiaCountTv = finder.castView(view, R.id.mine_xiajia_count_tv, "field 'mMineXiajiaCountTv'");
    view = finder.findRequiredView(source, R.id.mine_shenheshibai_redpoint, "field 'mMineShenheshibaiRedpoint'");
    target.mMineShenheshibaiRedpoint = finder.castView(view, R.id.mine_shenheshibai_redpoint, "field 'mMineShenheshibaiRedpoint'");
    view = finder.findRequiredView(source, R.id.mine_item_shenheshibai_rl, "field 'mMineItemShenheshibaiRl' and method 'onClick'");
    target.mMineItemShenheshibaiRl = finder.castView(view, R.id.mine_item_shenheshibai_rl, "field 'mMineItemShenheshibaiRl'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.mine_yishou_count_tv, "field 'mMineYishouCountTv'");
    target.mMineYishouCountTv = finder.castView(view, R.id.mine_yishou_count_tv, "field 'mMineYishouCountTv'");
    view = finder.findRequiredView(source, R.id.mine_yishou_redpoint, "field 'mMineYishouRedpoint'");
    target.mMineYishouRedpoint = finder.castView(view, R.id.mine_yishou_redpoint, "field 'mMineYishouRedpoint'");
    view = finder.findRequiredView(source, R.id.mine_yishou_rl, "field 'mMineYishouRl' and method 'onClick'");
    target.mMineYishouRl = finder.castView(view, R.id.mine_yishou_rl, "field 'mMineYishouRl'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // Only looked up and cast; the fragment attaches its refresh listener itself in initView.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeContainer'");
    target.mSwipeContainer = finder.castView(view, R.id.swipe_container, "field 'mSwipeContainer'");
    view = finder.findRequiredView(source, R.id.root_mine_layout, "field 'mRootMineLayout'");
    target.mRootMineLayout = finder.castView(view, R.id.root_mine_layout, "field 'mRootMineLayout'");
    view = finder.findRequiredView(source, R.id.mine_item_search, "field 'mine_item_search' and method 'onClick'");
    // The field is a plain View, so the found view is stored without castView and any widget type
    // under this id is accepted.
    target.mine_item_search = view;
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // Bound last; initView hands this GridView to MineGridViewMgr, so binding must finish before
    // onActivityCreated runs.
    view = finder.findRequiredView(source, R.id.mine_item_gridview, "field 'mMineItemGridview'");
    target.mMineItemGridview = finder.castView(view, R.id.mine_item_gridview, "field 'mMineItemGridview'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView. It clears only the field references and
   * leaves the click listeners attached to the views. Afterwards the fragment sees null fields,
   * which is why setUserCarData and onUpdateShopBg test mMineItemHeaderBg first.
   */
  @Override public void unbind(T target) {
    target.mMineItemHeaderBg = null;
    target.mMineItemHeaderIv = null;
    target.mMineItemShimingIv = null;
    target.mMineItemBaozhengIv = null;
    target.mMineItemChehangIv = null;
    target.mMineItemPaihangTv = null;
    target.mMineItemRenzhengLl = null;
    target.mMineItemZaishouCountTv = null;
    target.mMineItemZaishouRedpoint = null;
    target.mMineItemZaishouRl = null;
    target.mMineDaimaiCountTv = null;
    target.mMineDaimaiRedpoint = null;
    target.mMineDaimaiRl = null;
    target.mMineShenhezhongCountTv = null;
    target.mMineShenhezhongRedpoint = null;
    target.mMineShenhezhongRl = null;
    target.mMineXiajiaCountTv = null;
    target.mMineShenheshibaiRedpoint = null;
    target.mMineItemShenheshibaiRl = null;
    target.mMineYishouCountTv = null;
    target.mMineYishouRedpoint = null;
    target.mMineYishouRl = null;
    target.mSwipeContainer = null;
    target.mRootMineLayout = null;
    target.mine_item_search = null;
    target.mMineItemGridview = null;
  }
}
