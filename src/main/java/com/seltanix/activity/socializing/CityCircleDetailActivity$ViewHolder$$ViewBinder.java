/*
 * Binds the views of the activity's list header to the ViewHolder fields, and clears them again.
 * ButterKnife.bind(this, view) in the ViewHolder constructor leads to bind, with the inflated
 * header as source. The activity then reads these fields to set header text, images, visibility
 * and click listeners. The list of fields in unbind must stay the same as the list assigned in
 * bind.
 */
package com.seltanix.activity.socializing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class CityCircleDetailActivity$ViewHolder$$ViewBinder<T extends com.seltanix.activity.socializing.CityCircleDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds eleven header views, one required lookup per field. The header layout must contain every
   * one of these ids, or binding fails with the quoted field description. Each castView call
   * assigns the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_circle_detail_background, "field 'headBg'");
    target.headBg = finder.castView(view, R.id.city_circle_detail_background, "field 'headBg'");
    view = finder.findRequiredView(source, R.id.city_name_tv, "field 'cityNameTv'");
    target.cityNameTv = finder.castView(view, R.id.city_name_tv, "field 'cityNameTv'");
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
    view = finder.findRequiredView(source, R.id.heima_empty_container, "field 'emptyContainer'");
    target.emptyContainer = finder.castView(view, R.id.heima_empty_container, "field 'emptyContainer'");
    view = finder.findRequiredView(source, R.id.user_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.user_count, "field 'tvCount'");
  }

  /**
   * Nulls the same eleven fields bind assigned, so a held ViewHolder no longer references the
   * header views.
   */
  @Override public void unbind(T target) {
    target.headBg = null;
    target.cityNameTv = null;
    target.addActivityBgIv = null;
    target.addActivityBgTv = null;
    target.headDefaultAddContainer = null;
    target.heimaActivityIv = null;
    target.headChangeBgTv = null;
    target.heimaActivityBg = null;
    target.heimaHeadLeftLine = null;
    target.emptyContainer = null;
    target.tvCount = null;
  }
}
