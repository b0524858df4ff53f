/*
 * Sends HTTP requests with a new Apache DefaultHttpClient for each call: a multipart file upload
 * and a JSON POST, plus GET, PUT and DELETE that return the body text. Each call reads a cookie
 * string from the Cookie preferences file under key Cookie1 and sends it as the Cookie header. The
 * two POST methods each check their own login condition before writing response cookies back to
 * that key. The client and request of the latest call are kept in fields, which abort uses to
 * cancel the request and shut down the client. GET, PUT and DELETE run abort themselves and throw
 * on any status other than 200. The POST methods leave the client open and report errors through
 * the log, plus a toast in one case.
 */
package com.seltanix.network.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.widget.Toast;

import com.seltanix.application.AppApplication;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.auth.cjj.AuthManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientComponent {

	private static final String TAG = "HttpClientComponent";
	/**
	 * Replaced by every request method, so abort and proxy act on the client and request of the
	 * latest call only.
	 */
	private DefaultHttpClient httpClient;
	private HttpRequestBase httpRequest;
	/**
	 * Default time out period for connections (in milliseconds).
	 */
	private static final int HTTP_CONNECTION_TIMEOUT = 20000;
	/**
	 * Default time out period for sockets (in milliseconds).
	 */
	private static final int HTTP_SOCKET_TIMEOUT = 30000;
	
	
	public HttpClientComponent() {
		
	}
	
	/**
	 * post方式上传的文件
	 * @param url  上传地址
	 * @param filePath  文件路径
	 * @return  String()
	 */
	@SuppressWarnings("deprecation")
	public String post(String url, String filePath, Context context) {
		// Returned unchanged when the response has no entity or an I/O error occurs, so callers
		// then get this text instead of a server reply.
		String result = "1231";
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.socket.timeout",
				HTTP_SOCKET_TIMEOUT);
		httpClient.getParams().setIntParameter("http.connection.timeout",
				HTTP_CONNECTION_TIMEOUT);
		HttpClientParams.setCookiePolicy(httpClient.getParams(),"compatibility");
		HttpPost httpPost = new HttpPost(url);
		// Stored in the field so abort can cancel this upload.
		httpRequest = (HttpRequestBase) httpPost;
		// Forces HTTP/1.1 for this request only.
		httpRequest.getParams().setParameter(
				"http.protocol.version", HttpVersion.HTTP_1_1);
		
		// Cookie storage here is the Cookie preferences file under key Cookie1, a different key
		// from the one CookieHelper uses.
		Context mContext = AppApplication.applicationContext;
		SharedPreferences share = mContext.getSharedPreferences("Cookie",
				mContext.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		String localCookie = share.getString("Cookie1", "null");
		HashMap<String, String> headMap = new HashMap<String, String>();
		if (localCookie != null) {
			headMap.put("Cookie", localCookie);
		} 
		
		File file = new File(filePath);
		// Single part named file. No Content-Type header is set by hand, so the entity's multipart
		// type is the one sent.
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("file", cbFile);
		HttpResponse httpResponse;
		try {
			httpPost.setEntity(mpEntity);
			if (headMap != null) { // 头设置
				for (Map.Entry<String, String> entry : headMap.entrySet()) {
					httpPost.setHeader(entry.getKey(), entry.getValue());
				}
			}
			// The status code is not checked, so an error body is returned as the result just like
			// a normal reply.
			httpResponse = httpClient.execute(httpPost);
			HttpEntity resEntity = httpResponse.getEntity();
			if (resEntity != null) {
				result = "" + EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}
			if (resEntity != null) {
				// Releases the entity after its text was read into result; the client itself is
				// not shut down here.
				resEntity.consumeContent();
			}
			// Response cookies are saved only when the user has no chat_name. The name=value part of
			// each Set-Cookie value is joined with "; ", e.g. "a=1; Path=/" and "b=2" become
			// "a=1; b=2". A response without Set-Cookie leaves the saved value as it is.
			if(AuthManager.instance.getUserInfo() == null || AuthManager.instance.getUserInfo().chat_name == null) {
				String sessionId = "";
				Header[] temheaders = httpResponse.getHeaders("Set-Cookie");
				for (int j = 0; j < temheaders.length; j++) {
					if ("".equals(sessionId)) {
						sessionId = sessionId + temheaders[j].getValue().split(";")[0];
					} else {
						sessionId = sessionId + "; "
								+ temheaders[j].getValue().split(";")[0];
					}
				}
				if (!"".equals(sessionId)) {
					// Overwrites the stored cookie string as a whole instead of merging it with
					// the old one.
					edit.putString("Cookie1", sessionId);
					edit.commit();
				}
			} 
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, e, e.getMessage());
		} catch (ClientProtocolException e) {
			LogUtil.e(TAG, e, e.getMessage());
		} catch (IOException e) {
			LogUtil.e(TAG, e, e.getMessage());
		}
		return result;
	}

	/**
	 * @param url
	 * @param se
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public HttpResponse post(String url, StringEntity se, Context context) {
		// Stays null if execute throws, so callers must handle a null response. On success the
		// response is returned unread, and its connection stays with httpClient until abort runs.
		HttpResponse httpResponse = null;
		httpClient  = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.socket.timeout",
				HTTP_SOCKET_TIMEOUT);
		httpClient.getParams().setIntParameter("http.connection.timeout",
				HTTP_CONNECTION_TIMEOUT);
		HttpPost httpPost = new HttpPost(url);
		httpRequest = (HttpRequestBase) httpPost;
		
		Context mContext = AppApplication.applicationContext;
		SharedPreferences share = mContext.getSharedPreferences("Cookie",
				mContext.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		String localCookie = share.getString("Cookie1", "null");
		HashMap<String, String> headMap = new HashMap<String, String>();
		// The body is sent as JSON and JSON is requested back; the caller supplies the
		// StringEntity.
		headMap.put("Content-Type", "application/json");
		headMap.put("Accept", "application/json");
		if (localCookie != null) {
			headMap.put("Cookie", localCookie);
			LogUtil.d("cookie", "cookie不为空");
		} else {
			LogUtil.d("cookie", "cookie为空");
		}
		
		try {
			httpPost.setEntity(se);
			if (headMap != null) { // 头设置
				for (Map.Entry<String, String> entry : headMap.entrySet()) {
					httpPost.setHeader(entry.getKey(), entry.getValue());
				}
			}
			httpResponse = httpClient.execute(httpPost);
			// Cookies are saved only while isCjjLogged is false, joined the same way as in the
			// file upload: the name=value part of each Set-Cookie value, separated by "; ".
			if(!AuthManager.instance.isCjjLogged()) {   //未登录时保存cookie
				String sessionId = "";
				Header[] temheaders = httpResponse.getHeaders("Set-Cookie");
				for (int j = 0; j < temheaders.length; j++) {
					if ("".equals(sessionId)) {
						sessionId = sessionId + temheaders[j].getValue().split(";")[0];
					} else {
						sessionId = sessionId + "; "
								+ temheaders[j].getValue().split(";")[0];
					}
				}
				if (!"".equals(sessionId)) {
					edit.putString("Cookie1", sessionId);
					edit.commit();
				}
			} 
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException are subclasses of
			// IOException, so they have to be caught before it. Only ClientProtocolException also
			// shows a toast.
			LogUtil.e(TAG, e, e.getMessage());
		} catch (ClientProtocolException e) {
			LogUtil.e(TAG, e, e.getMessage());
			UIUtils.showToast(AppApplication.applicationContext, "连接被拒绝，请联系客服");
		} catch (IOException e) {
			LogUtil.e(TAG, e, e.getMessage());
		}
		
		return httpResponse;
	}

	/**
	 * get请求
	 * 
	 * @param url
	 * @return
	 */
	public String get(String url) throws Exception {
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.socket.timeout",
				HTTP_SOCKET_TIMEOUT);
		httpClient.getParams().setIntParameter("http.connection.timeout",
				HTTP_CONNECTION_TIMEOUT);
		HttpClientParams.setCookiePolicy(httpClient.getParams(),
				"compatibility");
		// The request is kept in the field so that abort in the finally block cancels it and shuts
		// the client down.
		httpRequest = new HttpGet(url);

		Context mContext = AppApplication.applicationContext;
		SharedPreferences share = mContext.getSharedPreferences("Cookie", mContext.MODE_PRIVATE);
		String localCookie = share.getString("Cookie1", "null");
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("Content-Type", "application/json");
		headMap.put("Accept", "application/json");
		if (localCookie != null) {
			headMap.put("Cookie", localCookie);
		} 
		String result;
		try {
			if (headMap != null) {
				for (Map.Entry<String, String> entry : headMap.entrySet()) {
					httpRequest.setHeader(entry.getKey(), entry.getValue());
				}
			}
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			LogUtil.d(TAG, "code=" + code);
			// Any status other than 200, including other 2xx codes such as 201 or 204, shows a
			// toast and throws; the finally block still runs abort.
			if (code != HttpStatus.SC_OK) {
				Toast.makeText(AppApplication.applicationContext, "访问服务器失败", Toast.LENGTH_SHORT).show();
				throw new Exception("http响应不成功，响应码为：" + code);
			}
			// The body is read inside try because abort in finally shuts down the connection
			// manager, after which the stream can no longer be read.
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} finally {
			abort();
		}
		return result;
	}
	
	/**
	 * put 请求
	 * 
	 * @param url
	 * @param se
	 *            请求体
	 * @return
	 */
	public String put(String url, StringEntity se) throws Exception {
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.socket.timeout",
				HTTP_SOCKET_TIMEOUT);
		httpClient.getParams().setIntParameter("http.connection.timeout",
				HTTP_CONNECTION_TIMEOUT);
		HttpClientParams.setCookiePolicy(httpClient.getParams(),
				"compatibility");
		HttpPut httpPut = new HttpPut(url);
		httpRequest = (HttpRequestBase) httpPut;

		Context mContext = AppApplication.applicationContext;
		SharedPreferences share = mContext.getSharedPreferences("Cookie", mContext.MODE_PRIVATE);
		String localCookie = share.getString("Cookie1", "null");
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("Content-Type", "application/json");
		headMap.put("Accept", "application/json");
		if (localCookie != null) {
			headMap.put("Cookie", localCookie);
			LogUtil.d("put======", "put======里面的cookie" + se.toString());
		} else {
			LogUtil.d("put======", "put======里面的cookie为空");
		}
		LogUtil.d("put======", "put======里面" + se.toString());
		httpPut.setEntity(se);
		if (headMap != null) {
			for (Map.Entry<String, String> entry : headMap.entrySet()) {
				httpPut.setHeader(entry.getKey(), entry.getValue());
			}
		}
		try {
			// Executes through the httpRequest field, which holds this same HttpPut, so the body
			// and headers set above are sent.
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			LogUtil.d(TAG, "code=" + code);
			// Same status rule as get: only 200 returns the UTF-8 body text; anything else toasts
			// and throws.
			if (code != HttpStatus.SC_OK) {
				Toast.makeText(AppApplication.applicationContext, "访问服务器失败", Toast.LENGTH_SHORT).show();
				throw new Exception("http响应不成功，响应码为：" + code);
			}
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} finally {
			abort();
		}
	}
	
	
	/**
	 * delete 请求
	 * 
	 * @param url
	 * @return
	 */
	public String delete(String url) throws Exception {
		httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.socket.timeout",
				HTTP_SOCKET_TIMEOUT);
		httpClient.getParams().setIntParameter("http.connection.timeout",
				HTTP_CONNECTION_TIMEOUT);
		// Unlike get and put, no cookie policy is set on this client; the Cookie header is still
		// added by hand below.
		httpRequest = new HttpDelete(url);

		Context mContext = AppApplication.applicationContext;
		SharedPreferences share = mContext.getSharedPreferences("Cookie", mContext.MODE_PRIVATE);
		String localCookie = share.getString("Cookie1", "null");
		HashMap<String, String> headMap = new HashMap<String, String>();
		headMap.put("Content-Type", "application/json");
		headMap.put("Accept", "application/json");
		if (localCookie != null) {
			headMap.put("Cookie", localCookie);
		} 
		
		if (headMap != null) {
			for (Map.Entry<String, String> entry : headMap.entrySet()) {
				httpRequest.setHeader(entry.getKey(), entry.getValue());
			}
		}
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			LogUtil.d(TAG, "code=" + code);
			// As in get, anything but 200 shows a toast and throws, and abort runs either way.
			if (code != HttpStatus.SC_OK) {
				Toast.makeText(AppApplication.applicationContext, "访问服务器失败", Toast.LENGTH_SHORT).show();
				throw new Exception("http响应不成功，响应码为：" + code);
			}
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} finally {
			abort();
		}
	}

	/**
	 * Cancels the latest request and shuts down the latest client; the null checks let it run
	 * before any request was made.
	 */
	public void abort() {
		if (httpRequest != null) {
			httpRequest.abort();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Sets a fixed proxy on port 8888 for the client in the httpClient field, which is null until
	 * one of the request methods has run.
	 */
	public void proxy() {
		String ipAddress = Proxy.getDefaultHost();
		ipAddress = "192.168.0.111";
		int PORT = 8888;
		HttpHost proxy = new HttpHost(ipAddress, PORT);
		httpClient.getParams().setParameter("http.route.default-proxy",
				proxy);
	}
}
