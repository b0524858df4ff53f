/*
 * Edits a name: the old value comes in the "name" extra, the edit box is passed to
 * InputEditUtils.limitStr with a limit of 12, and the finish button returns the text under the
 * same key with result code 0 and closes.
 */
package com.seltanix.module.systemset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;

public class ModifyNameActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvFinish;
	private EditText edtModify;
	private Intent intent;

	private LinearLayout lly_in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify);
		initView();
		setNewName();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.modify_back);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		edtModify = (EditText) findViewById(R.id.edit_modify);
		lly_in = (LinearLayout) findViewById(R.id.lly_indivi);

		FontsManager.changeFonts(lly_in, this);

		ivBack.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		
		InputEditUtils.limitStr(edtModify, 12);
	}

	/**
	 * 前面界面中设置的名字
	 */
	public void setNewName() {
		intent = getIntent();
		String oldName = intent.getStringExtra("name");
		edtModify.setText(oldName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_back:
			finish();
			break;

		case R.id.tv_finish:
			// With no break here, control falls through to default, which only breaks after setNew
			// has finished the activity.
			setNew();

		default:
			break;
		}
	}

	/**
	 * 设置新的名字 
	 */
	public void setNew() {
		String newName = edtModify.getText().toString();
		Intent data = new Intent();
		data.putExtra("name", newName);
		// 0 is the value of Activity.RESULT_CANCELED, and a plain back press also ends with 0 but
		// no data. The caller therefore tells the two cases apart by whether the data holds
		// "name".
		setResult(0, data);
		finish();
	}

}
