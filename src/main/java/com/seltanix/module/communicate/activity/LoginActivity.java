/*
 * Login screen logic that, when login() is called, checks the network, starts a background contact
 * download and signs in to the chat server through EMChatManager. The download runs on a new
 * thread and posts its ContacsResult to the handler, which turns each named contact into a
 * ChatUser. It then publishes the contacts as a map in AppApplication and saves them through
 * UserDao. login() must store the context before starting the thread, because the handler uses
 * that context to open the DAO. onResume refills the username box from the application's stored
 * name.
 */
package com.seltanix.module.communicate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.entity.ContacsResult;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.PinYinUtil;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity{

	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Set to true once a login starts; both chat callbacks do their logging only while it is true.
	 */
	private boolean progressShow;
	private EditText usernameEditText;
	private EditText passwordEditText;
	private String BASE_HOST_NEXT = "api/1.0/contact";
	
	private List<ContacsResult.Data> contactsList;
	/**
	 * Assigned in login() before the download thread starts; the handler uses it to build the
	 * UserDao.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
	}
	
	/**
	 * Created while the activity is being built, so it is bound to the activity thread's looper
	 * and handleMessage runs there rather than on the download thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj holds the ContacsResult that the runnable fetched.
			ContacsResult result = (ContacsResult) msg.obj;
			contactsList = result.data;
			List<ContacsResult.Data> contactsList1 = contactsList;
		        Map<String, ChatUser> userlist = new HashMap<String, ChatUser>();
		        for (int i = 0; i < contactsList1.size(); i++) {
		            ChatUser user = new ChatUser();
		            user.setHeaderPic(contactsList1.get(i).head_pic);
		            user.setTel(contactsList1.get(i).tel);
		            // Contacts with a null name are skipped. For the rest, username gets chat_name
		            // and Chat_name gets name, exactly as assigned below.
		            if(contactsList1.get(i).name != null){
		            	user.setUsername(contactsList1.get(i).chat_name);
		            	user.setChat_name(contactsList1.get(i).name);
		                // The header starts as the first spell of the name; setUserHearder only
		                // replaces it when a tel is present.
		                String header = PinYinUtil.getFirstSpell(contactsList1.get(i).name);
		                user.setHeader(header);
		                //清理出错的数据
		                if(contactsList1.get(i).tel != null)
		                	setUserHearder(header, user);
		            	// Keyed by chat_name, so when two entries share a chat_name, the later one
		            	// replaces the earlier.
		            	userlist.put(contactsList1.get(i).chat_name, user);
		            }
		        }
		        AppApplication.getInstance().setContactList(userlist);
		        
		        //把用户名称也省熬夜本地数据库
		        UserDao dao = new UserDao(context);
		        // The map values are copied into a list because the DAO's save call takes a List.
		        List<ChatUser> users = new ArrayList<ChatUser>(userlist.values());
		        dao.saveContactList(users);
		}
	};
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			String url_contacts = "http://203.0.113.10/" + BASE_HOST_NEXT;
			// The blocking network load runs here on the worker thread; Message.obtain reuses a
			// pooled message to carry the result back to the handler.
			ContacsResult contactsResult = (ContacsResult) LoaderDataUtil.loaderBaseCarData(url_contacts, ContacsResult.class);
			Message msg  = Message.obtain();
			msg.obj = contactsResult;
			handler.sendMessage(msg);
		}
	};
	
	public void startThread()
	{
		// Each call starts a new thread, so repeated logins run repeated downloads.
		new Thread(runnable).start();
	}
	/**
	 * 登录
	 */
	public void login(String username,String password,Context context) {
		// With no network, a toast is shown and the method returns before either the download or
		// the login starts.
		if (!CommonUtils.isNetWorkConnected(context)) {
			Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		this.context = context;
		startThread();
		 
		 String currentUsername = username;
		 String currentPassword = password;

		// The contact download has already started by this point; the chat login itself runs only
		// when both fields are non-empty.
		if (!TextUtils.isEmpty(currentUsername) && !TextUtils.isEmpty(currentPassword)) {
			// 登陆
			progressShow = true;
			final long startTime = System.currentTimeMillis();
			System.out.println("登入环信开始时间:" + System.currentTimeMillis());
			// onSuccess reports the elapsed time as endTime minus startTime; for example, 1500
			// minus 1000 gives 500 ms.
			EMChatManager.getInstance().login(currentUsername, currentPassword,new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
							long endTime = System.currentTimeMillis();
							long castTime = endTime - startTime;
							LogUtil.d(TAG, "环信登录成功登录所花的时间=================" + castTime);
							System.out.println("登入环信结束时间:" + System.currentTimeMillis());
							System.out.println("登入环信耗费时间:"+ castTime);
							if (progressShow) {
								try {
									LogUtil.d(TAG, "环信登录成功");
								} catch (Exception e) {
									LogUtil.d(TAG, "环信登录失败" + e.getMessage());
								}
							}
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(final int code, final String message) {
							if (progressShow) {
								// The failure log is posted to the UI thread because the SDK may
								// call onError from another thread.
								runOnUiThread(new Runnable() {
									public void run() {
										LogUtil.d(TAG, "环信登录失败了！！！");
									}
								});
							}
						}
					});
		}

	}
	

	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void register(View view) {
		startActivityForResult(new Intent(this, RegisterActivity.class), 0);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// 自动填充用户名
		if(AppApplication.getInstance().getUserName() != null)
		{
			usernameEditText.setText(AppApplication.getInstance().getUserName());
		}
	}
	
	/**
	 * The first argument is only tested against "item_new_friends", which clears the header.
	 * Otherwise the existing header's first character decides the result: a digit gives "#", and
	 * anything else is converted through HanziToPinyin and upper-cased to one letter. If that
	 * letter falls outside a to z, the header becomes "#" as well.
	 */
	protected void setUserHearder(String username, ChatUser user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getHeader();
		} else {
			headerName = user.getHeader();
		}

		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (!TextUtils.isEmpty(username) && !Character.isDigit(headerName.charAt(0))) {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		} else {
			user.setHeader("#");
		}
	}
	
}
