/*
 * Static helpers act on an order by sending a GET to an endpoint constant with the order id
 * appended, and report the outcome through an OnsuccessRequest callback. On success the callback
 * gets true and a fixed message; on failure it gets false and the server's message.
 */
package com.seltanix.activity.order;

import android.app.Activity;

import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class CommissionHelper {


	/**
	 * One callback serves both outcomes: status tells which, and msg is ready to show to the user.
	 */
	public interface OnsuccessRequest{
		public void isSuccess( boolean status, String msg);
	}

	public static void payOrder(){

	} 

	public static void complaintOrder(){

	}

	public static void assessOrder(){

	}

	/**
	 * A null id is appended as the text "null"; the listener is bound to the given activity.
	 */
	public static void cancleOrder(Integer id,final Activity from,final OnsuccessRequest request){
		APIRequest.get(APIURL.CANCLE_COMMISSION_ORDER+id, new APIRequestListener(from) {
			@Override
			public void onSuccess(APIResult result) {
				request.isSuccess(true,"取消订单成功");
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				request.isSuccess(false, msg);
			}
		});
	}

	public static void deleteOrder(Integer id,final Activity from, final OnsuccessRequest request){
		APIRequest.get(APIURL.DELETE_COMMISSION_ORDER+id, new APIRequestListener(from) {
			@Override
			public void onSuccess(APIResult result) {
				request.isSuccess(true,"删除订单成功");
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				request.isSuccess(false, msg);
			}
		});
	}

	public static void makeSureOrder(Integer id,final Activity from, final OnsuccessRequest request){
		APIRequest.get(APIURL.MAKE_SURE_ORDER+id, new APIRequestListener(from) {
			@Override
			public void onSuccess(APIResult result) {
				request.isSuccess(true, "确认订单成功");
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				request.isSuccess(false, msg);
			}
		});
	}

}
