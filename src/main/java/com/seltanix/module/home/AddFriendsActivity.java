/*
 * Screen where the user enters another user's 11-digit phone number, with entries leading to phone
 * contacts and recommended users. The add button validates the number, then initWeiDianData
 * fetches that user's shop data and opens HisDianpuActivity, or shows a dialog if none comes back.
 * addFriends posts a number to APIURL.AddContact, saves the returned contact through UserDao,
 * clears the app-wide contact cache and closes the screen. The static instace refers to the live
 * activity from onCreate until onDestroy, and analytics page tracking is paired across onResume
 * and onPause.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.widget.MyDialog;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsActivity extends Activity implements View.OnClickListener{
	private static final String TAG = AddFriendsActivity.class.getSimpleName();
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this activity, so
	 * destroying an older instance does not clear a newer one.
	 */
	public static AddFriendsActivity instace = null;
	
	private LinearLayout add_friend;
	private EditText friendPhoneEdt;
	private ImageView addBtn;
	private RelativeLayout phoneContacts;
	private ContactListActivity contactListActivity;
	private UserDao userDao;//用户数据层
	private ImageView back;
	private RelativeLayout recommend;
	private ProgressDialog pd;
	private MyDialog myDialog;
	/**
	 * Last number read from the input; initWeiDianData and its callback use it.
	 */
	private String telphone=null;
	private boolean isdianpu=false;
	
	/**
	 * initView must run before BtnClick, which attaches listeners to views it finds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加竖屏状态
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_friends);
		initView();
		BtnClick();
		
		contactListActivity=new ContactListActivity();
		userDao=new UserDao(this);
		instace=this;
		
		myDialog = new MyDialog(this);
	}
	
	public void initView(){
		add_friend = (LinearLayout) findViewById(R.id.add_friend);
		FontsManager.changeFonts(add_friend,this);
		friendPhoneEdt=(EditText)findViewById(R.id.edt_home_phone);
		addBtn=(ImageView)findViewById(R.id.btn_home_addfriend);
		phoneContacts=(RelativeLayout)findViewById(R.id.tv_home_phonecontacts);
		back= (ImageView) findViewById(R.id.tv_self_back);
		recommend = (RelativeLayout) findViewById(R.id.tv_home_recommend);

		// The 11 matches the exact length BtnClick requires.
		InputEditUtils.limitStr(friendPhoneEdt,11);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddFriendsActivity.this.finish();
			}
		});
		recommend.setOnClickListener(this);
	}
	
	/**
	 * Checks connectivity first and returns before showing the progress dialog, so no dialog is
	 * left open when offline.
	 */
	public void addFriends(String telphone) {
		String url = APIURL.AddContact;
		
		if(!CommonUtils.isNetWorkConnected(AddFriendsActivity.this)){
			Toast.makeText(AddFriendsActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		
		JSONObject param = new JSONObject();
		try {
			param.put("tel", telphone);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Every callback path below dismisses this dialog.
		pd=ProgressDialog.show(this, "提醒", "正在添加好友...");
		APIRequest.post(param.toString(), url, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {

				NewAddFriend addFriendResult = (NewAddFriend) result.getObj(NewAddFriend.class);
				
				// A null result is reported and stops processing, so nothing is saved.
				if (addFriendResult == null) {
					Toast.makeText(AddFriendsActivity.this,	"访问网络失败，请检查网络设置", Toast.LENGTH_LONG).show();
					if(pd!=null&&pd.isShowing()){
						pd.dismiss();
					}
					return;
				}
				
				// Username comes from chat_name; when a name exists the header is first set to its
				// pinyin initials and then narrowed by setUserHearder to one index letter.
				ChatUser user = new ChatUser();
				user.setUsername(addFriendResult.chat_name);
				user.setTel(addFriendResult.tel);
				if(!TextUtils.isEmpty(addFriendResult.name)){
					user.setChat_name(addFriendResult.name);
					String header=PinyinHelper.getShortPinyin(addFriendResult.name);
					user.setHeader(header);
					setUserHearder(header, user);
					
				}

				if (addFriendResult.head_pic != null) {
					user.setHeaderPic(addFriendResult.head_pic);
				}

				//保存到数据库
				userDao.saveContact(user);
				
				//清空全局联系人缓存
				AppApplication.getInstance().setContactList(null);
				
				// The cache was cleared just above so the next contact list read reloads and
				// includes the new contact.
				Toast.makeText(AddFriendsActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();
				
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				AddFriendsActivity.this.finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(AddFriendsActivity.this, msg, Toast.LENGTH_SHORT).show();
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
			}
		});

	}

	
	/**
	 * Wires the add button and the phone-contacts entry; run after initView.
	 */
	public void BtnClick(){
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				telphone=friendPhoneEdt.getText().toString();
				// An empty entry or one that is not exactly 11 characters, such as 10 digits, gets
				// an error dialog and no request.
				if(TextUtils.isEmpty(telphone)||telphone.length()!=11){
					myDialog.show();
					myDialog.setMessage("请填写正确的手机号");
					myDialog.OnSure(new  MyDialog.DialogSureListener() {
						@Override
						public void OnSureClick(View v) {
							myDialog.dismiss();
						}
					});
				}else{
					// Compared with the logged-in user's number so users cannot look up
					// themselves.
					if(telphone.equals(AuthManager.instance.getUserInfo().tel)){
						myDialog.show();
						myDialog.setMessage("不能添加自己为好友");
						myDialog.OnSure(new  MyDialog.DialogSureListener() {
							@Override
							public void OnSureClick(View v) {
								myDialog.dismiss();
							}
						});
					}else{
						initWeiDianData();
					}
				}
				
				
				
			}	
		});
		
		//通讯录列表
		phoneContacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AddFriendsActivity.this, "tv_home_phonecontacts");
				Intent intent=new Intent();
				intent.setClass(AddFriendsActivity.this, PhoneContactsActivity.class);
				AddFriendsActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * set header name
	 * @param username
	 * @param user
	 */
	protected void setUserHearder(String username, ChatUser user) {
		// Both branches read getHeader, so the nick does not change the result. "item_new_friends"
		// gets an empty header; an empty header or one starting with a digit gets "#"; otherwise
		// the header is the upper-cased first letter of the pinyin of the username's first
		// character, and anything outside A–Z becomes "#".
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getHeader();
		} else {
			headerName = user.getHeader();
		}
		if(username.equals("item_new_friends")){
		    user.setHeader("");
		}else if (TextUtils.isEmpty(headerName) || Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		}else{
			
			String header=PinyinHelper.getShortPinyin(username.substring(0, 1));
			// Upper-casing uses Locale.CHINESE, so the A–Z check applies to the upper-cased
			// result.
			char header1 = header.toUpperCase(Locale.CHINESE).charAt(0);
			if (header1<'A' || header1>'Z') {
				header1='#';
			} 
			user.setHeader(""+header1);
			
		}
	}
	
	/**
	 * Only the recommend entry is registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home_recommend:
			MobclickAgent.onEvent(this, "tv_home_recommend");
			Intent intent = new Intent();
			intent.setClass(AddFriendsActivity.this, RecommendActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * The dialog is dismissed so it does not outlive the activity's window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myDialog != null && myDialog.isShowing()){
			myDialog.dismiss();
		}
		if(instace == this){
			instace = null;
		}
	}
	
	/**
	 * A non-null WeiDian opens the shop screen for telphone; a null result or a failed request
	 * shows the same re-entry dialog.
	 */
	private void initWeiDianData(){
		String constant = "";
		if (telphone != null || telphone.length() == 11) {
			constant = APIURL.getHisWeiDianMainUrl(telphone);
			APIRequest.get(constant, new APIRequestListener(this) {

				@Override
				public void onSuccess(APIResult result) {
					if(pd!=null&&pd.isShowing()){
						pd.dismiss();
					}
					WeiDian weiDian = (WeiDian) result.getObj(WeiDian.class);
					if(weiDian != null){					
						// Finishes any open HisDianpuActivity before starting a new one, so only
						// one stays open.
						if(HisDianpuActivity.instance!=null){
							HisDianpuActivity.instance.finish();
						}
						Intent intent = new Intent();
						intent.setClass(AddFriendsActivity.this, HisDianpuActivity.class);
						intent.putExtra("his_tel", telphone);
						AddFriendsActivity.this.startActivity(intent);
					}else{
						myDialog.show();
						myDialog.setMessage("该用户尚未注册车经纪,请重新输入");
						myDialog.OnSure(new  MyDialog.DialogSureListener() {
							@Override
							public void OnSureClick(View v) {
								myDialog.dismiss();
							}
						});
					}
				}
				
				@Override
				public void onGetDataFailed(String msg, int code) {
					myDialog.show();
					myDialog.setMessage("该用户尚未注册车经纪,请重新输入");
					myDialog.OnSure(new  MyDialog.DialogSureListener() {
						@Override
						public void OnSureClick(View v) {
							myDialog.dismiss();
						}
					});
				}
			});
		}
		 
	}
	
	
	/**
	 * Page start and resume here pair with page end and pause in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddFriendsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddFriendsActivity");
		MobclickAgent.onPause(this);
	}
	
}
