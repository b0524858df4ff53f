/*
 * Runs the dealer registration screen. The user enters an 11-digit phone number and requests a
 * verification code, which starts a Timer whose task posts countdown ticks to handler; handler
 * updates the button on the UI thread and re-enables it at zero. Submitting checks the input,
 * posts the phone number, code and MD5-hashed password to the registration URL, and on success
 * logs in with the same credentials through AuthUtils. A successful login opens SetMyMsgActivity
 * and finishes this screen and other open screens through their static instance fields. The
 * ProgressDialog pd is shared by the register, login and auto-fill steps and is dismissed in their
 * completion and failure paths.
 */
package com.seltanix.module.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.GetVcode;
import com.seltanix.common.entity.SendTel;
import com.seltanix.common.entity.SendVcode;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.module.home.MainActivity;
import com.seltanix.module.login.CheLoginActivity;
import com.seltanix.module.subscriptions.ProvisionActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 
 * @ClassName CheRegisterActivity
 * @Description 车商注册界面
 * 
 */
@SuppressLint("HandlerLeak")
public class CheRegisterActivity extends Activity implements OnClickListener {
	private static final String TAG = "CheRegisterActivity";
	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to this object, so other
	 * screens can reach the running registration screen.
	 */
	public static CheRegisterActivity instance = null;
	private ImageView ivBack;
	/*** 定义输入框 */
	private EditText edtPhoneNum, edtNewPwd, edtCode;
	/*** 获取验证码按钮 */
	private Button btnGetCode, btnSure;
	/*** TextView字体样式 */
	private TextView tv_titleName, textView1;
	/*** TextView "服务协议" */
	private TextView xieyi;
	/*** LinearLayout */
	private LinearLayout llyCheRegist;

	/**
	 * 请求验证码时提交的 context 参数
	 */
	private int context = 1;

	/**
	 * A new Timer is created on each valid get-code click; it is cancelled when the countdown
	 * reaches zero or in onDestroy.
	 */
	private Timer timer;

	private static final int GETCODE = 0;
	private static final int SET_NEWPWD = 1;

	/**
	 * What-code for countdown ticks; msg.obj carries the remaining seconds as an Integer.
	 */
	private static final int TIME = 2;
	private static final int AUTOCODE = 3;
	private static final int LOGIN = 5;
	private Gson gson;
	private ProgressDialog pd;
	private String code, tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regiset);
		instance = this;
		initView();
		gson = new Gson();
		// Must run after initView, because it attaches a listener to edtCode, which initView
		// assigns.
		editVcodeChanged();// 监听验证码是否改变
	}

	/*** 初始化控件 */
	public void initView() {

		// TextView服务协议的点击事件
		xieyi = (TextView) findViewById(R.id.xieyi);
		// Underlines the service agreement text so it reads as a link to ProvisionActivity.
		xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyi.getPaint().setAntiAlias(true);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		textView1 = (TextView) findViewById(R.id.textView1);
		xieyi.setOnClickListener(new OnClickListener() {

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
		/* 确定 */
		btnSure = (Button) findViewById(R.id.re_sure);
		ivBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnSure.setOnClickListener(this);

		llyCheRegist = (LinearLayout) findViewById(R.id.lly_regiset);
		/* 修改字体 */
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
	 * 获取验证码的网络链接
	 * **/

	public void getVcode(String tel) {
		// Posts the phone number and the context value as JSON to the verification-code URL;
		// success needs no handling here, and a failure shows the server's reason.
		String url = APIURL.VCODE;
		SendTel sendTel = new SendTel();
		sendTel.setTel(tel);
		sendTel.setContext(context);
		String json = gson.toJson(sendTel);
		APIRequest.post(json, url, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
			}

			@Override
			public void onGetDataFailed(String reason, int errorCode) {
				Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/** 点击事件的逻辑处理 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 返回按钮 */
		case R.id.regi_back:
			this.finish();
			break;
		/* 获取验证码 ,点击事件 */
		case R.id.re_btn_getcode:
			// Only the length is checked here, so any 11 characters pass and start a request.
			tel = edtPhoneNum.getText().toString();
			/* 手机号须为11位 */
			if (tel.length() == 11) {
				/* 向服务器请求验证码 */
				getVcode(tel);
				timer = new Timer();
				/* 此按钮60秒之内不能再用 */
				btnGetCode.setEnabled(false);
				/* 60秒倒计时时间 */
				timer.schedule(new TimerTask() {
					// Each tick posts i and then decrements it, so the posted values run 60, 59
					// and so on down to 0, roughly 61 seconds after the click.
					int i = 60;

					public void run() {
						Message msg = new Message();
						msg.what = TIME;
						msg.obj = i--;
						// TimerTask.run executes on the Timer's background thread, so button
						// changes are sent through handler to run on the UI thread.
						handler.sendMessage(msg);
					}
				}, 1000, 1000);
			} else {
				Toast.makeText(CheRegisterActivity.this, "电话号格式有误！请重新输入", Toast.LENGTH_SHORT)
						.show();
				if (pd != null) {
					pd.dismiss();
				}
				break;
			}
			break;
		/* 点击确定，验证码的逻辑部分 */
		case R.id.re_sure:
			// Checks run in order: empty phone, password shorter than 4 characters, then empty
			// code; the first failing check shows a toast and stops.
			String newPwd = edtNewPwd.getText().toString();
			tel = edtPhoneNum.getText().toString();
			LogUtil.d("进入了点击", "进入了注册点击");
			String code = edtCode.getText().toString();
			/* 电话号码不能为空 */
			if (TextUtils.isEmpty(tel)) {
				Toast.makeText(CheRegisterActivity.this, "请填写您的电话", Toast.LENGTH_SHORT)
						.show();
				break;
				/*** 判断密码的长度 ***/
			} else if (newPwd.length() < 4) {
				Toast.makeText(CheRegisterActivity.this, "密码长度不能小于4",
						Toast.LENGTH_SHORT).show();
				LogUtil.d("进入了点击", "进入了注册点击");
				break;
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(CheRegisterActivity.this, "验证码错误",
						Toast.LENGTH_SHORT).show();
				break;
			} else if (newPwd.length() >= 4) {
				pd = new ProgressDialog(this);
				pd.setMessage("正在注册...");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				// setNewPwd reads the verification code from edtCode itself rather than taking it
				// as an argument.
				setNewPwd(tel, newPwd);
			}
			break;
		default:
			break;
		}

	}

	/** 以下是edit输入后的监听事件 */
	public void editVcodeChanged() {
		edtCode.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/* 验证码改变，改变密码编辑框里的可获得焦点状态 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any change to the code field enables the password field and makes it focusable.
				edtNewPwd.setEnabled(true);
				edtNewPwd.setFocusable(true);
			}

			public void afterTextChanged(Editable s) {

			}

		});
	}

	
	/**
	 * @Description 向服务器提交注册信息
	 * **/
	public void setNewPwd(final String tel, final String newPwd) {

		/* 获得验证码并转为字符串 */
		String vcode = edtCode.getText().toString();
		// Only the MD5 hash of the password is placed in the registration request.
		String newPwdMd5 = MD5.getMD5Str(newPwd);
		SendVcode sendVcode = new SendVcode();
		sendVcode.setPassword(newPwdMd5);
		sendVcode.setTel(tel);
		sendVcode.setVcode(vcode);
		LogUtil.d("GetBackPwdActivity", "tel=" + tel);
		LogUtil.d("GetBackPwdActivity", "vcode=" + vcode);
		String json = gson.toJson(sendVcode);
		APIRequest.post(json, APIURL.Regist, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				if (MainActivity.instance != null) {
					MainActivity.instance.finish();
				}
				// The raw password is passed on because login hashes it again before calling
				// AuthUtils; pd stays visible until login finishes.
				login(tel, newPwd);
			}

			@Override
			public void onGetDataFailed(String reason, int errorCode) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @Description 注册成功后登录
	 */
	public void login(final String username, final String password) {

		// The username is saved before any check, so it stays stored even if the login fails.
		SPUtils.instance.getDefaultSharedPreferenceUtils().save("username", username);

		// A missing network only produces a toast; execution continues and the login is still
		// attempted.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
		}
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
			if (pd != null) {
				pd.dismiss();

			}
			return;
		} else {
			AuthUtils.loginCjj(username, MD5.getMD5Str(password),
					new APIRequestListener(CheLoginActivity.instance) {

						@Override
						public void onSuccess(APIResult result) {
							if (MainActivity.instance != null) {
								MainActivity.instance.finish();
							}

							// Opens the profile setup screen, then finishes the main and login
							// screens and this one, so back navigation does not return to them.
							Intent intent = new Intent();
							intent.setClass(CheRegisterActivity.this,
									SetMyMsgActivity.class);
							startActivity(intent);

							if (MainActivity.instance != null) {
								MainActivity.instance.finish();
							}
							if (CheLoginActivity.instance != null) {
								CheLoginActivity.instance.finish();
							}
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							finish();
						}

						@Override
						public void onGetDataFailed(String reason,
								int errorCode) {
							// The failure toast and dialog dismissal are posted to the UI thread
							// through runOnUiThread.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(CheRegisterActivity.this,
											reason, Toast.LENGTH_SHORT).show();
									if (pd != null) {
										pd.dismiss();
									}
								}
							});
						}
					});

		}

	}

	/**
	 * Reads the code stored under "savecode", shows a dialog and, after a short wait on a
	 * background thread, posts AUTOCODE so handler fills the code field.
	 */
	public void autoSetCode() {
		pd = new ProgressDialog(this);
		code = SPUtils.instance.getDefaultSharedPreferenceUtils().read("savecode", "");
		pd.setMessage("正在为您自动填写验证码...");

		pd.show();
		final long startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				long dtime = System.currentTimeMillis() - startTime;
				// dtime is normally close to 0, so the thread sleeps about 1500 ms and the dialog
				// stays up for roughly 1.5 seconds; a delay of 1000 ms or more skips the sleep.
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
		}).start();
	}

	/**
	 * @ClassName handler
	 * @Description 处理验证码结果、倒计时和自动填写验证码
	 * **/

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case GETCODE:

				GetVcode vcode = (GetVcode) msg.obj;

				// Only a non-null result with code 20 produces a reaction: a phone-format toast
				// and dismissal of the dialog.
				if (vcode != null && vcode.code != 0) {
					if (vcode.code == 20) {
						Toast.makeText(CheRegisterActivity.this, "电话号码格式不正确",
								Toast.LENGTH_SHORT).show();
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
					}
				}
				break;

			case TIME:
				// Unboxes the Integer that the timer task stored in msg.obj.
				int m = (Integer) msg.obj;
				/* 如果倒计时大于0 */
				if (m > 0) {
					btnGetCode.setText(m + "s");
					/* 倒计时为0 */
				} else {
					btnGetCode.setEnabled(true);
					btnGetCode.setText("重新获取");
					// Cancelling stops further ticks; the next click creates a new Timer.
					timer.cancel();
				}
				break;
			case AUTOCODE:
				if (pd != null && pd.isShowing())
					pd.dismiss();
				// The field is filled only when a saved code exists, so an empty preference leaves
				// what the user typed.
				if (!TextUtils.isEmpty(code))
					edtCode.setText(code);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog before the window goes away keeps Android from reporting a leaked
		// window.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued countdown ticks so handler does not update the button after the screen is
		// destroyed.
		handler.removeMessages(TIME);
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session timing; onPause below closes the matching period.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
