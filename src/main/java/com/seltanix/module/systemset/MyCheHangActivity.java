/*
 * Edits one text field on the shared BaseActivity screen. The layout and a title bar with a "完成"
 * right button are set first, then the edit box gets the custom font and a limit of 20 through
 * InputEditUtils. The old value from the "che" extra is filled in, and the right button returns
 * the text with RESULT_OK.
 */
package com.seltanix.module.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.widget.cleareditext.ClearEditText;
import com.seltanix.module.home.BaseActivity;

/**
 * 车行名称
 */
public class MyCheHangActivity extends BaseActivity {

	private ClearEditText chehangAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}


	@Override
	protected void findViewById() {
		
		chehangAddress = (ClearEditText) findViewById(R.id.chehang_address);
		FontsManager.changeEditViewFonts(chehangAddress, mContext);
		
		//限制输入文字长度
		InputEditUtils.limitStr(chehangAddress, 20);
		
	}

	@Override
	protected void loadViewLayout() {
		
		setContentView(R.layout.activity_my_che_hang);
		setTitleBarView(true, "修改车行", "完成", null);
		
	}

	@Override
	protected void processLogic() {
		
		// The incoming key is "che" but the result goes back under "chehang", so callers have to
		// use each key on its own side.
		String che = getIntent().getStringExtra("che");
		
		chehangAddress.setText(che);
	}

	@Override
	protected void setListener() {
		
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String newName = chehangAddress.getText().toString();
				Intent data = new Intent();
				data.putExtra("chehang", newName);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
	}
}
