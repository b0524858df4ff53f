/*
 * Handles incoming SMS broadcasts by turning each PDU in the extras into a message. When the
 * sender of a message matches one fixed number, the code extracted from its body is saved to
 * shared preferences, and each code-entry screen that has a live static instance is told to fill
 * it in. Afterwards, for the SMS_RECEIVED action, the receiver's result code is logged.
 */
package com.seltanix.bc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.SubStringCode;
import com.seltanix.activity.login.GetBackPwdActivity;
import com.seltanix.activity.register.CheRegisterActivity;

public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("短信到来了。哈哈哈哈");
		Bundle bundle = intent.getExtras();
		
		if(bundle != null) {
			// Each element is the raw bytes of one PDU, parsed separately with createFromPdu, so a
			// text spread over several PDUs is handled one part at a time.
			Object[] objs = (Object[]) bundle.get("pdus");
			for(Object obj : objs) {
				/**
				 * 创建短信对象
				 */
				SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) obj);
				/**
				 * 获取短信内容
				 */
				String body = smsMessage.getMessageBody();
				/**
				 * 获取短信发送者的号码
				 */
				String sender = smsMessage.getOriginatingAddress();
				System.out.println("sender:" + sender);
				/**
				 * 判断短信是否来自验证码发送号码，然后截取
				 */
				if("106900000000".equals(sender)) {
					String code = SubStringCode.getCode(body);
					SPUtils.instance.getDefaultSharedPreferenceUtils().save("savecode", code);
					if (GetBackPwdActivity.instance != null) {
						GetBackPwdActivity.instance.autoSetCode();
					}
					
					if (CheRegisterActivity.instance != null) {
						CheRegisterActivity.instance.autoSetCode();
					}
				}
			}
		}
		
		if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {   
	          System.out.println("进入发送短信");
	          
	          try {
	        	  // Each recognised result code is only logged, unknown codes are ignored, and any
	        	  // exception thrown here is swallowed.
	        	  switch (getResultCode()) {
				case Activity.RESULT_OK:
					System.out.println("发送短信成功");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					System.out.println("发送短信失败");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					System.out.println("发送短信失败2");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					System.out.println("发送短信失败3");
					break;
				default:
					break;
				}
	        	  
	          }catch (Exception e){
	                e.getStackTrace();
	          }   
	        }   
	}
}
