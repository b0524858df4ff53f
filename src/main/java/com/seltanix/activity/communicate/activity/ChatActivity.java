/*
 * Shows one chat conversation as plain text lines and sends text messages through the EaseMob chat
 * SDK. refresh rebuilds the lines from the SDK's stored conversation; it runs on resume, on each
 * new-message broadcast from the current peer, and after each send. Each outgoing message carries
 * sender and receiver profile attributes, and incoming lines are labelled from the sender's f_name
 * attribute.
 */
package com.seltanix.activity.communicate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：和一个好友的消息记录，发送文字消息
 */
public class ChatActivity extends BaseActivity {

	/** 打开着的聊天页面，新开聊天前由调用方关掉 */
	public static ChatActivity instance;

	private String toChatUsername;
	private String toUserName;
	private String toTel;
	private String toHeaderPic;
	private int toUserType;
	private ListView listView;
	private EditText input;
	private ArrayAdapter<String> adapter;
	/**
	 * Backing list of the ArrayAdapter. refresh clears and refills it in place, so the adapter
	 * keeps the same list object.
	 */
	private final List<String> lines = new ArrayList<String>();

	private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose "from" extra is this peer trigger a reload.
			if (toChatUsername.equals(intent.getStringExtra("from"))) {
				refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Each new chat page takes this slot; onDestroy clears it only while it still points here.
		instance = this;
		toChatUsername = getIntent().getStringExtra("userId");
		toUserName = getIntent().getStringExtra("userName");
		toTel = getIntent().getStringExtra("tel");
		toHeaderPic = getIntent().getStringExtra("headerPic");
		// Defaults to 1 when absent, and is sent on as t_type.
		toUserType = getIntent().getIntExtra("usertype", 1);

		((TextView) findViewById(R.id.chat_title)).setText(TextUtils.isEmpty(toUserName) ? toChatUsername : toUserName);
		listView = (ListView) findViewById(R.id.chat_list);
		input = (EditText) findViewById(R.id.chat_input);
		// 求购页带来的问候语，放进输入框由用户发送
		String qiugouContent = getIntent().getStringExtra("qiugou_content");
		if (!TextUtils.isEmpty(qiugouContent)) {
			input.setText(qiugouContent);
		}
		adapter = new ArrayAdapter<String>(this, R.layout.row_chat_message, R.id.chat_message, lines);
		listView.setAdapter(adapter);
		((Button) findViewById(R.id.chat_send)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText(input.getText().toString().trim());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(newMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(newMessageReceiver, filter);
		}
		// Reloading on each resume also picks up messages that arrived while the page was paused
		// and the receiver was off.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		unregisterReceiver(newMessageReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer chat page may already own instance, and clearing only this page's own reference
		// keeps that page's reference intact.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 显示会话的全部消息，并标为已读
	 */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();
		lines.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// A message without a text body shows its type in brackets instead of content.
			String text = message.getBody() instanceof TextMessageBody
					? ((TextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]";
			// Own messages use the chat_me string; other messages use their f_name attribute and
			// fall back to the sender id.
			String who = message.direct == EMMessage.Direct.SEND ? getString(R.string.chat_me)
					: message.getStringAttribute("f_name", message.getFrom());
			lines.add(who + "：" + text);
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the newest line.
		listView.setSelection(lines.size() - 1);
	}

	private void sendText(String content) {
		// Called with the trimmed input, so blank or whitespace-only text is not sent.
		if (content.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setAttribute("message_type", 0);
		setUserInfos(message);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// 回调在聊天 SDK 的后台线程上
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The input is cleared only on success, so text that failed to send stays
						// in the box for a retry.
						input.setText("");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatActivity.this, R.string.chat_send_failed, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// Runs as soon as sendMessage returns, without waiting for either callback.
		refresh();
	}

	/**
	 * 消息带上收发双方的资料，会话列表靠它显示对方的名字和头像
	 */
	private void setUserInfos(EMMessage message) {
		UserInfo me = AuthManager.instance.getUserInfo();
		if (me != null) {
			// Sender fields are set only when a user is signed in. Missing ids and names become
			// empty strings and missing pictures a single space; f_type is always 1.
			message.setAttribute("f_id", me.tel == null ? "" : me.tel);
			message.setAttribute("f_name", me.getShowName());
			message.setAttribute("f_pic", me.head_pic == null ? " " : me.head_pic);
		}
		message.setAttribute("f_type", 1);
		message.setAttribute("t_id", toTel == null ? "" : toTel);
		message.setAttribute("t_name", toUserName == null ? "" : toUserName);
		message.setAttribute("t_type", toUserType);
		message.setAttribute("t_pic", toHeaderPic == null ? " " : toHeaderPic);
	}
}
