/*
 * Wires the fifteen views of the identity detail screen onto its target. bind looks up each view
 * by id in the source, casts it to the field's declared type and assigns it, and unbind sets each
 * of those fields back to null. The string passed with each lookup names the field, so an error
 * points at the binding that failed.
 */
package com.seltanix.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

public class ChehangIdentifyDetailActivity$$ViewBinder<T extends com.seltanix.activity.mine.ChehangIdentifyDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the layout, and castView fails if the view
   * does not match the field's type, so after bind returns every listed field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.identify_name_tip, "field 'mIdentifyNameTip'");
    target.mIdentifyNameTip = finder.castView(view, R.id.identify_name_tip, "field 'mIdentifyNameTip'");
    view = finder.findRequiredView(source, R.id.identify_name_tv, "field 'mIdentifyNameTv'");
    target.mIdentifyNameTv = finder.castView(view, R.id.identify_name_tv, "field 'mIdentifyNameTv'");
    view = finder.findRequiredView(source, R.id.identify_address_tip, "field 'mIdentifyAddressTip'");
    target.mIdentifyAddressTip = finder.castView(view, R.id.identify_address_tip, "field 'mIdentifyAddressTip'");
    // The field name does not follow its id here: mIdentifyAddressTv is an EditText bound to
    // chehang_identify_address_edit, and a layout change must keep that type.
    view = finder.findRequiredView(source, R.id.chehang_identify_address_edit, "field 'mIdentifyAddressTv'");
    target.mIdentifyAddressTv = finder.castView(view, R.id.chehang_identify_address_edit, "field 'mIdentifyAddressTv'");
    view = finder.findRequiredView(source, R.id.identify_title_tip, "field 'mIdentifyTitleTip'");
    target.mIdentifyTitleTip = finder.castView(view, R.id.identify_title_tip, "field 'mIdentifyTitleTip'");
    view = finder.findRequiredView(source, R.id.identify_title_tv, "field 'mIdentifyTitleTv'");
    target.mIdentifyTitleTv = finder.castView(view, R.id.identify_title_tv, "field 'mIdentifyTitleTv'");
    view = finder.findRequiredView(source, R.id.identify_title_rl, "field 'mIdentifyTitleRl'");
    target.mIdentifyTitleRl = finder.castView(view, R.id.identify_title_rl, "field 'mIdentifyTitleRl'");
    view = finder.findRequiredView(source, R.id.identify_pic_iv, "field 'mIdentifyPicIv'");
    target.mIdentifyPicIv = finder.castView(view, R.id.identify_pic_iv, "field 'mIdentifyPicIv'");
    view = finder.findRequiredView(source, R.id.identify_des_tip, "field 'mIdentifyDesTip'");
    target.mIdentifyDesTip = finder.castView(view, R.id.identify_des_tip, "field 'mIdentifyDesTip'");
    view = finder.findRequiredView(source, R.id.identify_desc_tv, "field 'mIdentifyDescTv'");
    target.mIdentifyDescTv = finder.castView(view, R.id.identify_desc_tv, "field 'mIdentifyDescTv'");
    view = finder.findRequiredView(source, R.id.city_name_tv, "field 'mCityNameTv'");
    target.mCityNameTv = finder.castView(view, R.id.city_name_tv, "field 'mCityNameTv'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure'");
    target.mBtnSure = finder.castView(view, R.id.btn_sure, "field 'mBtnSure'");
    // mAddressIv is bound to chehang_identify_address_iv; the activity's click handler switches on
    // this id, not on the field name.
    view = finder.findRequiredView(source, R.id.chehang_identify_address_iv, "field 'mAddressIv'");
    target.mAddressIv = finder.castView(view, R.id.chehang_identify_address_iv, "field 'mAddressIv'");
    view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'mIvRenzheng'");
    target.mIvRenzheng = finder.castView(view, R.id.iv_renzheng, "field 'mIvRenzheng'");
    view = finder.findRequiredView(source, R.id.rl_location, "field 'mRlLocation'");
    target.mRlLocation = finder.castView(view, R.id.rl_location, "field 'mRlLocation'");
  }

  /**
   * Clears the same fifteen fields that bind set; adding a binding above needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.mIdentifyNameTip = null;
    target.mIdentifyNameTv = null;
    target.mIdentifyAddressTip = null;
    target.mIdentifyAddressTv = null;
    target.mIdentifyTitleTip = null;
    target.mIdentifyTitleTv = null;
    target.mIdentifyTitleRl = null;
    target.mIdentifyPicIv = null;
    target.mIdentifyDesTip = null;
    target.mIdentifyDescTv = null;
    target.mCityNameTv = null;
    target.mBtnSure = null;
    target.mAddressIv = null;
    target.mIvRenzheng = null;
    target.mRlLocation = null;
  }
}
