/*
 * Wraps API HTTP calls in two styles: synchronous methods that return an APIResult, and
 * asynchronous ones that run the same work on ThreadManager's long pool and report through an
 * APIRequestListener. Each call first checks connectivity, then calls BaseNetWork, or HttpHelper
 * for uploads, and parses the JSON body into code, message, data and ext. A code of OK goes to
 * onAPISuccess and any other code goes to onAPIFailed. A NOT_LOGIN reply can trigger one login
 * with saved credentials and one retry, guarded by the shared hasRepeatedLoginBefore flag.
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

/**
 * 封装对 network 的访问
 */

public class APIRequest {
    private static final String TAG = APIRequest.class.getName();

    /**
     * Volatile so that a write made on one pool thread is seen by the others. Nothing in this
     * class resets it, so once it is true, later NOT_LOGIN replies still attempt the saved login
     * but are reported as failures instead of being retried.
     */
    private static volatile boolean hasRepeatedLoginBefore = false;

    /**
     * The multipart field name used by both postImage overloads.
     */
    private static String imageKey = "imageFile";

    // method: 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
    public static void post(final String data, final String url, final APIRequestListener listener) {
        request(1, data, url, listener);
    }

    public static void get(final String url,final APIRequestListener listener) {
        request(0, null, url, listener);
    }

    /**
     * Unlike get, this does not parse JSON: any non-null response body is stored as data with code
     * 0, so it counts as success whatever the body holds.
     */
    public static void getHttp(final String url,final APIRequestListener listener) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult httpResult = null;
                APIResult r = new APIResult();

                boolean isNetWorkConnected = isNetWorkConnected();

                // Both connectivity checks must pass; if either fails, the listener gets
                // NO_INTETNET_ACCESS (-1) and no request is sent.
                if (isNetWorkConnected == false || CommonUtil.isNetworkAvailable(AppApplication.applicationContext)  == 0 ){
                    r.code = APICode.NO_INTETNET_ACCESS.intValue();
                    r.message = APICode.NO_INTETNET_ACCESS.toString();
                    if (listener != null){
                        listener.onAPIFailed(r.message, r.code);
                    }
                    return;
                }

                String strResult = null;

                httpResult = BaseNetWork.instance.request(0, null, url);

                if (httpResult != null) {
                    try {
                        String resStr = httpResult.getString();
                        strResult = resStr;
                        r.data = strResult;
                        r.code = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null HttpResult means no response came back, which is reported as code -3.
                    r.code = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.intValue();
                    r.message = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.toString();
                }

                try {
                    if (APICode.getCjjapiCode(r.code) == APICode.OK){
                        if (listener != null){
                            listener.onAPISuccess(r);
                        }
                    } else {
                        if (listener != null){
                            listener.onAPIFailed(r.message, r.code);
                        }
                    }
                } catch (Exception ex) {
                    // An exception thrown from inside a listener callback ends up here and is
                    // reported again through onGetDataFailed.
                    listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
                    Log.e("http", ex.getMessage(), ex);
                }
            }
        });
    }

    public static void put(final String data,final String url, final APIRequestListener listener) {
        request(2, data, url, listener);
    }

    public static void delete(final String url, final APIRequestListener listener) {
        request(3, null, url, listener);
    }

    /**
     * The public entry point always starts with retried set to false, which limits each call to at
     * most one re-login retry.
     */
    public static void request(final int method, final String data,final String url, final APIRequestListener listener) {
        request(method, data, url, listener, false);
    }

    private static void request(final int method, final String data,final String url, final APIRequestListener listener, final boolean retried) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs the synchronous request on the pool thread; it returns null when the body
                // could not be read or parsed.
                APIResult r = request(method,data,url);
                LogUtil.i(TAG, "url=" + url);
                if (r == null){
                    // A null result goes to onAPIFailed here, whereas postFile reports a null
                    // result through onGetDataFailed.
                    listener.onAPIFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
                } else {
                    try {
                        if (APICode.getCjjapiCode(r.code) == APICode.OK){
                            if (listener != null){
                                listener.onAPISuccess(r);
                            }

                        } else if (APICode.getCjjapiCode(r.code) == APICode.NOT_LOGIN && !retried && AuthUtils.isLoggedLastTime()){
                            // For example, on the first NOT_LOGIN with retried false: if the login
                            // succeeds and the flag is still false, the request is resent with
                            // retried true. If the resent request also gets NOT_LOGIN, the retry
                            // condition no longer holds, and the reply falls through to
                            // onAPIFailed.
                            boolean loginResult = AuthUtils.loginCjjUseSavedUserInfo();
                            if (loginResult == false || hasRepeatedLoginBefore == true){
                                hasRepeatedLoginBefore = true;
                                listener.onAPIFailed(r.message, r.code);
                            } else {
                                // The retry is queued as a new task on the pool rather than run
                                // inline on this thread.
                                request(method,data,url,listener,true);
                            }
                        } else {
                            if (listener != null){
                                listener.onAPIFailed(r.message, r.code);
                            }
                        }
                    } catch (Exception ex) {
                        listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
                        Log.e("http", ex.getMessage(), ex);
                    }
                }
            }
        });
    }

    public static void postImage(final String path, final APIRequestListener listener) {
        postFile(path, imageKey, APIURL.UPLOAD_IMAGE_URL, listener);
    }

    public static void postFile(final String path, final String key, final String url, final APIRequestListener listener) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                APIResult result = postFile(path, key, url);
                // A null result covers a missing file, an absent HTTP response, or a body that
                // fails to parse as JSON.
                if (result == null) {
                    listener.onGetDataFailed(APICode.ACCESS_SERVER_ERROR.toString(), APICode.ACCESS_SERVER_ERROR.intValue());
                } else {
                    APICode myCode = APICode.getCjjapiCode(result.code);
                    if (myCode != APICode.OK) {
                        listener.onAPIFailed(result.message, result.code);
                    } else {
                        listener.onAPISuccess(result);
                    }
                }
            }
        });
    }

    /**
     * These synchronous variants run the network call on whichever thread calls them.
     */
    public static APIResult post(String data, String url) {
        return request(1, data, url);
    }

    public static APIResult get(String url) {
        return request(0, null, url);
    }

    public static APIResult put(String data,String url) {
        return request(2, data, url);
    }

    public static APIResult delete(String url) {
        return request(3, null, url);
    }

    public static APIResult request(int method, String data, String url) {
        APIResult r = null;

        // A failed connectivity check returns code -1 at once, without logging or sending
        // anything.
        if (isNetWorkConnected() == false || CommonUtil.isNetworkAvailable(AppApplication.applicationContext)  == 0 ){
            r = new APIResult();
            r.code = APICode.NO_INTETNET_ACCESS.intValue();
            r.message = APICode.NO_INTETNET_ACCESS.toString();
            return  r;
        }

        LogUtil.i(TAG,"url" + url);
        HttpResult httpResult = BaseNetWork.instance.request(method, data, url);
        if (httpResult != null) {
            try {
                // The parse throws when "code" or "message" is missing; that exception is caught
                // here, so r stays null and the method returns null.
                r = getAPIResultFromJsonStr(httpResult.getString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            r = new APIResult();
            r.code = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.intValue();
            r.message = APICode.INITENT_ACCESS_MAY_HAVE_PROBLEM.toString();
        }
        return r;
    }

    public static APIResult postImage(final String path) {
        return postFile(path, imageKey, APIURL.UPLOAD_IMAGE_URL);
    }

    public static APIResult postFile(final String path, final String key, final String url) {
        File localFile = new File(path);
        // If the file does not exist, the method returns null without making a network call.
        if (!localFile.exists()) {
            return null;
        }
        APIResult result = null;
        try {
            HttpResult httpResult = HttpHelper.postFile(url, key, localFile);
            if (httpResult == null) {
                return null;
            }
            result = getAPIResultFromJsonStr(httpResult.getString());
        } catch (JSONException ex) {
            Log.e("http", ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * "code" and "message" are required fields. "data" and "ext" are optional and stay unset when
     * absent. allMsg keeps the raw response text.
     */
    public static APIResult getAPIResultFromJsonStr(String jsonStr) throws JSONException{
        JSONObject jObject = new JSONObject(jsonStr);
        APIResult r = new APIResult();
        r.code = jObject.getInt("code");
        r.message = jObject.getString("message");
        r.allMsg = jsonStr;

        if (jObject.has("data")) {
            // The data field is read with getString, so callers receive it as text and parse it
            // themselves.
            r.data = jObject.getString("data");
        }
        if (jObject.has("ext")) {
            r.ext = jObject.getString("ext");
        }
        return  r;

    }

    private static boolean isNetWorkConnected() {
        ConnectivityManager mConnectivityManager=(ConnectivityManager)AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE); NetworkInfo mNetworkInfo=mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and this method then
        // reports false.
        if(mNetworkInfo!=null){ return
                mNetworkInfo.isAvailable(); } return
                false;
    }

}
