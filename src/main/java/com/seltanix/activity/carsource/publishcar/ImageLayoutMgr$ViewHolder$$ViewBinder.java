/*
 * Looks up the pager and the two dot image views by id in the view passed to ButterKnife.bind and
 * assigns them to the ViewHolder's fields. findRequiredView fails if an id is absent, and castView
 * converts each view to its field's type. unbind nulls the same three fields so the holder stops
 * holding the views.
 */
package com.seltanix.activity.carsource.publishcar;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class ImageLayoutMgr$ViewHolder$$ViewBinder<T extends ImageLayoutMgr.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addcar_img_viewpager, "field 'mAddcarImgViewpager'");
    target.mAddcarImgViewpager = finder.castView(view, R.id.addcar_img_viewpager, "field 'mAddcarImgViewpager'");
    view = finder.findRequiredView(source, R.id.addcar_dot1_iv, "field 'mAddcarDot1Iv'");
    target.mAddcarDot1Iv = finder.castView(view, R.id.addcar_dot1_iv, "field 'mAddcarDot1Iv'");
    view = finder.findRequiredView(source, R.id.addcar_dot2_iv, "field 'mAddcarDot2Iv'");
    target.mAddcarDot2Iv = finder.castView(view, R.id.addcar_dot2_iv, "field 'mAddcarDot2Iv'");
  }

  @Override
  public void unbind(T target) {
    target.mAddcarImgViewpager = null;
    target.mAddcarDot1Iv = null;
    target.mAddcarDot2Iv = null;
  }
}
