/*
 * Edits a frequently used address that arrives in the "address" extra. The title bar's right
 * button returns the trimmed text under "used_address" with result code 302, and tv_tobaidu opens
 * the map picker.
 */
package com.seltanix.activity.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.view.widget.cleareditext.ClearEditText;

/**
 * @Title: Used_AddressActivity.java
 * @ClassName: Used_AddressActivity
 * @Description:[常用地址设置]
 */
public class Used_AddressActivity extends BaseActivity {

	private TextView tv_tobaidu;
	private ClearEditText used_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initView() {
		tv_tobaidu = (TextView) findViewById(R.id.tv_tobaidu);
		used_address = (ClearEditText) findViewById(R.id.used_address);
	}

	@Override
	protected void findViewById() {
		initView();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_used__address);
		// Sets up the title bar whose right button setListener wires as the confirm action.
		setTitleBarView(true, "常用地址", "完成", null);
	}

	@Override
	protected void processLogic() {
		String address = getIntent().getStringExtra("address");
		if (address != null) {
			used_address.setText(address);
		}
	}

	@Override
	protected void setListener() {
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Trailing and leading spaces are trimmed, so blank input comes back as an empty
				// string.
				data.putExtra("used_address", used_address.getText().toString().trim());
				setResult(302, data);
				finish();

			}
		});
		tv_tobaidu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the map picker, which returns its choice with the same key and code.
				IntentTo(SetAddressBaiduMapActivity.class);

			}
		});

	}

}
