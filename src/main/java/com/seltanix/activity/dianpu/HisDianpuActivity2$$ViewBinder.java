/*
 * Binds the views of HisDianpuActivity2's layout to its fields and sends clicks on seven of those
 * views to the activity's single onClick method. bind looks up each id with findRequiredView,
 * which throws when the id is absent from the layout. It then casts the view to the field's type
 * with castView and, for clickable views, attaches a DebouncingOnClickListener. unbind clears the
 * same eleven fields but leaves the listeners on the views.
 */
package com.seltanix.activity.dianpu;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;
import com.seltanix.view.widget.CircleImageView;

public class HisDianpuActivity2$$ViewBinder<T extends HisDianpuActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides how views are looked up in source, which here is the activity. Each quoted
   * description is only used in the error message when an id is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rootLayout and inc_hisdianpu_link are declared as plain View, so they are assigned without
    // castView.
    view = (View) finder.findRequiredView(source, R.id.dianpu_root_layout, "field 'rootLayout'");
    target.rootLayout = view;
    view = (View) finder.findRequiredView(source, R.id.shop_bg_ll, "field 'mShopBgLL'");
    target.mShopBgLL = (LinearLayout) finder.castView(view, R.id.shop_bg_ll, "field 'mShopBgLL'");
    view = (View) finder.findRequiredView(source, R.id.dianpu_header_iv, "field 'mDianpuHeaderIv' and method 'onClick'");
    target.mDianpuHeaderIv = (CircleImageView) finder.castView(view, R.id.dianpu_header_iv, "field 'mDianpuHeaderIv'");
    // ButterKnife's debouncing listeners share one enabled flag. After one tap is handled, taps on
    // any of these views are dropped until the main thread runs the queued re-enable, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dianpu_header_userType_iv, "field 'mDianpuHeaderUserTypeIv'");
    target.mDianpuHeaderUserTypeIv = (ImageView) finder.castView(view, R.id.dianpu_header_userType_iv, "field 'mDianpuHeaderUserTypeIv'");
    // The rank text is both stored and clickable; onClick tells it apart from the other views by
    // its id.
    view = (View) finder.findRequiredView(source, R.id.dianpu_header_pingjia_tv, "field 'mDianpuHeaderPingjiaTv' and method 'onClick'");
    target.mDianpuHeaderPingjiaTv = (TextView) finder.castView(view, R.id.dianpu_header_pingjia_tv, "field 'mDianpuHeaderPingjiaTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dianpu_search_ll, "field 'mDianpuSearchLl' and method 'onClick'");
    target.mDianpuSearchLl = (LinearLayout) finder.castView(view, R.id.dianpu_search_ll, "field 'mDianpuSearchLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dianpu_tabs, "field 'mDianpuTabs'");
    target.mDianpuTabs = (TabLayout) finder.castView(view, R.id.dianpu_tabs, "field 'mDianpuTabs'");
    view = (View) finder.findRequiredView(source, R.id.dianpu_viewpager, "field 'mDianpuViewpager'");
    target.mDianpuViewpager = (ViewPager) finder.castView(view, R.id.dianpu_viewpager, "field 'mDianpuViewpager'");
    view = (View) finder.findRequiredView(source, R.id.detail_bottom_fram, "field 'mDetailBottomFram'");
    target.mDetailBottomFram = (FrameLayout) finder.castView(view, R.id.detail_bottom_fram, "field 'mDetailBottomFram'");
    view = (View) finder.findRequiredView(source, R.id.nof_add_friend, "field 'mNofAddFriend' and method 'onClick'");
    target.mNofAddFriend = (LinearLayout) finder.castView(view, R.id.nof_add_friend, "field 'mNofAddFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.inc_hisdianpu_link, "field 'inc_hisdianpu_link'");
    target.inc_hisdianpu_link = view;
    // The more, SMS and call views get only a listener and no field, so they are not touched in
    // unbind.
    view = (View) finder.findRequiredView(source, R.id.dianpu_more_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.nof_sms, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.nof_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The target only loses its references to the views here; the views keep their click listeners,
   * which still hold the target.
   */
  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.mShopBgLL = null;
    target.mDianpuHeaderIv = null;
    target.mDianpuHeaderUserTypeIv = null;
    target.mDianpuHeaderPingjiaTv = null;
    target.mDianpuSearchLl = null;
    target.mDianpuTabs = null;
    target.mDianpuViewpager = null;
    target.mDetailBottomFram = null;
    target.mNofAddFriend = null;
    target.inc_hisdianpu_link = null;
  }
}
