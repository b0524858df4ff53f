/*
 * Shows a two-tab screen: a recent-conversation list and an alphabetised contact list. The
 * conversation tab puts four fixed header rows above entries that loadConversationsWithRecentChat
 * builds from the chat SDK's conversations, and refresh binds them to a new adapter. The contact
 * tab reads the application-wide contact map, sorts it by header letter and, when that map is
 * empty or a reload is forced, fetches it on a worker thread in runContactGetting. Both tabs share
 * the fields list, contactList, adapter and contactAdapter, and the static instance points at the
 * live fragment. onActivityCreated must run before any tab switch or refresh, because it finds the
 * host activity's views.
 */
package com.seltanix.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.communicate.adapter.ChatAllHistoryAdapter;
import com.seltanix.activity.communicate.adapter.ContactAdapter;
import com.seltanix.activity.communicate.db.InviteMessgeDao;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.activity.friend.AboutMeActivity;
import com.seltanix.activity.friend.NewFriendActivity;
import com.seltanix.activity.home.AddFriendRemarkActivity;
import com.seltanix.activity.home.AddFriendsActivity;
import com.seltanix.activity.home.CarInformationActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.api.apiutils.ContactsUtil;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.constants.WebUrl;
import com.seltanix.common.entity.AboutStatus;
import com.seltanix.common.entity.NewConversation;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements OnClickListener {

	/**
	 * Log tag taken from the class's simple name.
	 */
	private final static String TAG = MessageFragment.class.getSimpleName();
	
	/**
	 * Static handle to the live fragment. onActivityCreated sets it; onDestroy clears it, and so
	 * does isHasFinish when the host activity is gone.
	 */
	public static MessageFragment instance = null;
	private RadioButton messageTv, contactTv;
	private ChatAllHistoryAdapter adapter;
	private ListView listview, contactListView;//消息界面的listview,联系人界面的listview
	private TextView unread, newFriendUnread;//标记未读消息，新朋友的消息
	/**
	 * Footer row of the contact list. runContactGetting inflates it once and reuses it on later
	 * loads.
	 */
	private View footView;
	/**
	 * runContactGetting assigns chat_friend_num from footView. deleteFriend and setfirendNum write
	 * the contact count into it after that.
	 */
	private TextView remindName, friendName, chat_friend_num;//最近聊天中一个朋友的信息
	private InputMethodManager inputMethodManager;
	/**
	 * Conversation rows for the message tab. loadConversationsWithRecentChat replaces the whole
	 * list on each load.
	 */
	private List<NewConversation> list;
	
	private ImageView addfriend;
	private List<ChatUser> contactList;
	private ContactAdapter contactAdapter;
	private Sidebar sidebar;//查询联系人侧边字母
	private View statusPlaceHolder;
	private MyDialog myDialog;
	private View aboutme, activity, headerView;
	private ClearEditText seachEdit;//搜索框
	private LinearLayout seachLly;
	/**
	 * Set through setToContact. If true when onActivityCreated ends, the contact tab opens;
	 * setContact resets it to false.
	 */
	private boolean toContact;
	private Origins carDetail;
	/**
	 * Scratch values filled in by deleteFriend just before it sends the delete request.
	 */
	private String tel, url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the inflated layout. Every other view is looked up later through the host
		// activity in onActivityCreated and initView.
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		
		statusPlaceHolder = view.findViewById(R.id.statusPlaceHolder);
		hideStatusBar();
		
		return view;
	}

    /**
     * Below API 21 (Lollipop) the status-bar placeholder is set to GONE so it takes no space. On
     * newer versions it stays in the layout.
     */
    public void hideStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusPlaceHolder.setVisibility(View.GONE);
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView runs first so that the contact list, sidebar and search box are wired before
		// any tab switch at the end of this method.
		initView();
		instance = this;
		listview = (ListView) getActivity().findViewById(R.id.my_sms_list);
		
		// Builds the four header rows. Their addHeaderView order fixes their list positions: new
		// friends 0, my updates 1, activity 2, industry news 3.
		View mAddViewAboutme = View.inflate(getActivity(), R.layout.fragment_aboutme_item,null);//我的动态

		headerView = View.inflate(getActivity(), R.layout.fragment_newfriend_item,null);
		ImageView newFriend = (ImageView) headerView.findViewById(R.id.avatar);
		TextView newFriendName = (TextView) headerView.findViewById(R.id.chat_name);
		newFriend.setImageResource(R.drawable.new_friend_icon);
		newFriendName.setText("新的朋友");
		View mAddViewActivity = View.inflate(getActivity(), R.layout.fragment_message_item,null);//活动
		
		aboutme = mAddViewAboutme.findViewById(R.id.inc_aboutme);
		// The activity row comes from a layout whose root id is the same one the my-updates row
		// uses. Giving it its own id lets onClick tell the two apart.
		activity = mAddViewActivity.findViewById(R.id.inc_aboutme);
		activity.setId(R.id.inc_activity);
		ImageView header = (ImageView) aboutme.findViewById(R.id.avatar);
		TextView aboutname = (TextView) aboutme.findViewById(R.id.chat_name);
		header.setImageResource(R.drawable.aboutme);
		aboutname.setText("我的动态");
		ImageView act_header = (ImageView) activity.findViewById(R.id.avatar);
		TextView act_aboutname = (TextView) activity.findViewById(R.id.chat_name);
		act_header.setImageResource(R.drawable.act);
		act_aboutname.setText("活动");
		aboutme.setOnClickListener(this);
		activity.setOnClickListener(this);
		TextView msgtv = (TextView)  activity.findViewById(R.id.message);
		msgtv.setText("快来看，快来看呀");
		
		// initFriend later fills these three views of the my-updates row: the friend name, the
		// operation text and the unread badge.
		friendName = (TextView)aboutme.findViewById(R.id.message);
		remindName = (TextView)aboutme.findViewById(R.id.whoabout);
		unread = (TextView)aboutme.findViewById(R.id.unread_msg_number);
		
		View mheaderTopView = View.inflate(getActivity(), R.layout.fragment_message_item,null);
		ImageView imageTop = (ImageView) mheaderTopView.findViewById(R.id.avatar);
		TextView tvTopName = (TextView) mheaderTopView.findViewById(R.id.chat_name);
		TextView tvCarInfo = (TextView) mheaderTopView.findViewById(R.id.message);
		TextView view1 = (TextView) mheaderTopView.findViewById(R.id.unread_msg_number);
		imageTop.setImageResource(R.drawable.new_top_icon);
		tvTopName.setText("二手车行业头条");
		tvCarInfo.setText(getString(R.string.txt_home_car_info));

		newFriendUnread = (TextView) headerView.findViewById(R.id.unread_msg_number);
		
		// Adding headers moves every conversation row down by four, so the code uses position - 4
		// as the adapter index here and in onContextItemSelected.
		listview.addHeaderView(headerView);
		listview.addHeaderView(mAddViewAboutme);
		listview.addHeaderView(mAddViewActivity);
		listview.addHeaderView(mheaderTopView);
		list = new ArrayList<>();
		// Long-pressing a conversation opens the delete menu built in onCreateContextMenu.
		registerForContextMenu(listview);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click passes two checks. First the app account must be logged in. Then the
				// chat server login must be live; if it is not, a re-login starts and the click is
				// dropped.
				if(!AuthManager.instance.isCjjLogged()) {
					Toast.makeText(MessageFragment.this.getActivity(), "此功能，需要您登录后才能使用！", Toast.LENGTH_SHORT).show();
					return;
				}

				if(!AuthManager.instance.isHXLogged()) {
					Toast.makeText(MessageFragment.this.getActivity(), "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
					AuthUtils.loginHx(new CjjEMCallback());
					return;
				}

				// 前四项是列表头部
				if (position == 0 || position == 1 || position == 2 || position == 3) {
					return;
				} else {
				// Removes the four header rows from the position. For example, list position 6
				// becomes adapter item 2.
				NewConversation conversation = adapter.getItem(position - 4);
					if (conversation == null) {
						return;
					}
				String username = conversation.getHunxinId();
				// getChildAt counts only the rows on screen. For example, position 10 with first
				// visible position 7 gives child 3. The name is read from that row's text, so it
				// is the name shown, which may be a remark name.
				View v = listview.getChildAt(position-listview.getFirstVisiblePosition());
				if (v != null) {
					TextView tv = (TextView) v.findViewById(R.id.chat_name);
					String chatUserName = tv.getText().toString();
				if(TextUtils.isEmpty(conversation.getTel())){
				}
				LogUtil.d("listviewname",  "listviewname========" + tv.getText().toString());

				// The conversation's chat id is compared with the logged-in user's chat_name,
				// which blocks a chat with yourself.
				if (username.equals(AuthManager.instance.getUserInfo().chat_name)){
					Toast.makeText(getActivity(),
							"不能和自己聊天", 0).show();}
				else
					if (username.equals(AppSettings.KEFU_CHAT_NAME)) {
						NavigationHelper.gotoChatWithKefu(
								getActivity(),
								username,
								chatUserName,
								"chexiaomi",
								AppSettings.KEFU_TEL
						);
					} else {
						NavigationHelper.gotoChatWithOthers(
								getActivity(),
								username,
								chatUserName,
								conversation.getHeaderPic(),
								conversation.getTel()
						);
					}
					
					} else {
						Toast.makeText(getActivity(), "v为null"+position, Toast.LENGTH_SHORT).show();
					}
				}

			} 
		});
		// The confirmation dialog that deleteFriend reuses.
		myDialog = new MyDialog(getActivity());
		// Fetches the unread status for the my-updates and new-friend rows.
		initFriend();
		
		// The new-friends header opens its own screen. Its position-0 click in the item listener
		// is ignored.
		headerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent newFriendIntent = new Intent(getActivity(), NewFriendActivity.class);
				getActivity().startActivity(newFriendIntent);
			}
		});

		mheaderTopView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "chatList_carNews");
				Intent intent = new Intent(getActivity(), CarInformationActivity.class);
				getActivity().startActivity(intent);
			}
		});
		
		//加载联系人界面
		if (toContact)
			setContact();
	}
	
	/**
	 * Every lookup goes through getActivity(), so these ids must exist in the host activity's
	 * layout once the activity is created. The sidebar is bound to the contact list so its letters
	 * can scroll that list.
	 */
	public void initView(){
		messageTv = (RadioButton) getActivity().findViewById(R.id.message_tv);
		contactTv = (RadioButton) getActivity().findViewById(R.id.contact_tv);
		addfriend = (ImageView) getActivity().findViewById(R.id.addfriend_tv);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		contactListView = (ListView) getActivity().findViewById(R.id.message_list);
		sidebar = (Sidebar) getActivity().findViewById(R.id.sidebar);
		sidebar.setListView(contactListView);
		seachEdit = (ClearEditText) getActivity().findViewById(R.id.search_city);
		seachLly = (LinearLayout) getActivity().findViewById(R.id.seach_lly);
		FontsManager.changeEditViewFonts(seachEdit, getActivity());
		contactList = new ArrayList<ChatUser>();
		messageTv.setOnClickListener(this);
		contactTv.setOnClickListener(this);
		addfriend.setOnClickListener(this);
		FontsManager.changeRadioButtonFonts(contactTv, getActivity());
		FontsManager.changeRadioButtonFonts(messageTv, getActivity());
		seachContacts();
		setListViewEventListener();
		setListViewLongClickListener();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the same minus-four mapping as the click listener. If the adapter has no
        // conversation at that index, a toast is shown and nothing is deleted.
        if (item.getItemId() == R.id.delete_message) {
        	NewConversation tobeDeleteCons = adapter
                    .getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position - 4);
            if (tobeDeleteCons == null) {
                Toast.makeText(getActivity(), "该会话不能被删除", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
            
            //从sdk中删除对话
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getHunxinId(),tobeDeleteCons.isGroup());
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.getHunxinId());
            //删除适配器list中的对象
            adapter.remove(tobeDeleteCons);
            adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).updateUnreadLabel();
          //删除后仍有未读消息时，重新加载会话
        	int count = getUnreadMsgCountTotal();
        	LogUtil.d("count=======", "count====" + count);
        	if (count > 0){
        		refresh();
        	}
            return true;
        }
        return super.onContextItemSelected(item);
    }
	
	/**
	 * loadConversationsWithRecentChat always assigns a non-null list, so each call attaches a new
	 * adapter built on that list. The two branches differ only in the extra notify call.
	 */
	public void refresh(){
		loadConversationsWithRecentChat();
		if(list != null&&adapter!=null&&listview!=null){
			adapter = new ChatAllHistoryAdapter(AppApplication.applicationContext, R.layout.row_chat_history, list);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else if(list != null){
			adapter = new ChatAllHistoryAdapter(AppApplication.applicationContext, R.layout.row_chat_history, list);
			listview.setAdapter(adapter);
		}
	}

	/**
	 * 获取所有会话
	 */
	private void loadConversationsWithRecentChat() {
		// Loads the stored conversations into memory before getAllConversations reads them.
		EMChatManager.getInstance().loadAllConversations();
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		if(conversations != null && conversations.size() > 0){
			LogUtil.e(TAG, "conversations.size=="+conversations.size());
		}else{
			LogUtil.e(TAG, "conversations.size==0");
		}
		// cjjConversations ends up as the list field. The asynchronous lookup below keeps
		// appending to this same object after the method returns.
		final List<NewConversation> cjjConversations = new ArrayList<NewConversation>();
		// Used further down to swap a peer's name for the user's remark name for that peer.
		UserDao dao = new UserDao(getActivity());
		// Stays empty when no user info is present. In that case no message matches as sent by
		// this user, and the peer is always taken from the f_* attributes.
		String userTel = "";
		if(AuthManager.instance.getUserInfo()!=null){
			userTel = AuthManager.instance.getUserInfo().tel;
			LogUtil.e(TAG, "userinfo not null");
		}
		
		// An exception skips only that conversation. The other entries are still sorted and published
		// below.
			// 过滤掉messages seize为0的conversation
			for (final EMConversation conversation : conversations.values()) {
				try {
				// Conversations with no messages get no row.
				if (conversation.getAllMessages().size() != 0) {
					LogUtil.e(TAG, "size=="+conversation.getAllMessages().size());
					final NewConversation cjjNewConversation = new NewConversation();
					final EMMessage lastEmMessage = conversation.getLastMessage();//得到会话中的最后一条聊天记录
					// When the last message came from customer service, the row gets only the id,
					// last message and counts. No name, picture or phone number is set for it.
					if(AppSettings.KEFU_CHAT_NAME.equals(lastEmMessage.getFrom())){
						cjjNewConversation.setHunxinId(conversation.getUserName());
						cjjNewConversation.setLastMessage(lastEmMessage);
						cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount()));
						cjjNewConversation.setMsgCount(conversation.getMsgCount());
						cjjNewConversation.setGroup(conversation.getIsGroup());
						cjjConversations.add(cjjNewConversation);
					}else{
					// For a voice-call message the peer is looked up in the application contact
					// map, keyed by the conversation's user name. A hit fills the row from the
					// contact, and continue skips the attribute-based path.
					boolean isTalk = lastEmMessage.getBooleanAttribute("is_voice_call", false);
					if(isTalk){
						Map<String,ChatUser> users = AppApplication.getInstance().getContactList();
						ChatUser user = users.get(conversation.getUserName());
						if(user!=null){
							String cjjName = user.getChat_name();
							String headpic = user.getHeaderPic();
							String tel = user.getTel();
							cjjNewConversation.setCheUserName(cjjName);
							cjjNewConversation.setHeaderPic(headpic);
							cjjNewConversation.setTel(tel);
							cjjNewConversation.setHunxinId(conversation.getUserName());
							cjjNewConversation.setLastMessage(lastEmMessage);
							cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount()));
							cjjNewConversation.setMsgCount(conversation.getMsgCount());
							cjjNewConversation.setGroup(conversation.getIsGroup());
							cjjConversations.add(cjjNewConversation);
							continue;
							}
						// 不在联系人中，从服务器按环信id查询用户信息
						APIRequest.get(APIURL.HXIDGETCJJ + lastEmMessage.getUserName(), new APIRequestListener(getActivity()) {
							@Override
							public void onSuccess(APIResult result) {
								if (result != null) {
									final User cjjUser = result.getObj(User.class);
									if (cjjUser != null) {
										final Activity activity = MessageFragment.this.getActivity();
										if (activity != null) activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												cjjNewConversation.setCheUserName(cjjUser.name);
												cjjNewConversation.setHeaderPic(cjjUser.head_pic);
												cjjNewConversation.setTel(cjjUser.tel);
												cjjNewConversation.setHunxinId(conversation.getUserName());
												cjjNewConversation.setLastMessage(lastEmMessage);
												cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount()));
												cjjNewConversation.setMsgCount(conversation.getMsgCount());
												cjjNewConversation.setGroup(conversation.getIsGroup());
												cjjConversations.add(cjjNewConversation);
												sortConversationByLastChatTime(cjjConversations);
												if (adapter != null) {
													adapter.notifyDataSetChanged();
												}
											}
										});
									}
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
							}
						});
						// Skips the attribute path below, which would otherwise add a second row
						// for this conversation.
						continue;
					}
					// When the sender id f_id equals this user's phone number, the peer is on the
					// t_* side. For example, if f_id equals userTel, the name comes from t_name,
					// otherwise from f_name.
					boolean is_self = (lastEmMessage.getStringAttribute("f_id", "").equals(userTel));
					cjjNewConversation.setCheUserName(lastEmMessage.getStringAttribute(is_self?"t_name":"f_name"));
					cjjNewConversation.setHeaderPic(lastEmMessage.getStringAttribute(is_self?"t_pic":"f_pic"));
					cjjNewConversation.setTel(lastEmMessage.getStringAttribute(is_self?"t_id":"f_id"));
					// The remark lookup uses the peer name taken from the message. A non-empty
					// remark replaces that name.
					String remarkName = dao.getRemarkName(lastEmMessage.getStringAttribute(is_self?"t_name":"f_name"));
					if(!TextUtils.isEmpty(remarkName)){
						cjjNewConversation.setCheUserName(remarkName);
					}
					cjjNewConversation.setHunxinId(conversation.getUserName());
					cjjNewConversation.setLastMessage(lastEmMessage);
					cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount()));
					cjjNewConversation.setMsgCount(conversation.getMsgCount());
					cjjNewConversation.setGroup(conversation.getIsGroup());
					cjjConversations.add(cjjNewConversation);
					}
				}else{
					LogUtil.e(TAG, "没有消息记录");
				}
				} catch (Exception e) {
					Log.e(TAG, String.valueOf(e.getMessage()));
					e.printStackTrace();
				}
			}
		// 对chats按照最后一条消息的时间排序
		sortConversationByLastChatTime(cjjConversations);
		list = cjjConversations;
	}
	
	/**
	 * 获取未读消息数量
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		// Returns 0 when the chat manager is not available. Otherwise returns the SDK's unread
		// count across all conversations.
		if(EMChatManager.getInstance() != null){

		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();}
		return unreadMsgCountTotal;
	}
	
	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<NewConversation> conversationList) {
		// Newest first. For example, con1 at time 200 and con2 at 100 returns -1, so con1 comes
		// first. Equal times return 0.
		Collections.sort(conversationList,
				new Comparator<NewConversation>() {
					@Override
					public int compare(final NewConversation con1,
							final NewConversation con2) {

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
	
	/**
	 * 初始化数据
	 */
	private void initData(boolean isFresh) {
        // Shows the loading dialog. It is dismissed at the end of this method, or by
        // runContactGetting's last UI task when a fetch is started instead.
        if(!getActivity().isFinishing()) {
            UIUtils.showDialog(getActivity(), "", true);
        }
		Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
		
		// A forced refresh, or a missing or empty contact map, starts a background fetch, unless
		// one is already running, and leaves the list as it is for now.
		if (isFresh || users == null || users.size() == 0){
			if (!contactGettingIsRunning)
				runContactGetting();
			return;
		}
		contactList.clear();
		contactList.addAll(users.values());
		try{
			// Makes Arrays.sort use the legacy merge sort, which does not throw when a comparator
			// breaks its contract. The comparator below can do that, because it returns 0 whenever
			// a comparison throws.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(contactList, new Comparator<ChatUser>() {
				@Override
				public int compare(ChatUser con1, ChatUser con2) {
					int s = 0;
					try {
						// Contacts headed '#' sort after every other header. For example, "A"
						// against "#" gives -1, so "A" comes first; two '#' headers compare equal.
						if (con1.getHeader().equals("#")) {
							s = con2.getHeader().equals("#") ? 0 : 1;
						} else if (con2.getHeader().equals("#")) {
							s = -1;
						} else {
							s = con1.getHeader().compareTo(con2.getHeader());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return s;
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			try{
				Collections.sort(contactList, new Comparator<ChatUser>() {
					@Override
					public int compare(ChatUser lhs, ChatUser rhs) {
						return lhs.getHeader().compareTo(rhs.getHeader());
					}
				});
			}catch (Exception ee)
			{
				ee.printStackTrace();
			}
		}

		// The adapter is created once. After that, each load passes it the refilled contactList.
		if(contactAdapter == null){
			contactAdapter = new ContactAdapter(getActivity(), R.layout.row_contact, contactList, sidebar, this);
			contactListView.setAdapter(contactAdapter);
		}else{
			contactAdapter.setLists(contactList);
		}
		contactAdapter.notifyDataSetChanged();
		UIUtils.dismissDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts refresh to the UI thread, so it runs after onResume returns.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				refresh();
			}
		});
		//当添加新朋友换界面换了的情况
		if(AppApplication.addFlag){
			AppApplication.addFlag = false;
		}
		initFriend();
		// Passing true makes every resume fetch contacts from the server.
		initData(true);
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}
	
	private void setListViewEventListener(){
		contactListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				  // Same two checks as the conversation list: the app login first, then the chat
				  // login, which is retried and the click dropped if it is not live.
				  if(!AuthManager.instance.isCjjLogged()){
					  Toast.makeText(getActivity(), "此功能，需要您登陆后才能使用！", Toast.LENGTH_SHORT).show();
					  return;
				  }

				if(!AuthManager.instance.isHXLogged()) {
					Toast.makeText(MessageFragment.this.getActivity(), "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
					AuthUtils.loginHx(new CjjEMCallback());
					return;
				}

				String name = contactAdapter.getItem(position).getUsername();
				String CheMimi = AppSettings.KEFU_CHAT_NAME;
				if (null != CheMimi) {
					// Customer service opens with usertype 3 and a fixed avatar key. Any other
					// contact opens with usertype 1 and its stored picture. Both carry the "myfri"
					// marker and the contact's phone number.
					if (CheMimi.equals(name)) {
						startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", contactAdapter.getItem(position).getUsername())
								.putExtra("userName", contactAdapter.getItem(position).getChat_name())
								.putExtra("headerPic", "chexiaomi")
								.putExtra("usertype", 3).putExtra("myfri", "myfri")
								.putExtra("tel", contactAdapter.getItem(position).getTel()));
					} else {
						startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", contactAdapter.getItem(position).getUsername())
								.putExtra("userName", contactAdapter.getItem(position).getChat_name())
								.putExtra("headerPic", contactAdapter.getItem(position).getHeaderPic()).putExtra("usertype", 1).putExtra("myfri", "myfri")
								.putExtra("tel", contactAdapter.getItem(position).getTel()));
					}
				}

			}
		});
		contactListView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard when a view has focus and the window's
				// soft-input mode is not the hidden state. Returning false lets the list still
				// handle scrolling and clicks.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getActivity().getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	}
	
	private void setListViewLongClickListener(){
		contactListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			    // Dialog item 0 edits the remark. Any other choice asks to delete the friend.
			    final CharSequence[] items = {getString(R.string.dialog_add_remark),getString(R.string.dialog_delete_fri)};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0){
                            ChatUser user = contactAdapter.getItem(position);
                            String name = "";
                            // The remark screen gets the current remark if there is one, and
                            // otherwise the chat name.
                            if(TextUtils.isEmpty(user.getMarks_name())){
                            	name = user.getChat_name();
                            }else{
                            	name = user.getMarks_name();
                            }
                            Intent intent = new Intent(getActivity(),AddFriendRemarkActivity.class);
                            intent.putExtra("tel", user.getTel());
                            intent.putExtra("username", name);
                            startActivity(intent);
                        }else {
                            deleteFriend(position);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
				return true;
			}

		});
	}
	
	/**
	 * 删除好友
	 */
	public void deleteFriend(int position) {
		// The contact is captured here, so the confirmation handler works on the same user even if
		// the list changes while the dialog is open.
		final ChatUser userToDelete = contactAdapter.getItem(position);
		myDialog.toShow();
		myDialog.setMessage("确定要删除好友吗?");
		myDialog.showTwoBtn();
		myDialog.OnSure(new MyDialog.DialogSureListener() {//点击确定，删除好友操作
					@Override
					public void OnSureClick(View v) {
						UIUtils.showDialog(getActivity(),"正在删除",false);
						// The logged-in user's own phone number cannot be deleted. The progress
						// and confirmation dialogs are closed without a request.
						if(ChemimiUtils.tel().equals(userToDelete.getTel())){
							Toast.makeText(getActivity(), "该用户不能删除", Toast.LENGTH_SHORT).show();
							UIUtils.dismissDialog();
							myDialog.dismiss();
						}else{
						tel = userToDelete.getTel();
						url = APIURL.DeleteContact + tel;
					LogUtil.d("要删除的tel====", "电话号码是============="+tel);
                    // On success the contact is removed from the local database, from the
                    // application contact map (keyed by username) and from the adapter, then the
                    // footer count is rewritten.
                    APIRequest.delete(url, new APIRequestListener(getActivity()) {
						@Override
						public void onSuccess(APIResult result) {
							UserDao dao = new UserDao(getActivity());
                                dao.deleteContact(userToDelete.getUsername());
                                AppApplication.getInstance().getContactList()
										.remove(userToDelete.getUsername());
                                contactAdapter.remove(userToDelete);
                                contactAdapter.notifyDataSetChanged();
								chat_friend_num.setText(contactList.size()+"位联系人");
								UIUtils.dismissDialog();
								Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onGetDataFailed(String msg, int code) {
							UIUtils.dismissDialog();
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
					});
					// Closes the confirmation dialog as soon as the request is sent. The progress
					// dialog stays up until the response arrives.
					myDialog.dismiss();
						}
				}
		});
	}
	
	
	/**
	  *网络获取联系人
	  */
		private boolean contactGettingIsRunning = false;
		
		public void runContactGetting() {
			contactGettingIsRunning = true;
			new Thread(new Runnable(){

				@Override
				public void run() {
					// Stops early if the host activity is gone or finishing, both before and after
					// the blocking contact call.
					if (getActivity() == null || getActivity().isFinishing())
						return;

					// Runs on the worker thread. Afterwards the application contact map is read
					// back on the UI thread.
					ContactsUtil.getContats();
					if (getActivity() == null || getActivity() == null || getActivity().isFinishing())
						return;

					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if (getActivity() == null || getActivity().isFinishing())
								return;


							// 获取好友列表
							Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
							// Repeats initData's refill and '#'-last sort on the UI thread,
							// because contactList and the adapter are touched only there.
							if(users != null
									&& getActivity() != null && getActivity().isFinishing() == false){//刷新界面
								contactList.clear();
								contactList.addAll(users.values());
								try{
									System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
									Collections.sort(contactList, new Comparator<ChatUser>() {
										@Override
										public int compare(ChatUser con1, ChatUser con2) {
											int s = 0;
											try {
												if (con1.getHeader().equals("#")) {
													s = con2.getHeader().equals("#") ? 0 : 1;
												} else if (con2.getHeader().equals("#")) {
													s = -1;
												} else {
													s = con1.getHeader().compareTo(con2.getHeader());
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											return s;
										}
									});
								}catch (Exception e){
									e.printStackTrace();
									try{
										Collections.sort(contactList, new Comparator<ChatUser>() {
											@Override
											public int compare(ChatUser lhs, ChatUser rhs) {
												return lhs.getHeader().compareTo(rhs.getHeader());
											}
										});
									}catch (Exception ee)
									{
										ee.printStackTrace();
									}
								}

								if(footView == null){
									footView = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_history_allfriend, null);
								}

								if(chat_friend_num == null){
									chat_friend_num = (TextView)footView.findViewById(R.id.chat_friend_num);
								}

									// The footer is added only when the list has none, so repeated
									// loads do not stack footers. Passing false makes the footer
									// row not selectable.
									if(contactListView.getFooterViewsCount() == 0){
										contactListView.addFooterView(footView,null,false);
									}

								if(contactAdapter == null){
									contactAdapter = new ContactAdapter(AppApplication.applicationContext, R.layout.row_contact, contactList, sidebar, MessageFragment.this);
									contactListView.setAdapter(contactAdapter);
								}else{
									contactAdapter.setLists(contactList);
									contactAdapter.notifyDataSetChanged();
								}
							// The count comes from the adapter, which is the number of contacts
							// now shown.
							chat_friend_num.setText(contactAdapter.getCount()+"位联系人");
							}
						}
					});

					// Posted after the refresh task on the same UI thread, so it runs after it. It
					// closes the loading dialog and lets the next fetch start.
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							if (contactAdapter != null)
								contactAdapter.notifyDataSetChanged();
							UIUtils.dismissDialog();
							contactGettingIsRunning = false;
						}
					});
				}
			}).start();
		}

	
	public void seachContacts(){
		seachEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters only once contacts are loaded. contactList is filled only when a
				// contactAdapter is also created or updated, so the adapter exists here.
				if(contactList.size() != 0){
					contactAdapter.getFilter().filter(s);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog, clears the image cache and drops the static handle.
		UIUtils.dismissDialog();
		ImageLoaderUtils.clearCache();
		instance = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible and the host activity is still alive.
		// Contacts are refetched if a friend was added meanwhile, and the my-updates and
		// new-friend status is reloaded.
		if (hidden)
		{
			return;
		}

		if (!isHasFinish())
		{
			if (AppApplication.addFlag) {
				runContactGetting();
				AppApplication.addFlag = false;
			}
			if (!hidden)
				initFriend();
		}
	}

	/**
	 * If the host activity is gone or finishing, the splash screen is relaunched and true is
	 * returned. The application context is used there, which is why the new-task flag is needed.
	 */
	private boolean isHasFinish() {
		try {
			if (getActivity() == null || getActivity().isFinishing()) {
				Intent intent = new Intent(AppApplication.applicationContext, SplashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppApplication.applicationContext.startActivity(intent);
				instance = null;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}



	public void initFriend()
	{
		// The success handler runs only while the fragment is attached, because it updates rows
		// and reads resources.
		APIRequest.get(APIURL.AboutStatus, new APIRequestListener(getActivity()) {
			@Override
			public void onSuccess(APIResult result) {
				if (result != null && MessageFragment.this.isAdded()) {
					AboutStatus status = result.getObj(AboutStatus.class);
					if (status == null) {
						Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
						return;
					}

					String friend = status.user_name;
					String operation = status.operation_new;
					int count = status.count;

					String newFriendName = status.con_user_name;
					String newFriendOperation = status.con_operation;
					int newFriendCount = status.con_count;

					UserDao dao = null;
					if (!TextUtils.isEmpty(newFriendName)) {
								if(dao==null){
									dao = new UserDao(getActivity());
								}
					String remarkName = dao.getRemarkName(newFriendName);
								if(!TextUtils.isEmpty(remarkName)){
								}
					}
					if (!TextUtils.isEmpty(newFriendOperation)) {
					}

					// The new-friend badge is shown only for a positive con_count.
					if (newFriendCount > 0) {
						newFriendUnread.setVisibility(View.VISIBLE);
					} else {
						newFriendUnread.setVisibility(View.GONE);
					}

					// The my-updates row shows the friend's remark name when one exists, otherwise
					// the name from the server, in the review-name colour.
					if (!TextUtils.isEmpty(friend))
					{
						if(dao==null){
							dao = new UserDao(getActivity());
						}
						String remarkName = dao.getRemarkName(friend);
						if(!TextUtils.isEmpty(remarkName)){
							friendName.setText(remarkName);
						}else{
							friendName.setText(friend);
						}
						friendName.setTextColor(getResources().getColor(R.color.review_name));
					}
					if (!TextUtils.isEmpty(operation)) {
						remindName.setText(operation);
						remindName.setVisibility(View.VISIBLE);
					}

					// The unread badge on the my-updates row is shown only for a positive count.
					if (count > 0) {
						unread.setVisibility(View.VISIBLE);
                    } else {
                        unread.setVisibility(View.GONE);
                    }
				}
			}
			@Override
			public void onGetDataFailed(String msg, int code) {
				try {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles clicks on the two header rows, the two tab buttons and the add-friend button,
		// telling them apart by view id.
		switch (v.getId()) {
		case R.id.inc_activity://活动
			MobclickAgent.onEvent(getActivity(), "chatList_activity");
			Intent actintent = new Intent();
			actintent.setClass(getActivity(), WebViewActivity.class);
			// The activity link ends with the user's phone number, or with nothing when no user
			// info is available.
			String tel = "";
			if(AuthManager.instance.getUserInfo()!=null)
			 tel = AuthManager.instance.getUserInfo().tel;
			actintent.putExtra("link", WebUrl.activityUrl+tel);
			getActivity().startActivity(actintent);
			break;
		case R.id.inc_aboutme:
			  MobclickAgent.onEvent(getActivity(), "chatList_myEvent");
			  Intent intent = new Intent();
			  intent.setClass(getActivity(), AboutMeActivity.class);
			  getActivity().startActivity(intent);
			  break;	
		case R.id.message_tv:
			MobclickAgent.onEvent(getActivity(), "message_chatList");
			setMessage();
			break;
		case R.id.contact_tv://联系人
			 MobclickAgent.onEvent(getActivity(), "message_contacts");
			setContact();
			break;
		case R.id.addfriend_tv://添加联系人
			 MobclickAgent.onEvent(getActivity(), "message_addFriend");
			startActivity(new Intent(getActivity(), AddFriendsActivity.class));
			// Clears focus from the search box when leaving for the add-friend screen.
			seachEdit.clearFocus();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		  MobclickAgent.onPageEnd("MainScreen"); //统计页面
		MobclickAgent.onPause(getActivity());
	}
	/**
	 *通讯录
	 */
	public void setContact(){
		// Does nothing until initView has found the tab buttons. Until then, setToContact makes
		// onActivityCreated switch tabs instead.
		if(messageTv != null && contactTv != null){
			messageTv.setChecked(false);
			contactTv.setChecked(true);
			// Passing false reuses the cached contact map and fetches from the server only when
			// that map is empty.
			initData(false);
			if(aboutme != null){
				aboutme.setVisibility(View.GONE);
			}
			listview.setVisibility(View.GONE);
			contactListView.setVisibility(View.VISIBLE);	
			sidebar.setVisibility(View.VISIBLE);
			seachLly.setVisibility(View.VISIBLE);
			toContact = false;
		}
	}
	/**
	 * 消息
	 */
	public void setMessage(){
		// Reverses setContact: shows the conversation list and the my-updates row, and hides the
		// contact list, sidebar and search bar. Unlike setContact it has no null checks, so it
		// needs initView to have run.
		contactTv.setChecked(false);
		messageTv.setChecked(true);
		if(aboutme != null){
			aboutme.setVisibility(View.VISIBLE);
		}
		listview.setVisibility(View.VISIBLE);
		contactListView.setVisibility(View.GONE);
		sidebar.setVisibility(View.GONE);
		seachLly.setVisibility(View.GONE);
		
	}
	
	/**
	 * The write is posted to the UI thread. A count of 0 shows a no-match message instead of a
	 * number.
	 */
	public void setfirendNum(final int count){
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(count != 0){
						chat_friend_num.setText(count+"位联系人");
					}else{
						chat_friend_num.setText("暂无此人");
					}
					
				}
			});
		}
	}
	
	/**
	 * Takes effect only if set before onActivityCreated finishes. After that, setContact switches
	 * tabs directly.
	 */
	public void setToContact(boolean toContact) {
		this.toContact = toContact;
	}

}
