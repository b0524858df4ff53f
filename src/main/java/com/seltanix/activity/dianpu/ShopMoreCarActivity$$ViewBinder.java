/*
 * Butter Knife binder for ShopMoreCarActivity: bind finds the tab and pager views by id in source
 * and assigns them to the target's fields, and unbind clears those fields. The quoted field names
 * appear in the error raised when a view is missing or has the wrong type.
 */
package com.seltanix.activity.dianpu;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class ShopMoreCarActivity$$ViewBinder<T extends com.seltanix.activity.dianpu.ShopMoreCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dianpu_tabs, "field 'mDianpuTabs'");
    target.mDianpuTabs = finder.castView(view, R.id.dianpu_tabs, "field 'mDianpuTabs'");
    view = finder.findRequiredView(source, R.id.dianpu_viewpager, "field 'mDianpuViewpager'");
    target.mDianpuViewpager = finder.castView(view, R.id.dianpu_viewpager, "field 'mDianpuViewpager'");
  }

  @Override
  public void unbind(T target) {
    target.mDianpuTabs = null;
    target.mDianpuViewpager = null;
  }
}
