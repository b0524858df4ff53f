/*
 * Attaches the activity's brand GridView field to the view with id gv_brand_list, throwing with
 * the field description if the layout lacks it, and nulls the field on unbind.
 */
package com.seltanix.activity.dianpu;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class BrandListActivity$$ViewBinder<T extends BrandListActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = (View) finder.findRequiredView(source, R.id.gv_brand_list, "field 'mGvBrandList'");
    target.mGvBrandList = finder.castView(view, R.id.gv_brand_list, "field 'mGvBrandList'");
  }

  @Override public void unbind(T target) {
    target.mGvBrandList = null;
  }
}
