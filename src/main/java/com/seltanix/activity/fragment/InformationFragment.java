/*
 * Shows the messages tab as a list of recent chat conversations under a fixed header with
 * new-friend, system-message, activity and industry-news rows. refresh() loads every conversation
 * from EMChatManager and turns each one that has messages into a NewConversation. Its name, avatar
 * and tel are picked by the kind of its last message. The list is sorted newest first and bound to
 * a new ChatAllHistoryAdapter. initFriend() asks the server for status that fills the header's
 * badges and texts. Both run when the views are first built, in onResume, and whenever the
 * fragment is shown again. The header takes list position 0, so click and context-menu handlers
 * subtract one to get an adapter position.
 */
package com.seltanix.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.adapter.ChatAllHistoryAdapter;
import com.seltanix.activity.communicate.db.InviteMessgeDao;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.friend.AboutMeActivity;
import com.seltanix.activity.friend.NewFriendActivity;
import com.seltanix.activity.home.CarInformationActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.constants.WebUrl;
import com.seltanix.common.entity.AboutStatus;
import com.seltanix.common.entity.NewConversation;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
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

public class InformationFragment extends BaseFragment {
    /**
     * Set to this fragment in initView. Nothing in this class resets it, so it points at the last
     * fragment whose views were built.
     */
    public static InformationFragment instance = null;
    private ListView listview;
    private ChatAllHistoryAdapter adapter;

    /**
     * Rows inside the one header view added to listview. Each reuses a conversation-row layout
     * with avatar, chat_name, message and unread_msg_number views.
     */
    private View headerView, mineView, newFriendView, toutiaoView, activityView;
    /**
     * Views of the system-message row that initFriend fills: the friend's display name, the
     * operation text and the unread badge.
     */
    private TextView friendName, remindName, unread;
    private TextView newFriendUnread;

    private static final String TAG = InformationFragment.class.getSimpleName();

    /**
     * Kept across onCreateView calls so the header, list and listeners are built only once for
     * each fragment object.
     */
    private View rootView;
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.e(TAG, "onCreateView…………");
        // Only the first call inflates and wires the views. Later calls return the same hierarchy
        // and skip initView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_info_tab, container, false);
            initView();
        }

        return rootView;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters: headerView must exist before initHeaderView looks up its rows. The header is
     * added before refresh calls setAdapter, which older ListView versions require. addListener
     * needs listview and every header row assigned.
     */
    private void initView() {
        headerView = View.inflate(getActivity(), R.layout.fragment_message_info_header, null);
        instance = this;
        initHeaderView();
        listview = (ListView) rootView.findViewById(R.id.my_sms_list);
        listview.addHeaderView(headerView);
        addListener();
        refresh();
        initFriend();
    }

    /**
     * Sets the fixed icons and labels of the four header rows. It keeps references to the views
     * that initFriend later updates with server data.
     */
    private void initHeaderView() {
        newFriendView = headerView.findViewById(R.id.header_new_friend);
        ImageView newFriend = (ImageView) newFriendView.findViewById(R.id.avatar);
        TextView newFriendName = (TextView) newFriendView.findViewById(R.id.chat_name);
        newFriend.setImageResource(R.drawable.new_friend_icon);
        newFriendName.setText("新的朋友");
        // Badge for the new-friend row. initFriend only toggles its visibility from con_count and
        // writes no number into it.
        newFriendUnread = (TextView) newFriendView.findViewById(R.id.unread_msg_number);
        newFriendView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent newFriendIntent = new Intent(getActivity(), NewFriendActivity.class);
                getActivity().startActivity(newFriendIntent);
            }
        });
        mineView = headerView.findViewById(R.id.header_mine_dongtai);
        ImageView header = (ImageView) mineView.findViewById(R.id.avatar);
        TextView aboutname = (TextView) mineView.findViewById(R.id.chat_name);
        header.setImageResource(R.drawable.aboutme);

        // In the system row, the message slot shows the friend name from the status call and the
        // whoabout slot shows the operation text.
        friendName = (TextView) mineView.findViewById(R.id.message);
        remindName = (TextView) mineView.findViewById(R.id.whoabout);
        unread = (TextView) mineView.findViewById(R.id.unread_msg_number);
        aboutname.setText("系统消息");

        activityView = headerView.findViewById(R.id.header_activity);
        ImageView act_header = (ImageView) activityView.findViewById(R.id.avatar);
        TextView act_aboutname = (TextView) activityView.findViewById(R.id.chat_name);
        TextView msgtv = (TextView) activityView.findViewById(R.id.message);
        act_header.setImageResource(R.drawable.act);
        act_aboutname.setText("活动");
        msgtv.setText("快来看，快来看呀");

        //头条模块
        toutiaoView = headerView.findViewById(R.id.header_toutiao);
        final ImageView imageTop = (ImageView) toutiaoView.findViewById(R.id.avatar);
        final TextView tvTopName = (TextView) toutiaoView.findViewById(R.id.chat_name);
        final TextView tvCarInfo = (TextView) toutiaoView.findViewById(R.id.message);
        imageTop.setImageResource(R.drawable.new_top_icon);
        tvTopName.setText("二手车行业头条");
        tvCarInfo.setText(getString(R.string.txt_home_car_info));

    }

    /**
     * Fetches AboutStatus and updates the header: the new-friend badge from con_count, the system
     * row's name, operation text and unread badge from user_name, operation_new and count. Called
     * from initView, onResume and onHiddenChanged, so each showing of the tab refreshes the
     * header.
     */
    public void initFriend() {
        APIRequest.get(APIURL.AboutStatus, new APIRequestListener(getActivity()) {

            @Override public void onSuccess(APIResult result) {
                // Drops responses that arrive after the fragment is detached, because getActivity
                // would be null and getResources would throw then.
                if (result != null && InformationFragment.this.isAdded()) {
                    AboutStatus status = result.getObj(AboutStatus.class);
                    // A status that cannot be parsed is treated as a network problem. Only a toast
                    // is shown, and the header keeps whatever it showed before.
                    if (status == null) {
                        Toast.makeText(getActivity(), "请检查您的网络", Toast.LENGTH_SHORT).show();
                    } else {
                        String friend = status.user_name;
                        String operation = status.operation_new;
                        int count = status.count;
                        String newFriendName = status.con_user_name;
                        int newFriendCount = status.con_count;
                        boolean isEase = false;
                        UserDao dao = null;
                        // When con_user_name is set, the UserDao is created here and reused by the
                        // friend branch below through its null check.
                        if (!TextUtils.isEmpty(newFriendName)) {
                            if (!isEase) {
                                dao = new UserDao(getActivity());
                            }
                            dao.getRemarkName(newFriendName);
                        }

                        //新朋友
                        if (newFriendCount > 0) {
                            newFriendUnread.setVisibility(View.VISIBLE);
                        } else {
                            newFriendUnread.setVisibility(View.GONE);
                        }

                        // An empty user_name leaves the row's earlier text and colour as they
                        // were. Otherwise a local remark name, when one exists, is shown in place
                        // of the server name.
                        if (!TextUtils.isEmpty(friend)) {
                            if (dao == null) {
                                dao = new UserDao(getActivity());
                            }
                            String remarkName = dao.getRemarkName(friend);
                            if (!TextUtils.isEmpty(remarkName)) {
                                friendName.setText(remarkName);
                            } else {
                                friendName.setText(friend);
                            }
                            friendName.setTextColor(getResources().getColor(R.color.review_name));
                        }

                        // An empty operation leaves remindName untouched, so text and visibility
                        // set by an earlier response stay.
                        if (!TextUtils.isEmpty(operation)) {
                            remindName.setText(operation);
                            remindName.setVisibility(View.VISIBLE);
                        }

                        // Same rule as the new-friend badge, driven by count: above zero shows it,
                        // otherwise it is hidden.
                        if (count > 0) {
                            unread.setVisibility(View.VISIBLE);
                        } else {
                            unread.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Wrapped because getActivity may be null once the fragment is detached, and makeText
            // would then throw.
            @Override public void onGetDataFailed(String msg, int code) {
                try {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set by loadConversationsWithRecentChat to the same list object the async lookups append to,
     * so their later entries also show up here.
     */
    private List<NewConversation> list;

    /**
     * Reloads the conversations and binds a freshly built ChatAllHistoryAdapter on each call.
     * After a normal load list is non-null, so one of the two branches always runs. They differ
     * only in the notifyDataSetChanged call made when an adapter already existed.
     */
    public void refresh() {
        loadConversationsWithRecentChat();
        if (list != null && adapter != null && listview != null) {
            adapter = new ChatAllHistoryAdapter(AppApplication.applicationContext, R.layout.row_chat_history, list);
            listview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (list != null) {
            adapter = new ChatAllHistoryAdapter(AppApplication.applicationContext, R.layout.row_chat_history, list);
            listview.setAdapter(adapter);
        }
        
    }

    /**
     * 获取最近聊天的conversations（conversation里面有消息,会按照最后聊天时间顺序排列）
     */
    private void loadConversationsWithRecentChat() {
        // Called first so the map returned next holds the conversations the SDK keeps.
        EMChatManager.getInstance().loadAllConversations();
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

        if (conversations != null && conversations.size() > 0) {
            LogUtil.e(TAG, "conversations.size==" + conversations.size());
        } else {
            LogUtil.e(TAG, "conversations.size==0");
        }
        final List<NewConversation> cjjConversations = new ArrayList<NewConversation>();
        final UserDao dao = new UserDao(getActivity());
        // userTel stays empty when no user info is available. Then is_self below is true only for
        // messages whose f_id attribute is missing or empty.
        String userTel="";
        if(AuthManager.instance.getUserInfo()!=null){
            userTel=AuthManager.instance.getUserInfo().tel;
            LogUtil.e(TAG,"userinfo not null");
        }
        // An exception skips only that conversation. The other entries are still sorted and
        // shown.
            for (final EMConversation conversation : conversations.values()) {
                try{
                // Conversations with no messages are skipped. Each other conversation yields at
                // most one entry, whose form depends on its last message: from the
                // customer-service account, a voice call, or an ordinary chat message.
                if (conversation.getAllMessages().size() != 0) {
                    LogUtil.e(TAG, "size==" + conversation.getAllMessages().size());

                    final NewConversation cjjNewConversation = new NewConversation();
                    final EMMessage lastEmMessage = conversation.getLastMessage();
                    // Customer-service conversations get no name, avatar or tel. Only the SDK
                    // fields are copied, and the loop moves on to the next conversation.
                    if(AppSettings.KEFU_CHAT_NAME.equals(lastEmMessage.getFrom())){
                        cjjNewConversation.setHunxinId(conversation.getUserName());
                        cjjNewConversation.setLastMessage(lastEmMessage);
                        cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount()));
                        cjjNewConversation.setMsgCount(conversation.getMsgCount());
                        cjjNewConversation.setGroup(conversation.getIsGroup());
                        cjjConversations.add(cjjNewConversation);
                        continue;
                    }

                    // Voice-call messages take name, avatar and tel from the cached contact list.
                    // When the contact is absent, the user is fetched from the server by the
                    // message's user name.
                    if(lastEmMessage.getBooleanAttribute("is_voice_call",false)){

                        Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
                        final ChatUser user = users.get(conversation.getUserName());
                        if (user != null) {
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
                        }else{
                            // The server lookup is asynchronous. Its entry is appended after the
                            // list is handed to the adapter, so the list is sorted again and the
                            // adapter told.
                            APIRequest.get(APIURL.HXIDGETCJJ+lastEmMessage.getUserName(), new APIRequestListener(getActivity()) {
                                // Runs after this method has already sorted the list and returned,
                                // so the entry is added here and not in the loop.
                                @Override public void onSuccess(APIResult result) {
                                    if(result!=null){
                                        final User user=result.getObj(User.class);
                                        if(user!=null){
                                            // The activity is read when the response arrives. If
                                            // the fragment has been detached by then, the
                                            // conversation is never added.
                                            final Activity activity = InformationFragment.this.getActivity();
                                            // Appending to the list and notifying the adapter both
                                            // run on the UI thread, where the adapter reads the
                                            // list.
                                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cjjNewConversation.setCheUserName(user.name);
                                                    cjjNewConversation.setHeaderPic(user.head_pic);
                                                    cjjNewConversation.setTel(user.tel);
                                                    cjjNewConversation.setHunxinId(conversation.getUserName());
                                                    cjjNewConversation.setLastMessage(lastEmMessage);
                                                    cjjNewConversation.setUnreadLabel(String.valueOf(conversation.getUnreadMsgCount()));
                                                    cjjNewConversation.setMsgCount(conversation.getMsgCount());
                                                    cjjNewConversation.setGroup(conversation.getIsGroup());
                                                    cjjConversations.add(cjjNewConversation);
                                                    // Sorting again is needed because the entry is
                                                    // appended at the end. For example, a call newer
                                                    // than every other conversation moves from last
                                                    // place to first.
                                                    sortConversationByLastChatTime(cjjConversations);
                                                    // adapter is read when the runnable runs, so the
                                                    // most recently created adapter is the one notified.
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
    
                                // On failure nothing is added, so the conversation does not appear
                                // until a later refresh succeeds.
                                @Override public void onGetDataFailed(String msg, int code) {
                                }
                            });
                        }

                    }else{
                        // is_self is true when the logged-in user sent the last message, so the
                        // peer's name, avatar and tel come from the t_ attributes and otherwise
                        // from the f_ attributes. For example, with f_id equal to userTel, t_name,
                        // t_pic and t_id are used.
                        boolean is_self = lastEmMessage.getStringAttribute("f_id", "").equals(userTel);
                        String remarkName;
                        cjjNewConversation.setCheUserName(lastEmMessage.getStringAttribute(is_self ? "t_name" : "f_name"));
                        cjjNewConversation.setHeaderPic(lastEmMessage.getStringAttribute(is_self ? "t_pic" : "f_pic"));
                        cjjNewConversation.setTel(lastEmMessage.getStringAttribute(is_self ? "t_id" : "f_id"));
                        // The remark is looked up by the peer's display name from the message.
                        // When one is found it replaces that name.
                        remarkName = dao.getRemarkName(lastEmMessage.getStringAttribute(is_self ? "t_name" : "f_name"));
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

                } else {
                    LogUtil.e(TAG, "没有消息记录");
                }
                }catch (Exception e){
                    Log.e(TAG,String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
            }

        // Newest conversation first. Entries added later by the async lookup are sorted again
        // when they arrive.
        sortConversationByLastChatTime(cjjConversations);
        // list and the pending lookups share cjjConversations, so entries added later appear in
        // list without another assignment.
        list = cjjConversations;
    }

    /**
     * Reloads conversations and header status on every resume. On first display this repeats the
     * load already done by initView.
     */
    @Override public void onResume() {
        super.onResume();
        refresh();
        initFriend();//获取朋友动态
    }

    /**
     * get unread message count
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        if (EMChatManager.getInstance() != null) {
            unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        }
        return unreadMsgCountTotal;
    }

    /**
     * 根据最后一条消息的时间排序
     * 
     */
    private void sortConversationByLastChatTime(List<NewConversation> conversationList) {
        // Sorts by last message time, newest first: the newer conversation compares as smaller.
        // Equal times return 0 and keep their order, since Collections.sort is stable. For
        // example, times 100, 300 and 200 end up as 300, 200, 100. Each entry needs a non-null
        // last message, which every branch above sets.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.e(TAG, "onHiddenChanged=" + hidden);
        if (!hidden) {
            refresh();
            initFriend();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The same delete menu is offered for any long-pressed row of listview, since the whole
        // list is registered in addListener.
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == R.id.delete_message) {
            // One is subtracted because the header view takes list position 0.
            NewConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 1);
            // A missing item shows a toast and reports the selection as not handled.
            if (tobeDeleteCons == null) {
                Toast.makeText(getActivity(), "该会话不能被删除", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Deletes the conversation in the SDK, then its invite messages in the local database,
            // then removes the row from the adapter so it disappears without a full reload.
            EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getHunxinId(), tobeDeleteCons.isGroup());
            InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
            inviteMessgeDao.deleteMessage(tobeDeleteCons.getHunxinId());

            adapter.remove(tobeDeleteCons);
            adapter.notifyDataSetChanged();

            // 更新消息未读数
            ((MainActivity) getActivity()).updateUnreadLabel();
            int count = getUnreadMsgCountTotal();
            LogUtil.d("count=======", "count====" + count);
            // The list is reloaded, and bound to a new adapter, only while unread messages remain.
            if (count > 0) {
                refresh();
            }
            handled = true;
        } else {
            // Items from other menus go to the default handling, and its result is returned as is.
            return super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Registers the list for context menus and attaches click handlers to the conversation rows
     * and each header row. It needs listview and the views found by initHeaderView.
     */
    private void addListener() {

        this.registerForContextMenu(listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e(TAG, "onItemClick…………position=" + position);
                // Checked in order: app login, then chat-server login, then the row. If the chat
                // login is missing, a new chat login is started and the click goes no further.
                // Position 0 is the header and is ignored here.
                if (!AuthManager.instance.isCjjLogged()) {
                    Toast.makeText(InformationFragment.this.getActivity(), "此功能，需要您登录后才能使用！", Toast.LENGTH_SHORT).show();
                } else if (!AuthManager.instance.isHXLogged()) {
                    Toast.makeText(InformationFragment.this.getActivity(), "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
                    AuthUtils.loginHx(new CjjEMCallback());
                } else if (position != 0) {
                    NewConversation conversation = adapter.getItem(position - 1);
                    if (conversation == null) {
                        return;
                    }
                    String username = conversation.getHunxinId();
                    // getChildAt takes an index among the visible children, so the first visible
                    // position is subtracted. For example, position 7 with first visible 5 gives
                    // child 2. The name passed on is read from that row's chat_name view.
                    View v = listview.getChildAt(position - listview.getFirstVisiblePosition());
                    if (v != null) {
                        TextView tv = (TextView) v.findViewById(R.id.chat_name);
                        String chatUserName = tv.getText().toString();
                        LogUtil.d("listviewname", "listviewname========" + tv.getText().toString());
                        // Matching the logged-in user's chat_name blocks a chat with oneself. The
                        // customer-service id opens the service chat with its fixed tel, and any
                        // other id opens a normal chat with the conversation's avatar and tel.
                        if (username.equals(AuthManager.instance.getUserInfo().chat_name)) {
                            Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else if(username.equals(AppSettings.KEFU_CHAT_NAME)){
                            NavigationHelper.gotoChatWithKefu(getActivity(), username, chatUserName, "chexiaomi",AppSettings.KEFU_TEL);
                        } else{
                            NavigationHelper.gotoChatWithOthers(getActivity(), username, chatUserName, conversation.getHeaderPic(), conversation.getTel());
                        }
                    } else {
                        Toast.makeText(getActivity(), "v为null" + position, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        newFriendView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                Intent newFriendIntent = new Intent(getActivity(), NewFriendActivity.class);
                getActivity().startActivity(newFriendIntent);
            }

        });
        newFriendView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                Intent newFriendIntent = new Intent(getActivity(), NewFriendActivity.class);
                getActivity().startActivity(newFriendIntent);
            }

        });
        // Records an analytics event, then opens AboutMeActivity.
        mineView.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                MobclickAgent.onEvent(getActivity(), "chatList_myEvent");

                Intent intent = new Intent();
                intent.setClass(getActivity(), AboutMeActivity.class);
                getActivity().startActivity(intent);
            }

        });

        activityView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "chatList_activity");
                Intent actintent = new Intent();
                actintent.setClass(getActivity(), WebViewActivity.class);
                // tel stays empty when no user info is available, so the link is activityUrl with
                // nothing appended.
                String tel = "";
                if (AuthManager.instance.getUserInfo() != null) {
                    tel = AuthManager.instance.getUserInfo().tel;
                }
                actintent.putExtra("link", WebUrl.activityUrl + tel);
                getActivity().startActivity(actintent);
            }
        });

        // Records an analytics event, then opens CarInformationActivity for the news row.
        toutiaoView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "chatList_carNews");
                Intent intent = new Intent(getActivity(), CarInformationActivity.class);
                getActivity().startActivity(intent);
            }
        });

    }


}
