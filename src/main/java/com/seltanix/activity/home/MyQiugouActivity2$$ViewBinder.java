/*
 * Attaches MyQiugouActivity2's views to its fields and click handling. bind looks up each of the
 * five views by id in source, casts it and stores it in the matching field of target. For four of
 * them it also installs a debouncing click listener that forwards the tap to target.onClick.
 * unbind clears the same five fields.
 */
package com.seltanix.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class MyQiugouActivity2$$ViewBinder<T extends com.seltanix.activity.home.MyQiugouActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView fails with the given description if an id is missing, so the
   * layout must contain all five views before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_image, "field 'mBackImage' and method 'onClick'");
    target.mBackImage = finder.castView(view, R.id.back_image, "field 'mBackImage'");
    // DebouncingOnClickListener drops taps that arrive too close together, so one tap does not
    // fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiugou_mine_rb, "field 'mQiugouMineRb' and method 'onClick'");
    target.mQiugouMineRb = finder.castView(view, R.id.qiugou_mine_rb, "field 'mQiugouMineRb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiugou_city_rb, "field 'mQiugouCityRb' and method 'onClick'");
    target.mQiugouCityRb = finder.castView(view, R.id.qiugou_city_rb, "field 'mQiugouCityRb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qiugou_location_tv, "field 'mQiugouLocationTv' and method 'onClick'");
    target.mQiugouLocationTv = finder.castView(view, R.id.qiugou_location_tv, "field 'mQiugouLocationTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager is bound without a click listener, since only the four clickable views appear in
    // onClick's id list.
    view = finder.findRequiredView(source, R.id.jiqiu_viewpager, "field 'mJiqiuViewpager'");
    target.mJiqiuViewpager = finder.castView(view, R.id.jiqiu_viewpager, "field 'mJiqiuViewpager'");
  }

  /**
   * Nulls every field that bind set, so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mBackImage = null;
    target.mQiugouMineRb = null;
    target.mQiugouCityRb = null;
    target.mQiugouLocationTv = null;
    target.mJiqiuViewpager = null;
  }
}
