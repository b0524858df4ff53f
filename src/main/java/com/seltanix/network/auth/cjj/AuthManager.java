/*
 * Keeps the current user and WeChat token data in memory and in a user-info SharedPreferences
 * store, as Gson JSON. Getters load from storage the first time they find no cached object. The
 * string-based save methods write storage only and leave the cache untouched. AuthUtils sets the
 * package-private login flags and calls clearAuthInfo on logout, which wipes both layers.
 */
package com.seltanix.network.auth.cjj;

import com.baidu.android.pushservice.PushManager;
import com.seltanix.application.AppApplication;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.WXInfo;
import com.seltanix.network.http.CookieHelper;
import com.google.gson.Gson;

/**
 * 用户的登录信息
 * 
 */
public class AuthManager {

	public static final AuthManager instance = new AuthManager();
	private static String KEY_USER_INFO = "key_user_info";
	private static String KEY_WXINFO = "key_wx_info";
	
	private UserInfo userInfo;
	private WXInfo wxInfo;

	private Gson gson = new Gson();
	private SPUtils.SharedPreferenceUtils sharedPreferenceUtils;
	
	/**
	 * Set by AuthUtils after a successful login or when a saved user exists; reset only in
	 * clearAuthInfo.
	 */
	boolean cjjLogged = false;
	boolean hxLogged = false;

	private AuthManager(){
		sharedPreferenceUtils = SPUtils.instance.getUserInfoSharedPreferenceUtils();
	}
	
	public void saveUserInfo(UserInfo userInfo){
		this.userInfo = userInfo;
		sharedPreferenceUtils.save(KEY_USER_INFO, gson.toJson(userInfo));
	}
	public void saveUserInfo(String userInfoJson){
		sharedPreferenceUtils.save(KEY_USER_INFO, userInfoJson);
	}
	/**
	 * A stored value that fails to parse is ignored and null is returned; the next call tries to
	 * parse it again.
	 */
	public UserInfo getUserInfo(){
		if(userInfo == null && sharedPreferenceUtils.hasKey(KEY_USER_INFO)){
			String infoStr = sharedPreferenceUtils.read(KEY_USER_INFO, null);
			if(infoStr != null){
				try {
					userInfo = gson.fromJson(infoStr, UserInfo.class);
				} catch (Exception e) {
				}
			}
		}
		return userInfo;
	}

	/**
	 * uid itself is the preference key, in the same store, so clearAuthInfo removes these entries
	 * too.
	 */
	public void saveWxOpenInfo(String uid, String openInfo) {
		sharedPreferenceUtils.save(uid, openInfo);
	}

	public String getWxOpenInfo(String uid) {
		return sharedPreferenceUtils.read(uid, "");
	}
	
	public void saveWxInfo(WXInfo wyInfo){
		sharedPreferenceUtils.save(KEY_WXINFO, gson.toJson(wyInfo));
	}
	
    public void saveWxInfo(String wxinfo)
    {
        sharedPreferenceUtils.save(KEY_WXINFO, wxinfo);
    }
	
	public WXInfo getWXInfo(){
		if(wxInfo == null && sharedPreferenceUtils.hasKey(KEY_WXINFO)){
			String infoStr = sharedPreferenceUtils.read(KEY_WXINFO, null);
			if(infoStr != null){
				try {
					wxInfo = gson.fromJson(infoStr, WXInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return wxInfo;
	}
	
	public boolean isCjjLogged() {
		return cjjLogged;
	}
	
	public boolean isHXLogged() {
		return hxLogged;
	}

	/**
	 * Clears memory, the whole preference store, cookies and both flags, then stops Baidu push; a
	 * push failure is only logged and does not undo the earlier steps.
	 */
	void clearAuthInfo(){
		userInfo = null;
		saveUserInfo(userInfo);
		wxInfo = null;
		saveWxInfo(wxInfo);
		sharedPreferenceUtils.clear();
		CookieHelper.instance.clearCookie();
		cjjLogged = false;
		hxLogged = false;
		try {
			PushManager.stopWork(AppApplication.applicationContext);
		} catch (Exception e) {
			LogUtil.e("AuthManager stopPushError", e.getMessage());
		}
	}
}
