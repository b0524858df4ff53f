/*
 * Attaches the eight item layouts and eight tip drawables of ShopUpdateBgActivity when
 * ButterKnife.bind runs, and clears the layout references on unbind. Views are found in the bound
 * source with findRequiredView, and drawables are loaded from the source's context Resources at
 * bind time, so the layout must already be set before binding.
 */
package com.seltanix.activity.mine;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.seltanix.R;

public class ShopUpdateBgActivity$$ViewBinder<T extends ShopUpdateBgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails binding if the layout lacks this id; the quoted string names the
    // target field in that error, so it must stay in step with the field name.
    view = finder.findRequiredView(source, R.id.dianzhao_1_layout, "field 'dianzhoa_1_layout'");
    target.dianzhoa_1_layout = view;
    view = finder.findRequiredView(source, R.id.dianzhao_2_layout, "field 'dianzhoa_2_layout'");
    target.dianzhoa_2_layout = view;
    view = finder.findRequiredView(source, R.id.dianzhao_3_layout, "field 'dianzhoa_3_layout'");
    target.dianzhoa_3_layout = view;
    view = finder.findRequiredView(source, R.id.dianzhao_4_layout, "field 'dianzhoa_4_layout'");
    target.dianzhoa_4_layout = view;
    view = finder.findRequiredView(source, R.id.dianzhao_5_layout, "field 'dianzhoa_5_layout'");
    target.dianzhoa_5_layout = view;
    view = finder.findRequiredView(source, R.id.dianzhao_6_layout, "field 'dianzhoa_6_layout'");
    target.dianzhoa_6_layout = view;
    view = finder.findRequiredView(source, R.id.dianzhao_7_layout, "field 'dianzhoa_7_layout'");
    target.dianzhoa_7_layout = view;
    view = finder.findRequiredView(source, R.id.dianzhao_8_layout, "field 'dianzhoa_8_layout'");
    target.dianzhoa_8_layout = view;
    // Resources come from the same source the views were found in, so each drawable is loaded once
    // per bind and stored on the activity.
    Resources res = finder.getContext(source).getResources();
    target.dianzhao_normal1 = res.getDrawable(R.drawable.dianzhao_tip_1);
    target.dianzhao_normal2 = res.getDrawable(R.drawable.dianzhao_tip_2);
    target.dianzhao_vip1 = res.getDrawable(R.drawable.dianzhao_tip_3);
    target.dianzhao_vip2 = res.getDrawable(R.drawable.dianzhao_tip_4);
    target.dianzhao_vip3 = res.getDrawable(R.drawable.dianzhao_tip_5);
    target.dianzhao_vip4 = res.getDrawable(R.drawable.dianzhao_tip_6);
    target.dianzhao_vip5 = res.getDrawable(R.drawable.dianzhao_tip_7);
    target.dianzhao_vip6 = res.getDrawable(R.drawable.dianzhao_tip_8);
  }

  /**
   * Only the eight view fields are nulled here; the drawable fields keep their values after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.dianzhoa_1_layout = null;
    target.dianzhoa_2_layout = null;
    target.dianzhoa_3_layout = null;
    target.dianzhoa_4_layout = null;
    target.dianzhoa_5_layout = null;
    target.dianzhoa_6_layout = null;
    target.dianzhoa_7_layout = null;
    target.dianzhoa_8_layout = null;
  }
}
