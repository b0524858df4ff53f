/*
 * Changes the account password. The confirm button compares the MD5 string of the typed current
 * password with the one AppApplication holds, checks that both new entries match and are not
 * empty, then sends the MD5 of the new password as JSON in a PUT from a worker thread. The result
 * returns through a Handler on the main thread, which on success stores the password sent back by
 * the server and closes the screen. A link opens GetBackPwdActivity.
 */
package com.seltanix.module.systemset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.entity.ModifyPwd;
import com.seltanix.common.entity.ModifyPwdResult;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.module.login.GetBackPwdActivity;
import com.google.gson.Gson;

public class ModifyPwdActivity extends Activity {

	private EditText edtNewPassWord; // 新的密码
	private EditText edtNewPassWordCheck; // 确认密码
	private Button btnSure;
	private TextView titleName; // 头部栏
	private EditText edtNowpassword; // 当前密码
	private TextView toGetBack;

	private static final String MODIFY_PASSWORD_URL = "api/1.0/settings/reset-password";
	private Gson gson = new Gson();
	/**
	 * Static reference to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static ModifyPwdActivity instance = null;
	private Button ivSure;
	private ImageView ivBack;
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_pwd);
		instance = this;
		initView(); // 实例化控件
		onSureClick(); // 监听
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only while it still points to this activity, so destroying an older
		// screen does not wipe a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 实例化控件
	 */
	public void initView() {
		edtNewPassWord = (EditText) findViewById(R.id.edt_systemset_modifypwd);
		edtNewPassWordCheck = (EditText) findViewById(R.id.edt_systemset_cheakpwd);
		btnSure = (Button) findViewById(R.id.btn_systemset_sure);
		titleName = (TextView) findViewById(R.id.tv_modifypwd_titleName);
		edtNowpassword = (EditText) findViewById(R.id.nowpassword);
		ivSure = (Button) findViewById(R.id.btn_systemset_sure);
		ivBack = (ImageView) findViewById(R.id.iv_modifypwd_back);
		toGetBack = (TextView) findViewById(R.id.tv_modifypwd);

		titleName.setText("更改密码");
	}

	/**
	 * 监听
	 */
	public void onSureClick() {

		// 确定按钮
		ivSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String newPassWord = edtNewPassWord.getText().toString();
				String newPassWordCheck = edtNewPassWordCheck.getText().toString();
				String checkNowPwd = edtNowpassword.getText().toString();
				// The first branch needs all three checks to pass, and the later branches are
				// tried in order, so only the first failing reason is shown. For example, a
				// correct current password with "abc" and "abd" skips the second branch, and the
				// third branch clears both new fields.
				if (newPassWord.equals(newPassWordCheck) && MD5.getMD5Str(checkNowPwd).equals(AppApplication.getInstance().getPassword())
						&& !TextUtils.isEmpty(newPassWord)) {
					ModifyPwd(newPassWord);
				} else if (!MD5.getMD5Str(checkNowPwd).equals(AppApplication.getInstance().getPassword())) {
					Toast.makeText(ModifyPwdActivity.this, "当前密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
					edtNowpassword.setText("");
				} else if (!newPassWord.equals(newPassWordCheck)) {
					Toast.makeText(ModifyPwdActivity.this, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
					edtNewPassWord.setText("");
					edtNewPassWordCheck.setText("");
				} else if (TextUtils.isEmpty(newPassWord)) {
					Toast.makeText(ModifyPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
			}

		});

		// 返回
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		toGetBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(ModifyPwdActivity.this, GetBackPwdActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * 更改密码
	 */
	public void ModifyPwd(String newPassWord) {
		ModifyPwd modifyPwd = new ModifyPwd();
		if (!TextUtils.isEmpty(newPassWord)) {
			modifyPwd.setPassword(MD5.getMD5Str(newPassWord)); // 新密码
			// json is a field that the worker thread reads, so it is built before the thread
			// starts.
			json = gson.toJson(modifyPwd);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs off the main thread because it does network I/O, and the result, which
					// may be null, is posted to handler as msg.obj.
					ModifyPwdResult modifyPwdResult = (ModifyPwdResult) LoaderDataUtil.put("http://203.0.113.1/api/1.0/settings/reset-password",
							ModifyPwdResult.class, json);
					Message msg = Message.obtain();
					msg.obj = modifyPwdResult;
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			Toast.makeText(ModifyPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 返回数据
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			ModifyPwdResult modifyPwdResult = (ModifyPwdResult) msg.obj;
			// A null result is reported as a network failure, and any code other than 0 or 7 shows
			// nothing.
			if (modifyPwdResult == null) {
				Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			} else if (modifyPwdResult.code == 0) { // 成功
				// 储存密码
				AppApplication.getInstance().setPassword(modifyPwdResult.data.password);
				Toast.makeText(ModifyPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();

			} else if (modifyPwdResult.code == 7) { // 失败
				Toast.makeText(ModifyPwdActivity.this, modifyPwdResult.message, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
