/*
 * Tells the chat SDK's EMChatManager that an activity has resumed each time any subclass comes
 * back to the foreground.
 */
package com.seltanix.activity.communicate.activity;

import android.support.v4.app.FragmentActivity;

import com.easemob.chat.EMChatManager;

/**
 * 回到前台时通知聊天管理器
 */
public class BaseActivity extends FragmentActivity {
    
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
	}
}
