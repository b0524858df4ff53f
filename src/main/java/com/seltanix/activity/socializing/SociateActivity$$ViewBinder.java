/*
 * Connects SociateActivity's guideSociateLv field to the ListView with id guide_sociate_lv in the
 * given source, and unbind sets that field back to null.
 */
package com.seltanix.activity.socializing;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class SociateActivity$$ViewBinder<T extends com.seltanix.activity.socializing.SociateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field name appears in that
    // error.
    view = (View) finder.findRequiredView(source, R.id.guide_sociate_lv, "field 'guideSociateLv'");
    target.guideSociateLv = (ListView) finder.castView(view, R.id.guide_sociate_lv, "field 'guideSociateLv'");
  }

  @Override public void unbind(T target) {
    target.guideSociateLv = null;
  }
}
