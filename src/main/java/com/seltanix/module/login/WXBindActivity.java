/*
 * Binds a WeChat login to a phone number: the user requests a verification code, then submits
 * phone and code through AuthUtils.bindWx. Layout and view lookup come through BaseActivity's
 * hooks, while onCreate wires the next-step button. A one-second Timer counts the code button down
 * through the Handler, and the isclick flag keeps the bind request from being sent twice while one
 * is pending.
 */
package com.seltanix.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.module.home.BaseActivity;
import com.seltanix.module.home.MainActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBindActivity extends BaseActivity {
	private Button getVcode,btnNextStep;
	private Timer timer ;
	private static final int TIME = 2 ;
	private LinearLayout WXbing;
	private boolean isclick = true;
	public static WXBindActivity instance;
	/**
	 * Same countdown as the password-recovery screen: values 60 down to 0 arrive one second apart,
	 * and 0 re-enables the button and stops the timer.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case TIME:
					int i = (Integer) msg.obj;
					if (i>0) {
						getVcode.setText(i+"s");
					}else{
						getVcode.setEnabled(true);
						getVcode.setText("重新获取");
						timer.cancel();
					}
					break;
			}
		}
	};
	@Override
	protected void findViewById() {
		getVcode = (Button) findViewById(R.id.btnGetVcode);
		WXbing = (LinearLayout) findViewById(R.id.WXbing);
		FontsManager.changeFonts(WXbing, getApplicationContext());
	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_wxbind);
		 this.setTitleBarView(false,"绑定手机",  "", null);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Assumes the layout is already set when super.onCreate returns; otherwise this lookup
		// returns null.
		btnNextStep = (Button)findViewById(R.id.btnNextStep);
		btnNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isclick) {
					isclick = false;
					nextStep();
				}
			}
		});
	}

	/**
	 * Takes a View so it can serve as a layout onClick handler; the phone number is sent with
	 * context 1 and no length check.
	 */
	public void getVcode(View view) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("tel", ((EditText) findViewById(R.id.etTel)).getText().toString());
			jsonObject.put("context", 1);
			// The countdown starts before the request is sent, so the button is locked even if the
			// post fails at once.
			timer = new Timer();
			getVcode.setEnabled(false);
			timer.schedule(new TimerTask() {
				int i = 60;
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = TIME;
					msg.obj = i--;
					handler.sendMessage(msg);
				}
			}, 1000, 1000);

			APIRequest.post(jsonObject.toString(), APIURL.VCODE,
					new APIRequestListener(this) {
						@Override
						public void onSuccess(APIResult result) {
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							// On failure the countdown stops, queued ticks are dropped, and a 0
							// tick is posted so the handler re-enables the button now instead of
							// after 60 seconds.
							timer.cancel();
							handler.removeMessages(TIME);
							handler.obtainMessage(TIME, 0).sendToTarget();
							showTips(msg);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void nextStep() {
		String tel = ((EditText) findViewById(R.id.etTel)).getText().toString();
		String vcode = ((EditText) findViewById(R.id.etVcode)).getText().toString();

		AuthUtils.bindWx(tel, vcode, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				// isclick stays false after success and this screen is not finished; onResume
				// re-arms the button if this screen is shown again.
				isclick = false;
				Intent intent = new Intent(WXBindActivity.this,MainActivity.class);
				startActivity(intent);
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				isclick = true;
				showTips(msg);
			}
		});
	}

	/**
	 * Posts to the UI thread, so callbacks can call it from any thread.
	 */
	private void showTips(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onResume() {
		 super.onResume();
		isclick = true;
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Passing null removes every pending message and callback, including ticks the timer
		// already queued.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
