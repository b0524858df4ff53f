/*
 * Registration screen where the user enters a phone number, a verification code, a password and an
 * optional invite code. The get-code button posts the phone number to the code endpoint and starts
 * a 60-second countdown that keeps the button disabled. The confirm button checks the fields,
 * posts the MD5 of the password with the code to the register endpoint, and on success logs in
 * with the same credentials. It then opens SetMyMsgActivity and finishes the main, login and
 * register screens. A single progress dialog field is shared by these flows and dismissed on each
 * failure path; autoSetCode fills the code field from preferences through the handler.
 */
package com.seltanix.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.subscriptions.ProvisionActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.GetVcode;
import com.seltanix.common.entity.SendTel;
import com.seltanix.common.entity.SendVcode;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册页面
 */
@SuppressLint("HandlerLeak")
public class CheRegisterActivity extends Activity implements OnClickListener {
	/**
	 * Values for Message.what, dispatched by the handler below.
	 */
	private static final int GETCODE = 0;

	private static final int SET_NEWPWD = 1;
	private static final int TIME = 2;
	private static final int AUTOCODE = 3;
	private static final int LOGIN = 5;
	private ImageView ivBack;
	private EditText edtPhoneNum;
	private EditText edtCode;
	private Button btnGetCode;
	private Button btnSure;

	private ProgressDialog pd;
	/**
	 * Points to the live register screen; set in onCreate and reset to null in onDestroy.
	 */
	public static CheRegisterActivity instance = null;
	private TextView tv_titleName;
	private TextView textView1;
	private TextView xieyi;
	private EditText edtNewPwd;
	private String tel;
	private EditText et_invite;
	private Gson gson;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call must stay ahead of
		// it.
		requestWindowFeature(1);
		initWindow();
		setContentView(R.layout.activity_regiset);
		instance = this;
		initView();

		gson = new Gson();

		// Runs after initView because it needs edtCode to be already bound.
		editVcodeChanged();
	}

	/**
	 * 手機版本4.4以上的界面
	 */
	@SuppressLint("NewApi")
	public void initWindow() {
		// The translucent flags are added only on API 19 and above, but the tint manager below is
		// applied on every version.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// 设置透明状态栏
			this.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 设置透明导航栏
			this.getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintColor(getResources().getColor(
				R.color.home_red));// 通知栏所需颜色
		tintManager.setStatusBarTintEnabled(true);
	}

	public void initView() {
		xieyi = (TextView) findViewById(R.id.xieyi);
		// setFlags replaces every paint flag, which also clears anti-aliasing, so the next line
		// turns it back on.
		xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		xieyi.getPaint().setAntiAlias(true);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		textView1 = (TextView) findViewById(R.id.textView1);
		et_invite = (EditText) findViewById(R.id.re_invite_code);
		xieyi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CheRegisterActivity.this,
						ProvisionActivity.class);
				startActivity(intent);
			}

		});
		ivBack = (ImageView) findViewById(R.id.regi_back);
		edtPhoneNum = (EditText) findViewById(R.id.re_edt_phonenum);
		edtCode = (EditText) findViewById(R.id.re_edt_code);
		edtNewPwd = (EditText) findViewById(R.id.re_edit_newpwd);
		btnGetCode = (Button) findViewById(R.id.re_btn_getcode);
		btnSure = (Button) findViewById(R.id.re_sure);

		ivBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnSure.setOnClickListener(this);

		FontsManager.changeTextViewFonts(tv_titleName, getApplicationContext());
		FontsManager.changeEditViewFonts(edtPhoneNum, getApplicationContext());
		FontsManager.changeEditViewFonts(edtCode, getApplicationContext());
		FontsManager.changeButtonFonts(btnGetCode, getApplicationContext());
		FontsManager.changeButtonFonts(btnSure, getApplicationContext());
		FontsManager.changeTextViewFonts(xieyi, getApplicationContext());
		FontsManager.changeTextViewFonts(textView1, getApplicationContext());
		FontsManager.changeEditViewFonts(edtNewPwd, getApplicationContext());
	}

	/**
	 * Sent as the context field of every code request; it stays 1 because nothing in this class
	 * changes it.
	 */
	private int context = 1;

	/**
	 * Starts the countdown and disables the button before posting, so further taps cannot send
	 * again. onSuccess does nothing, so the button stays disabled until the timer's onFinish. A
	 * failure cancels the timer and re-enables the button at once. The return value is false in
	 * every case.
	 */
	public boolean getVcode(String tel) {
		String url = APIURL.VCODE;
		SendTel sendTel = new SendTel();
		sendTel.setTel(tel);
		sendTel.setContext(context);
		String json = gson.toJson(sendTel);

		timer.start();
		btnGetCode.setEnabled(false);// 设置按钮为失效状态
		btnGetCode.setBackgroundResource(R.drawable.btn_pressed);

		APIRequest.post(json, url, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
				timer.cancel();
				btnGetCode.setEnabled(true);
				btnGetCode.setText("重新获取");
				btnGetCode.setBackgroundResource(R.drawable.btn_normal);

			}
		});
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regi_back:
			// 退出
			finish();
			break;
		case R.id.re_btn_getcode:
			// 发送验证码
			tel = edtPhoneNum.getText().toString();
			// Only the length is checked: any 11 characters pass, digits or not.
			if (tel.length() == 11) {
				getVcode(tel);
			} else {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
				// The shared dialog may remain from an earlier submit, so it is dismissed here.
				if (pd != null) {
					pd.dismiss();
				}
			}
			break;
		case R.id.re_sure:

			// 验证码和密码设置

			// 验证
			String newPwd = edtNewPwd.getText().toString();
			tel = edtPhoneNum.getText().toString();
			LogUtil.d("进入了点击", "进入了注册点击");
			String code = edtCode.getText().toString();

			// Checks run in order: empty phone, password shorter than 4, empty code. The last
			// branch is always true when reached, because the length case was already excluded.
			if (TextUtils.isEmpty(tel)) {
				// 电话号码不能为空
				Toast.makeText(this, "请填写您的手机", Toast.LENGTH_SHORT).show();
			} else if (newPwd.length() < 4) {
				Toast.makeText(this, "密码长度不能小于4", Toast.LENGTH_SHORT).show();
				LogUtil.d("进入了点击", "进入了注册点击");
			} else if (TextUtils.isEmpty(code)) {
				// 验证码
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
			} else if (newPwd.length() >= 4) {
				// A new dialog is created on every submit and stored in pd, so the request
				// callbacks can dismiss the current one.
				pd = new ProgressDialog(this);
				// 设置不可以关闭
				pd.setMessage("正在注册...");
				pd.setCanceledOnTouchOutside(false);
				pd.show();

				setNewPwd(tel, newPwd);
			}
			break;
		default:
			break;
		}
	}

	public void editVcodeChanged() {
		// Any edit of the code field enables the password field and lets it take focus.
		edtCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edtNewPwd.setEnabled(true);
				edtNewPwd.setFocusable(true);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Created during construction on the main thread, so it handles messages on the UI looper and
	 * may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETCODE:
				GetVcode vMsg = (GetVcode) msg.obj;
				if (vMsg != null) {
					// Only server code 20 gets a message; other codes are ignored.
					if (vMsg.code == 20) {
						Toast.makeText(CheRegisterActivity.this,
								"手机号码格式不正确", Toast.LENGTH_SHORT).show();
						if (pd != null) {
							if (pd.isShowing()) {
								pd.dismiss();
							}
						}
					}
				}
				break;
			case TIME:
				// Expects msg.obj to be an Integer count of seconds; at 0 or below, the button is
				// restored.
				int time = (Integer) msg.obj;
				if (time > 0) {
					btnGetCode.setText(time + "s");
				} else {
					btnGetCode.setEnabled(true);// 设置按钮为好了状态
					btnGetCode.setText("重新获取");
					timer.cancel();
				}
				break;
			case AUTOCODE:
				if (pd != null) {
					if (pd.isShowing()) {
						pd.dismiss();
					}
				}
				// Reads the code field that autoSetCode filled, not the local variable of the same
				// name in onClick.
				if (!TextUtils.isEmpty(code)) {
					edtCode.setText(code);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs for 60000 ms and ticks every 1000 ms. Integer division drops the fraction, so 42500 ms
	 * left shows "42s".
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		public void onTick(long millisUntilFinished) {// 每1秒会调用此方法
			btnGetCode.setText(millisUntilFinished / 1000 + "s");
		}

		public void onFinish() {// 计时完毕时触发
			btnGetCode.setEnabled(true);// 设置按钮为好了状态
			btnGetCode.setText("重新获取");
			btnGetCode.setBackgroundResource(R.drawable.btn_normal);
		}
	};

	/**
	 * The code and invite code are read from their fields at call time. The invite code is sent as
	 * typed, even when empty.
	 */
	public void setNewPwd(final String tel2, final String newPwd) {
		final String vcode = edtCode.getText().toString();
		String inviteCode = et_invite.getText().toString();
		String url = APIURL.Regist;

		// Only the MD5 hash of the password is sent to the register endpoint.
		String newPwdMd5 = MD5.getMD5Str(newPwd);
		SendVcode sendVocde = new SendVcode();
		sendVocde.setPassword(newPwdMd5);
		sendVocde.setTel(tel2);
		sendVocde.setVcode(vcode);
		sendVocde.reg_ask_code = inviteCode;
		LogUtil.d("GetBackPwdActivity", "tel=" + tel2);
		LogUtil.d("GetBackPwdActivity", "vcode=" + vcode);
		String json = gson.toJson(sendVocde);
		APIRequest.post(json, url, new APIRequestListener(CheRegisterActivity.this) {
			@Override
			public void onGetDataFailed(String msg, int code) {
				if (pd != null && pd.isShowing())
					pd.dismiss();

				Toast.makeText(getApplicationContext(), msg,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(APIResult result) {
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
				// Receives the plain password, because login hashes it itself.
				login(tel2, newPwd);
			}
		});

	}

	/**
	 * 用户登录
	 */
	public void login(String username, final String password) {
		// The username is saved before the network check, so it is stored even if login fails.
		SPUtils.instance.getDefaultSharedPreferenceUtils().save("username",
				username);
		// This only shows a warning; the login request is still sent.
		if (!CommonUtils.isNetWorkConnected(CheRegisterActivity.this)) {
			Toast.makeText(CheRegisterActivity.this,
					R.string.network_isnot_available, Toast.LENGTH_SHORT)
					.show();
		}
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			// Sends the MD5 of the password. On success the app moves on to SetMyMsgActivity; on
			// failure the user stays on this screen.
			AuthUtils.loginCjj(username, MD5.getMD5Str(password), new APIRequestListener(
					CheLoginActivity.instance) {
				@Override
				public void onSuccess(APIResult result) {
					// 成功后，跳转完善资料页面
					if (MainActivity.instance != null) {
						MainActivity.instance.finish();
					}
					Intent intent = new Intent();
					intent.setClass(CheRegisterActivity.this,
							SetMyMsgActivity.class);
					startActivity(intent);
					// MainActivity is checked a second time after the new screen is started.
					if (MainActivity.instance != null) {
						MainActivity.instance.finish();
					}
					if (CheLoginActivity.instance != null) {
						CheLoginActivity.instance.finish();
					}
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					// The register screen finishes last, after the dialog is dismissed.
					finish();

				}

				@Override
				public void onGetDataFailed(final String msg, final int errorCode) {
					// The toast and the dismiss are posted to the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(CheRegisterActivity.this,
									msg, Toast.LENGTH_SHORT).show();
							if (pd != null) {
								pd.dismiss();
							}
						}
					});
				}

			});

		} else {
			Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

	/**
	 * Reads the code stored under "savecode", with "" as the default, and shows a dialog while the
	 * worker thread waits.
	 */
	public void autoSetCode() {
		pd = new ProgressDialog(this);
		code = SPUtils.instance.getDefaultSharedPreferenceUtils().read(
				"savecode", "");

		pd.setMessage("正在为您自动填写验证码...");
		pd.show();
		final long startTime = System.currentTimeMillis();

		new Thread(new Runnable() {
			@Override
			public void run() {
				long dtime = System.currentTimeMillis() - startTime;

				// The wait keeps the dialog on screen for a while. For example, dtime 200 gives a
				// 1300 ms sleep, so the message arrives about 1500 ms after start. If 1000 ms or
				// more has already passed, it is sent at once.
				if (dtime < 1000) {
					try {
						Thread.sleep(1500 - dtime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = AUTOCODE;
				// Views are updated only in the AUTOCODE handler case, not on this worker thread.
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog so it does not outlive the activity's window.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}

		// Cancelling stops onTick and onFinish from touching the button after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}

		instance = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics sessions open and close with the screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
