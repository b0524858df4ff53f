/*
 * Login screen: it reads a username and password, sends the username with the MD5 hash of the
 * password through AuthUtils.loginCjj, and on success opens MainActivity and closes itself. A
 * successful login also starts push binding on a background pool and finishes any live
 * MainActivity or LoginActivity first. The static instance is set in onCreate and cleared in
 * onDestroy, so other screens such as GetBackPwdActivity can finish this one while it exists. Each
 * login click creates the progress dialog pd, and every outcome dismisses it: success, server
 * failure and empty input. Other controls open the splash, password recovery and registration
 * screens.
 */
package com.seltanix.activity.login;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.register.CheRegisterActivity;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.google.gson.Gson;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class CheLoginActivity extends FragmentActivity {
	private static final String TAG = "CheLoginActivity";
	/**
	 * Holds the live activity from onCreate until onDestroy, and is also passed as the context of
	 * the login request listener.
	 */
	public static CheLoginActivity instance = null;
	/**
	 * Replaced on every login click, so only the most recent dialog is reachable for dismissal.
	 */
	private ProgressDialog pd;
	private String username, password;
	private EditText usernameEdit, passwordEdit;
	private Button loginBt, push;
	private TextView registerBt, tvFindPwd, titleName;
	private ImageView loginBack;

	private LinearLayout llyChelogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.activity_che_login);
		Gson gson = new Gson();
		initView();
		setLoginOnClickListener();
		turnToRegister();
		String packageName = getPackageName();
		Resources resource = getResources();
		// Assigned after the listeners are attached, which is enough because the login listener
		// only reads it on a click after onCreate returns.
		instance = this;

		initWithApiKey();
	}

	@TargetApi(19)
	private void initWindow() {
		// Translucent status and navigation bars exist only from API 19; the tint manager then
		// paints the status bar area in the app colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		SystemBarTintManager mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
		mTintManager.setStatusBarTintEnabled(true);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		push = (Button) findViewById(R.id.login_push);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		loginBt = (Button) findViewById(R.id.bt_login);
		registerBt = (TextView) findViewById(R.id.bt_register);
		tvFindPwd = (TextView) findViewById(R.id.tv_getpwd);
		loginBack = (ImageView) findViewById(R.id.login_back);
		llyChelogin = (LinearLayout) findViewById(R.id.lly_cheLogin);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		FontsManager.changeEditViewFonts(usernameEdit, getApplicationContext());
		FontsManager.changeButtonFonts(loginBt, getApplicationContext());
		FontsManager.changeTextViewFonts(registerBt, getApplicationContext());
		FontsManager.changeTextViewFonts(tvFindPwd, getApplicationContext());
		FontsManager.changeTextViewFonts(titleName, getApplicationContext());
		FontsManager.changeEditViewFonts(passwordEdit, getApplicationContext());
		// Opens the splash screen on top of this one without finishing the login screen.
		push.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CheLoginActivity.this, SplashActivity.class);
				startActivity(intent);
			}
		});
		tvFindPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CheLoginActivity.this, GetBackPwdActivity.class);
				startActivity(intent);
			}
		});

		loginBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWithApiKey(){
		// 以apikey的方式初始化百度推送
		LogUtil.e(TAG, "initWithApiKey百度推送初始化");
		// Starts push work every time this screen is created, using the app's API key.
		PushManager.startWork(getApplicationContext(), 0, AppConstant.BAIDU_API_KEY);
	}
	
	/**
	 * 登录button的按监听
	 */
	public void setLoginOnClickListener() {
		loginBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is shown before validation, so the empty-input branch below has to
				// dismiss it as well.
				pd = new ProgressDialog(CheLoginActivity.this);
				pd.setMessage("正在登录...");
				pd.show();
				username = usernameEdit.getText().toString();
				password = passwordEdit.getText().toString();

				// Only emptiness is checked, and nothing is trimmed, so a password made only of
				// spaces still reaches the server.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
					// 用户登录
					AuthUtils.loginCjj(username, MD5.getMD5Str(password), new APIRequestListener(instance) {

						@Override
						public void onSuccess(APIResult result) {
							
							// Binding the push channel runs on the long-task pool so that this
							// callback can go on to switch screens without waiting for it.
							ThreadManager.getLongPool().execute(new Runnable() {

								@Override
								public void run() {
									AuthUtils.bindBaidu();
								}
							});

							// Finishing any older home screen and login screen before starting a
							// fresh MainActivity leaves one home screen on the back stack.
							if (MainActivity.instance != null) {
								MainActivity.instance.finish();
							}
							if (LoginActivity.instance != null) {
								LoginActivity.instance.finish();
							}

							Intent intent = new Intent();
							intent.setClass(CheLoginActivity.this, MainActivity.class);
							startActivity(intent);

							if (pd != null) {
								pd.dismiss();
							}

							finish();
						}

						@Override
						public void onGetDataFailed(final String msg, int code) {

							// The toast and the dismissal are posted to the UI thread, whichever
							// thread delivers the failure.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

									if (pd != null) {
										pd.dismiss();
									}
								}
							});
						}
					});
				} else {
					Toast.makeText(CheLoginActivity.this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
					if (pd != null) {
						pd.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Shows a modal alert with one button, which only closes the dialog.
	 */
	public void showFailedMsg(String str) {
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
		alertbBuilder.setTitle("登录失败").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertbBuilder.create();
		alertDialog.show();
	}

	/**
	 * 注册直接跳转注册页面
	 */
	public void turnToRegister() {
		registerBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CheLoginActivity.this, CheRegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a showing dialog from outliving its window, and clearing instance
		// stops other screens from finishing a destroyed activity.
		if (pd != null) {
			pd.dismiss();
		}

		instance = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics sessions rely on onResume and onPause being reported in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
