/*
 * An abstract base activity that builds each screen by calling four subclass hooks in a fixed
 * order during onCreate, then, only when a user is logged in, loads that user's name and phone and
 * creates the contact DAO and share helper. It offers three title-bar setups that all expect a
 * view with id titlebar in the loaded layout, plus navigation helpers and a reusable progress
 * dialog. addFri posts a friend request and, on success, saves the new contact locally and marks
 * the app's contact list for reload. setUserHearder reduces a contact's header to one sort letter
 * for grouping.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/** 上下文引用 */
	protected Context mContext;
	//分享功能
	protected final UMSocialService mController =UMServiceFactory.getUMSocialService("com.umeng.share");
	/***************TITLE START***************/
	private  UserDao userDao;
	public static Activity instance = null;
	protected String user_name,user_tel;
	protected ScreenInfo screenInfo;
	protected View titleBarView;
	protected ImageView base_shared=null;
	
	
	/** 左边 */
	protected ImageView titleBarBackBTN;
	/** 中间 */
	protected TextView titleBarMiddleTV = null;
	/** 右边 */
	protected TextView titleBarRightBTN =null;
	protected ProgressDialog progressDialog;
	protected SharedUtils sharedUtils;
	private ProgressDialog pd;
	// 传对象的
	public static final String SER_KEY = "com.seltanix.module.home.webview.DetailViewBaseActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, and initView below calls
		// setContentView through loadViewLayout, so this has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.mContext = this;
		screenInfo = new ScreenInfo(BaseActivity.this);
		// The hooks run before the login block below, so subclasses cannot rely on user_name,
		// user_tel, userDao or sharedUtils inside them; a sharedUtils created in a hook is
		// replaced there when a user is logged in.
		initView();
		// With no logged-in user, userDao and sharedUtils stay null, which is why addFri checks
		// userDao before saving.
		if (AuthManager.instance.getUserInfo() != null) {
			user_name = AuthManager.instance.getUserInfo().name;
			user_tel = AuthManager.instance.getUserInfo().tel;
			userDao=new UserDao(BaseActivity.this);
			sharedUtils=new SharedUtils(BaseActivity.this, mController);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This holds the most recently resumed activity; it is cleared when that activity is destroyed.
		instance = this;
	}
	/**
	 * Must be called after setContentView, since every lookup starts from the titlebar view. When
	 * isShowRight is false the right button keeps its layout visibility and gets no listener.
	 */
	protected void setTitleBarView (boolean isShowRight, String middleStr, String rightStr
			,Drawable drawbleMid) {
		titleBarView = findViewById(R.id.titlebar);
		titleBarBackBTN = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
		titleBarBackBTN.setOnClickListener(this);
		titleBarMiddleTV = (TextView) titleBarView.findViewById(R.id.titlebar_mid);
		titleBarRightBTN = (TextView) titleBarView.findViewById(R.id.titlebar_right);
		FontsManager.changeTextViewFonts(titleBarMiddleTV, mContext);
		FontsManager.changeTextViewFonts(titleBarRightBTN, mContext);
		if (isShowRight) {
			titleBarRightBTN.setVisibility(View.VISIBLE);
			titleBarRightBTN.setText(rightStr);
			titleBarRightBTN.setOnClickListener(this);
		}
		if (drawbleMid!=null) {
			// setCompoundDrawables draws with the bounds it is given, so the bounds are set to the
			// drawable's minimum size first.
			drawbleMid.setBounds(0, 0, drawbleMid.getMinimumWidth(), drawbleMid.getMinimumHeight());
			titleBarMiddleTV.setCompoundDrawables(drawbleMid, null, null, null);//设置图片,会占位置
		}
		titleBarMiddleTV.setText(middleStr);
	}
	/**
	 * Same back button and title as setTitleBarView, but with no right button and the share icon
	 * made visible instead.
	 */
	protected void setDetailTitleView (String middleStr) {
		titleBarView = findViewById(R.id.titlebar);
		base_shared=(ImageView)titleBarView.findViewById(R.id.base_shared);
		titleBarBackBTN = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
		titleBarBackBTN.setOnClickListener(this);
		titleBarMiddleTV = (TextView) titleBarView.findViewById(R.id.titlebar_mid);
		FontsManager.changeTextViewFonts(titleBarMiddleTV, mContext);
		titleBarMiddleTV.setText(middleStr);
		base_shared=(ImageView)titleBarView.findViewById(R.id.base_shared);
		base_shared.setVisibility(View.VISIBLE);
	}
	/**
	 * Sets only the back button and share icon; the middle title text is left as the layout
	 * defines it.
	 */
	protected void setHisDPTitleBarView () {
		titleBarView = findViewById(R.id.titlebar);
		titleBarBackBTN = (ImageView) titleBarView.findViewById(R.id.titlebar_back);
		titleBarBackBTN.setOnClickListener(this);
		base_shared=(ImageView)titleBarView.findViewById(R.id.base_shared);
		base_shared.setVisibility(View.VISIBLE);
	}
	protected void IntentTo(Class Act){
		Intent intent = new Intent();
		intent.setClass(mContext, Act);
		mContext.startActivity(intent);
	}
	/**
	 * Finishing after the start removes this screen from the back stack, so Back does not return
	 * to it.
	 */
	protected void IntentAndFinish(Class Act){
		Intent intent = new Intent();
		intent.setClass(mContext, Act);
		mContext.startActivity(intent);
		finish();
	}
	
	/***************TITLE END***************/
	/** 加载布局文件layoutResID */
	protected abstract void loadViewLayout();
	/** 初始化控件 */
	protected abstract void findViewById();
	/** 获取界面传递过来的数据 */
	protected abstract void processLogic();
	/** 设置控件监听器或Adapter */
	protected abstract void setListener();

	/**
	 * Order matters: the layout must be set before views are looked up, and views must exist
	 * before data is processed and listeners attached.
	 */
	private void initView () {
		loadViewLayout();
		findViewById();
		processLogic();
		setListener();
	}

	
	/*********************BaseActivity中的Title View**************************/
	@Override
	public void onClick(View v) {
		// Only the back button is handled here; subclasses that override onClick keep this
		// behaviour only by calling super.
		switch (v.getId()) {
			case R.id.titlebar_back: {
				finish();
				break;
			}
		}
	}
	
	/**
	 * One dialog is created and reused. If the activity is finishing and no dialog exists yet,
	 * nothing is shown; an existing dialog is still shown.
	 */
	protected void showProgressDialog(String message) {
		if (!isFinishing()) {
			if(progressDialog==null){
				progressDialog = new ProgressDialog(this);
			}
		}
		if (progressDialog == null) {
			return;
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	protected void closeProgressDialog() {
		// 取消掉正在加载等待对话框
		if (progressDialog != null && progressDialog.isShowing()) { // 如果对话框正在显示
			progressDialog.dismiss(); // 消除这个对话框
		}
		// Dropping the reference makes the next showProgressDialog build a fresh dialog.
		progressDialog=null;
	}
	@Override
	protected void onDestroy() {
		// The dialogs are dismissed before the window goes away.
		closeProgressDialog();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Runs every time the screen leaves view, so images are reloaded when it returns.
		ImageLoaderUtils.clearCache();
		super.onStop();
	}
	/**
	 * Sends {"tel": tel} to the add-contact API while a blocking dialog is shown. On a parsed
	 * result, isf_bottom is shown and bottom hidden. If parsing gives null, the dialog is closed
	 * and nothing else happens.
	 */
	protected void addFri(String tel,final View isf_bottom,final View bottom) {
		JSONObject param = new JSONObject();
		try {
			param.put("tel", tel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pd = ProgressDialog.show(mContext, "提醒", "正在添加好友...");
		System.out.println("tel================================================="+tel);
		APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {
			@Override
			public void onSuccess (final APIResult result) {
				if(pd!=null&&pd.isShowing()){
					pd.dismiss();
				}
				final NewAddFriend addFriendResult = (NewAddFriend) result.getObj(NewAddFriend.class);
				if (addFriendResult != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
							isf_bottom.setVisibility(View.VISIBLE);
							bottom.setVisibility(View.GONE);
							final ChatUser user = new ChatUser();
							user.setUsername(addFriendResult.chat_name);
							user.setTel(addFriendResult.tel);
							if (!(TextUtils.isEmpty(addFriendResult.name))) {
								user.setChat_name(addFriendResult.name);
                                // The header starts as the name's short pinyin; setUserHearder
                                // then narrows it to one letter.
                                String header = PinyinHelper.getShortPinyin(addFriendResult.name);
								user.setHeader(header);
                                setUserHearder(header, user);
							}
							if (addFriendResult.head_pic != null) {
								user.setHeaderPic(addFriendResult.head_pic);
							}
							if (userDao != null) {
								userDao.saveContact(user);
							}
							// Clearing the cached list and setting addFlag lets other screens know
							// the contacts have changed.
							AppApplication.getInstance().setContactList(null);
							AppApplication.addFlag=true;
						}
					});
				}
			}
			@Override
			public void onGetDataFailed (final String msg, int code) {
				runOnUiThread(new Runnable() {
					public void run() {
						if(pd!=null&&pd.isShowing()){
							pd.dismiss();
						}
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	/*************************好友列表 排序、分组********************************/

	/**
	 * 设置hearder属性，方便通讯中对联系人按header进行排序
	 */
	protected void setUserHearder(String username, ChatUser user) {
		// Both branches read the current header, so the nickname has no effect on the result.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getHeader();
		} else {
			headerName = user.getHeader();
		}
		// The new-friends entry gets an empty header. A non-empty header that does not start with
		// a digit is replaced by the uppercased first pinyin letter of username's first character.
		// Anything else, such as an empty header or one starting with a digit, becomes "#".
		// username must be non-null, and non-empty when the substring branch is taken.
		if(username.equals("item_new_friends")){
			user.setHeader("");
		}else if (!TextUtils.isEmpty(headerName) && (Character.isDigit(headerName.charAt(0))==false)) {
            String header = PinyinHelper.getShortPinyin(username.substring(0, 1));
			char header1 = header.toUpperCase(Locale.CHINESE).charAt(0);
			// Characters outside A to Z are grouped under "#".
			if (header1 < 'A' || header1 > 'Z') {
				header1 = '#';
			}
			user.setHeader("" + header1);
		} else {
			user.setHeader("#");
		}
	}
}
