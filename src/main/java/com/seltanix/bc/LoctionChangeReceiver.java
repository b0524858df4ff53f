/*
 * Logs the name extra of each broadcast it receives, reading it from the intent for the "location"
 * action and from the extras bundle for any other action, then aborts the broadcast.
 */
package com.seltanix.bc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LoctionChangeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String flag = intent.getAction();
		if (flag.equals("location")) {
			String name = intent.getStringExtra("name");
			System.out.println("id接收到:"+name);
		}else{
			Bundle bundle = intent.getExtras();
			String name = bundle.getString("name");
			System.out.println("else接收到:"+name);
		}
		// 阻止这条广播继续传递
		this.abortBroadcast();
	}
}
