/*
 * Changes the account password. The user types the current password and the new one twice. The
 * click handler compares the MD5 of the current entry with the hash held by AppApplication and
 * checks that the two new entries match and are not empty. ModifyPwd then hashes the new password,
 * turns it into JSON and sends it with LoaderDataUtil.put on a background thread. The handler gets
 * the parsed reply back on the main thread, stores the returned password and closes the screen.
 * onCreate stores the live screen in the static instance field and onDestroy clears it.
 */
package com.seltanix.activity.systemset;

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
import com.seltanix.activity.login.GetBackPwdActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.ModifyPwd;
import com.seltanix.common.entity.ModifyPwdResult;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.MD5;
import com.google.gson.Gson;

/**
 * 修改密码界面
 */
public class ModifyPwdActivity extends Activity {
	
	/**
	 * Points at the screen currently on display, or null when none is.
	 */
	public static ModifyPwdActivity instance = null;
	
	
	private EditText edtNewPassWord, edtNewPassWordCheck;
	private Button btnSure;// 完成修改密码
	
	private TextView titleName;

	private EditText edtNowpassword;
	/**
	 * Relative path, appended to AppConstant.BASE_HOST in ModifyPwd.
	 */
	private static final String MODIFY_PASSWORD_URL = "api/1.0/settings/reset-password";
	private Button ivSure;
	/**
	 * Written on the UI thread before the worker starts; Thread.start makes that write visible to
	 * the worker that reads it.
	 */
	private String json;
	private Gson gson = new Gson();
	private ImageView ivBack;
	private TextView toGetBack;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_pwd);
		instance = this;
		initView();
		// Only registers listeners, so it must follow initView, which looks up the views they use.
		onSureClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public void initView() {
		edtNewPassWord = (EditText) findViewById(R.id.edt_systemset_modifypwd);
		edtNewPassWordCheck = (EditText) findViewById(R.id.edt_systemset_cheakpwd);
		btnSure = (Button) findViewById(R.id.btn_systemset_sure);
		
		titleName = (TextView) findViewById(R.id.tv_modifypwd_titleName);
		edtNowpassword = (EditText) findViewById(R.id.nowpassword);
		// Uses the same view id as btnSure, so both fields refer to one button; the click listener
		// is attached through this one.
		ivSure = (Button) findViewById(R.id.btn_systemset_sure);
		ivBack = (ImageView) findViewById(R.id.iv_modifypwd_back);
		toGetBack = (TextView) findViewById(R.id.tv_modifypwd);
		
		titleName.setText("更改密码");
	}

	public void onSureClick() {
		ivSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPassWord = edtNewPassWord.getText().toString();
				String newPassWordCheck = edtNewPassWordCheck.getText()
						.toString();
				String checkNowPwd = edtNowpassword.getText().toString();
				// Sends the request only when all three checks pass. Otherwise the branches below
				// report the first failing check, in order: current password, mismatch, empty.
				// Example: current password correct and both new fields empty, so the
				// equal-but-empty case falls through to the last branch and shows the
				// empty-password toast.
				if (newPassWord.equals(newPassWordCheck)
						&& MD5.getMD5Str(checkNowPwd).equals(AppApplication.getInstance().getPassword())
						&& !TextUtils.isEmpty(newPassWord)) {
					ModifyPwd(newPassWord);
				} else if (!MD5.getMD5Str(checkNowPwd).equals(
						AppApplication.getInstance().getPassword())) {
					Toast.makeText(ModifyPwdActivity.this, "当前密码不正确，请重新输入", Toast.LENGTH_SHORT).show();
					// Only the field that failed is cleared, so the other entries stay.
					edtNowpassword.setText("");
				} else if (!newPassWord.equals(newPassWordCheck)) {
					Toast.makeText(ModifyPwdActivity.this, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
					edtNewPassWord.setText("");
					edtNewPassWordCheck.setText("");
				}else if(TextUtils.isEmpty(newPassWord)){
					Toast.makeText(ModifyPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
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
	 * Built on the main thread during construction, so it uses the main looper and handleMessage
	 * may show toasts and finish the screen.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModifyPwdResult modifyPwdResult = (ModifyPwdResult) msg.obj;
			// A null reply from LoaderDataUtil.put is reported as a server error.
			if (modifyPwdResult == null) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_serverror),
						Toast.LENGTH_SHORT).show();
			} else if (modifyPwdResult.code == 0) {
				// Stores the password from the reply, so later current-password checks compare
				// against it.
				AppApplication.getInstance().setPassword(modifyPwdResult.data.password);
				Toast.makeText(ModifyPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if(modifyPwdResult.code == 7){
				Toast.makeText(ModifyPwdActivity.this, modifyPwdResult.message, Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void ModifyPwd(String newPassWord) {
		final String url = AppConstant.BASE_HOST + MODIFY_PASSWORD_URL;
		ModifyPwd modifyPwd = new ModifyPwd();
		if (!TextUtils.isEmpty(newPassWord)) {
			// Sends the MD5 of the new password, the same hashing used when checking the current
			// one.
			modifyPwd.setPassword(MD5.getMD5Str(newPassWord));
			json = gson.toJson(modifyPwd);
			new Thread(new Runnable() {

				@Override
				public void run() {
					ModifyPwdResult modifyPwdResult = LoaderDataUtil
							.put(url, ModifyPwdResult.class, json);
					Message msg = Message.obtain();
					msg.obj = modifyPwdResult;
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}
	}
}
