/*
 * Receives API results and, when built with an Activity, hands them to that activity's UI thread.
 * APIRequest2 calls the package-private onAPISuccess and onAPIFailed, which forward to the
 * subclass's onSuccess and onGetDataFailed; with a null activity they run on the calling thread.
 */
package com.seltanix.network.api;

import android.app.Activity;

import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.utils.LogUtil;

public abstract class APIRequestListener {

	private static final String TAG = APIRequestListener.class.getSimpleName();
	
    private Activity activity;
    public APIRequestListener(Activity activity){
        this.activity = activity;
    }
    /**
     * Reached only for results whose code maps to APICode.OK when routed through APIRequest2,
     * though AuthUtils.loginWx calls it for any non-null result.
     */
    public abstract void onSuccess(APIResult apiResult);
    public abstract void onGetDataFailed(String msg,int errorCode);

    void onAPISuccess(final APIResult apiResult){
        LogUtil.e(TAG, "请求结果数据============== " + apiResult.toString());
        if(activity!=null){
            if (activity instanceof BaseActivity) {
                BaseActivity baseAct = (BaseActivity) activity;
                // A BaseActivity that is no longer visible is only logged; the result is still
                // posted to its UI thread, once.
                if (!baseAct.isVisible()) {
                    LogUtil.e(TAG, baseAct.getClass().getSimpleName()+"已经不可视了");
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(apiResult);
                }
            });
        }else{
            onSuccess(apiResult);
        }
    }
    
    /**
     * Code outside this package, such as AuthUtils, calls onGetDataFailed directly and so skips
     * this thread switch.
     */
    void onAPIFailed(final String msg,final int errorCode){
    	if(activity!=null){
    		activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				onGetDataFailed(msg, errorCode);
    			}
    		});
    	}else{
    		onGetDataFailed(msg, errorCode);
    	}
    }
}
