/*
 * Wires the thirteen @Bind fields of HeiMaCampActivity.ViewHolder to views inside the header view
 * passed as source. bind resolves each id with findRequiredView, which rejects a missing view, and
 * castView then converts the view to the field's declared type. unbind nulls the same thirteen
 * fields, so the holder no longer refers to the header views.
 */
package com.seltanix.activity.socializing;

import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class HeiMaCampActivity$ViewHolder$$ViewBinder<T extends HeiMaCampActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, view) in the ViewHolder constructor, so source is the
   * inflated header view rather than an activity, and every id here must live in that header
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_viewpager, "field 'headViewpager'");
    target.headViewpager = finder.castView(view, R.id.head_viewpager, "field 'headViewpager'");
    view = finder.findRequiredView(source, R.id.dots_ll, "field 'dotsLl'");
    target.dotsLl = finder.castView(view, R.id.dots_ll, "field 'dotsLl'");
    view = finder.findRequiredView(source, R.id.add_activity_bg_iv, "field 'addActivityBgIv'");
    target.addActivityBgIv = finder.castView(view, R.id.add_activity_bg_iv, "field 'addActivityBgIv'");
    view = finder.findRequiredView(source, R.id.add_activity_bg_tv, "field 'addActivityBgTv'");
    target.addActivityBgTv = finder.castView(view, R.id.add_activity_bg_tv, "field 'addActivityBgTv'");
    view = finder.findRequiredView(source, R.id.head_default_add_container, "field 'headDefaultAddContainer'");
    target.headDefaultAddContainer = finder.castView(view, R.id.head_default_add_container, "field 'headDefaultAddContainer'");
    view = finder.findRequiredView(source, R.id.heima_activity_iv, "field 'heimaActivityIv'");
    target.heimaActivityIv = finder.castView(view, R.id.heima_activity_iv, "field 'heimaActivityIv'");
    view = finder.findRequiredView(source, R.id.head_change_bg_tv, "field 'headChangeBgTv'");
    target.headChangeBgTv = finder.castView(view, R.id.head_change_bg_tv, "field 'headChangeBgTv'");
    view = finder.findRequiredView(source, R.id.heima_activity_bg, "field 'heimaActivityBg'");
    target.heimaActivityBg = finder.castView(view, R.id.heima_activity_bg, "field 'heimaActivityBg'");
    view = finder.findRequiredView(source, R.id.heima_head_left_line, "field 'heimaHeadLeftLine'");
    target.heimaHeadLeftLine = finder.castView(view, R.id.heima_head_left_line, "field 'heimaHeadLeftLine'");
    view = finder.findRequiredView(source, R.id.add_heima_camp_icon, "field 'addHeimaCampIcon'");
    target.addHeimaCampIcon = finder.castView(view, R.id.add_heima_camp_icon, "field 'addHeimaCampIcon'");
    // The empty-state container, image and text are looked up in the header as well, which is why
    // the activity reaches them through the holder rather than through its own fields.
    view = finder.findRequiredView(source, R.id.heima_empty_container, "field 'emptyContainer'");
    target.emptyContainer = finder.castView(view, R.id.heima_empty_container, "field 'emptyContainer'");
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'emptyIv'");
    target.emptyIv = finder.castView(view, R.id.empty_iv, "field 'emptyIv'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
  }

  /**
   * Only the references are dropped; the views keep whatever visibility, text and listeners the
   * activity gave them.
   */
  @Override public void unbind(T target) {
    target.headViewpager = null;
    target.dotsLl = null;
    target.addActivityBgIv = null;
    target.addActivityBgTv = null;
    target.headDefaultAddContainer = null;
    target.heimaActivityIv = null;
    target.headChangeBgTv = null;
    target.heimaActivityBg = null;
    target.heimaHeadLeftLine = null;
    target.addHeimaCampIcon = null;
    target.emptyContainer = null;
    target.emptyIv = null;
    target.emptyTv = null;
  }
}
