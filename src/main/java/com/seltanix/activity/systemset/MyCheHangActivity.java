/*
 * One single-field edit screen, reused for dealership, email, WeChat, phone or name, chosen by the
 * "type" extra. processLogic reads "type" and the starting text "che" from the intent, then sets
 * the title and hint to match. The title-bar button returns the text along with the type, so the
 * caller knows which field was edited.
 */
package com.seltanix.activity.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.view.widget.cleareditext.ClearEditText;

/**
 * 修改车行、邮箱、微信、电话、名称
 */
public class MyCheHangActivity extends BaseActivity {

	private ClearEditText chehangAddress;
	/**
	 * Sent back with the result so the caller can tell which field the text belongs to.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		chehangAddress = (ClearEditText) findViewById(R.id.chehang_address);
		FontsManager.changeEditViewFonts(chehangAddress, mContext);
		// The same 30-character cap applies to every type.
		InputEditUtils.limitStr(chehangAddress, 30);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_che_hang);
		setTitleBarView(true, "修改车行", "完成", null);
	}

	@Override
	protected void processLogic() {
		String che = getIntent().getStringExtra("che");
		type = getIntent().getStringExtra("type");
		
		if(TextUtils.isEmpty(type)){
			// A missing or empty type falls back to the dealership type, so the equals calls below
			// never run on null.
			type = "ch_type";
		}
		// An unknown type, such as "x", matches no branch. It keeps the default title and the
		// layout's hint, and "x" is still returned.
		if (type.equals("ch_type")) {
			setTitleBarView(true, "修改车行", "完成", null);
		} else if (type.equals("em_type")) {
			setTitleBarView(true, "修改邮箱", "完成", null);
			chehangAddress.setHint("请填写您的邮箱信息");
		} else if (type.equals("wx_type")) {
			setTitleBarView(true, "修改微信", "完成", null);
			chehangAddress.setHint("请填写您的微信信息");
		} else if(type.equals("tel_type")){
			setTitleBarView(true, "修改电话", "完成", null);
			chehangAddress.setHint("请填写电话号码");	
		} else if(type.equals("name_type")){
			setTitleBarView(true, "修改名称", "完成", null);
			chehangAddress.setHint("请填写名称信息");	
		}
		chehangAddress.setText(che);
	}

	@Override
	protected void setListener() {
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is returned without checks, so an empty string is a valid result.
				String newName = chehangAddress.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				data.putExtra("chehang", newName);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
