/*
 * Lets the user choose one of eight shop banner backgrounds and submit the choice. loadViewLayout
 * binds views, gives each item its drawable and a checkbox tagged 1–8, hooks the confirm button,
 * then checks the box matching the stored choice. Checkbox clicks pass through cbClickListener to
 * onClickNormal, which keeps lastCheckCb and selectedIndex in step so that a click on a new box
 * unchecks the previous one. onSubmit sends selectedIndex minus one to the server, and on success
 * posts an UpdateShopBgEvent, stores the same zero-based value under "shop_bg" and closes the
 * screen.
 */
package com.seltanix.activity.mine;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import de.greenrobot.event.EventBus;

public class ShopUpdateBgActivity extends BaseMVPActivity {

	@BindDrawable(R.drawable.dianzhao_tip_1) Drawable dianzhao_normal1;
	@BindDrawable(R.drawable.dianzhao_tip_2) Drawable dianzhao_normal2;
	@BindDrawable(R.drawable.dianzhao_tip_3) Drawable dianzhao_vip1;
	@BindDrawable(R.drawable.dianzhao_tip_4) Drawable dianzhao_vip2;
	@BindDrawable(R.drawable.dianzhao_tip_5) Drawable dianzhao_vip3;
	@BindDrawable(R.drawable.dianzhao_tip_6) Drawable dianzhao_vip4;
	@BindDrawable(R.drawable.dianzhao_tip_7) Drawable dianzhao_vip5;
	@BindDrawable(R.drawable.dianzhao_tip_8) Drawable dianzhao_vip6;

	@Bind(R.id.dianzhao_1_layout) View dianzhoa_1_layout;
	@Bind(R.id.dianzhao_2_layout) View dianzhoa_2_layout;
	@Bind(R.id.dianzhao_3_layout) View dianzhoa_3_layout;
	@Bind(R.id.dianzhao_4_layout) View dianzhoa_4_layout;
	@Bind(R.id.dianzhao_5_layout) View dianzhoa_5_layout;
	@Bind(R.id.dianzhao_6_layout) View dianzhoa_6_layout;
	@Bind(R.id.dianzhao_7_layout) View dianzhoa_7_layout;
	@Bind(R.id.dianzhao_8_layout) View dianzhoa_8_layout;

	/**
	 * The checkbox treated as the current choice; onClickNormal unchecks it when a different box
	 * is clicked, and setDefaultIndex sets it at start-up.
	 */
	private CheckBox lastCheckCb;
	// 1-8 选中的下标，不是选中，值为-1
	private int selectedIndex;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_dianpu_change_dianzhao);
		// Binding must follow setContentView, because the lookups search the inflated layout.
		ButterKnife.bind(this);

		setTitleBarView(false, "更换店招", null, null);

		// initItems sets each checkbox's tag and click listener before setDefaultIndex looks the
		// boxes up again.
		initItems();
		findViewById(R.id.dianzhao_sure_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
		setDefaultIndex();
	}

	public void setDefaultIndex(){
		// The stored value is zero-based and the +1 turns it into the 1–8 item number; with
		// nothing stored the default 0 gives 1. For example, a stored 4 gives selectedIndex 5 and
		// checks item 5's box.
		selectedIndex = SharedPreferencesUtils.getInt(mContext, "shop_bg", 0)+1;
		switch (selectedIndex) {
			case 1:
				lastCheckCb = (CheckBox) dianzhoa_1_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			case 2:
				lastCheckCb = (CheckBox) dianzhoa_2_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			case 3:
				lastCheckCb = (CheckBox) dianzhoa_3_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			case 4:
				lastCheckCb = (CheckBox) dianzhoa_4_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			case 5:
				lastCheckCb = (CheckBox) dianzhoa_5_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			case 6:
				lastCheckCb = (CheckBox) dianzhoa_6_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			case 7:
				lastCheckCb = (CheckBox) dianzhoa_7_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			case 8:
				lastCheckCb = (CheckBox) dianzhoa_8_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
			// Any other value checks the first item's box.
			default:
				lastCheckCb = (CheckBox) dianzhoa_1_layout.findViewById(R.id.dianzhao_setting_cb);
				break;
		}
		// Calling setChecked from code does not run the click listener, which is why lastCheckCb
		// is assigned directly above.
		lastCheckCb.setChecked(true);

	}

	private void onSubmit() {
		// -1 means the user unchecked the current box, so nothing is sent.
		if (selectedIndex == -1) {
			return;
		}
		showProgressDialog(null);
		// The server and the stored preference use the zero-based id, so selectedIndex 3 is sent
		// as 2.
		APIRequest.post(null, APIURL.updateShopBg(selectedIndex - 1), new APIRequestListener(ShopUpdateBgActivity.this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				// The event carries the same zero-based id that is saved just after it.
				EventBus.getDefault().post(new UpdateShopBgEvent(selectedIndex - 1));
				SharedPreferencesUtils.savaInt(mContext, "shop_bg", (selectedIndex - 1));
				finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// On failure the screen stays open with the selection unchanged, so the user can
				// retry.
				closeProgressDialog();
				showBaseToast(msg);
			}
		});
	}

	private void initItems() {
		// Items 1 and 2 get the two normal drawables and items 3 to 8 get the six vip drawables;
		// each tag equals the item's position.
		initOneItem(dianzhoa_1_layout, dianzhao_normal1, 1);
		initOneItem(dianzhoa_2_layout, dianzhao_normal2, 2);
		initOneItem(dianzhoa_3_layout, dianzhao_vip1, 3);

		initOneItem(dianzhoa_4_layout, dianzhao_vip2, 4);

		initOneItem(dianzhoa_5_layout, dianzhao_vip3, 5);

		initOneItem(dianzhoa_6_layout, dianzhao_vip4, 6);

		initOneItem(dianzhoa_7_layout, dianzhao_vip5, 7);

		initOneItem(dianzhoa_8_layout, dianzhao_vip6, 8);

	}

	/**
	 * Each item layout must contain dianzhao_setting_iv and dianzhao_setting_cb. The tag is boxed
	 * to an Integer, which cbClickListener casts back.
	 */
	private void initOneItem(View dianzhao_item_layout, Drawable dianzhaoDrawable, int tag) {
		ImageView imageView = (ImageView) dianzhao_item_layout.findViewById(R.id.dianzhao_setting_iv);
		imageView.setImageDrawable(dianzhaoDrawable);
		dianzhao_item_layout.findViewById(R.id.dianzhao_setting_cb).setTag(tag);
		dianzhao_item_layout.findViewById(R.id.dianzhao_setting_cb).setOnClickListener(cbClickListener);
	}

	private View.OnClickListener cbClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox checkBox = (CheckBox) v;
			// Every case passes its own number on unchanged; a tag outside 1–8 falls through the
			// switch and is ignored.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 1:
				onClickNormal(checkBox, 1);
				break;
			case 2:
				onClickNormal(checkBox, 2);
				break;
			case 3:
				onClickNormal(checkBox, 3);
				break;
			case 4:
				onClickNormal(checkBox, 4);
				break;
			case 5:
				onClickNormal(checkBox, 5);
				break;
			case 6:
				onClickNormal(checkBox, 6);
				break;
			case 7:
				onClickNormal(checkBox, 7);
				break;
			case 8:
				onClickNormal(checkBox, 8);
				break;

			}
		}

	};

	/**
	 * A CheckBox toggles itself before its click listener runs, so isChecked here already shows
	 * the state after the tap.
	 */
	private void onClickNormal(CheckBox checkBox, int index) {
		if (lastCheckCb == null){
			lastCheckCb = checkBox;
			selectedIndex = index;
		}
		else if (lastCheckCb != checkBox) { // 选中的不是同一个
			// Example: if box 2 is checked and box 5 is tapped, selectedIndex becomes 5 and box 2
			// is unchecked.
			selectedIndex = index;
			lastCheckCb.setChecked(false);
			lastCheckCb = checkBox;
		} else { // 同一个，状态变化
			if (!checkBox.isChecked()) { // 是未选中状态
				// Unchecking the current box leaves no choice; onSubmit then returns without a
				// request.
				selectedIndex = -1;
			} else {
				selectedIndex = index;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding after super clears the eight layout references held by the activity.
		ButterKnife.unbind(this);
	}
}
