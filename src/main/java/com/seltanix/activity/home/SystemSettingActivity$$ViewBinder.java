/*
 * Connects SystemSettingActivity's layout to its fields and its click handler. bind looks up each
 * view by resource id in the source and stores the cache-size and version-name text views into the
 * target's fields. It also gives ten views a listener that forwards every click to the single
 * onViewClicked method, which then switches on the view id. unbind only nulls the two stored
 * fields; the listeners set during bind stay on their views.
 */
package com.seltanix.activity.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class SystemSettingActivity$$ViewBinder<T extends com.seltanix.activity.home.SystemSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with this description string in its message, when the id is absent
    // from the source, so every id used here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.setting_cache_tv, "field 'mSettingCacheTv'");
    target.mSettingCacheTv = finder.castView(view, R.id.setting_cache_tv, "field 'mSettingCacheTv'");
    // The version-name view is looked up once and used twice, as a field and as a clickable view,
    // which is why its description names both.
    view = finder.findRequiredView(source, R.id.setting_version_name_tv, "field 'mSettingVersionNameTv' and method 'onViewClicked'");
    target.mSettingVersionNameTv = finder.castView(view, R.id.setting_version_name_tv, "field 'mSettingVersionNameTv'");
    // The debouncing listener drops a click that arrives before the previously posted click has
    // been handled, so rapid taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_change_loginpwd_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_change_tradepwd_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_notification_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_help_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_feedback_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_aboutus_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_kefu_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_loginout_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_cache_rl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the references the activity holds; the views themselves and their click listeners
   * are left as they are.
   */
  @Override public void unbind(T target) {
    target.mSettingCacheTv = null;
    target.mSettingVersionNameTv = null;
  }
}
