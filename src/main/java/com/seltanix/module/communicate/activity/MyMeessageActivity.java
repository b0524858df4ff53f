/*
 * Screen that lists the user's chat conversations and lets them open one or delete one. refresh()
 * runs on every resume and when XiaoxiBroadCast receives a broadcast; it rebuilds the list from
 * every EMChatManager conversation and binds a new ChatAllHistoryAdapter to it. The load step
 * takes the display fields from each conversation's last message, keeps any conversation whose
 * sender or receiver type is 3 in a separate field instead of the list, and sorts the rest newest
 * first. Tapping a row checks two login states before going to a chat screen. Deleting a row
 * through the context menu removes the conversation from the SDK, from InviteMessgeDao and from
 * the adapter. A static instance field points at the live activity.
 */
package com.seltanix.module.communicate.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.NewConversation;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.activity.communicate.adapter.ChatAllHistoryAdapter;
import com.seltanix.activity.communicate.db.InviteMessgeDao;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 聊天界面ListView显示
 * 
 */
public class MyMeessageActivity extends Activity {

	/**
	 * Holds the last loaded conversation whose f_type or t_type is 3; that conversation is kept
	 * out of list.
	 */
	private NewConversation cxmConversation; // 车小秘

	private ImageView my_sms_back;
	private ListView listview;
	private ChatAllHistoryAdapter adapter;
	/**
	 * Replaced with a new list by each load rather than edited in place.
	 */
	private List<NewConversation> list;
	private List<EMGroup> groups;

	/**
	 * Set in onCreate; onDestroy clears it only if it still points at this activity, so a newer
	 * instance is not wiped.
	 */
	public static MyMeessageActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_meessage);

		my_sms_back = (ImageView) findViewById(R.id.my_sms_back);
		my_sms_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		instance = this;

		listview = (ListView) findViewById(R.id.my_sms_list);

		// Starts empty; no adapter exists until refresh runs from onResume.
		list = new ArrayList<NewConversation>();

		LogUtil.d("list", "list的大小为" + list.size());

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.getItem(position);

				// Returning false leaves the long press unconsumed, so the context menu registered
				// below can open.
				return false;
			}
		});

		registerForContextMenu(listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There are three cases. Without the app login, a toast is shown. Without the chat
				// login, a toast is shown and loginHx retries. With both, the chat for that row is
				// opened.
				if (!AuthManager.instance.isCjjLogged()) {
					Toast.makeText(MyMeessageActivity.this, "此功能，需要您登陆后才能使用！",
							Toast.LENGTH_SHORT).show();
				} else if (!AuthManager.instance.isHXLogged()) {
					Toast.makeText(MyMeessageActivity.this, "您使用的网络抽风了，请您多多包含，稍后再来！",
							Toast.LENGTH_LONG).show();
					AuthUtils.loginHx(new CjjEMCallback());
				} else {
					NewConversation conversation = adapter.getItem(position);
					// 获取与此用户/群组的会话
					if (conversation != null) {
						String username = conversation.getHunxinId();
						// getChildAt counts only visible rows, so the first visible position is
						// subtracted; for example, position 12 with first visible 10 gives child
						// 2.
						View v = listview.getChildAt(position - listview.getFirstVisiblePosition());

						if (v != null) {
							// 聊天列表的名称
							TextView tv = (TextView) v.findViewById(R.id.chat_name);
							// The chat screen gets the name shown in the row, not a field read
							// from the conversation.
							String chatUserName = tv.getText().toString();
							if (TextUtils.isEmpty(conversation.getTel())) {
							}

							LogUtil.d("listviewname", "listviewname========" + tv.getText().toString());

							// Opening a chat with the user's own chat id is refused.
							if (username.equals(AppApplication.getInstance().getHuanXinName())) {
								Toast.makeText(MyMeessageActivity.this, "不能和自己聊天", Toast.LENGTH_SHORT)
										.show();
							} else {
								// The support account id goes to gotoChatWithKefu with a fixed
								// header value and the ChemimiUtils number; every other id goes to
								// gotoChatWithOthers.
								if (!username.equals(AppSettings.KEFU_CHAT_NAME)) {

									// 进入聊天页面
									NavigationHelper.gotoChatWithOthers(MyMeessageActivity.this, username,
											chatUserName, conversation.getHeaderPic(), conversation.getTel());
								} else {
									NavigationHelper.gotoChatWithKefu(MyMeessageActivity.this, username,
											chatUserName, "chexiaomi",
											ChemimiUtils.tel());
								}
							}

						} else {
							// Reached when the row view at that index is not found.
							Toast.makeText(MyMeessageActivity.this, "v为null" + position, Toast.LENGTH_SHORT).show();
						}
					}

				}
			}
		});

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_message) {
			// The menu info's position is the adapter position of the row that was long-pressed.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			NewConversation tobeDeleteCons = adapter.getItem(info.position);
			if (tobeDeleteCons == null) {
				Toast.makeText(getApplicationContext(), "该会话不能被删除", Toast.LENGTH_SHORT).show();
				return false;
			}

			// Removal happens in three places, in this order: the SDK conversation, the stored
			// invite messages for that id, and the adapter entry.
			EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getHunxinId(),
					tobeDeleteCons.isGroup());
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(this);
			inviteMessgeDao.deleteMessage(tobeDeleteCons.getHunxinId());

			this.adapter.remove(tobeDeleteCons);
			this.adapter.notifyDataSetChanged();
			// The conversation list is reloaded only while unread messages remain.
			int count = getUnreadMsgCountTotal();
			LogUtil.d("count=======", "count====" + count);
			if (count > 0)
				loadConversationsWithRecentChat();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	public void refresh() {
		System.out.println("进入刷新界面");

		// The load always assigns a new non-null list, so either branch below builds a fresh
		// adapter over it.
		loadConversationsWithRecentChat();

		if (list != null && adapter != null && listview != null) {
			// The adapter is built with the application context, not the activity.
			adapter = new ChatAllHistoryAdapter(AppApplication.applicationContext,
					R.layout.row_chat_history, list);
			this.listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else {
			System.out.println("refresh: no adapter yet");

			if (list != null) {
				adapter = new ChatAllHistoryAdapter(AppApplication.applicationContext,
						R.layout.row_chat_history, list);
				this.listview.setAdapter(adapter);
			}
		}
	}

	private void loadConversationsWithRecentChat() {

		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
				.getAllConversations();
		/**
		 * loading 车讯息 each conversation
		 */
		List<NewConversation> cjjConversations = new ArrayList<NewConversation>();
		for (EMConversation conversation : conversations.values()) {
			System.out.println("进来了");
			// Each conversation has its own try block, so an exception, such as one from reading a
			// message attribute, skips only that conversation.
			try {
				// Conversations with no messages are left out.
				if (conversation.getAllMessages().size() != 0) {
					/* 获取此会话的最后一条消息 */
					EMMessage lastEmMessage = conversation.getLastMessage();
					// If the last message's f_id equals our phone number, we sent it, so the other
					// party's name, picture and tel come from the t_ attributes. For example, with
					// f_id equal to our own number, the name is read from t_name; otherwise it is
					// read from f_name.
					boolean is_self = lastEmMessage.getStringAttribute("f_id").equals(AppApplication
							.getInstance().getPhoneNum());
					NewConversation cjjNewConversation = new NewConversation();
					cjjNewConversation
							.setCheUserName(lastEmMessage.getStringAttribute(is_self ? "t_name" : "f_name"));
					cjjNewConversation
							.setHeaderPic(lastEmMessage.getStringAttribute(is_self ? "t_pic" : "f_pic"));
					cjjNewConversation.setHunxinId(conversation.getUserName());
					cjjNewConversation.setLastMessage(lastEmMessage);
					cjjNewConversation.setTel(lastEmMessage.getStringAttribute(is_self ? "t_id" : "f_id"));
					cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount()));
					// 获取该会话消息数
					cjjNewConversation.setMsgCount(conversation.getMsgCount());
					cjjNewConversation.setGroup(conversation.getIsGroup());

					/**
					 * 取出消息，判断角色
					 * 此处，on 车小秘 identity
					 * FROM_USER_TYPE = 3;
					 */
					int from_user_type = lastEmMessage.getIntAttribute("f_type");
					int t_user_type = lastEmMessage.getIntAttribute("t_type");
					// A type of 3 on either side routes the conversation to cxmConversation, and a
					// later match overwrites an earlier one.
					if (from_user_type == 3 || t_user_type == 3) {
						System.out.println("from_user_type" + from_user_type);
						cxmConversation = cjjNewConversation;
						System.out.println("车小秘++++++++++++++++++++");
					} else {
						System.out.println("from_user_type else" + from_user_type);
						cjjConversations.add(cjjNewConversation); // for chatting list
																			// conversation
					}
				}
			} catch (Exception e) {
				System.out.println("发生了异常" + e.getMessage());
				e.printStackTrace();
			}
		}
		sortConversationByLastChatTime(cjjConversations);
		list = cjjConversations;
	}

	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		if (EMChatManager.getInstance() != null) {
			// If the manager is null, the total stays 0.
			unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		}
		return unreadMsgCountTotal;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(List<NewConversation> conversationList) {
		// The comparator returns 1 when con2 is newer, which sorts by descending message time;
		// with times 100 and 200, compare returns 1, so the 200 entry comes first.
		Collections.sort(conversationList, new Comparator<NewConversation>() {
			@Override
			public int compare(final NewConversation con1, final NewConversation con2) {

				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	class XiaoxiBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast delivered here triggers a full reload and a rebind.
			refresh();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume picks up conversations that changed while another screen was
		// in front.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

}
