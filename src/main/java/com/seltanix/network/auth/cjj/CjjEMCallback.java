/*
 * Handles a login result: success resets the retry count and sets AuthManager.hxLogged, while
 * failures other than code -1 start the login again with this same callback.
 */
package com.seltanix.network.auth.cjj;

import com.seltanix.common.utils.LogUtil;
import com.easemob.EMCallBack;

public class CjjEMCallback implements EMCallBack {

	private static final String TAG = CjjEMCallback.class.getName();
	private static int retryTimes = 0;
	public static int maxRetryTimes = 3;
	
	@Override
	public void onSuccess() {
		LogUtil.i(TAG, "登入成功");
		retryTimes = 0;
		AuthManager.instance.hxLogged = true;
	}

	@Override
	public void onProgress(int progress, String status) {
		
	}

	@Override
	public void onError(int code, String message) {
		LogUtil.i(TAG, "登入失败:" + message);
		if(code == -1) {
			return;
		}
		
		// retryTimes is static, so all instances share it. With maxRetryTimes 3, the first three
		// failures each retry, and the fourth resets the count to 0.
		if(retryTimes < maxRetryTimes) {  //登入失败重试
			retryTimes++;
			AuthUtils.loginHx(this);
		} else {
			retryTimes =0;
		}
	}

}
