/*
 * Shows the user's chat contacts in a list with a sidebar index. When the screen is opened from a
 * share flow, tapping a contact sends it a car listing or a shop card through a chat screen.
 * Contacts come from the application-wide cache and are sorted by header, both on first display
 * and in a background reload on each resume; a flag stops reloads from overlapping. A long press
 * asks for confirmation, deletes the contact through an HTTP call, then removes it from the local
 * database, the cache and the adapter, in that order. Intent extras read in onCreate decide which
 * payload and which chat route a tap uses.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.DeleteFriendResult;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.module.communicate.activity.ChatActivity;
import com.seltanix.module.communicate.adapter.ContactAdapter;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.communicate.widget.Sidebar;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ContactListActivity extends Activity {

	/**
	 * Bundle key under which a car listing arrives, and under which the selected listing is passed
	 * on to ChatActivity.
	 */
	public static final String SER_KEY = "contactlistactivity";
	
	private boolean hidden = false;
	private TextView message_title;
	private ListView listView;
	private ImageView contactBack, addContactView;
	private Sidebar sidebar;

	private InputMethodManager inputMethodManager;
	private List<ChatUser> contactList;
	private ContactAdapter adapter;
	private ProgressDialog pd;

	private boolean isFromDetail; //点击的车源还是蓄水大盘
	private boolean isFromShared; //分享界面进来
	private boolean isFromSharedDianpu; //店铺详情进来
	private String url;

	/**
	 * carDetail is read from extras when isFromDetail is false and origin when it is true, so only
	 * one of the two is set from the bundle.
	 */
	private Origins carDetail;
	private Origin origin;
	private User user;
	private boolean isFromWaiWang = false;
	private String tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_contact_list);

		message_title = (TextView)findViewById(R.id.message_title);
		FontsManager.changeTextViewFonts(message_title,getApplicationContext());

		pd = new ProgressDialog(this);

		// The dialog stays up until initData finds a filled cache or the background reload
		// finishes and dismisses it.
		pd.show();

		isFromShared = getIntent().getBooleanExtra("isFromShare", false);
		isFromSharedDianpu = getIntent().getBooleanExtra("isFromShareDianPu", false);

		Bundle b = getIntent().getExtras();
		// With no extras, carDetail, origin and user all stay null and isFromDetail stays false.
		if(b != null){
			//isFromDetail=true 是来自大盘车源的详情
			isFromDetail = getIntent().getBooleanExtra("isFromDetail",false);
			if (!isFromDetail){
				carDetail = (Origins)b.get(SER_KEY);
			}else {
				origin = (Origin) b.get("com.seltanix.module.home.webview.DetailViewBaseActivity");
			}
			user = (User) b.get("com.seltanix.dianpu");
		}

		isFromWaiWang = getIntent().getBooleanExtra("isFromWaiWang", false);

		contactBack = (ImageView)findViewById(R.id.contact_back);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		// Binding the sidebar to the list lets the sidebar move the list.
		sidebar.setListView(listView);
		contactList = new ArrayList<ChatUser>();

		//获取联系人列表并排序
		initData();

		//设置联系人列表点击监听
		setListViewEventListener();
		//设置所有不正经的监听
		setMiscEventListener();
		//设置长按删除好友监听
		setDeleteEventListener();


		// 这里主要是为车商分享传送的数据
		boolean isFromShare = getIntent().getBooleanExtra("isFromShare", false);
		// Reads the same "isFromShare" extra that isFromShared holds.
		if (isFromShare){
			addContactView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取联系人列表并排序
	 */
	private void initData(){
		pd.show();
		// 设置adapter
		adapter = new ContactAdapter(this, R.layout.row_contact, contactList, sidebar);
		listView.setAdapter(adapter);

		Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
		// A missing or empty cache hands loading to the background thread, and the progress dialog
		// stays open until that finishes.
		if(users == null || users.size() == 0){
			runContactGetting();
		}else{
			contactList.addAll(users.values());
			// Contacts are ordered by their header strings with String.compareTo, so a header "A"
			// sorts before "B" and uppercase sorts before lowercase.
			Collections.sort(contactList, new Comparator<ChatUser>() {
				@Override
				public int compare(ChatUser lhs, ChatUser rhs) {
					return lhs.getHeader().compareTo(rhs.getHeader());
				}
			});
			adapter.notifyDataSetChanged();

			if(pd != null)
				pd.dismiss();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only rows from position 3 onward get the context menu; rows 0 to 2 get none.
		if(((AdapterView.AdapterContextMenuInfo)menuInfo).position > 2){
			getMenuInflater().inflate(R.menu.context_contact_list, menu);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// If initData already started a reload in onCreate, the flag is still set here and a
		// second one is skipped; otherwise each return to the screen reloads the list.
		if (!contactGettingIsRunning)
			runContactGetting();
	}

	/**
	 * Set on the UI thread before the worker starts and cleared on the UI thread after the list is
	 * swapped, so onResume never starts a second reload while one is pending.
	 */
	private boolean contactGettingIsRunning = false;

	public void runContactGetting() {
		contactGettingIsRunning = true;


		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("contacts", "start ui 1:" + String.valueOf(System.currentTimeMillis()));
				// The worker fills its own list so that the adapter's backing list is only changed
				// on the UI thread.
				final List<ChatUser> loaded = new ArrayList<ChatUser>();
				//获取此用户的所有好友
				LogUtil.d("contacts", "start ui 2:" + String.valueOf(System.currentTimeMillis()));
				Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
				LogUtil.d("contacts", "start ui 3:" + String.valueOf(System.currentTimeMillis()));
				// A null map leaves the list empty after the clear on the UI thread.
				if (users != null){
					loaded.addAll(users.values());
					Collections.sort(loaded, new Comparator<ChatUser>() {
						@Override
						public int compare(ChatUser lhs, ChatUser rhs) {
							return lhs.getHeader().compareTo(rhs.getHeader());
						}
					});
				}


				LogUtil.d("contacts", "start ui 4:" + String.valueOf(System.currentTimeMillis()));


				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing and refilling in place keeps the same list object the adapter
						// already holds.
						contactList.clear();
						contactList.addAll(loaded);
						adapter.notifyDataSetChanged();
						if(pd != null)
							pd.dismiss();

						contactGettingIsRunning = false;
					}
				});
			}
		}).start();
	}

	private void setMiscEventListener(){
		contactBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addContactView = (ImageView)findViewById(R.id.iv_new_contact);
		addContactView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ContactListActivity.this, AddFriendsActivity.class));

			}
		});
	}
	
	/**
	 * 设置联系人列表点击监听
	 */
	private void setListViewEventListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap needs both the app login and the chat-service login; if only the chat
				// login is missing, a new chat login is started and the tap is otherwise dropped.
				if (!AuthManager.instance.isCjjLogged()) {
					Toast.makeText(ContactListActivity.this, "此功能，需要您登陆后才能使用！", Toast.LENGTH_SHORT).show();
				}
				else if (!AuthManager.instance.isHXLogged()) {
					Toast.makeText(ContactListActivity.this, "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
					AuthUtils.loginHx(new CjjEMCallback());
				}
				else {
					final String username = adapter.getItem(position).getUsername();

					Bundle b = new Bundle();
					// The payload is origin when opened from a detail screen, otherwise carDetail.
					b.putSerializable(SER_KEY, isFromDetail ? origin : carDetail);
					b.putSerializable("com.seltanix.dianpu", user);

					String cmm = adapter.getItem(position).getUsername();
					String kefu_name = AppSettings.KEFU_CHAT_NAME;
					
					// A tapped username equal to KEFU_CHAT_NAME takes the service-account branch;
					// any other contact takes the ordinary-user branch.
					if(kefu_name == null){
						System.out.println("车眯眯为空============");
					}
					else if(kefu_name.equals(cmm)){
						System.out.println("分享给车眯眯");

						// isFromShared routes through NavigationHelper with the listing's origin;
						// isFromSharedDianpu opens ChatActivity directly with the bundle; if
						// neither flag is set, nothing opens.
						if(isFromShared){
							NavigationHelper.gotoChatWithCheMiMiOrigins(getApplicationContext(), adapter.getItem(position).getUsername(),
									adapter.getItem(position).getChat_name(), AppSettings.KEFU_TEL, "chexiaomi",
									isFromDetail ? origin : carDetail.origin, 3, isFromWaiWang);
						}else if(isFromSharedDianpu){
							// The service account is opened with usertype 3, a fixed header image
							// and KEFU_TEL, while ordinary contacts below get usertype 1 with
							// their own picture and phone number.
							startActivity(new Intent(ContactListActivity.this, ChatActivity.class).putExtras(b)
									.putExtra("userId",adapter.getItem(position).getUsername())
									.putExtra("userName",adapter.getItem(position).getChat_name())
									.putExtra("headerPic","chexiaomi")
									.putExtra("usertype",3)
									.putExtra("myfri", "myfri")
									.putExtra("tel", AppSettings.KEFU_TEL)
							);
						}
					} else{
						System.out.println("分享给普通用户");
						if(isFromShared){

							NavigationHelper.gotoChatWithCarOrigins(getApplicationContext(), adapter.getItem(position).getUsername(),
									adapter.getItem(position).getChat_name(), adapter.getItem(position).getTel(), adapter.getItem(position).getHeaderPic(),
									isFromDetail ? origin : carDetail.origin, isFromWaiWang);
						}else if(isFromSharedDianpu){
							//这里为点击别人的店名片——点击联系Ta——点击开始聊天
							startActivity(new Intent(ContactListActivity.this, ChatActivity.class).putExtras(b)
									.putExtra("userId",adapter.getItem(position).getUsername())
									.putExtra("userName",adapter.getItem(position).getChat_name())
									.putExtra("headerPic",adapter.getItem(position).getHeaderPic())
									.putExtra("usertype",1)
									.putExtra("myfri", "myfri")
									.putExtra("tel", adapter.getItem(position).getTel())
							);
						}
					}

				}
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard only when a view has focus and the window's soft input mode
				// is not SOFT_INPUT_STATE_HIDDEN; returning false lets the list still scroll and
				// handle clicks.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(ContactListActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
	}

	public void setDeleteEventListener() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The contact is captured when the long press happens, so the confirm button acts
				// on that contact even if the list changes while the dialog is open.
				final ChatUser userToDelete = adapter.getItem(position);

				AlertDialog.Builder b = new AlertDialog.Builder(ContactListActivity.this).setTitle("删除！").setMessage("确定要删除吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Reuses the activity's single progress dialog, now with a delete
								// message and no dismissal on outside touch.
								pd.setMessage("正在删除...");
								pd.setCanceledOnTouchOutside(false);
								pd.show();
								
								// A contact whose phone number equals ChemimiUtils.tel() is
								// refused before any network call, and the dialog is closed.
								if (ChemimiUtils.tel().equals(userToDelete.getTel())) {
									Toast.makeText(ContactListActivity.this, "该用户不能删除", Toast.LENGTH_SHORT).show();
									if(pd != null) pd.dismiss();
								}
								else{
									new Thread(new Runnable() {
										@Override
										public void run() {
											// The network delete runs on a worker thread and
											// stores the number and request URL in the activity's
											// fields.
											tel = userToDelete.getTel();
											url = "http://203.0.113.10/api/1.0/contact/" + tel;
											LogUtil.d("要删除的tel====", "电话号码是============="+tel);
											final DeleteFriendResult deleteFriendResult= (DeleteFriendResult) LoaderDataUtil.loaderBaseCarDataDelete(url,DeleteFriendResult.class);

											runOnUiThread(new Runnable(){
												public void run(){
													LogUtil.d("code=====", ""+deleteFriendResult.code);
													// Result code 0 runs the removal steps; code 43
													// reports that the friendship does not exist; any
													// other code only closes the progress dialog.
													if (deleteFriendResult.code == 0) {
													    //1.删除本地数据库----2.删除内存中的联系人----3.adapter刷新----4.关闭pd---5.Toast语句
														UserDao dao = new UserDao(ContactListActivity.this);
														// The database row and the cache map entry are both
														// removed by username, and the adapter entry is
														// removed by the captured object.
														dao.deleteContact(userToDelete.getUsername());
														AppApplication.getInstance().getContactList().remove(userToDelete.getUsername());

														adapter.remove(userToDelete);
														adapter.notifyDataSetChanged();
														if(pd != null) pd.dismiss();

														Toast.makeText(ContactListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
													}
													else if(deleteFriendResult.code == 43){
														if(pd != null) pd.dismiss();

														Toast.makeText(ContactListActivity.this, "好友关系不存在", Toast.LENGTH_SHORT).show();
													}
													else {
														if(pd != null) pd.dismiss();
													}
												}
											});

										}
									}).start();	
								}	
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				AlertDialog dialog = b.create();
				dialog.show();
				// Returning true consumes the long press.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps the progress dialog from being left attached to the destroyed
		// window.
		if(pd != null){
			pd.dismiss();
		}
	}

}
