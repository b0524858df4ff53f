/*
 * Adds, edits or deletes one address. The id extra picks the mode: a positive id means edit, which
 * prefills both fields and shows the delete button, while the default -1 means add. Saving from
 * the title bar posts both fields to the merge-address endpoint, and the map picker can fill the
 * main field through onActivityResult. Each request shows a progress dialog, dismisses it in both
 * callbacks, and closes the screen on success.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

	private EditText et_address;
	private EditText edit_jiedao_address;
	private TextView tv_del_address;
	private ImageView iv_location;

	private int id;
	private String address;
	private String address2;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_address);
		setTitleBarView(true, "添加地址", "保存", null);
	}

	@Override
	protected void findViewById() {
		et_address = (EditText) findViewById(R.id.et_address);
		edit_jiedao_address = (EditText) findViewById(R.id.edit_jiedao_address);
		tv_del_address = (TextView) findViewById(R.id.tv_del_address);
		iv_location = (ImageView) findViewById(R.id.iv_location);
	}

	@Override
	protected void processLogic() {
		// -1 marks add mode; 0 is also treated as add because every later check requires id > 0.
		id = getIntent().getIntExtra("id", -1);
		address = getIntent().getStringExtra("address");
		address2 = getIntent().getStringExtra("address2");

		if (id > 0) {
			setTitleBarView(true, "编辑地址", "保存", null);
			tv_del_address.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(address)) {
				et_address.setText(address);
			}
			if (!TextUtils.isEmpty(address2)) {
				edit_jiedao_address.setText(address2);
			}
		}
	}

	@Override
	protected void setListener() {
		tv_del_address.setOnClickListener(this);
		iv_location.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_location:
			Intent intent = new Intent(this, SetAddressBaiduMapActivity.class);
			String chehang = et_address.getText().toString();
			// The current text is passed as chehang only when it is not blank, so a field of only
			// spaces opens the map with no hint.
			if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
				intent.putExtra("chehang", chehang);
			}
			startActivityForResult(intent, USED_ADDRESS);
			break;
		case R.id.tv_del_address:
			deleteAddress();
			break;
		case R.id.titlebar_right:
			String addr = et_address.getText().toString();
			// Only the main field is required; the detail field may be empty and is still sent.
			if (TextUtils.isEmpty(addr)) {
				showBaseToast("请输入具体位置信息!");
				break;
			}

			addOrEditAddress();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result without data, or with an empty used_address, leaves the field as it is.
		if (data != null) {
			if (requestCode == USED_ADDRESS) {
				String addr = data.getStringExtra("used_address");
				if (!TextUtils.isEmpty(addr)) {
					et_address.setText(addr);
				}
			}
		}
	}

	/**
	 * Request code for the map picker; onActivityResult matches on it.
	 */
	private static final int USED_ADDRESS = 0x12e;
	private void deleteAddress() {
		UIUtils.showDialog(this, "马上好了，", true);
		APIRequest.get(APIURL.getDeleteJiecheAddress(id), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				showBaseToast("删除成功");

				finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}
		});
	}

	private void addOrEditAddress() {
		UIUtils.showDialog(this, "马上好了，", true);
		JSONObject obj = new JSONObject();
		try {
			// The id key is sent only in edit mode; in add mode the body holds just the two
			// address fields.
			if (id > 0) {
				obj.put("id", id);
			}
			obj.put("jutidizhi", et_address.getText().toString());
			obj.put("jutidizhi_detail", edit_jiedao_address.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		APIRequest.post(obj.toString(), APIURL.URL_POST_MERGE_ADDRESS, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				showBaseToast("保存成功");
				finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}
		});
	}
}
