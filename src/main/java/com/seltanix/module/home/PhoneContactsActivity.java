/*
 * Lists the phone's contacts, loaded by PhoneContactsUtil.getAllCallRecords2, in a searchable list
 * with registered app users placed first. onCreate shows a progress dialog and starts a background
 * thread that fills the static friendsPhoneList and then posts message 3 to the main-thread
 * handler. The handler dismisses the dialog, then either shows the empty-state view or tags, sorts
 * and binds the list. Once the adapter exists, the search box forwards typed text to its filter.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.entity.FriendsPhone;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.PhoneContactsUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.home.adapter.PhoneContactAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录
 */
public class PhoneContactsActivity extends Activity {
	private static final String TAG = PhoneContactsActivity.class
			.getSimpleName();
	private LinearLayout phone_contacts_act;
	private PhoneContactAdapter pcAdapter;
	private ListView phonecontactLv;
	private ImageView back;
	/**
	 * 没有数据时的提示视图
	 */
	private View v;
	/**
	 * 进度条
	 */
	private ProgressDialog pd;
	/**
	 * Static, so every instance of this activity shares it; onCreate replaces it with a fresh
	 * empty list before the loader thread starts.
	 */
	private static ArrayList<FriendsPhone> friendsPhoneList;

	/**
	 * Created on the main thread, so its messages are handled there and it may touch views; what 2
	 * only closes the dialog, while what 3 finishes loading.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if (pd != null) {
					pd.dismiss();
				}
				break;

			case 3:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();//取消进度条
				}
				// An empty result shows the no-friends hint and sets no adapter, so the search box
				// never filters anything.
				if (friendsPhoneList == null || friendsPhoneList.size()==0) {
				        v=findViewById(R.id.nofriend);
				        v.setVisibility(View.VISIBLE);//设置没有数据时的提示
				} else {
					if (friendsPhoneList != null) {
						System.out.println("有值");
                        findCheUser(friendsPhoneList);
						// Sorts by isUser in descending string order: with l = "2" and r = "3",
						// "3".compareTo("2") is positive, so the registered contact moves ahead.
						// The string comparison matches numeric order only for single-digit values
						// such as 2 and 3.
						Collections.sort(friendsPhoneList, new Comparator<FriendsPhone>() {
							public int compare(FriendsPhone lhs,
									FriendsPhone rhs) {
								String l=lhs.getIsUser()+"";
								String r=rhs.getIsUser()+"";

								LogUtil.d("排序里面！！！！", "l===" + l+"r====="+r);
								return r.compareTo(l);
							}

						});
						pcAdapter = new PhoneContactAdapter(
								PhoneContactsActivity.this,
								friendsPhoneList);
						phonecontactLv.setAdapter(pcAdapter);
						 }

				}
				break;
			default:
				break;
			}
		};
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_contacts);
		initView();
		setEventListener();
		// The dialog is created before the thread starts, so pd is already set when the handler or
		// onDestroy reads it.
		pd = new ProgressDialog(this);
		pd.setMessage("正在读取通讯录...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The list must be present and empty before adpterList runs, otherwise adpterList skips
		// the load.
		friendsPhoneList = new ArrayList<FriendsPhone>();
		/*
		 * 获取读取通讯录的时间
		 */
		long startime=System.currentTimeMillis();
		// Contacts are read off the main thread, and the results reach the UI only through the
		// handler message sent at the end.
		new Thread(new Runnable() {
			public void run() {
				/*
				 * 获取读取通讯录的时间
				 */
				long endtime=System.currentTimeMillis();
				System.out.println("读取通讯录的时间"+(endtime-startime));
				LogUtil.d("timestart", "读取通讯录的时间"+(endtime-startime));
				adpterList();
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/***
	 * 设置监听事件
	 */
	private void setEventListener() {
		EditText editText = (EditText) findViewById(R.id.searchET);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		// 添加文本输入框监听事件
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keystrokes typed before loading finishes, or when the list is empty, have no
				// adapter to act on and are dropped.
				if (pcAdapter != null && friendsPhoneList.size() != 0) {
					pcAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}
	/**
	 * Returns true when the first character is an ASCII letter; for an empty string, charAt(0)
	 * throws StringIndexOutOfBoundsException.
	 */
	public boolean isPinYin(String fstrData) {
		char c=fstrData.charAt(0);
		return (c >= 'a' && c <= 'z' || (c >= 'A' && c <= 'Z'));
	}

	/**
	 * 初始化Widget
	 */
	public void initView() {
		phone_contacts_act = (LinearLayout) findViewById(R.id.phone_contacts_act);
		FontsManager.changeFonts(phone_contacts_act, getApplicationContext());

		back = (ImageView) findViewById(R.id.tv_con_back);

		phonecontactLv = (ListView) findViewById(R.id.lv_home_phonecontact);
		back = (ImageView) findViewById(R.id.tv_con_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 列出通话记录信息
	 */
	public void adpterList() {
		// Loads only while the list is present and still empty, so a second call after a
		// successful load keeps the existing list.
		if (friendsPhoneList != null && friendsPhoneList.size() == 0) {
			friendsPhoneList = PhoneContactsUtil
					.getAllCallRecords2(this);
		}
	}

	// 查找好友别表是否有车经测试的好友
	public void findCheUser(ArrayList<FriendsPhone> friendsPhoneList) {
		Map<String, ChatUser> hashMap = new HashMap<String, ChatUser>();
		hashMap = AppApplication.getInstance().getContactListTel(false);
		for (int i = 0; i < friendsPhoneList.size(); i++) {
			String phoneNum = friendsPhoneList.get(i).getPhone();

			// The number goes through StringUtils.getNum before the lookup, and a contact is
			// marked registered only if that result maps to a non-null ChatUser.
			phoneNum = StringUtils.getNum(phoneNum);
			// 已注册用户标记为3，其他为2
			if (hashMap.get(phoneNum) != null) {
				friendsPhoneList.get(i).setIsUser(3);
			} else {
				friendsPhoneList.get(i).setIsUser(2);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd.isShowing()) {
			pd.dismiss();
		}
		if (pcAdapter != null) {
			// Lets the adapter unregister its receiver; this is skipped when loading never
			// produced an adapter.
			pcAdapter.unregisterReceiver();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
