/*
 * Fills the fields of a ChehangIdentifyFragment with the eleven views its layout holds and sends
 * clicks from four of them to the fragment's onClick method. It is the binding class that
 * ButterKnife.bind and ButterKnife.unbind on the fragment resolve to. bind must run on the
 * inflated view before any of those fields are read. unbind clears the same fields once the view
 * is torn down.
 */
package com.seltanix.activity.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class ChehangIdentifyFragment$$ViewBinder<T extends ChehangIdentifyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails at once with its description text if the id is not in the
   * layout, so a renamed or removed view in fragment_chehang_identify breaks binding rather than
   * leaving a field null; castView then checks the type against the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chehang_identify_name_tip, "field 'mChehangIdentifyNameTip'");
    target.mChehangIdentifyNameTip = finder.castView(view, R.id.chehang_identify_name_tip, "field 'mChehangIdentifyNameTip'");
    view = finder.findRequiredView(source, R.id.chehang_identify_name_edit, "field 'mChehangIdentifyNameEdit'");
    target.mChehangIdentifyNameEdit = finder.castView(view, R.id.chehang_identify_name_edit, "field 'mChehangIdentifyNameEdit'");
    view = finder.findRequiredView(source, R.id.chehang_identify_address_tip, "field 'mChehangIdentifyAddressTip'");
    target.mChehangIdentifyAddressTip = finder.castView(view, R.id.chehang_identify_address_tip, "field 'mChehangIdentifyAddressTip'");
    view = finder.findRequiredView(source, R.id.chehang_identify_address_edit, "field 'mChehangIdentifyAddressEdit'");
    target.mChehangIdentifyAddressEdit = finder.castView(view, R.id.chehang_identify_address_edit, "field 'mChehangIdentifyAddressEdit'");
    view = finder.findRequiredView(source, R.id.chehang_identify_address_iv, "field 'mChehangIdentifyAddressIv' and method 'onClick'");
    target.mChehangIdentifyAddressIv = finder.castView(view, R.id.chehang_identify_address_iv, "field 'mChehangIdentifyAddressIv'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the address icon
    // sends only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chehang_identify_pic_iv, "field 'mChehangIdentifyPicIv' and method 'onClick'");
    target.mChehangIdentifyPicIv = finder.castView(view, R.id.chehang_identify_pic_iv, "field 'mChehangIdentifyPicIv'");
    // Same debounced routing as above, here for the licence picture, so a double tap cannot open
    // two pickers or previews.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chehang_identify_des_tip, "field 'mChehangIdentifyDesTip'");
    target.mChehangIdentifyDesTip = finder.castView(view, R.id.chehang_identify_des_tip, "field 'mChehangIdentifyDesTip'");
    view = finder.findRequiredView(source, R.id.chehang_identify_desc_edit, "field 'mChehangIdentifyDescEdit'");
    target.mChehangIdentifyDescEdit = finder.castView(view, R.id.chehang_identify_desc_edit, "field 'mChehangIdentifyDescEdit'");
    view = finder.findRequiredView(source, R.id.chehang_identify_submit_btn, "field 'mChehangIdentifySubmitBtn' and method 'onClick'");
    target.mChehangIdentifySubmitBtn = finder.castView(view, R.id.chehang_identify_submit_btn, "field 'mChehangIdentifySubmitBtn'");
    // Debouncing here keeps a quick double tap on submit from starting two submit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_location, "field 'mRlLocation' and method 'onClick'");
    target.mRlLocation = finder.castView(view, R.id.rl_location, "field 'mRlLocation'");
    // The whole location row, not only the city label, is the click target for choosing a city.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.city_name_tv, "field 'mCityNameTv'");
    target.mCityNameTv = finder.castView(view, R.id.city_name_tv, "field 'mCityNameTv'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; the click listeners stay
   * on the views, and only the fragment's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mChehangIdentifyNameTip = null;
    target.mChehangIdentifyNameEdit = null;
    target.mChehangIdentifyAddressTip = null;
    target.mChehangIdentifyAddressEdit = null;
    target.mChehangIdentifyAddressIv = null;
    target.mChehangIdentifyPicIv = null;
    target.mChehangIdentifyDesTip = null;
    target.mChehangIdentifyDescEdit = null;
    target.mChehangIdentifySubmitBtn = null;
    target.mRlLocation = null;
    target.mCityNameTv = null;
  }
}
