/*
 * Binds the six widget fields of a CollectionShopAdapter.ViewHolder to views looked up by id in
 * one item layout, and clears them again. Each field takes two steps: the view is found as
 * required, then cast to the field's declared type. unbind drops all six references, so it only
 * undoes what bind set.
 */
package com.seltanix.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * CollectionShopAdapter.ViewHolder 的绑定类,
 *  把CollectionShopAdapter.ViewHolder的控件与布局中的id绑定在一起
 */
public class CollectionShopAdapter$ViewHolder$$ViewBinder<T extends CollectionShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name in each call is only a description, used in the error reported when an
   * id is missing from the layout or the view has the wrong type, so a broken layout fails here
   * rather than later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_item_header_iv, "field 'mShopItemHeaderIv'");
    target.mShopItemHeaderIv = finder.castView(view, R.id.shop_item_header_iv, "field 'mShopItemHeaderIv'");
    view = finder.findRequiredView(source, R.id.shop_item_chehang_name_tv, "field 'mShopItemChehangNameTv'");
    target.mShopItemChehangNameTv = finder.castView(view, R.id.shop_item_chehang_name_tv, "field 'mShopItemChehangNameTv'");
    view = finder.findRequiredView(source, R.id.shiming_tv, "field 'mShimingTv'");
    target.mShimingTv = finder.castView(view, R.id.shiming_tv, "field 'mShimingTv'");
    view = finder.findRequiredView(source, R.id.danbao_tv, "field 'mDanbaoTv'");
    target.mDanbaoTv = finder.castView(view, R.id.danbao_tv, "field 'mDanbaoTv'");
    view = finder.findRequiredView(source, R.id.chehang_tv, "field 'mChehangTv'");
    target.mChehangTv = finder.castView(view, R.id.chehang_tv, "field 'mChehangTv'");
    view = finder.findRequiredView(source, R.id.user_flag_ll, "field 'mUserFlagLl'");
    target.mUserFlagLl = finder.castView(view, R.id.user_flag_ll, "field 'mUserFlagLl'");
  }

  /**
   * Nulls exactly the six fields assigned in bind, so the holder no longer keeps the item's views
   * alive; accessing them after this throws.
   */
  @Override
  public void unbind(T target) {
    target.mShopItemHeaderIv = null;
    target.mShopItemChehangNameTv = null;
    target.mShimingTv = null;
    target.mDanbaoTv = null;
    target.mChehangTv = null;
    target.mUserFlagLl = null;
  }
}
