/*
 * Sets up shared services when the process starts and keeps the signed-in user's profile values
 * for the whole process. Each profile getter reads its value from the default SharedPreferences
 * into a field the first time the field is null. Each profile setter commits to the same key and
 * updates the field only when the commit succeeds, so the field and the stored value stay in step.
 * onCreate publishes the static context and instance that these accessors depend on and sets up
 * image loading. Only when the current process name is resolved does it go on to configure the
 * chat SDK options, the notification click and text callbacks, a connection listener and location
 * tracking.
 */
package com.seltanix.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.seltanix.common.entity.TemporaryUser;
import com.seltanix.common.utils.GetLngLat;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.communicate.utils.PreferenceUtils;
import com.seltanix.module.home.SplashActivity;
import com.seltanix.network.auth.cjj.AuthManager;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基础类
 */
public class AppApplication extends FrontiaApplication {
	/**
	 * Keys under which getPassword, getHxPassword and getKufu read, and their setters write, in
	 * the default SharedPreferences.
	 */
	private static final String CJJ_PWD = "cjj_pwd";
	private static final String HX_PWD = "hx_pwd";
	private static final String KUFU = "ke_fu";
	/**
	 * Assigned in onCreate, and every preference accessor below passes it to
	 * getDefaultSharedPreferences, so calling one before onCreate has run passes a null context.
	 */
	public static Context applicationContext;
	/**
	 * Returned by getInstance, and null until onCreate assigns it.
	 */
	private static AppApplication instance ;

	
	private TemporaryUser temporaryUser ;
	
	public final String PREF_USERNAME = "username";
	public final String PREF_HUANXINUSERNAME = "huanxinusername";
	public static boolean addFlag = false;
	
	// 获取环信跟用户相关的用户名
	public String getHuanXinName() {
		// A null field means the value has not been read yet. If the key is absent, the read
		// returns null again, so the lookup is repeated on every call until a value is stored.
		if(huanxinName == null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			huanxinName = preferenceManager.getString(PREF_HUANXINUSERNAME, null);
		}
		return huanxinName;
	}
	/**
	 * Cache shared by getHuanXinName and setHxUserName.
	 */
	private String huanxinName = null;
	public final String PREF_PHONENUM = "phonenum";
	public final String PREF_REMARKS = "remarks";
	public final String PREF_HEAD_PIC = "head_pic";
	/**
	 * 客服
	 */
	private String kufu = null;
	
	private String hxPassword;
	private String password = null;
	
	// 用户名
	public String getUserName() {
		if(userName == null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			userName = preferenceManager.getString(PREF_USERNAME, null);
		}
		return userName;
	}
	
	// 密码
	public String getPassword() {
		if(password == null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			password = preferenceManager.getString(CJJ_PWD, null);
		}
		return password;
	}
	// 客服
		public String getKufu() {
			if(kufu == null){
				SharedPreferences preferenceManager;
				preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
				kufu = preferenceManager.getString(KUFU, null);
			}
			return kufu;
		}
	
	// 环信密码
	public String getHxPassword() {
		if(hxPassword == null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			hxPassword = preferenceManager.getString(HX_PWD, null);
		}
		return hxPassword;
	}
	
	// 手机
	public String getPhoneNum() {
		if(phone == null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			phone = preferenceManager.getString(PREF_PHONENUM, null);
		}
		return phone;
	}
	
	// 备注
	public String getRemarks() {
		if(remark == null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			remark = preferenceManager.getString(PREF_REMARKS, null);
		}
		return remark;
	}
	
	// 头像图片
	public String getHeadPic() {
		if(headpic == null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			headpic = preferenceManager.getString(PREF_HEAD_PIC, null);
		}
		return headpic;
	}
	
	// 存储环信用户名
	public void setHxUserName(String username) {
		if(username != null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			// commit writes synchronously and reports whether it succeeded. The cache changes only
			// on success, so a failed write leaves the previous value cached. A null argument is
			// ignored, so this method cannot clear the stored name, and the same holds for the
			// other null-checked setters.
			if (preferenceManager.edit().putString(PREF_HUANXINUSERNAME, username).commit()){
				huanxinName = username;
			}
		}
	}
	
	// 存储用户名
	public void setUserName(String username) {
		if(username != null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			if (preferenceManager.edit().putString(PREF_USERNAME, username).commit()){
				userName = username;
			}
		}
	}
	
	// 存储客服
	public void setKefu(String kefu) {
		if(kefu != null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			if (preferenceManager.edit().putString(KUFU, kefu).commit()){
				kufu = kefu;
			}
		}
	}
	
	// 存储手机
	public void setPhoneNum(String phonenum) {
		if(phonenum != null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			if (preferenceManager.edit().putString(PREF_PHONENUM, phonenum).commit()){
				phone = phonenum;
			}
		}
	}
	
	// 存储备注
	public void setRemarks(String remarks) {
		if(remarks != null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			if (preferenceManager.edit().putString(PREF_REMARKS, remarks).commit()){
				remark = remarks;
			}
		}
	}
	
	// 存储头像
	public void setHeadPic(String headpic) {
		if(headpic != null){
			SharedPreferences preferenceManager;
			preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			if (preferenceManager.edit().putString(PREF_HEAD_PIC, headpic).commit()){
				this.headpic = headpic;
			}
		}
	}
	
	// 存储密码
	public void setPassword(String pwd) {
		// There is no null check here: putString with null removes the key, and the cache is reset
		// to null, so the next getPassword reads the preferences again and returns null.
		SharedPreferences preferenceManager;
		preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		if (preferenceManager.edit().putString(CJJ_PWD, pwd).commit()){
			password = pwd;
		}
	}
	
	// 存储环信密码
	public void setHxPassword(String pwd) {
		// Null is handled the same way as in setPassword, clearing both the stored value and the
		// cache.
		SharedPreferences preferenceManager;
		preferenceManager = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		if (preferenceManager.edit().putString(HX_PWD, pwd).commit()){
			hxPassword = pwd;
		}
	}
	
	private String userName = null;
	private String headpic = null;    // 头像图片
	private String remark = null;     // 备注
	private String phone = null;      // 手机号码
	
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static AppApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that the preference accessors and the callbacks registered
		// below have a context.
		applicationContext = this;
		
		instance = this;
		// Image loading is set up here and through UILAgent below, both before the process-name
		// check, so it runs even in processes whose name cannot be resolved.
		initImageLoader();

	    int pid = android.os.Process.myPid();
	    // Null when no running process has this pid or when the lookup for it throws.
	    String processAppName = getAppName(pid);
	    
	    /**
	     * 初始化界面显示类，并且在后面的应用中不需要重复初始化
	     */
	    UILAgent.initImageLoader(getApplicationContext());
	    
	    // 进入app的main process才init
		if(processAppName == null || processAppName.equals("")){
			// Returning here skips chat SDK setup, both notification callbacks, the connection
			// listener and the start of location tracking.
			return;
		}
		
		Log.d("EMChat Demo", "initialize EMChat SDK");
		// The SDK is initialised before its options are fetched and its listener is added below.
		EMChat.getInstance().init(applicationContext);
		EMChat.getInstance().setDebugMode(true);
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // Invitations are not accepted automatically. Notification, sound and vibration follow the
        // settings saved through PreferenceUtils, which are read here once at startup.
        options.setAcceptInvitationAlways(false);
        options.setNotificationEnable(PreferenceUtils.getInstance(applicationContext).getSettingMsgNotification());
        options.setNoticeBySound(PreferenceUtils.getInstance(applicationContext).getSettingMsgSound());
        options.setNoticedByVibrate(PreferenceUtils.getInstance(applicationContext).getSettingMsgVibrate());
        options.setUseSpeaker(true);
        
        /**
         * 点击通知栏后打开的activity
         */
		options.setOnNotificationClickListener(new OnNotificationClickListener() {
            @Override
            public Intent onNotificationClick(EMMessage message) {
                // Every notification tap opens SplashActivity, and extras describe the
                // conversation to open.
                Intent intent = new Intent(applicationContext, SplashActivity.class);
    			String name=null;
    			String headerPic=null;
    			int usertype=0;
    			String tel=null;
                // The sender details come from custom message attributes. If one read throws, the
                // reads stop there, so that attribute and the ones after it keep their null or 0
                // defaults, and the intent is still built.
                try {
					name=message.getStringAttribute("f_name");
					headerPic=message.getStringAttribute("f_pic");
	    			usertype=message.getIntAttribute("f_type");
	    			tel=message.getStringAttribute("f_id");
				} catch (EaseMobException e1) {
					e1.printStackTrace();
				}
                EMMessage.ChatType chatType = message.getChatType();
                // Only one-to-one chats get the sender extras and chatType 1. Any other chat type
                // takes the else branch and passes the message's getTo() with chatType 2.
                if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                	
                    intent.putExtra("userId", message.getFrom()).putExtra("push", "msg")
                    .putExtra("userName", name).putExtra("headerPic", headerPic).
                    putExtra("usertype", usertype).putExtra("tel", tel);
                    intent.putExtra("chatType", 1);
                    System.out.println("通知栏进来的usertype"+usertype);
                } else { // 群聊信息
                    // message.getTo()为群聊id
                    intent.putExtra("groupId", message.getTo());
                    intent.putExtra("chatType", 2);
                }
                
                
                return intent;
            }
        });
		
		// Every callback of this listener is empty, so connection events cause no action here.
		EMChatManager.getInstance().addConnectionListener(
				new MyConnectionListener());
		
		/**
		 * 接收新消息
		 */
		options.setNotifyText(new OnMessageNotifyListener() {
			
			@Override
			public String onNewMessageNotify(EMMessage message) {
				String name=null;
				
				try {
					 name=message.getStringAttribute("f_name");
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				// Falls back to the sender id from getFrom() when the name attribute is missing,
				// empty or could not be read.
				if (!TextUtils.isEmpty(name)) {
				return "你的好友"+name+"发来了一条消息哦";
				}
				return "你的好友"+message.getFrom()+"发来了一条消息哦";
			}
			
			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
					int messageNum) {
				// Summary text for several messages: for example, 3 senders and 7 messages give
				// "3个好友，发来了7条消息".
				return  fromUsersNum+ "个好友，发来了" + messageNum + "条消息";
			}
			
			@Override
			public String onSetNotificationTitle(EMMessage message) {
				// 修改标题
				return null;
			}
		});
		
		// Location tracking starts last, and only in processes that passed the name check.
		GetLngLat.getInstance().startLocation();
		
	}
	
	/**
	 * The service is looked up by its fixed descriptor on every call and is not stored in a field.
	 */
	public UMSocialService getUMSocialService() {
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		return mController;
	}
	
	/**
	 * Scans the running processes for the given pid and returns that process's name. If the
	 * package lookup for the matching process throws, the exception is swallowed, the scan
	 * continues and the method returns null.
	 */
	private String getAppName(int pID) {
	    String processName = null;
	    ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
	    List l = am.getRunningAppProcesses();
	    Iterator i = l.iterator();
	    PackageManager pm = this.getPackageManager();
	    while (i.hasNext()) {
	          ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
	          try {
	              if (info.pid == pID) {
	                CharSequence c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));             
	                processName = info.processName;
	                return processName;
	          }
	          } catch (Exception e) {
	          }
	    }
	    return processName;
	}
	
	
	/**
	 * All five callbacks are empty.
	 */
	class MyConnectionListener implements ConnectionListener {

		@Override
		public void onReConnecting() {}

		@Override
		public void onReConnected() {}

		@Override
		public void onDisConnected(String errorString) {}

		@Override
		public void onConnecting(String progress) {}

		@Override
		public void onConnected() {}

	}

	/**
	 * Contact maps loaded from UserDao on first request and then kept in memory.
	 */
	private Map<String, ChatUser> contactList;
	private Map<String, ChatUser> contactListTel;

	/**
	 * 获取某个用户头像映射地图
	 * @return
	 */
	public Map<String, ChatUser> getContactList() {
		// Loaded from the database only once. After that, the same map is returned until
		// setContactList replaces it, so later database changes do not show up here.
		if (contactList == null) {
			UserDao dao = new UserDao(applicationContext);
			contactList = dao.getContactList();
		}
		return contactList;
	}
	
	public Map<String, ChatUser> getContactListTel(boolean again) {
		// When again is false, the map is always reloaded from the database. When again is true,
		// it is loaded only if nothing is cached and the signed-in user's chat_name is non-null.
		// For example, getContactListTel(true) with no chat name and no cached map returns null.
		if ((AuthManager.instance.getUserInfo().chat_name != null && contactListTel == null) || !again) {
			UserDao dao = new UserDao(applicationContext);
			contactListTel = dao.getContactListTel();
		}
		return contactListTel;
	}

	/**
	 * 设置用户头像映射map
	 * @param contactList
	 */
	public void setContactList(Map<String, ChatUser> contactList) {
		// Replaces the cached map. Passing null makes the next getContactList reload it from
		// UserDao.
		this.contactList = contactList;
	}

	public TemporaryUser getTempUser() {
		// Held in memory only; unlike the profile values, it is not saved to preferences.
		return temporaryUser;
	}

	public void setTemporaryUser(TemporaryUser temporaryUser) {
		this.temporaryUser = temporaryUser;
	}

	/**
	 * 初始化界面加载类
	 */
	public void initImageLoader() {
		// Default settings for this context; this runs before UILAgent is set up in onCreate.
		ImageLoaderConfiguration defaultConfiguration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(defaultConfiguration);
	}
}
