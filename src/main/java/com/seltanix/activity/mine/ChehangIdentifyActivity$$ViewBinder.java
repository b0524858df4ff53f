/*
 * Wires the two views of the identity screen onto its target: bind looks up each view by id in the
 * source and stores it in the matching field, and unbind clears those fields again.
 */
package com.seltanix.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class ChehangIdentifyActivity$$ViewBinder<T extends com.seltanix.activity.mine.ChehangIdentifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if the layout lacks the id, so both
   * fields are non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.identify_tabs, "field 'mIdentifyTabs'");
    target.mIdentifyTabs = finder.castView(view, R.id.identify_tabs, "field 'mIdentifyTabs'");
    view = finder.findRequiredView(source, R.id.identify_viewpager, "field 'mIdentifyViewpager'");
    target.mIdentifyViewpager = finder.castView(view, R.id.identify_viewpager, "field 'mIdentifyViewpager'");
  }

  @Override public void unbind(T target) {
    target.mIdentifyTabs = null;
    target.mIdentifyViewpager = null;
  }
}
