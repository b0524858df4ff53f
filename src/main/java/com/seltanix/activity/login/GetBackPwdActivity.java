/*
 * Password recovery and change screen: the user enters a phone number, asks for a verification
 * code, then submits the code with a new password. Requesting a code checks for an 11-character
 * number, posts it with context 2, and disables the button behind a 60-second CountDownTimer that
 * the failure callback cancels. Submitting checks the phone, a password of at least 4 characters
 * and a non-empty code, then posts the phone, the code and the MD5 of the password. On creation it
 * asks the server whether a password was set, and a status of 0 reveals a link to
 * ModifyLoginPwdActivity. Background results reach the views through a Handler keyed on message
 * codes, sharing the fields pd, timer and code.
 */
package com.seltanix.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.ModifyLoginPwdActivity;
import com.seltanix.activity.systemset.ModifyPwdActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.GetBackPwd;
import com.seltanix.common.entity.GetVcode;
import com.seltanix.common.entity.SendTel;
import com.seltanix.common.entity.SendVcode;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.common.utils.jncryptor.AES256JNCryptor;
import com.seltanix.common.utils.jncryptor.CryptorException;
import com.seltanix.common.utils.jncryptor.JNCryptor;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码页面
 */
public class GetBackPwdActivity extends BaseMVPActivity implements OnClickListener {

	/**
	 * Set in loadViewLayout and cleared in onDestroy.
	 */
	public static GetBackPwdActivity instance = null;
	private Gson gson;
	private int context = 2; // 获取验证码请求中携带的类型
	/**
	 * Read from the "type" intent extra with a default of 0; only the value 1 changes the title.
	 */
	private int type;
	private EditText edtPhoneNum, edtCode, edtNewPwd, edtNewPwdCheck;
	private Button btnGetCode, btnSure;
	private ImageView ivBack;
	private ProgressDialog pd;
	private String tel;
	private TextView tv_titleName, tv_wx_login_pwd;
	private LinearLayout llyGetbacK;
	/**
	 * Filled by autoSetCode from shared preferences and read by the AUTOCODE case; the local code
	 * in onClick shadows it.
	 */
	private String code;

	private static final String SETPWD_NEXT = "api/1.0/auth/lost-password";

	/**
	 * What codes understood by the handler; the code that reveals the link is the literal 4.
	 */
	private static final int GETCODE = 0;
	private static final int SET_NEWPWD = 1;
	private static final int TIME = 2;
	private static final int AUTOCODE = 3;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_getbackpwd);
		initView();
		gson = new Gson();
		editVcodeChanged();
		instance = this;
		// Created here so autoSetCode has a dialog ready; a submit click replaces it with a new
		// one.
		pd = new ProgressDialog(this);

	}

	public void initView() {
		ivBack = (ImageView) findViewById(R.id.pass_back);
		edtPhoneNum = (EditText) findViewById(R.id.edt_phonenum);
		edtCode = (EditText) findViewById(R.id.edt_code);
		edtNewPwd = (EditText) findViewById(R.id.edit_newpwd);
		edtNewPwdCheck = (EditText) findViewById(R.id.edit_newpwd_agin);
		btnGetCode = (Button) findViewById(R.id.btn_getcode);
		btnSure = (Button) findViewById(R.id.sure);
		ivBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		// With the confirmation field hidden, only one entry of the new password is checked.
		edtNewPwdCheck.setVisibility(View.GONE);

		llyGetbacK = (LinearLayout) findViewById(R.id.lly_getback);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_wx_login_pwd = (TextView) findViewById(R.id.tv_wx_login_pwd);
		tv_wx_login_pwd.setOnClickListener(this);
		FontsManager.changeEditViewFonts(edtPhoneNum, getApplicationContext());
		FontsManager.changeEditViewFonts(edtCode, getApplicationContext());
		FontsManager.changeButtonFonts(btnGetCode, getApplicationContext());
		FontsManager.changeButtonFonts(btnSure, getApplicationContext());
		FontsManager.changeTextViewFonts(tv_titleName, getApplicationContext());
		FontsManager.changeEditViewFonts(edtNewPwd, getApplicationContext());
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			tv_titleName.setText("修改登录密码");
		}
		hasSetPassword();
	}

	// 发送验证码请求
	public void getVcode(String tel) {
		String url = APIURL.VCODE;
		SendTel sendTel = new SendTel();
		sendTel.setTel(tel);
		sendTel.setContext(context);
		String json = gson.toJson(sendTel);

		// The countdown starts before the request; if the request fails it is cancelled and the
		// button restored.
		timer.start();

		btnGetCode.setEnabled(false);
		btnGetCode.setBackgroundResource(R.drawable.btn_pressed);
		// Success does nothing, so the button stays disabled until the timer's onFinish re-enables
		// it.
		APIRequest.post(json, url, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {

			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				timer.cancel();
				btnGetCode.setEnabled(true);
				btnGetCode.setText("重新获取");
				btnGetCode.setBackgroundResource(R.drawable.btn_normal);
			}
		});
	}

	/**
	 * Built on the thread that creates the activity, so messages sent from worker threads, such as
	 * the one in autoSetCode, run here and may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCODE:

				GetVcode getVcode = (GetVcode) msg.obj;
				// Only server code 21 gives feedback; a null result or any other code passes
				// silently.
				if (getVcode != null && getVcode.code == 21) {
					Toast.makeText(GetBackPwdActivity.this, "发送验证码失败，请确认电话号码准确无误，并重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case SET_NEWPWD:
				GetBackPwd getBackPwd = (GetBackPwd) msg.obj;
				// Code 0 means success; the login and change-password screens are finished only
				// when both still exist, and a fresh login screen replaces this one.
				if (getBackPwd.code == 0) {
					Toast.makeText(GetBackPwdActivity.this, "密码更新成功，请重新登录", Toast.LENGTH_SHORT).show();
					if (CheLoginActivity.instance != null && ModifyPwdActivity.instance != null) {
						CheLoginActivity.instance.finish();
						ModifyPwdActivity.instance.finish();
					}
					Intent intent = new Intent();
					intent.setClass(GetBackPwdActivity.this, CheLoginActivity.class);
					startActivity(intent);
					finish();
				} else if (getBackPwd.code == 22) {
					Toast.makeText(GetBackPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
				} else if (getBackPwd.code == 23) {
					Toast.makeText(GetBackPwdActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
				}

				break;

			case TIME:
				int time = (Integer) msg.obj;
				// A positive count shows "Ns"; zero or less re-enables the button and stops the
				// timer.
				if (time > 0) {
					btnGetCode.setText(time + "s");
				} else {
					btnGetCode.setEnabled(true);
					btnGetCode.setText("重新获取");
					timer.cancel();
				}
				break;
			case AUTOCODE:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// An empty saved code leaves whatever the user already typed.
				if (!TextUtils.isEmpty(code)) {
					edtCode.setText(code);
				}
				break;

			// Sent by hasSetPassword when the server reports status 0.
			case 4:
				tv_wx_login_pwd.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure: // 点击确定设置新密码
			final String newPwd = edtNewPwd.getText().toString();
			// Only the phone is trimmed; the password and code are used exactly as typed.
			tel = edtPhoneNum.getText().toString().trim();
			LogUtil.d("进入了点击", "进入了注册点击");
			String code = edtCode.getText().toString();

			if (TextUtils.isEmpty(tel)) {
				Toast.makeText(this, "请填写您的电话", Toast.LENGTH_SHORT).show();
				return;
			}
			// The length check comes before the code check, so a short password is reported first
			// even when the code is also empty.
			if (newPwd.length() < 4) {
				Toast.makeText(this, "密码长度不能小于4", Toast.LENGTH_SHORT).show();
				LogUtil.d("进入了点击", "进入了注册点击");
				return;
			}

			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
				return;
			}
			if (newPwd.length() >= 4) {
				// Touches outside cannot cancel this dialog; both callbacks of setNewPwd dismiss
				// it.
				pd = new ProgressDialog(this);
				pd.setMessage("正在修改密码...");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				setNewPwd(tel, newPwd);
			}
			break;
		case R.id.pass_back:
			finish();
			break;

		case R.id.btn_getcode: // 点击获取验证码

			tel = edtPhoneNum.getText().toString().trim();
			if (TextUtils.isEmpty(tel)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the length is checked, so 11 characters of any kind pass.
			if (tel.length() != 11) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			JNCryptor cryptor = new AES256JNCryptor();
			byte[] plaintext = tel.getBytes();
			String password = "PLACEHOLDER_CRYPTOR_PASSWORD";
			try {
				cryptor.encryptData(plaintext, password.toCharArray());
			} catch (CryptorException e) {
				e.printStackTrace();
			}
			// 请求网络接口 获取验证码
			if (tel.length() == 11) {
				getVcode(tel);
			} else {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
				if (pd != null) {
					pd.dismiss();
				}
			}
			break;
		case R.id.tv_wx_login_pwd:
			// Replaces this screen with the login-password screen instead of stacking on it.
			Intent intent = new Intent(this, ModifyLoginPwdActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	// 添加监听事件
	public void editVcodeChanged() {
		edtCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 验证码内容发生变化后，允许输入新密码
				edtNewPwd.setEnabled(true);
				edtNewPwd.setFocusable(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 点击确定设置新密码
	public void setNewPwd(String tel, String newPwd) {
		String lostPwdUrl = AppConstant.BASE_HOST + SETPWD_NEXT;
		String vcode = edtCode.getText().toString();
		// Hashed the same way as on login, so the server only ever receives MD5 strings.
		String newPwdMd5 = MD5.getMD5Str(newPwd);

		SendVcode sendVcode = new SendVcode();
		sendVcode.setPassword(newPwdMd5);
		sendVcode.setTel(tel);
		sendVcode.setVcode(vcode);
		String json = gson.toJson(sendVcode);
		APIRequest.post(json, APIURL.LostPassword, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// A null result counts as a network problem, but the screen closes in both cases.
				if (result != null) {
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "获取数据异常，请检查网络", Toast.LENGTH_SHORT).show();
				}
				finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 获取验证码的倒计时
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		/**
		 * 每隔1s刷新剩余秒数
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setText(millisUntilFinished / 1000 + "s");
		}

		/**
		 * 倒计时完成，恢复获取按钮
		 */
		@Override
		public void onFinish() {
			btnGetCode.setEnabled(true);
			btnGetCode.setText("重新获取");
			btnGetCode.setBackgroundResource(R.drawable.btn_normal);
		}
	};

	public void autoSetCode() {

		// Reads the key "savecode" from the default preferences, falling back to "".
		code = SPUtils.instance.getDefaultSharedPreferenceUtils().read("savecode", "");
		pd.setMessage("正在为您自动填写验证码...");
		pd.show();
		final long startTime = System.currentTimeMillis();
		Thread autoClose = new Thread(new Runnable() {

			@Override
			public void run() {
				// If under 1000 ms has passed, it sleeps 1500 ms minus the elapsed time; for
				// example 200 ms elapsed gives a 1300 ms sleep, so the dialog stays up about 1.5
				// s, and 1000 ms or more gives no sleep.
				long dtime = System.currentTimeMillis() - startTime;
				if (dtime < 1000) {
					try {
						Thread.sleep(1500 - dtime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = AUTOCODE;
				handler.sendMessage(msg);

			}
		});
		autoClose.start();
	}

	/**
	 * 是否设置过密码
	 */
	private void hasSetPassword() {
		APIRequest.get(APIURL.URL_GET_HAS_SET_PWD, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {

				try {
					if (result != null) {
						// result.data must be an integer string; a null or non-numeric value
						// throws, the empty catch swallows it, and the link stays hidden.
						int status = Integer.parseInt(result.data);

						if (status == 0) {
							GetBackPwdActivity.this.handler.sendEmptyMessage(4);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.showToast(GetBackPwdActivity.this.getApplicationContext(), msg);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling the timer stops ticks from writing to the button of a destroyed screen.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		if (timer != null) {
			timer.cancel();
		}
		instance = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
