/*
 * Shows two notification switches loaded from the server and posts each change back. processLogic
 * calls initdata, which fetches the config and copies dnd_mode and night_mode into fields and
 * switch states, with 1 meaning on. Each switch listener sets its field to 1 or 0 and posts it. On
 * success the switch is set to the field again; on failure the message is shown as a toast.
 */
package com.seltanix.activity.home;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

/**
 * 开启或关闭通知
 */
public class NotificationActivity extends BaseActivity {

	private RelativeLayout mRlSystemTg;
	private Switch mSystemTg;
	private RelativeLayout mRlNightTg;
	private Switch mNightTg;
	/**
	 * Each holds 0 or 1, the last value loaded from or sent to the server for its switch.
	 */
	private int mDnd_mode;
	private int mNight_mode;

	@Override
	protected void findViewById() {
		mSystemTg = (Switch) findViewById(R.id.system_tg);
		mNightTg = (Switch) findViewById(R.id.night_tg);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_notification);
		setTitleBarView(false, "通知", null, null);

	}

	@Override
	protected void processLogic() {
		initdata();
	}

	private void initdata() {
		APIRequest.get(APIURL.CJJ_GET_CONFIG, new APIRequestListener(NotificationActivity.this) {

			@Override
			public void onSuccess(APIResult result) {
				// A null result returns early, so the switches keep their layout defaults.
				if (result == null) {
					return;
				}
				NotificationConfig config = result
						.getObj(NotificationConfig.class);
				mDnd_mode = config.dnd_mode;
				mNight_mode = config.night_mode;
				mSystemTg.setChecked(mDnd_mode == 1 ? true : false);
				mNightTg.setChecked(mNight_mode == 1 ? true : false);
			}

			@Override
			public void onGetDataFailed(String msg, int errorCode) {
			}
		});
	}

	@Override
	protected void setListener() {
		mSystemTg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The field must be updated before systemToServer, because that method reads it to
				// build the request URL.
				if (isChecked) {
					mDnd_mode = 1;
				} else {
					mDnd_mode = 0;
				}
				systemToServer();
			}
		});

		mNightTg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mNight_mode = 1;
				} else {
					mNight_mode = 0;
				}
				nightToServer();
			}
		});

	}

	private static final String TAG = "NotificationActivity";

	private void nightToServer() {
		Log.e(TAG, "postToServer: mNight_mode == " + mNight_mode);

		// The 0/1 mode is appended to the URL and the body is empty. Example: turning night mode
		// off posts to URL_POST_NIGHT_CONFIG + "0".
		APIRequest.post("", APIURL.URL_POST_NIGHT_CONFIG + mNight_mode,
				new APIRequestListener(NotificationActivity.this) {

					@Override
					public void onSuccess(APIResult result) {
						Log.e(TAG, "onSuccess: result.code = " + result.code);
						// CompoundButton notifies its listener only when the checked state
						// actually changes, so setting the same value here does not post again.
						mNightTg.setChecked(mNight_mode == 1 ? true : false);
					}

					@Override
					public void onGetDataFailed(String msg, int errorCode) {
						// On failure the switch and mNight_mode keep the user's new value, and
						// only the message is shown.
						showBaseToast(msg);
					}
				});

	}

	private void systemToServer(){
		Log.e(TAG, "postToServer: mDnd_mode == " + mDnd_mode);
		
		APIRequest.post("", APIURL.URL_POST_SYSTEM_CONFIG + mDnd_mode,
				new APIRequestListener(NotificationActivity.this) {

					@Override
					public void onSuccess(APIResult result) {
						Log.e(TAG, "onSuccess: result.code = " + result.code);
						// As in nightToServer, this call re-applies the state the user just chose,
						// so no listener fires.
						mSystemTg.setChecked(mDnd_mode == 1 ? true : false);
					}

					@Override
					public void onGetDataFailed(String msg, int errorCode) {
						showBaseToast(msg);
					}
				});

	}
}
