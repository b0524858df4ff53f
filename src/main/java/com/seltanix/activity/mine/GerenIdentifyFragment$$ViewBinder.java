/*
 * Connects the fragment's view fields and click handling to an inflated layout. bind looks up each
 * view by id in source, casts it into the matching field of target, and gives the four clickable
 * views (address icon, card image, submit button, city row) a listener that forwards to
 * target.onClick. unbind later clears the same thirteen fields. bind must run after the layout
 * exists, and unbind after the views are no longer used.
 */
package com.seltanix.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class GerenIdentifyFragment$$ViewBinder<T extends com.seltanix.activity.mine
		.GerenIdentifyFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each lookup is required, so a layout missing any of these ids makes binding fail, and the
	 * description string names the field in that error. The views are bound in a fixed sequence,
	 * and target's fields are set in that same order.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup. A listener is attached to whatever view it holds
		// right after that view's cast, so each setOnClickListener belongs to the lookup just
		// before it.
		View view;
		view = finder.findRequiredView(source, R.id.geren_identify_name_tip, "field 'mGerenIdentifyNameTip'");
		target.mGerenIdentifyNameTip = finder.castView(view, R.id.geren_identify_name_tip, "field" +
				" 'mGerenIdentifyNameTip'");
		view = finder.findRequiredView(source, R.id.geren_identify_name_edit, "field 'mGerenIdentifyNameEdit'");
		target.mGerenIdentifyNameEdit = finder.castView(view, R.id.geren_identify_name_edit, "field" +
				" 'mGerenIdentifyNameEdit'");
		view = finder.findRequiredView(source, R.id.geren_identify_address_tip, "field" +
				" 'mGerenIdentifyAddressTip'");
		target.mGerenIdentifyAddressTip = finder.castView(view, R.id.geren_identify_address_tip, "field" +
				" 'mGerenIdentifyAddressTip'");
		view = finder.findRequiredView(source, R.id.geren_identify_address_edit, "field" +
				" 'mGerenIdentifyAddressEdit'");
		target.mGerenIdentifyAddressEdit = finder.castView(view, R.id.geren_identify_address_edit, "field" +
				" 'mGerenIdentifyAddressEdit'");
		view = finder.findRequiredView(source, R.id.geren_identify_address_iv, "field" +
						" 'mGerenIdentifyAddressIv' and method 'onClick'");
		target.mGerenIdentifyAddressIv = finder.castView(view, R.id.geren_identify_address_iv, "field" +
				" 'mGerenIdentifyAddressIv'");
		// The debouncing listener drops repeat taps that arrive while a click is still being
		// handled. This keeps a quick double tap from, for example, starting two uploads or two
		// submissions.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.geren_identify_title_tip, "field 'mGerenIdentifyTitleTip'");
		target.mGerenIdentifyTitleTip = finder.castView(view, R.id.geren_identify_title_tip, "field" +
				" 'mGerenIdentifyTitleTip'");
		view = finder.findRequiredView(source, R.id.geren_identify_title_edit, "field 'mGerenIdentifyTitleEdit'");
		target.mGerenIdentifyTitleEdit = finder.castView(view, R.id.geren_identify_title_edit, "field" +
				" 'mGerenIdentifyTitleEdit'");
		view = finder.findRequiredView(source, R.id.geren_identify_pic_iv, "field 'mGerenIdentifyPicIv' and method" +
				" 'onClick'");
		target.mGerenIdentifyPicIv = finder.castView(view, R.id.geren_identify_pic_iv, "field" +
				" 'mGerenIdentifyPicIv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.geren_identify_des_tip, "field 'mGerenIdentifyDesTip'");
		target.mGerenIdentifyDesTip = finder.castView(view, R.id.geren_identify_des_tip, "field" +
				" 'mGerenIdentifyDesTip'");
		view = finder.findRequiredView(source, R.id.geren_identify_desc_edit, "field 'mGerenIdentifyDescEdit'");
		target.mGerenIdentifyDescEdit = finder.castView(view, R.id.geren_identify_desc_edit, "field" +
				" 'mGerenIdentifyDescEdit'");
		view = finder.findRequiredView(source, R.id.geren_identify_submit_btn, "field" +
				" 'mGerenIdentifySubmitBtn' and method 'onClick'");
		target.mGerenIdentifySubmitBtn = finder.castView(view, R.id.geren_identify_submit_btn, "field" +
				" 'mGerenIdentifySubmitBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The whole city row is the click target, not only the city text inside it. onClick tells
		// the cases apart by view id, so all four listeners share one handler.
		view = finder.findRequiredView(source, R.id.rl_location, "field 'mRlLocation' and method 'onClick'");
		target.mRlLocation = finder.castView(view, R.id.rl_location, "field 'mRlLocation'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.city_name_tv, "field 'mCityNameTv'");
		target.mCityNameTv = finder.castView(view, R.id.city_name_tv, "field 'mCityNameTv'");
	}

	/**
	 * Only the fields are cleared, which drops the fragment's references to the views. The click
	 * listeners stay on the views themselves.
	 */
	@Override
	public void unbind(T target) {
		target.mGerenIdentifyNameTip = null;
		target.mGerenIdentifyNameEdit = null;
		target.mGerenIdentifyAddressTip = null;
		target.mGerenIdentifyAddressEdit = null;
		target.mGerenIdentifyAddressIv = null;
		target.mGerenIdentifyTitleTip = null;
		target.mGerenIdentifyTitleEdit = null;
		target.mGerenIdentifyPicIv = null;
		target.mGerenIdentifyDesTip = null;
		target.mGerenIdentifyDescEdit = null;
		target.mGerenIdentifySubmitBtn = null;
		target.mRlLocation = null;
		target.mCityNameTv = null;
	}
}
