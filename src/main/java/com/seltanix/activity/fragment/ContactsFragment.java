/*
 * Shows the signed-in user's contacts as a sorted, searchable list and lets the user open a chat,
 * add a remark or delete a contact. The list is filled from the application-wide contact map,
 * either straight from that cache or after a background refresh that reloads the map and then
 * rebuilds the list on the UI thread. contactList, contactAdapter and the footer count view are
 * shared by the load, search, click and delete paths, so the adapter must exist before search or
 * clicks act on it. A running flag keeps two refreshes from overlapping when creation and resume
 * both ask for data.
 */
package com.seltanix.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.communicate.adapter.ContactAdapter2;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.activity.home.AddFriendRemarkActivity;
import com.seltanix.api.apiutils.ContactsUtil;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
import com.seltanix.view.widget.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表页
 *
 */
public class ContactsFragment extends BaseFragment {
	private static final String TAG = ContactsFragment.class.getSimpleName();

    private EditText seachEdit;
    private LinearLayout seachLly;
    private ListView contactListView;
    private Sidebar sidebar;
	private ContactAdapter2 contactAdapter;
	
    private List<ChatUser> contactList;
    /**
     * True from the start of a background refresh until its last UI-thread step runs; initData
     * skips starting another refresh while it is set.
     */
    private boolean contactGettingIsRunning = false;
    
    /**
     * Footer row holding the contact count; inflated once and attached to the list only after the
     * first refresh completes.
     */
    private View footView;
    private TextView chat_friend_num;

    private MyDialog myDialog;
	/**
	 * tel and url keep the phone number and request address of the latest delete request.
	 */
	private String tel;
	private String url;
	private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		LogUtil.e(TAG,"onCreateView………………");
		// The inflated view is kept across view recreation, so the layout is inflated and
		// listeners are attached only once per fragment instance.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.fragment_message_contact_tab, container,false);
			 initView();
		}

       	return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so remarks or deletions made in other screens show up when the
		// user returns.
		initData(true);
	}
    
    /**
     * init view
     */
    private void initView() {
        myDialog = new MyDialog(this.getActivity());
        contactListView = (ListView) rootView.findViewById(R.id.message_list);
        sidebar = (Sidebar) rootView.findViewById(R.id.sidebar);
        sidebar.setListView(contactListView);
        seachEdit = (EditText) rootView.findViewById(R.id.search_city);
        seachLly = (LinearLayout) rootView.findViewById(R.id.seach_lly);
        contactList = new ArrayList<ChatUser>();
		addListener();
		initData(true);
    }
    
    /**
     * init data
     */
    private void initData(boolean isFresh) {
    	if(!getActivity().isFinishing()){
    		UIUtils.showDialog(getActivity(), "", true);
    	}
		final Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
		if(!isFresh && users != null && users.size() != 0) {
    		contactList.clear();
			contactList.addAll(users.values());
			try {
				// Sets the JDK property that selects the older merge sort; if the sort still
				// throws, the catch below retries with a plain header comparison.
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(contactList, new Comparator<ChatUser>() {

					@Override
					public int compare(ChatUser lhs, ChatUser rhs) {
						int thenComparing = 0;
						try {
							if(lhs.getHeader().equals("#")) {
								thenComparing = rhs.getHeader().equals("#") ? 0 : 1;
								return thenComparing;
							}else if(rhs.getHeader().equals("#")) {
								thenComparing = -1;
								return thenComparing;
							}
							String header1 = lhs.getHeader();
							String header2 = rhs.getHeader();
							thenComparing = header1.compareTo(header2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return thenComparing;
					}
				});
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					Collections.sort(contactList, new Comparator<ChatUser>() {

						@Override
						public int compare(ChatUser lhs, ChatUser rhs) {
							return lhs.getHeader().compareTo(rhs.getHeader());
						}
					});
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// The adapter is created once and reused; later loads only swap its list.
			if(contactAdapter == null) {
				contactAdapter = new ContactAdapter2(getActivity(), R.layout.row_contact, contactList, sidebar,this);
				contactListView.setAdapter(contactAdapter);
			}else {
				contactAdapter.setLists(contactList);
			}
			contactAdapter.notifyDataSetChanged();
			UIUtils.dismissDialog();
    	}else{
			if(!contactGettingIsRunning) {
				runContactGetting();
			}
    	}
   }
    
    /**
     * add addListener
     */
    public void addListener() {
    	seachContacts();
    	setListViewEventListener();
    	setListViewLongClickListener();
	}
    
    /**
     * set the click listener for each item in list view
     */
    private void setListViewEventListener() {
    	contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			   // Two checks in order: without the app login the user only gets a notice; without
			   // the chat-service login a login attempt is started and the tap is dropped, so the
			   // user must tap again.
			   if (!AuthManager.instance.isCjjLogged()) {
			       Toast.makeText(getActivity(), "此功能，需要您登陆后才能使用！", Toast.LENGTH_SHORT).show();
			       return;
			   }
			   
			   if (!AuthManager.instance.isHXLogged()) {
			       Toast.makeText(getActivity(), "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
			       AuthUtils.loginHx(new CjjEMCallback());
			       return;
			   }
    			String name = contactAdapter.getItem(position).getUsername();
    			String CheMimi =AppSettings.KEFU_CHAT_NAME;
    			// The customer-service account opens the chat with user type 3 and a fixed header
    			// picture key; every other contact uses type 1 and its own picture. When the
    			// service name setting is null, tapping opens nothing.
    			if(CheMimi!=null) {
    			if(CheMimi.equals(name)) {
    					startActivity(new Intent(getActivity(), ChatActivity.class)
    					.putExtra("userId", contactAdapter.getItem(position).getUsername())
    					.putExtra("userName", contactAdapter.getItem(position).getChat_name())
    					.putExtra("headerPic", "chexiaomi")
    					.putExtra("usertype", 3)
    					.putExtra("myfri", "myfri")
    					.putExtra("tel", contactAdapter.getItem(position).getTel()));
    			}else {	
    					startActivity(new Intent(getActivity(), ChatActivity.class)
    					.putExtra("userId", contactAdapter.getItem(position).getUsername())
    					.putExtra("userName", contactAdapter.getItem(position).getChat_name())
    					.putExtra("headerPic", contactAdapter.getItem(position).getHeaderPic())
    					.putExtra("usertype", 1)
    					.putExtra("myfri", "myfri")
    					.putExtra("tel", contactAdapter.getItem(position).getTel()));
    			}
    			}    			
			}

		});
    	contactListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Returning false leaves touches to the list's normal scroll and click handling.
            	return false;
            }
        });
    }
    
    /*显示联系人数*/
    public void setfirendNum(final int count){
    	if(getActivity()!=null){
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
    
    /* Run task to get contact list  */
    public void runContactGetting() {
    	// Set on the calling thread before the worker starts, so a second initData call made right
    	// away sees it and does not start another refresh.
    	contactGettingIsRunning = true;
    	new Thread(new Runnable() {
    		@Override
    		public void run() {
    			if(getActivity()==null||getActivity().isFinishing()){
    				return;
    			}
    			// Runs on the worker thread; afterwards the list is rebuilt from the application
    			// contact map rather than from a return value.
    			ContactsUtil.getContats();
    			if(getActivity()==null||getActivity()==null||getActivity().isFinishing()){
    				return;
    			}
    			// Two runnables are posted in order: the first rebuilds the list, footer and
    			// adapter; the second notifies the adapter, hides the loading dialog and clears
    			// the running flag, so the flag is cleared only after the list is in place.
    			getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(getActivity()==null||getActivity().isFinishing()){
		    				return;
		    			}
		    			
    	    			final Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
    	    			if(users != null){
    	    				if(getActivity()==null||getActivity().isFinishing()){
    	    		    				return;
    	    		    	 }
    	    	    			contactList.clear();
    	    					contactList.addAll(users.values());
    	    					try {
    	    						System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
    	    						Collections.sort(contactList, new Comparator<ChatUser>() {
										
										@Override
										public int compare(ChatUser lhs, ChatUser rhs) {
											int thenComparing = 0;
											try {
												if(lhs.getHeader().equals("#")) {
													thenComparing = rhs.getHeader().equals("#") ? 0 : 1;
													return thenComparing;
												}else if(rhs.getHeader().equals("#")) {
													thenComparing = -1;
													return thenComparing;
												}
												String header1 = lhs.getHeader();
												String header2 = rhs.getHeader();
												thenComparing = header1.compareTo(header2);
											} catch (Exception e) {
												e.printStackTrace();
											}
											return thenComparing;
										}
									});
    	    					} catch (Exception e1) {
    	    						e1.printStackTrace();
    	    						try {
    	    							Collections.sort(contactList, new Comparator<ChatUser>() {

										@Override
										public int compare(ChatUser lhs, ChatUser rhs) {
											return lhs.getHeader().compareTo(rhs.getHeader());
										}
    	    								
    	    							});
    	    						} catch (Exception e2) {
    	    							e2.printStackTrace();
    	    						}
    	    					}
    	    					if(footView == null){
    	    						// Inflated with no parent since it is added through
    	    						// addFooterView below.
    	    						footView = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_history_allfriend, null);
    	    					}
    	    					if(chat_friend_num == null){
    		    					chat_friend_num = (TextView) footView.findViewById(R.id.chat_friend_num);
    	    					}
    	    					// Prevents a second footer when the refresh runs again on later
    	    					// resumes; false makes the footer row unselectable.
    	    					if(contactListView.getFooterViewsCount() == 0){
    	    						contactListView.addFooterView(footView, null, false);
    	    					}
    	    					if(contactAdapter == null) {
    	    						// Built with the application context here, unlike the cached
    	    						// path in initData, which passes the activity.
    	    						contactAdapter = new ContactAdapter2(AppApplication.applicationContext, R.layout.row_contact, contactList, sidebar,ContactsFragment.this);
    	    					    contactListView.setAdapter(contactAdapter);
    	    					}else {
    	    						contactAdapter.setLists(contactList);
    	    						contactAdapter.notifyDataSetChanged();
    	    					}
    	    					// The count comes from the adapter, so with 12 contacts the footer
    	    					// reads "12位联系人".
    	    					chat_friend_num.setText(contactAdapter.getCount()+"位联系人");
    	    				}
					}
				});
    			getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						contactAdapter.notifyDataSetChanged();
						UIUtils.dismissDialog();
						contactGettingIsRunning = false;
					}
				});
    		}
        }).start();
    }
    
    /**
     * look for contacts
     */
    public void seachContacts() {
		seachEdit.addTextChangedListener(new TextWatcher() {
			@Override
		    public void onTextChanged(CharSequence s, int start,
		            int before, int count) {
				// Filtering is skipped while the list is empty; the adapter's filter is used, so
				// contactList itself is not narrowed by typing.
				if (contactList.size()!=0) {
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
	 * 设置item栏的长按事件监听
	 * long click listener for each item in list view
	 */
	private void setListViewLongClickListener() {
		contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final CharSequence[] items = {getString(R.string.dialog_add_remark), getString(R.string.dialog_delete_fri)};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Index 0 is the remark entry, any other index is delete.
						if (item == 0) {
							ChatUser user = contactAdapter.getItem(position);
							String name;
							// The remark screen is pre-filled with the existing remark when one is
							// set, else with the chat name.
							if(TextUtils.isEmpty(user.getMarks_name())){
								name = user.getChat_name();
							}else{
								name = user.getMarks_name();
							}
							Intent intent = new Intent(getActivity(), AddFriendRemarkActivity.class);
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
				// Returning true consumes the long press so the item click does not also fire.
				return true;
			}
		});
	}
	
	/**
	 * delete friend
	 * @param position
	 */
	public void deleteFriend(final int position) {
		// The contact is captured when the dialog opens, so the confirm action deletes that
		// contact even if the list changes meanwhile.
		final ChatUser userToDelete = contactAdapter.getItem(position);
		myDialog.toShow();
		myDialog.setMessage("确定要删除好友吗?");
		myDialog.showTwoBtn();
		myDialog.OnSure(new MyDialog.DialogSureListener() {

			@Override
			public void OnSureClick(View v) {
				UIUtils.showDialog(getActivity(), "正在删除", false);
				// A contact whose phone matches ChemimiUtils.tel() is refused without any request.
				if(ChemimiUtils.tel().equals(userToDelete.getTel())){
					Toast.makeText(getActivity(),"该用户不能删除",Toast.LENGTH_SHORT).show();
					UIUtils.dismissDialog();
					myDialog.dismiss();
				}else{
					tel = userToDelete.getTel();
					// The phone number is appended to the delete endpoint, which is sent as an
					// HTTP DELETE.
					url = APIURL.DeleteContact + tel;
					LogUtil.d("要删除的tel====","电话号码是============="+tel);
					APIRequest.delete(url,new APIRequestListener(getActivity()) {
						@Override
						public void onSuccess(APIResult result) {
							// 删除此联系人
							UserDao dao = new UserDao(getActivity());
							dao.deleteContact(userToDelete.getUsername());
							AppApplication.getInstance().getContactList().remove(userToDelete.getUsername());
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
					// The confirm dialog closes as soon as the request is sent; the result is
					// reported later through the loading dialog and a toast.
					myDialog.dismiss();
				}
			}
		});
	}
}
