/*
 * Lets the user set a remark name for a contact identified by the tel extra, prefilled with the
 * username extra. Confirming from the title bar checks the field, then posts tel and marks_name to
 * the server; on success the local contact row is updated and the application's cached contact
 * list is cleared before the screen closes.
 */
package com.seltanix.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.api.apiutils.ContactsUtil;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 添加好友备注页面
 */
public class AddFriendRemarkActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEdit_remark_name;
	private String tel;
	private String username;

	@Override
	protected void findViewById() {
		mEdit_remark_name = (EditText) findViewById(R.id.edit_remark_name);
		// username is read in loadViewLayout, so this prefill relies on loadViewLayout running
		// before findViewById; a missing extra leaves the field empty.
		mEdit_remark_name.setText(username);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_friend_remark);
		setTitleBarView(true, getString(R.string.text_remark),
				getString(R.string.makesure), null);

		tel = getIntent().getStringExtra("tel");
		username = getIntent().getStringExtra("username");
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		titleBarRightBTN.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_right:
			String mark_name = mEdit_remark_name.getText().toString();
			if (TextUtils.isEmpty(mark_name)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.input_remark_name),
						Toast.LENGTH_SHORT).show();
			} else {
				// With no tel extra the confirm press does nothing: no toast and no request.
				if (!TextUtils.isEmpty(tel)) {
					addFriendMarkName(tel, mark_name);
				}
			}
			break;
		default:
			break;
		}
	}

	public void addFriendMarkName(final String tel,final String marks_name) {
		String url = APIURL.AddMarkName;
		// Offline only shows a toast. No request is sent.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject param = new JSONObject();
		try {
			param.put("tel", tel);
			param.put("marks_name", marks_name);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		APIRequest.post(param.toString(), url, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UserDao userDao = new UserDao(AddFriendRemarkActivity.this);
				// Stores the new name locally with a header value built from the Chinese
				// characters extracted from the remark.
				userDao.updateMarkName(tel, marks_name, ContactsUtil.setHeader(StringUtils.getChinese(marks_name)));
				// Drops the application-held contact list so the copy with the old remark is not
				// reused.
				AppApplication
				.getInstance().setContactList(null);
				Toast.makeText(getApplicationContext(), "添加好友备注成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// On failure the screen stays open with the entered text so the user can retry.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	public void clear(View view) {
	}
}
