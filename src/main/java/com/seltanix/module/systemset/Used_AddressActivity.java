/*
 * Lets the user edit one address. The text passed in the "address" extra is shown in a clearable
 * field, and tapping the title bar's right-hand button returns the trimmed text under
 * "used_address" with result code 302, then closes the screen. Setup is split across
 * BaseActivity's hooks for layout, view lookup, logic and listeners.
 */
package com.seltanix.module.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.widget.cleareditext.ClearEditText;
import com.seltanix.module.home.BaseActivity;

/**
 * 常用地址编辑界面
 * @ClassName: Used_AddressActivity   
 */

public class Used_AddressActivity extends BaseActivity {
	ClearEditText used_address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void initView() {
		used_address =(ClearEditText) findViewById(R.id.used_address);
		FontsManager.changeEditViewFonts(used_address, mContext);
	}
	@Override
	protected void findViewById() {
		initView();
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_used__address);
		setTitleBarView(true, "常用地址", "完成", null);
	}
	@Override
	protected void processLogic() {
		// Depends on findViewById() having run first; otherwise used_address would still be null.
		String address =getIntent().getStringExtra("address");
		if(address != null){
			used_address.setText(address);
		}
	}
	@Override
	protected void setListener() {
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				data.putExtra("used_address", used_address.getText().toString().trim());  
				// Callers must match result code 302 to read the "used_address" extra.
				Used_AddressActivity.this.setResult(302, data);
				Used_AddressActivity.this.finish();
			}
		});
	}
}
