/*
 * Sends REST calls and file uploads to the server and turns each JSON reply into an APIResult.
 * Synchronous methods check connectivity, run the call through BaseNetWork or HttpHelper and parse
 * the body. The listener variants run the same work on the long-running ThreadManager pool and
 * report through APIRequestListener. The method code is 0 for get, 1 for post, 2 for put and 3 for
 * delete, as the wrappers pass it. A NOT_LOGIN reply can trigger a silent login through AuthUtils
 * and one resend, guarded by the shared hasRepeatedLoginBefore flag.
 */
package com.seltanix.network.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.http.BaseNetWork;
import com.seltanix.network.http.HttpHelper;
import com.seltanix.network.http.HttpResult;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class APIRequest2 {
	
	private static final String TAG = APIRequest2.class.getName();
	/**
	 * Set once a silent re-login fails or is skipped; after that, NOT_LOGIN replies still try to
	 * log in but no request is resent. Nothing in this class resets it.
	 */
	private static volatile boolean hasRepeatedLoginBefore = false;


	public static void post(final String data, final String url, final APIRequestListener listener){
		request(1, data, url, listener);
	}

	public static void get(final String url, final APIRequestListener listener){
		request(0, null, url, listener);
	}
	
	/**
	 * Fetches a URL with method 0 and keeps the raw body in data without JSON parsing, setting
	 * code to 0. A null HttpResult becomes INITENT_ACCESS_MAY_HAVE_PROBLEM, and no connection
	 * becomes NO_INTETNET_ACCESS, which is reported before any request is made.
	 */
	public static void getHttp(final String url, final APIRequestListener listener){
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				
				APIResult apiResult = new APIResult();
				if (!isNetWorkConnected() || CommonUtil.isNetworkAvailable(AppApplication.applicationContext) == 0) {
					apiResult.code = APICode.NO_INTETNET_ACCESS.intValue();
					apiResult.message = APICode.NO_INTETNET_ACCESS.toString();
					if(listener != null){
						listener.onAPIFailed(apiResult.message, apiResult.code);
					}
					return;
				}
				
				
				HttpResult httpResult = BaseNetWork.instance.request(0, null, url);
				if(httpResult != null){
					try {
						String resStr = httpResult.getString();
						apiResult.data = resStr;
						apiResult.code = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					apiResult.code = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.intValue();
					apiResult.message = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.toString();
				}
				
				try {
					APICode apiCode = APICode.getCjjapiCode(apiResult.code);
					if(APICode.OK == apiCode){
						if(listener != null)
							listener.onAPISuccess(apiResult);
					}else{
						if(listener != null){
							listener.onAPIFailed(apiResult.message, apiResult.code);
						}
					}
				} catch (Exception e) {
					listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
					Log.e("http", e.getMessage(), e);
				}
			}
		});
	}
	

	public static void put(final String data,final String url,final APIRequestListener listener){
		request(2,data,url,listener);
	}

	public static void delete(final String url,final APIRequestListener listener){
		request(3, null, url, listener);
	}

	public static void request(final int method, final String data, final String url, final APIRequestListener listener){
		request(method, data, url, listener, false);
	}

	/**
	 * retried is false on the first attempt and true on the resend after a silent login, so each
	 * call gets at most one resend. Results go through onAPISuccess and onAPIFailed, which move
	 * them to the listener's activity UI thread when there is one.
	 */
	private static void request(final int method, final String data, final String url, final APIRequestListener listener, final boolean retried){
		ThreadManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				APIResult apiResult = request(method, data, url);
				LogUtil.i(TAG, "url="+url);
				// A null result means the reply body could not be read or parsed as the expected
				// JSON; it is reported as ACCESS_SERVER_ERROR.
				if(apiResult == null){
					listener.onAPIFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
				}else{
					try {
						APICode apiCode = APICode.getCjjapiCode(apiResult.code);
						if(APICode.OK == apiCode){
							if(listener != null)
								listener.onAPISuccess(apiResult);
						}else if(apiCode == APICode.NOT_LOGIN && !retried && AuthUtils.isLoggedLastTime()){
							// The login call is evaluated before the flag, so a login is attempted
							// on every NOT_LOGIN. The flag only decides whether the request is
							// resent; a resent request is not retried again.
							if(AuthUtils.loginCjjUseSavedUserInfo()
									&& !hasRepeatedLoginBefore){
								// The resend is a new pool task, so this worker returns without
								// calling the listener, and the resent task reports the outcome.
								request(method, data, url, listener, true);
							}else{
								hasRepeatedLoginBefore = true;
								listener.onAPIFailed(apiResult.message, apiResult.code);
							}
						}else{
							if(listener != null){
								listener.onAPIFailed(apiResult.message, apiResult.code);
							}
						}
					} catch (Exception e) {
						listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
						Log.e("http", e.getMessage(), e);
					}
				}
			}
		});
	}
	
	/**
	 * Form field name used for image uploads through postImage.
	 */
	private static String imageKey = "imageFile";
	public static void postImage(final String path, final APIRequestListener listener){
		postFile(path, imageKey, APIURL.UPLOAD_IMAGE_URL, listener);
	}
	
	
	/**
	 * A null result from the synchronous postFile (no file, no response or bad JSON) goes to
	 * onGetDataFailed directly on the pool thread, while parsed results go through onAPISuccess or
	 * onAPIFailed.
	 */
	public static void postFile(final String path, final String key, final String url, final APIRequestListener listener){
		ThreadManager.getLongPool().execute(new Runnable() {
			
			@Override
			public void run() {
				APIResult apiResult = postFile(path, key, url);
				if(apiResult == null){
					listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
				}else{
					APICode apiCode = APICode.getCjjapiCode(apiResult.code);
					if(APICode.OK == apiCode){
						listener.onAPISuccess(apiResult);
					}else{
						listener.onAPIFailed(apiResult.message, apiResult.code);
					}
				}
			}
		});
		
	}
	
	public static APIResult post(final String data, final String url){
		return request(1, data, url);
			
	}
	
	public static APIResult get(final String url){
		return request(0, null, url);
	}
	
	public static APIResult put(final String data, final String url){
		return request(2, data, url);
	}
	
	public static APIResult delete(final String url){
		return request(3, null, url);
	}
	
	/**
	 * Blocks while the request runs. Returns null only when the body cannot be read or parsed; a
	 * missing connection or a null HttpResult yields an APIResult carrying NO_INTETNET_ACCESS or
	 * INITENT_ACCESS_MAY_HAVE_PROBLEM instead.
	 */
	public static APIResult request(final int method, final String data, final String url){
		APIResult apiResult = null;
		// Both checks must pass: an active network that reports available, and a nonzero value
		// from CommonUtil.isNetworkAvailable.
		if (isNetWorkConnected() && CommonUtil.isNetworkAvailable(AppApplication.applicationContext) != 0) {
			LogUtil.i(TAG, "url"+url);
			HttpResult httpResult = BaseNetWork.instance.request(method, data, url);
			if(httpResult != null){
				try {
					apiResult = getAPIResultFromJsonStr(httpResult.getString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				apiResult = new APIResult();
				apiResult.code = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.intValue();
				apiResult.message = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.toString();
			}
		} else{
			apiResult = new APIResult();
			apiResult.code = APICode.NO_INTETNET_ACCESS.intValue();
			apiResult.message = APICode.NO_INTETNET_ACCESS.toString();
		}
		
		return apiResult;
	}
	
	public static APIResult postImage(final String path){
		return postFile(path, imageKey, APIURL.UPLOAD_IMAGE_URL);
	}
	
	/**
	 * Returns null when no file exists at path, when HttpHelper returns null or when the reply is
	 * not valid JSON; no connectivity check is made here.
	 */
	public static APIResult postFile(final String path, final String key, final String url){
		APIResult apiResult = null;
		File file = new File(path);
		if(!file.exists()){
			return apiResult;
		}
		try {
			HttpResult httpResult = HttpHelper.postFile(url, key, file);
			if (httpResult != null){
				apiResult = getAPIResultFromJsonStr(httpResult.getString());
			}
		} catch (JSONException e) {
			Log.e("http", e.getMessage(), e);
		}
		return apiResult;
	}

	/**
	 * code and message are required and throw JSONException when absent; data and ext are optional
	 * and read as strings, so a reply with code 0, message ok and data {"id":1} gives data as the
	 * text {"id":1}. allMsg keeps the whole reply.
	 */
	public static APIResult getAPIResultFromJsonStr(String jsonStr) throws JSONException {

		JSONObject jsonObj = new JSONObject(jsonStr);
		
		APIResult apiResult = new APIResult();
		apiResult.code = jsonObj.getInt("code");
		apiResult.message = jsonObj.getString("message");
		apiResult.allMsg = jsonStr;
		
		if(jsonObj.has("data")){
			apiResult.data = jsonObj.getString("data");
		}
		if(jsonObj.has("ext")){
			apiResult.ext = jsonObj.getString("ext");
		}
		
		return apiResult;
	}
	
	/**
	 * 对网络连接状态进行判断
	 * 
	 * @return true, 可用； false， 不可用
	 */
	private static boolean isNetWorkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// No active network counts as not connected.
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
}
