/*
 * Signs the user in to the chat server and, in parallel, downloads the contact list to cache it on
 * the device. login() checks connectivity and stores the Context. It then starts a thread whose
 * runnable fetches the contact endpoint and posts the parsed result to the handler, and calls the
 * chat SDK login when both fields are non-empty. The handler turns each named contact into a
 * ChatUser keyed by chat_name and computes its index letter. It then stores the map in the
 * application object and in UserDao, using the context saved by login().
 */
package com.seltanix.activity.communicate.activity;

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
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.register.CheRegisterActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.ContacsResult;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.PinYinUtil;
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
public class LoginActivity extends BaseActivity  {

	/**
	 * Appended to AppConstant.BASE_HOST to build the contact URL fetched by the runnable.
	 */
	private String BASE_HOST_NEXT="api/1.0/contact";
	private EditText usernameEditText;
	private EditText passwordEditText;
	private boolean progressShow;
	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Assigned only in login(), before the fetch thread starts, so the handler has a context for
	 * UserDao when the result arrives.
	 */
	private Context context;
	private List<ContacsResult.Data> contactsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);

	}

	public void startThread(){
		new Thread(runnable).start();
	}

	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ContacsResult contacsResult = ((ContacsResult)msg.obj);
			// A null result leaves the cached contacts as they were.
			if (contacsResult == null) {
				return;
			}
			contactsList = contacsResult.data;
			List<ContacsResult.Data> mobileIds =contactsList;
			Map<String, ChatUser> userlist=new HashMap<String, ChatUser>();
			for(int i=0;i<mobileIds.size();i++){
				ChatUser user=new ChatUser();
				user.setHeaderPic(mobileIds.get(i).head_pic);
				user.setTel(mobileIds.get(i).tel);
				// Contacts without a name are skipped; for the rest, username is taken from
				// chat_name and the displayed chat_name from name.
				if(mobileIds.get(i).name!=null){
					user.setUsername(mobileIds.get(i).chat_name);
					user.setChat_name(mobileIds.get(i).name);
					String header= PinYinUtil.getFirstSpell(mobileIds.get(i).name);
					user.setHeader(header);
					if(!TextUtils.isEmpty(mobileIds.get(i).cityName)) {
						user.setCityname(mobileIds.get(i).cityName);
					}
					if (mobileIds.get(i).tel != null) {
						// The index letter is refined only for contacts with a phone number; the
						// header itself is passed as the username argument.
						setUserHearder(header,user);
					}
					// Keyed by chat_name, so a later contact with the same chat_name replaces the
					// earlier one.
					userlist.put(mobileIds.get(i).chat_name, user);
				}
			}

			//将获取到的用户信息保存到手机里
			AppApplication.getInstance().setContactList(userlist);
			UserDao db=new UserDao(context);
			List<ChatUser> users = new ArrayList<ChatUser>(userlist.values());
			db.saveContactList(users);
		}
	};

	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			String url= AppConstant.BASE_HOST+BASE_HOST_NEXT;
			ContacsResult contacsResult = LoaderDataUtil.loaderBaseCarData(url,ContacsResult.class);
			// A null result is still sent, and the handler then ignores it.
			Message message=Message.obtain();
			message.obj = contacsResult;
			handler.sendMessage(message);
		}
	};

	public void login(final String username, String password, Context context) {
		if (!CommonUtils.isNetWorkConnected(context)) {
			Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Must be set before startThread() because the handler reads this field.
		this.context=context;
		// The contact fetch runs even when username or password is empty; only the chat login is
		// guarded by that check.
		startThread();
		if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			progressShow = true;
			//调用sdk登陆方法登陆聊天服务器
			final long startTime = System.currentTimeMillis();
			EMChatManager.getInstance().login(username, password, new EMCallBack() {

				@Override
				public void onSuccess() {
					long endTime = System.currentTimeMillis();
					long castTime = endTime - startTime;
					//登录时长
					LogUtil.d(TAG,"环信登录成功登录所花的时间:"+castTime);
					if (progressShow) {
						try {
							LogUtil.d(TAG,"环信登录成功");
						} catch (Exception e) {
							LogUtil.d(TAG,"环信登录失败"+e.getMessage());
						}


					}
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(final int code, final String message) {
					if (progressShow) {
						// Posts the failure log to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {

								LogUtil.d(TAG,"环信登录失败了！！！");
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
		// Opens registration with request code 0.
		startActivityForResult(new Intent(this, CheRegisterActivity.class), 0);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// 如果有用户名直接填充帐号
		if (AppApplication.getInstance().getUserName() != null) {
			usernameEditText.setText(AppApplication.getInstance().getUserName());
		}
	}


	/**
	 * Rewrites user's header to a single index letter: empty for "item_new_friends", '#' for an
	 * empty name or a header starting with a digit. Otherwise the first character goes through
	 * pinyin and the first letter is kept in upper case, e.g. header "9x" gives '#'.
	 */
	protected void setUserHearder(String username, ChatUser user) {
		String headerName = null;
		// Either branch leaves headerName equal to the current header.
		if (!TextUtils.isEmpty(user.getNick())&&!TextUtils.isEmpty(headerName)) {
			headerName = user.getHeader();
		} else {
			headerName = user.getHeader();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (!TextUtils.isEmpty(username) && !Character.isDigit(headerName.charAt(0))) {

			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1))
                    .get(0).target.substring(0, 1).toUpperCase());
			// Lowercased only for the range test; any letter outside a–z falls back to '#'.
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		} else{
			user.setHeader("#");
		}
	}
}
