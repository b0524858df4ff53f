/*
 * Binds the six TextView fields of a CusloanProductListAdapter.ViewHolder to views found by
 * resource ID inside a product row, and clears them again. bind runs when the holder calls
 * ButterKnife.bind, and unbind nulls the same six fields.
 */
package com.seltanix.activity.cusloan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CusloanProductListAdapter$ViewHolder$$ViewBinder<T extends CusloanProductListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by ID, failing with the quoted field description if the row
    // lacks it. It then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.item_name_tv, "field 'mItemNameTv'");
    target.mItemNameTv = finder.castView(view, R.id.item_name_tv, "field 'mItemNameTv'");
    view = finder.findRequiredView(source, R.id.item_desc_tv, "field 'mItemDescTv'");
    target.mItemDescTv = finder.castView(view, R.id.item_desc_tv, "field 'mItemDescTv'");
    view = finder.findRequiredView(source, R.id.item_shoufu_tv, "field 'mItemShoufuTv'");
    target.mItemShoufuTv = finder.castView(view, R.id.item_shoufu_tv, "field 'mItemShoufuTv'");
    view = finder.findRequiredView(source, R.id.item_yuegong_tv, "field 'mItemYuegongTv'");
    target.mItemYuegongTv = finder.castView(view, R.id.item_yuegong_tv, "field 'mItemYuegongTv'");
    view = finder.findRequiredView(source, R.id.item_total_lixi_tv, "field 'mItemTotalLixiTv'");
    target.mItemTotalLixiTv = finder.castView(view, R.id.item_total_lixi_tv, "field 'mItemTotalLixiTv'");
    view = finder.findRequiredView(source, R.id.item_apply_tv, "field 'mItemApplyTv'");
    target.mItemApplyTv = finder.castView(view, R.id.item_apply_tv, "field 'mItemApplyTv'");
  }

  /**
   * Drops every view reference, so the holder no longer points at the row's views through these
   * fields.
   */
  @Override public void unbind(T target) {
    target.mItemNameTv = null;
    target.mItemDescTv = null;
    target.mItemShoufuTv = null;
    target.mItemYuegongTv = null;
    target.mItemTotalLixiTv = null;
    target.mItemApplyTv = null;
  }
}
