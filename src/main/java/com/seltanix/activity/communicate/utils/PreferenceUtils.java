/*
 * Lazily created singleton that reads three boolean new-message alert settings (notification,
 * sound, vibrate) from the private "saveInfo" preferences file. It only reads these keys and never
 * writes them.
 */
package com.seltanix.activity.communicate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新消息提醒设置（通知、声音、震动），未设置时都打开
 */
public class PreferenceUtils {
	private static final String PREFERENCE_NAME = "saveInfo";
	private static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";

	private static PreferenceUtils instance;
	private SharedPreferences preferences;

	private PreferenceUtils(Context context) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so two threads cannot each create an instance. The application context is held
	 * instead of the caller's, so an activity passed in is not kept alive by the static field.
	 */
	public static synchronized PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils(context.getApplicationContext());
		}
		return instance;
	}

	public boolean getSettingMsgNotification() {
		return preferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
	}

	public boolean getSettingMsgSound() {
		return preferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
	}

	public boolean getSettingMsgVibrate() {
		return preferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
	}
}
