/*
 * Binds the twelve header views of HeiMaDetailActivity.ViewHolder from the inflated header layout.
 * bind finds each id as a required view and casts it to the field's type, and unbind clears all
 * twelve fields to null. The ViewHolder constructor reaches this through ButterKnife.bind before
 * it touches headBg, so every field is already set when the constructor sizes the cover image.
 */
package com.seltanix.activity.socializing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class HeiMaDetailActivity$ViewHolder$$ViewBinder<T extends HeiMaDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the header View handed to ButterKnife.bind, so the ids are searched inside that
   * header and not in the activity's content view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // headBg is the cover image, which the holder constructor resizes right after this binding.
    view = (View) finder.findRequiredView(source, R.id.city_circle_detail_background, "field 'headBg'");
    target.headBg = (ImageView) finder.castView(view, R.id.city_circle_detail_background, "field 'headBg'");
    view = (View) finder.findRequiredView(source, R.id.heima_camp_session_tv, "field 'sessionTv'");
    target.sessionTv = (TextView) finder.castView(view, R.id.heima_camp_session_tv, "field 'sessionTv'");
    view = (View) finder.findRequiredView(source, R.id.add_activity_bg_iv, "field 'addActivityBgIv'");
    target.addActivityBgIv = (ImageView) finder.castView(view, R.id.add_activity_bg_iv, "field 'addActivityBgIv'");
    view = (View) finder.findRequiredView(source, R.id.add_activity_bg_tv, "field 'addActivityBgTv'");
    target.addActivityBgTv = (TextView) finder.castView(view, R.id.add_activity_bg_tv, "field 'addActivityBgTv'");
    view = (View) finder.findRequiredView(source, R.id.head_default_add_container, "field 'headDefaultAddContainer'");
    target.headDefaultAddContainer = (RelativeLayout) finder.castView(view, R.id.head_default_add_container, "field 'headDefaultAddContainer'");
    view = (View) finder.findRequiredView(source, R.id.heima_activity_iv, "field 'heimaActivityIv'");
    target.heimaActivityIv = (ImageView) finder.castView(view, R.id.heima_activity_iv, "field 'heimaActivityIv'");
    view = (View) finder.findRequiredView(source, R.id.head_change_bg_tv, "field 'headChangeBgTv'");
    target.headChangeBgTv = (TextView) finder.castView(view, R.id.head_change_bg_tv, "field 'headChangeBgTv'");
    view = (View) finder.findRequiredView(source, R.id.add_student_icon, "field 'addStudentIcon'");
    target.addStudentIcon = (ImageView) finder.castView(view, R.id.add_student_icon, "field 'addStudentIcon'");
    view = (View) finder.findRequiredView(source, R.id.heima_activity_bg, "field 'heimaActivityBg'");
    target.heimaActivityBg = (RelativeLayout) finder.castView(view, R.id.heima_activity_bg, "field 'heimaActivityBg'");
    view = (View) finder.findRequiredView(source, R.id.heima_head_left_line, "field 'heimaHeadLeftLine'");
    target.heimaHeadLeftLine = (RelativeLayout) finder.castView(view, R.id.heima_head_left_line, "field 'heimaHeadLeftLine'");
    // The empty placeholder lives in the header too. The activity toggles emptyContainer after
    // each load and sets emptyTv's text according to the user's role.
    view = (View) finder.findRequiredView(source, R.id.heima_empty_container, "field 'emptyContainer'");
    target.emptyContainer = (RelativeLayout) finder.castView(view, R.id.heima_empty_container, "field 'emptyContainer'");
    view = (View) finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = (TextView) finder.castView(view, R.id.empty_tv, "field 'emptyTv'");
  }

  /**
   * Clearing the fields drops the holder's references to the header views.
   */
  @Override public void unbind(T target) {
    target.headBg = null;
    target.sessionTv = null;
    target.addActivityBgIv = null;
    target.addActivityBgTv = null;
    target.headDefaultAddContainer = null;
    target.heimaActivityIv = null;
    target.headChangeBgTv = null;
    target.addStudentIcon = null;
    target.heimaActivityBg = null;
    target.heimaHeadLeftLine = null;
    target.emptyContainer = null;
    target.emptyTv = null;
  }
}
