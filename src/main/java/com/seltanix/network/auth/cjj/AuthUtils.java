/*
 * Runs the user login flows: phone and password, WeChat token login and binding, a silent re-login
 * from saved data, chat-server login, logout and Baidu push binding. Requests go through
 * APIRequest, and successful logins store the returned UserInfo in AuthManager and set its
 * cjjLogged flag. In loginWx, bindWx and loginCjj the listener callbacks are called directly,
 * without APIRequestListener's thread switch, so they run on a ThreadManager pool thread.
 * APIRequest2 relies on isLoggedLastTime and loginCjjUseSavedUserInfo to recover from NOT_LOGIN
 * replies.
 */
package com.seltanix.network.auth.cjj;

import android.app.Activity;
import android.text.TextUtils;

import com.seltanix.common.constants.APIURL;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APICode;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.WXInfo;
import com.seltanix.network.auth.WXOpenInfo;
import com.easemob.chat.EMChatManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关信息的网络请求
 */
public class AuthUtils {

	private static final String TAG = AuthUtils.class.getName();
	/**
	 * On OK, saves the user and marks logged in. onSuccess is called for any non-null result,
	 * failures included, so callers must check result.code. A null result (no saved WeChat info or
	 * a failed request) calls onGetDataFailed. Both run on the worker thread. The try only covers
	 * scheduling; exceptions inside run() never reach it.
	 */
	public static void loginWx(final APIRequestListener listener){
		try {
			ThreadManager.getLongPool().execute(new Runnable() {
				
				@Override
				public void run() {
					APIResult result = loginWx();
					if(result == null){
						if(listener != null){
							listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
						}
					}else{
						APICode apiCode = APICode.getCjjapiCode(result.code);
						if(APICode.OK == apiCode){
							AuthManager.instance.saveUserInfo(result.getObj(UserInfo.class));
							AuthManager.instance.cjjLogged = true;
						}
						if(listener != null){
							listener.onSuccess(result);
						}
					}
				}
			});
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	/**
	 * Reads the saved WXInfo and posts its access_token and openid to the WeChat login URL. A
	 * missing WXInfo throws inside the try, so any failure is logged and yields null.
	 */
	private static APIResult loginWx(){
		APIResult result = null;
		WXInfo wxInfo = AuthManager.instance.getWXInfo();
		try {
			if(wxInfo == null){
				throw new NullPointerException("wxInfo is null,when bind the account to wx");
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("access_token", wxInfo.access_token);
			jsonObject.put("openid", wxInfo.openid);
			result = APIRequest.post(jsonObject.toString(), APIURL.WX_Login);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
		return result;
	}

	/**
	 * The WXInfo check and JSON build run on the caller's thread; if they throw, the error is only
	 * logged and the listener is never called. Success is code 0, after which the raw data string
	 * is saved through the storage-only saveUserInfo overload.
	 */
	public static void bindWx(final String tel,final String vcode,String weixin_info,final APIRequestListener listener){
		WXInfo wxInfo = AuthManager.instance.getWXInfo();
		try {
			if(wxInfo == null){
				throw new NullPointerException("wxInfo is null,when bind the account to wx");
			}
			
			WXOpenInfo wxinfo = (WXOpenInfo) JSONUtils.fromJson(weixin_info, WXOpenInfo.class);
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("access_token",wxInfo.access_token);
			
			map.put("openid", wxInfo.openid); 
			map.put("tel", tel);
			map.put("vcode",vcode);
			map.put("weixin_info",wxinfo);
			final String josn=JSONUtils.toJson(map);
			
			ThreadManager.getLongPool().execute(new Runnable() {
				
				@Override
				public void run() {
					APIResult result = APIRequest.post(josn, APIURL.WX_Bind);
					if(result == null){
						if(listener != null){
							listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
						}
					}else if(result.code == 0){
						AuthManager.instance.saveUserInfo(result.data);
						AuthManager.instance.cjjLogged = true;
						if(listener != null){
							listener.onSuccess(result);
						}
					}else{
						if(listener != null){
							listener.onGetDataFailed(result.message, result.code);
						}
					}
				}
			});
			
			
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	/**
	 * Stores md5Pwd into the returned UserInfo before saving, which lets loginCjjUseSavedUserInfo
	 * replay the login later. A null result reports an empty message with code -1.
	 */
	public static void loginCjj(final String tel,final String md5Pwd,final APIRequestListener listener){
		ThreadManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				APIResult result = loginCjj(tel, md5Pwd);
				if(result == null){
					listener.onGetDataFailed("", -1);
				}else{
					if(result.code == 0){
						UserInfo userInfo = result.getObj(UserInfo.class);
						userInfo.pwd = md5Pwd;
						AuthManager.instance.saveUserInfo(userInfo);
						AuthManager.instance.cjjLogged = true;
						if(listener != null){
							listener.onSuccess(result);
						}
					}else{
						if(listener != null){
							listener.onGetDataFailed(result.message, result.code);
						}
					}
				}
			}
		});
	}

	/**
	 * Blocks while it logs in with saved data: the saved password if it is non-empty, otherwise
	 * the saved WeChat token. Returns true only for an OK reply whose body parses to a UserInfo,
	 * and the old password is copied onto that object before saving. Unlike the listener logins,
	 * it does not set cjjLogged. Returns false with no request when no user is saved.
	 */
	public static boolean loginCjjUseSavedUserInfo(){
		boolean loggedIn = false;
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		if(userInfo != null){
			APIResult result = null;
			if(userInfo.pwd != null && !"".equals(userInfo.pwd)){
				result = loginCjj(userInfo.tel, userInfo.pwd);
			}else{
				try {
					result = loginWx();
					LogUtil.d(TAG, "loginCjjUseSavedUserInfo-- loginWx() result:" + result + ", code:" + (result != null?
							"" + APICode.getCjjapiCode(result.code):"result null"));
				} catch (Exception e) {

				}
			}
			if(result != null){
				APICode apiCode = APICode.getCjjapiCode(result.code);
				if(apiCode == APICode.OK){
					UserInfo newUserInfo = result.getObj(UserInfo.class);
					if(newUserInfo != null){
						newUserInfo.pwd = userInfo.pwd;
						AuthManager.instance.saveUserInfo(newUserInfo);
						loggedIn = true;
					}
				}
			}
		}
		return loggedIn;
	}

	/**
	 * Posts tel and password as JSON to the login URL; returns null if building or sending throws.
	 */
	private static APIResult loginCjj(String name,String pwd){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tel", name);
			jsonObject.put("password", pwd);
			return APIRequest.post(jsonObject.toString(), APIURL.Login);
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}catch (Exception e){
			LogUtil.e(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * With no saved user, or an empty chat name or password, the callback fails at once on the
	 * calling thread with -1. Otherwise EMChatManager logs in on a pool thread and reports to the
	 * same callback.
	 */
	public static void loginHx(final CjjEMCallback callback) {
		final UserInfo userInfo = AuthManager.instance.getUserInfo();
		if(userInfo == null || TextUtils.isEmpty(userInfo.chat_name) || TextUtils.isEmpty(userInfo.chat_password)){
			callback.onError(-1, "need login");
			return;
		}
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				LogUtil.i(TAG, "登入环信："+userInfo.chat_name);
				EMChatManager.getInstance().login(userInfo.chat_name, userInfo.chat_password, callback);
			}
		});
	}
	
	/**
	 * True only for a non-null reply whose code maps to OK; the result comes back from the call
	 * itself.
	 */
	public static boolean checkIfStillLogged(){
		APIResult result =  APIRequest.get(APIURL.CheckLogStatus);
		return (result != null && APICode.getCjjapiCode(result.code) == APICode.OK);
	}
	
	/**
	 * Decides from local data only: a saved user with a tel counts, and as a side effect cjjLogged
	 * is set true.
	 */
	public static boolean isLoggedLastTime(){
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		boolean logged = userInfo != null && userInfo.tel != null;
		if(logged){
			AuthManager.instance.cjjLogged = true;
		}
		return logged;
	}

	/**
	 * Local sign-out steps run first, then the logout request carries the stored token.
	 * clearAuthInfo runs on both success and failure, so local data is wiped whatever the server
	 * answers.
	 */
	public static void logout(Activity activity){
		deleteWeixinOauthInfo(activity);
		try {
			EMChatManager emChatManager = EMChatManager.getInstance();
			if(emChatManager != null && AuthManager.instance.hxLogged){
				emChatManager.logout();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}

		String  token = SPUtils.instance.getDefaultSharedPreferenceUtils().read("token", null);
		APIRequest.get(APIURL.Logout + "?token="+token, new APIRequestListener(activity) {
			@Override
			public void onSuccess(APIResult apiResult) {
				AuthManager.instance.clearAuthInfo();
			}
			@Override
			public void onGetDataFailed(String msg, int errorCode) {
				AuthManager.instance.clearAuthInfo();
			}
		});
	}
	
	public static void deleteWeixinOauthInfo(Activity activity){
		UMShareAPI mShareAPI = UMShareAPI.get(activity);
		mShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN, umdelAuthListener);
	}
	
	/**
	 * All callbacks are empty, so the outcome of removing WeChat authorization is ignored.
	 */
	private static UMAuthListener umdelAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
	

	/**
	 * Sends nothing when no token is stored; the listener has a null activity and only logs the
	 * outcome.
	 */
	public static void bindBaidu(){
		String  token = SPUtils.instance.getDefaultSharedPreferenceUtils().read("token", null);
		LogUtil.e(TAG, "bindBaidu hasToken="+ (token != null));
		final String url = APIURL.BindBaidu + "deviceType=1&token="+token;
		if(token != null){
			APIRequest.get(url, new APIRequestListener(null) {
				@Override
				public void onSuccess(APIResult apiResult) {
					LogUtil.e(TAG, "bindBaidu"+"成功绑定");
				}

				@Override
				public void onGetDataFailed(String msg, int errorCode) {
					LogUtil.e(TAG, "bindBaidu"+"绑定失败");
				}
			});

		}


	}
}
