/*
 * Lets the user edit a nickname of at most 12 characters. loadViewLayout inflates the layout,
 * wires the views, then fills the field with the "name" extra from the launching intent. The
 * finish button returns the edited text under the same "name" key, and the back button closes the
 * screen without setting a result.
 */
package com.seltanix.activity.systemset;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;

public class ModifyNameActivity extends BaseMVPActivity implements View.OnClickListener {
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modify);
		// initView must run before setNewName, because setNewName writes into edtModify, which
		// stays null until initView looks it up.
		initView();
		setNewName();
	}

	private Intent intent;

	private EditText edtModify;// 编辑昵称
	private ImageView ivBack;// 返回键
	private TextView tvFinish;// 完成键
	private LinearLayout lly_in;

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.modify_back);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		edtModify = (EditText) findViewById(R.id.edit_modify);

		lly_in = (LinearLayout) findViewById(R.id.lly_indivi);
		FontsManager.changeFonts(lly_in, this);

		ivBack.setOnClickListener(this);
		tvFinish.setOnClickListener(this);

		// Caps the nickname field at 12 characters.
		InputEditUtils.limitStr(edtModify, 12);
	}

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
			setNew();
			break;
		}
	}

	public void setNew() {
		String newName = edtModify.getText().toString();
		// The trim check also rejects text made only of spaces, but the untrimmed text is what
		// gets returned, so " Tom " keeps its spaces.
		if (TextUtils.isEmpty(newName) || newName.trim().equals("")) {
			Toast.makeText(getApplicationContext(), getString(R.string.nickname_null), Toast.LENGTH_SHORT).show();
		} else {
			Intent data = new Intent();
			data.putExtra("name", newName);
			// Result code 0 is sent with the name in the data intent, so the caller has to read
			// the "name" extra to get the new value.
			setResult(0, data);
			finish();
		}
	}
}
