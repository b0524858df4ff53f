/*
 * Lets the user set a new login password: both entries are checked in turn, the first failing rule
 * is shown as a toast, and a valid password is MD5-hashed before it is sent. modifyPwd posts the
 * JSON {"password": hash} to the login-password URL while a progress dialog is shown, and
 * dismisses it on both success and failure.
 */
package com.seltanix.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyLoginPwdActivity extends BaseActivity {
	
	private EditText edit_old_pwd;
	private EditText edit_new_pwd;
	private EditText edit_new_pwd_again;
	private Button sys_sure;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sys_modify_login_pwd);
		setTitleBarView(false, "设置登录密码", null, null);
	}

	@Override
	protected void findViewById() {
		edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
		edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
		edit_new_pwd_again = (EditText) findViewById(R.id.edit_new_pwd_again);
		sys_sure = (Button) findViewById(R.id.sys_sure);
		// The activity itself is the click listener; onClick dispatches by view id.
		sys_sure.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		// The base handler runs first, before this screen's own button handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sys_sure:
			String new_pwd = edit_new_pwd.getText().toString();
			String new_pwd2 = edit_new_pwd_again.getText().toString();
			// Rules are checked in order, so a 3-character entry such as "abc" reports the minimum
			// length before the confirmation is looked at; lengths 4 to 20 inclusive pass.
			if (TextUtils.isEmpty(new_pwd)) {
				UIUtils.showToast(this, "密码不能为空");
			} else if(new_pwd.length()<4){
				UIUtils.showToast(this, "密码长度不能小于4位");
			}else if(new_pwd.length()>20){
				UIUtils.showToast(this, "密码长度不能大于20位");
			}else if (TextUtils.isEmpty(new_pwd2)) {
				UIUtils.showToast(this, "确认密码不能为空");
			} else if (!new_pwd.equals(new_pwd2)) {
				UIUtils.showToast(this, "两次输入密码不一致");
			} else {
				// Only the hash leaves the device, never the plain text.
				modifyPwd(MD5.getMD5Str(new_pwd));
			}
			break;
		}
	}
	
	private void modifyPwd(String newPWD) {
		
		UIUtils.showDialog(this, "设置中", true);
		
		JSONObject param = new JSONObject();
		// A JSONException is only logged, leaving param without the password field.
		try {
			param.put("password", newPWD);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		APIRequest.post(param.toString(), APIURL.URL_POST_INIT_LOGIN_PWD, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				UIUtils.showToast(getApplicationContext(), "登录密码设置成功!");
				// The screen closes only on success; on failure it stays open with the server's
				// message so the user can retry.
				finish();
			}
			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				UIUtils.showToast(getApplicationContext(), msg);
			}
		});
	}
}
