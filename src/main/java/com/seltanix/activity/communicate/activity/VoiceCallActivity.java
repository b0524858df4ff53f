/*
 * Shows a single line saying that the call can't be answered or placed, naming the other party.
 */
package com.seltanix.activity.communicate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.seltanix.R;

/**
 * 网络通话页面。通话要用设备的音视频服务，这里没有，页面只说明无法通话。
 */
public class VoiceCallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_unavailable);
		// "cjjName" is used first, and "username" only when that is empty or absent.
		String name = getIntent().getStringExtra("cjjName");
		if (TextUtils.isEmpty(name)) {
			name = getIntent().getStringExtra("username");
		}
		// Picks between the cannot-answer and cannot-place texts, each formatted with the name.
		boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);
		((TextView) findViewById(R.id.call_state)).setText(getString(
				isComingCall ? R.string.call_cannot_answer : R.string.call_cannot_place, name));
	}
}
