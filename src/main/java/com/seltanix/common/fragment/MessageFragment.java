/*
 * Drives a two-tab messaging screen: a conversation list built from the chat SDK's local
 * conversations, and a contact list filled from the application's cached contact map.
 * onActivityCreated binds views through initView, which also installs the contact search, click
 * and long-press handlers and starts contact loading; it then wires the conversation list.
 * onResume and onHiddenChanged rebuild the conversation adapter, reload contacts when
 * AppApplication.addFlag is set, and re-query the "about me" status row through initFriend.
 * Contact loading calls ContactsUtil.getContats on a worker thread, then posts two UI-thread
 * tasks: one rebuilds the adapter, the other dismisses the shared ProgressDialog pd. The
 * message_tv and contact_tv buttons switch which list, sidebar and search box are visible.
 */
package com.seltanix.common.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.apiutils.ContactsUtil;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.AboutStatus;
import com.seltanix.common.entity.HisDianPu;
import com.seltanix.common.entity.NewConversation;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.widget.MyDialog;
import com.seltanix.common.widget.cleareditext.ClearEditText;
import com.seltanix.module.communicate.activity.ChatActivity;
import com.seltanix.module.communicate.adapter.ChatAllHistoryAdapter;
import com.seltanix.module.communicate.adapter.ContactAdapter;
import com.seltanix.module.communicate.db.InviteMessgeDao;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.communicate.widget.Sidebar;
import com.seltanix.module.friend.AboutMeActivity;
import com.seltanix.module.home.AddFriendsActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 消息界面
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Badge inside the about-me row; initFriend shows it only when the server reports a count
	 * above zero.
	 */
	private TextView unread;
	private RadioButton messageTv, contactTv;
	private ListView listview;
	// 联系人的相关布局
	private Origins carDetail;
	private View aboutme;
	private TextView friendName, remindName;
	private ClearEditText seachEdit;
	private ListView contactListView;
	private Sidebar sidebar;
	/**
	 * The same list instance is handed to each ContactAdapter; runContactGetting clears and
	 * refills it in place, sorted by header.
	 */
	private List<ChatUser> contactList;
	private MyDialog myDialog;
	private ContactAdapter contactAdapter;
	private HisDianPu.User user;
	/**
	 * Shared by initData, the delete confirmation and runContactGetting; each of these paths
	 * dismisses it when its work ends.
	 */
	private ProgressDialog pd;
	private InputMethodManager inputMethodManager;
	private String tel;
	private String url;
	private ChatAllHistoryAdapter adapter;
	/**
	 * Replaced wholesale by loadConversationsWithRecentChat, so an adapter built earlier keeps
	 * showing the old list until refresh builds a new adapter.
	 */
	private List<NewConversation> list;
	private ImageView addfriend;
	private LinearLayout seachLly; // 搜索框的布局
	private NewConversation cxmConversation;
	private List<EMGroup> groups;
	/**
	 * Set to this in onActivityCreated; being static, it holds the most recently created fragment.
	 */
	public static MessageFragment instance = null;
	/**
	 * Written only by onHiddenChanged.
	 */
	private boolean hidden = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through getActivity().findViewById, so the layout must already be
		// attached to the activity, which it is by this callback. initView must run before the
		// messageTv checks below.
		initView();   // 初始化控件
		instance = this;
		listview = (ListView) getActivity().findViewById(R.id.my_sms_list);
		// Starts empty; onResume calls refresh, which fills it and binds the first adapter.
		list = new ArrayList<NewConversation>();
		LogUtil.d("list", "list的大小为" + list.size());

		// Long-pressing a conversation row opens the delete_message menu; onContextItemSelected
		// reads the row position from AdapterContextMenuInfo.
		registerForContextMenu(listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//未登录的时候
				if (!AuthManager.instance.isCjjLogged()) {
					// Three-way gate: with no app login, only a toast; with an app login but no
					// chat-server login, a toast plus a new chat login through CjjEMCallback;
					// otherwise the conversation opens. The click is not replayed after the login
					// finishes.
					Toast.makeText(getActivity(), "此功能，需要您登录后才能使用！", Toast.LENGTH_SHORT).show();
				} else if (!AuthManager.instance.isHXLogged()) {     //没有登录环信的时候
					//自动登录环信账户
					Toast.makeText(getActivity(), "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
					AuthUtils.loginHx(new CjjEMCallback());
				} else {
				NewConversation conversation = adapter.getItem(position); // 获取会话列表上的item
				if (conversation != null) {
					String username = conversation.getHunxinId(); // 获取聊天名字（账户）
					// getChildAt indexes only the visible rows, so the adapter position is shifted
					// by the first visible position. For example, position 12 with first visible
					// 10 gives child 2.
					View v = listview
							.getChildAt(position
									- listview
											.getFirstVisiblePosition());
					if (v != null) {
						TextView tv = (TextView) v
								.findViewById(R.id.chat_name);
						// The display name comes from the row's chat_name TextView, not from the
						// conversation object.
						String chatUserName = tv.getText().toString();
						if (TextUtils.isEmpty(conversation.getTel())) {
						}
						
						LogUtil.d("listviewname", "listviewname========"
								+ tv.getText().toString());
						// Compares the conversation's chat id with the current user's chat_name.
						// Support-account conversations open with a fixed header and the support
						// tel; all others pass the stored picture and tel.
						if (username.equals(AuthManager.instance.getUserInfo().chat_name)) {
							Toast.makeText(getActivity(), "不能和自己聊天",
									Toast.LENGTH_SHORT).show();
						}else if(username.equals(AppSettings.KEFU_CHAT_NAME)){
							// 客服
  							NavigationHelper.gotoChatWithKefu(getActivity(), username,chatUserName,"chexiaomi", AppSettings.KEFU_TEL);
						} else {
							// 进入聊天页面
							NavigationHelper.gotoChatWithOthers(getActivity(), username,chatUserName,conversation.getHeaderPic(),conversation.getTel());
						}
					}else{
						Toast.makeText(getActivity(), "v为null"+position, Toast.LENGTH_SHORT).show();
					}
				}
				}
			}		
		});
		
		if (messageTv.isChecked()&&messageTv!=null) {
			messageTv.setTextColor(getResources().getColor(R.color.red));
		}else{
			messageTv.setTextColor(getResources().getColor(R.color.backmessage));
		}
		
		// The long-press handler installed in initView reads myDialog only when a row is
		// long-pressed, which happens after this assignment.
		myDialog = new MyDialog(getActivity());
		// onResume also calls initFriend, so the first display sends this request twice.
		initFriend();
	}

	public void initView() {
		messageTv = (RadioButton) getActivity().findViewById(R.id.message_tv);
		contactTv = (RadioButton) getActivity().findViewById(R.id.contact_tv);
		addfriend = (ImageView) getActivity().findViewById(R.id.addfriend_tv);
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 初始化联系人列表的相关控件
		contactListView = (ListView) getActivity().findViewById(R.id.list);
		sidebar = (Sidebar) getActivity().findViewById(R.id.sidebar);
		// Binds the index sidebar to the contact ListView it controls.
		sidebar.setListView(contactListView);
		seachEdit = (ClearEditText) getActivity().findViewById(
				R.id.search_city);
		seachLly = (LinearLayout) getActivity().findViewById(R.id.seach_lly);
		aboutme = (View) getActivity().findViewById(R.id.inc_aboutme);
		// The about-me row reuses the chat row's view ids. Its avatar and label are fixed here,
		// while the message and whoabout texts are filled later by initFriend.
		ImageView header = (ImageView) aboutme.findViewById(R.id.avatar); // 头像
		TextView aboutname = (TextView) aboutme.findViewById(R.id.chat_name);
		header.setImageResource(R.drawable.aboutme);
		aboutname.setText("我的动态");
		aboutme.setOnClickListener(this);
       
       
		friendName = (TextView) aboutme.findViewById(R.id.message);
		remindName = (TextView) aboutme.findViewById(R.id.whoabout);
		unread = (TextView) aboutme.findViewById(R.id.unread_msg_number);
		// 设置字体
		FontsManager.changeFonts((ViewGroup) aboutme, getActivity());
		FontsManager.changeEditViewFonts(seachEdit, getActivity());
		FontsManager.changeFonts((ViewGroup) aboutme, getActivity());

		// Must be created before initData, which passes this list to ContactAdapter.
		contactList = new ArrayList<ChatUser>();
		// 添加监听
		messageTv.setOnClickListener(this);
		contactTv.setOnClickListener(this);
		addfriend.setOnClickListener(this);
		// 设置字体样式
		FontsManager.changeRadioButtonFonts(contactTv, getActivity());
		FontsManager.changeRadioButtonFonts(messageTv, getActivity());
       
		//搜索联系人
		seachContacts();
		// 初始化联系人信息
		initData();
		// 设置联系人listView的点击事件监听器
		setListViewEventListener();
       
      
		// 设置联系人长按删除的事件监听器
		setDeleteEventListener();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only listview is registered for context menus, so this menu appears only for
		// conversation rows.
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu); // 加载删除的菜单布局
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = false;
		// The position is the adapter position of the long-pressed row.
		if (item.getItemId() == R.id.delete_message) { // 如果是“删除会话”被选中
			NewConversation tobeDeleteCons = adapter
					.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position); // 获取要删除的会话对象
			if (tobeDeleteCons == null) {
				consumed = false;
				Toast.makeText(getActivity(), "该会话不能被删除", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Removes the conversation from the chat SDK by id and group flag, clears the
				// invite messages stored under that id, then drops the row from the current
				// adapter.
				EMChatManager.getInstance().deleteConversation(
						tobeDeleteCons.getHunxinId(),
						tobeDeleteCons.isGroup()); // 删除会话
				InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(
						getActivity());
				inviteMessgeDao.deleteMessage(tobeDeleteCons.getHunxinId()); // 删除刚会话里面的消息
				adapter.remove(tobeDeleteCons);   // 先将集合中的数据移除
				adapter.notifyDataSetChanged();   // listview数据刷新，数据同步
				// 更新消息未读数
				int count = getUnreadMsgCountTotal();
				LogUtil.d("count=======", "count====" + count);
				if (count > 0) {
					loadConversationsWithRecentChat();
				}
				consumed = true;
			}
		} else {
			consumed = super.onContextItemSelected(item);
		}

		return consumed;
	}

	/**
	 * Reloads conversations and then binds a new adapter, so later click and context-menu lookups
	 * go through an adapter over the newest snapshot.
	 */
	public void refresh() {
		System.out.println("进入刷新界面");
		loadConversationsWithRecentChat(); // 刷新数据
		// Both branches build a fresh adapter over the list just loaded, using the application
		// context; only the first also notifies.
		if (list != null && adapter != null && listview != null) { // 如果listview和adapter不为空的时候
			adapter = new ChatAllHistoryAdapter(
					AppApplication.applicationContext,
					R.layout.row_chat_history, list); // 重新设置adapter
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}   else if (list != null) {
			adapter = new ChatAllHistoryAdapter(
					AppApplication.applicationContext,
					R.layout.row_chat_history, list); // 重新设置adapter
			listview.setAdapter(adapter);
		}
	}

	/**
	 * Turns every non-empty SDK conversation into a NewConversation carrying peer name, picture,
	 * tel, unread count, message count and group flag, then sorts newest first.
	 */
	private void loadConversationsWithRecentChat() {
		// 获取所有的会话
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		System.out.println("会话的大小=" + conversations.size());
		// 过滤掉messages seize为0的conversation
		List<NewConversation> cjjConversations = new ArrayList<NewConversation>();
		for (EMConversation conversation : conversations.values()) {
			System.out.println("进来了");
			try {
				// Conversations with no messages are skipped and never shown.
				if (conversation.getAllMessages().size() != 0) { // 会话里面的消息条数
					NewConversation cjjNewConversation = new NewConversation();  // 新建一个新的会话类
					EMMessage lastEmMessage = conversation.getLastMessage(); // 获取环信的最后一条消息 
					// For any peer other than the support account, is_self is true when the last
					// message's f_id equals the user's own tel, and the peer fields then come from
					// the t_ attributes, otherwise from the f_ ones. For example, with own tel A
					// and f_id A, t_id B, tel becomes B. Support conversations leave these fields
					// unset.
					if (!AppSettings.KEFU_CHAT_NAME.equals(lastEmMessage.getFrom())) {
						boolean is_self = lastEmMessage.getStringAttribute("f_id").equals(AuthManager.instance.getUserInfo().tel);
						cjjNewConversation.setCheUserName(lastEmMessage.getStringAttribute(is_self ? "t_name" : "f_name"));// 对方的名字
						cjjNewConversation.setHeaderPic(lastEmMessage.getStringAttribute(is_self ? "t_pic" : "f_pic"));// 头像
						cjjNewConversation.setTel(lastEmMessage.getStringAttribute(is_self ? "t_id" : "f_id"));
					}
					cjjNewConversation.setHunxinId(conversation.getUserName());
					cjjNewConversation.setLastMessage(lastEmMessage);
					lastEmMessage.getType();

					cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount())); // 设置未读消息
					cjjNewConversation.setMsgCount(conversation.getMsgCount()); // 设置消息数目

					cjjNewConversation.setGroup(conversation.getIsGroup()); // 设置是否是群组
					cjjConversations.add(cjjNewConversation);  // 最后要展示的会话数据
				}
			} catch (Exception e) {
				// An exception, such as a missing attribute, drops only that conversation; the
				// loop continues with the rest.
				System.out.println("发生了异常" + e.getMessage());
				e.printStackTrace();
			}
		}
		// sort
		sortConversationByLastChatTime(cjjConversations);     // 排序

		// Assigns a new list object rather than changing the old one in place.
		list = cjjConversations;      // 最终的数据
	}

    public int getUnreadMsgCountTotal() {   // 统计未读消息数目
        int unreadMsgCountTotal = 0;
        // Returns 0 when no chat manager instance exists.
        if (EMChatManager.getInstance() != null) {
        	unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        }
        return unreadMsgCountTotal;
    }
	
	/**
	 * Orders by last message time, descending. When con1 is at 1000 and con2 is at 2000, compare
	 * returns 1, so con1 sorts after con2 and the newest chat comes first.
	 */
	private void sortConversationByLastChatTime(List<NewConversation> conversationList) {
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

	// 初始化数据
	private void initData() {
		// pd is dismissed here when the cache has contacts, or otherwise by the second UI task in
		// runContactGetting.
		pd = new ProgressDialog(getActivity());
		pd.show();
		// 设置联系人列表
		contactAdapter = new ContactAdapter(getActivity(),
				R.layout.row_contact, contactList, sidebar);
		System.out.println("联系人传进去的"+contactList.size());
		contactListView.setAdapter(contactAdapter);

		// 根据缓存的联系人来初始化ListView数据
		Map<String, ChatUser> users = AppApplication.getInstance()
				.getContactList();
		// Headers are compared with compareTo, so each cached user needs a non-null header.
		if (users != null && users.size() != 0) { // 如果用户不为空
				contactList.addAll(users.values()); // 获取到用户列表
				Collections.sort(contactList, new Comparator<ChatUser>() { // 对用户列表进行排序
							@Override
							public int compare(ChatUser lhs, ChatUser rhs) {
								return lhs.getHeader().compareTo(
										rhs.getHeader());
							}
						});
				contactAdapter.notifyDataSetChanged();
				if (pd != null) {
					pd.dismiss();
				}
		} else {                                  // 用户为空的时候，重新取一次数据
			// With an empty cache, a background fetch starts; the notify below still sees an empty
			// list, and the worker's UI tasks fill it later.
			runContactGetting();
			contactAdapter.notifyDataSetChanged();                         
		}
		
		
	}
	
   @Override
   public void onResume() {
	   super.onResume();
	   // Each resume rebuilds the conversation list; addFlag is consumed here or in
	   // onHiddenChanged, whichever runs first.
	   refresh();
	   if (AppApplication.addFlag) {
		   runContactGetting();
		   AppApplication.addFlag = false;
	   }
	   initFriend();
	   MobclickAgent.onResume(getActivity());
	   MobclickAgent.onPageStart("MainScreen");
   }
	// 设置联系人listView的点击事件监听器
	private void setListViewEventListener() {
		
		// Uses the same login gate as the conversation list before opening ChatActivity for the
		// tapped contact.
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 联系人列表item的点击事件

					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						//未登录的时候
						if (!AuthManager.instance.isCjjLogged()) {
							Toast.makeText(getActivity(), "此功能，需要您登陆后才能使用！", Toast.LENGTH_SHORT).show();
						} else if (!AuthManager.instance.isHXLogged()) {     //没有登录环信的时候
							//自动登录环信账户
							Toast.makeText(getActivity(), "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
							AuthUtils.loginHx(new CjjEMCallback());
						} else {
						contactAdapter.getItem(position).getUsername();
						Bundle bundle = new Bundle();
						bundle.putSerializable("contactlistactivity", carDetail);
						
						// 进入聊天页面
						String name = contactAdapter.getItem(position)
								.getUsername();
						
						
						// The support account opens with usertype 3 and a fixed headerPic; other
						// contacts get usertype 1 and their own picture. Both pass userId,
						// userName, myfri and tel.
						String CheMimi = AppSettings.KEFU_CHAT_NAME;
						if (CheMimi == null) {
							System.out.println("车眯眯为空============");
						} else if (CheMimi.equals(name)) {
							startActivity(new Intent(getActivity(),
									ChatActivity.class)
									.putExtras(bundle)
									.putExtra("userId",
											contactAdapter.getItem(position)
													.getUsername())
									.putExtra("userName",
											contactAdapter.getItem(position)
													.getChat_name())
									.putExtra("headerPic", "chexiaomi")
									.putExtra("usertype", 3)
									.putExtra("myfri", "myfri")
									.putExtra(
											"tel",
											contactAdapter.getItem(position)
													.getTel()));
						} else {
							startActivity(new Intent(getActivity(),
									ChatActivity.class)
									.putExtras(bundle)
									.putExtra("userId",
											contactAdapter.getItem(position)
													.getUsername())
									.putExtra("userName",
											contactAdapter.getItem(position)
													.getChat_name())
									.putExtra(
											"headerPic",
											contactAdapter.getItem(position)
													.getHeaderPic())
									.putExtra("usertype", 1)
									.putExtra("myfri", "myfri")
									.putExtra(
											"tel",
											contactAdapter.getItem(position)
													.getTel()));
						}
						}
					}
				});
        
		// 设置显示列表触摸事件，以便当列表触摸时隐藏键盘
		contactListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				// Hides the keyboard unless the window's soft input state is hidden, and only when
				// a view has focus. It returns false, so the list still scrolls and takes clicks.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getActivity().getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(getActivity()
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
	}

	// 长按删除
	public void setDeleteEventListener() {
		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Captured as final so the confirmation callback deletes the contact that
						// was long-pressed, even if the list changes meanwhile.
						final ChatUser userToDelete = contactAdapter
								.getItem(position);
						myDialog.show();
						myDialog.setMessage("确定要删除好友吗?");
						myDialog.showTwoBtn();
						myDialog.OnSure(new MyDialog.DialogSureListener() {

							@Override
							public void OnSureClick(View v) {
								pd.setMessage("正在删除..."); // 弹出加载进度框
								pd.setCanceledOnTouchOutside(false);
								pd.show();
								// A contact whose tel matches ChemimiUtils.tel() is refused before
								// any request is sent.
								if (ChemimiUtils.tel().equals(userToDelete.getTel())) {
									Toast.makeText(getActivity(), "该用户不能删除",
											Toast.LENGTH_SHORT).show();
									if (pd != null) { // 进度条消失
										pd.dismiss();
									}
									myDialog.dismiss();

									return;
								}
								
								tel = userToDelete.getTel();
								// The contact's tel is appended directly to the delete endpoint.
								url = APIURL.DeleteContact + tel;
								LogUtil.d("要删除的tel====", "电话号码是=============" + tel);
								
								// The server delete comes first. Only on success are the contact
								// removed from the local DB, the application's contact map and the
								// adapter, in that order.
								APIRequest.delete(url, new APIRequestListener( getActivity()) {

									@Override
									public void onSuccess(APIResult result) {

										// 删除此联系人
										UserDao dao = new UserDao(
												getActivity());
										dao.deleteContact(userToDelete
												.getUsername());
										AppApplication.getInstance()
												.getContactList()
												.remove(userToDelete
														.getUsername());
										contactAdapter.remove(userToDelete);
										contactAdapter.notifyDataSetChanged();
										if (pd != null) { // 进度条消失
											pd.dismiss();
										}

										Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onGetDataFailed(String msg, int code) {
										if (pd != null) { // 进度条消失
											pd.dismiss();
										}
										Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
									}
									
								});

								// The confirmation dialog closes as soon as the request is issued;
								// the result arrives later in a callback.
								myDialog.dismiss();
							}
						});
						return true;
					}
				});
	}

	// 在单独的线程中获取联系人
	public void runContactGetting() {
		// Only the contact tab click checks this flag; initData, onResume and onHiddenChanged
		// start a fetch without looking at it.
		contactGettingIsRunning = true;
		// Captured on the calling thread so both posted UI tasks run on this activity.
		final Activity activity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取联系人的网络请求
				ContactsUtil.getContats(); // 先获取联系人数据，再从缓存中获取联系人
				// The two posted tasks run in order on the main thread. The second always
				// notifies, dismisses pd and clears the flag, even when the map was null.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Map<String, ChatUser> users = AppApplication
								.getInstance().getContactList();
						if (users != null) {
							// Cleared and refilled in place, so contactList stays the same object
							// the search filter and adapters use.
							contactList.clear();
							System.out.println("获取的联系人不为空！！！");
							contactList.addAll(users.values());
							System.out.println("获取的联系人不为空！！！size"
									+ contactList.size());
							Collections.sort(contactList,
									new Comparator<ChatUser>() { // 对联系人进行重新排序

										@Override
										public int compare(
												ChatUser lhs, ChatUser rhs) {
											return lhs.getHeader()
													.compareTo(
															rhs.getHeader());
										}
									});

							// A new adapter over the same list is bound, so the filter and click
							// handlers now use this instance.
							contactAdapter = new ContactAdapter(
									activity,
									R.layout.row_contact, contactList, // 设置联系人列表
									sidebar);
							System.out.println("联系人传进去的"+contactList.size());
							contactListView.setAdapter(contactAdapter);
						}
					}
				});
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						contactAdapter.notifyDataSetChanged();
						if (pd != null) {
							pd.dismiss();
						}
						contactGettingIsRunning = false;
					}
				});

			}
		}).start();
	}
    
	// 搜索联系人
	public void seachContacts() {
		seachEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering is skipped until contacts have loaded.
				if (contactList.size() != 0) {
					contactAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * True from the start of runContactGetting until its second UI task runs.
	 */
	private boolean contactGettingIsRunning = false;  // 是否正在获取联系人的数据

	public void onDestroy() {
		super.onDestroy();
		// Closes any dialog still open so it does not outlive the fragment.
		if (pd != null) {
			pd.dismiss();
		}
		// Clears the image loader's cache whenever this fragment is destroyed.
		ImageLoaderUtils.clearCache();
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		// Becoming visible consumes addFlag by reloading contacts, the same as onResume does.
		if (!hidden && AppApplication.addFlag) {
			runContactGetting();
			AppApplication.addFlag = false;
		}
		
		if (!hidden) {
			initFriend();
		}
	}
	
	public  void initFriend(){
		// Fetches the latest "about me" status and writes the name, operation text and unread
		// badge into the about-me row.
		APIRequest.get(APIURL.AboutStatus,
				new APIRequestListener(getActivity()) {

					@Override
					public void onSuccess(APIResult result) {
						AboutStatus status = (AboutStatus) result.getObj(AboutStatus.class);
						if (status == null) {
							Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
						} else {
							String friend = status.user_name;
							String operation = status.operation;
							int count = status.count;
							// The name and operation are written only when non-empty, so the
							// previous text stays when the server sends blanks.
							if (!TextUtils.isEmpty(friend)) {
								friendName.setText(friend);
								friendName.setTextColor(getResources().getColor(R.color.review_name));
							}
							if (!TextUtils.isEmpty(operation)) {
								remindName.setText(operation);
								remindName.setVisibility(View.VISIBLE);
							}
							// Any positive count shows the badge; zero or a negative count hides
							// it.
							if(count > 0){
								unread.setVisibility(View.VISIBLE);
								unread.setBackgroundResource(R.drawable.redabout);
							} else {
								unread.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}			
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_tv: // 点击切换到聊天界面
			// The other tab is unchecked here in code, and the checked tab is colored red.
			contactTv.setChecked(false);
			if (messageTv.isChecked()) {
				messageTv.setTextColor(getResources().getColor(R.color.red));
				contactTv.setTextColor(getResources().getColor(R.color.backmessage));
			}
			if (aboutme != null) {
				aboutme.setVisibility(View.VISIBLE);
			}
			listview.setVisibility(View.VISIBLE);       // 显示listview
			contactListView.setVisibility(View.GONE);   // 隐藏联系人列表
			sidebar.setVisibility(View.GONE);             
			seachLly.setVisibility(View.GONE);
			break;
		case R.id.contact_tv:       // 点击切换到联系人界面
			messageTv.setChecked(false);
			if (contactTv.isChecked()) {
				contactTv.setTextColor(getResources().getColor(R.color.red));
				messageTv.setTextColor(getResources().getColor(R.color.backmessage));
			}
            
			// A fetch already running is not started again.
			if (!contactGettingIsRunning) {
				runContactGetting(); // 在单独的线程中更新用户列表
			}
			
			if (aboutme != null) {
				aboutme.setVisibility(View.GONE);      // 隐藏“我的动态”
			}
			listview.setVisibility(View.GONE);         
			contactListView.setVisibility(View.VISIBLE);  // 显示联系人列表	
			sidebar.setVisibility(View.VISIBLE);
			seachLly.setVisibility(View.VISIBLE);       
		
			break;
			
		case R.id.addfriend_tv:      // 添加好友   
			MobclickAgent.onEvent(getActivity(), "addfriend_tv");
			startActivity(new Intent(getActivity(),
					AddFriendsActivity.class));
			// Drops focus from the search box before leaving for the add-friend screen.
			seachEdit.clearFocus();
			break;
			
		case R.id.inc_aboutme:       // 点击“我的动态” 
			// Records an analytics event before opening AboutMeActivity.
			MobclickAgent.onEvent(getActivity(), "inc_aboutme");
			Intent intent = new Intent();
			intent.setClass(getActivity(), AboutMeActivity.class); // 跳转到“关于我的界面”
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing begun with onPageStart in onResume.
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPause(getActivity());
	}
}
