/*
 * Shows the phone's address book in a searchable list. onCreate shows a progress dialog and loads
 * the contacts on a background thread, then sends message 3 to the handler. On the main thread the
 * handler hides the dialog and marks each entry as an app user or not. It then sorts users first
 * and attaches the filterable adapter, or shows the nofriend view when nothing was loaded. Search
 * text filters through that adapter once it exists, and analytics page timing runs from
 * onPostResume to onPause.
 */
package com.seltanix.activity.home;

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
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.home.adapter.PhoneContactAdapter;
import com.seltanix.application.AppApplication;
import com.seltanix.common.entity.FriendsPhone;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.PhoneContactsUtil;
import com.seltanix.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的通讯录
 * 
 */
public class PhoneContactsActivity extends Activity
{
	private ListView phonecontactLv;
	private PhoneContactAdapter pcAdapter;
	private View v;
	private ProgressDialog pd;
    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to an empty
     * list each time, and adpterList depends on that emptiness to trigger a load.
     */
    static private ArrayList<FriendsPhone> friendsPhoneList;
    private ImageView back;
    private LinearLayout  phone_contacts_act;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phone_contacts);
		initView();
		setEventListener();
		pd = new ProgressDialog(this);
		pd.setMessage("正在读取通讯录...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Must be non-null and empty before the worker thread starts, otherwise adpterList skips
		// the load.
		friendsPhoneList = new ArrayList<FriendsPhone>();
		// Contacts are read off the main thread; the result reaches the UI only through the
		// handler's message 3, because views may only be touched on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				adpterList();
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setEventListener()
	{
		EditText editText = (EditText)findViewById(R.id.searchET);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
			}
		});
		
		editText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// pcAdapter is only created once a non-empty list is loaded, so no filtering
				// happens while the list is empty or still loading.
				if (pcAdapter != null && friendsPhoneList.size() != 0)
					pcAdapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}

		});
	}

	/**
	 * True only when the first character is an ASCII letter; an empty string throws from
	 * charAt(0).
	 */
	public boolean isPinYin(String fstrData)
	{
		char fc = fstrData.charAt(0);
		return fc >= 'a' && fc <= 'z' || fc >= 'A' && fc <= 'Z';
	}

	public void initView()
	{
		phone_contacts_act=(LinearLayout)findViewById(R.id.phone_contacts_act);
		FontsManager.changeFonts(phone_contacts_act, getApplicationContext());
		back=(ImageView)findViewById(R.id.tv_con_back);
		phonecontactLv = (ListView) findViewById(R.id.lv_home_phonecontact);
		back=(ImageView)findViewById(R.id.tv_con_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs on the worker thread and replaces the shared list reference with the loaded contacts;
	 * the handler treats a null or empty result as "no contacts".
	 */
	public void adpterList()
	{
		if (friendsPhoneList != null && friendsPhoneList.size() == 0)
		{
			friendsPhoneList = PhoneContactsUtil
					.getAllCallRecords2(PhoneContactsActivity.this);
		}
	}
	
	/**
	 * Created as an instance field while the activity is constructed on the main thread, so
	 * handleMessage runs there and may update views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 3:
				if(pd!=null&&pd.isShowing())
					pd.dismiss();
				if (friendsPhoneList == null || friendsPhoneList.size() == 0)
				{
					v = findViewById(R.id.nofriend);
					v.setVisibility(View.VISIBLE);
				}
				else
				{
					if (friendsPhoneList != null)
					{
						// Must run before the sort, because the sort orders by the isUser value
						// that findCheUser writes.
						findCheUser(friendsPhoneList);
						// Sorts descending on the isUser value as a string. Example: lhs 2, rhs 3
						// gives "3".compareTo("2") > 0, so app users (3) come before non-users
						// (2).
						Collections.sort(friendsPhoneList,new Comparator<FriendsPhone>() {

							@Override
							public int compare(FriendsPhone lhs,
									FriendsPhone rhs) {

					                    String lhsIsUser = lhs.getIsUser()+"";  
					                    String  rhsIsUser = rhs.getIsUser()+"";  
					                    return    rhsIsUser.compareTo(lhsIsUser);                                                                  
					                
								
							}
						});
						pcAdapter = new PhoneContactAdapter(PhoneContactsActivity.this,
								friendsPhoneList);
						phonecontactLv.setAdapter(pcAdapter);
					}
				}
				break;
			// Message 2 is posted by the runnable field below and only dismisses the dialog.
			case 2:
				if(pd!=null)
					pd.dismiss();
				break;
			}
		};
	};

	
	/**
	 * Mutates the list in place. Each phone number is normalised with StringUtils.getNum and
	 * looked up in the app's contact map by phone. A hit sets isUser to 3 and a miss sets it to 2.
	 */
	public void findCheUser(ArrayList<FriendsPhone> friendsPhoneList)
	{
		Map<String, ChatUser> map = new HashMap<String,ChatUser>();
		map = AppApplication.getInstance().getContactListTel(false);
		for (int i = 0; i < friendsPhoneList.size(); i++)
		{
		String phoneNum=friendsPhoneList.get(i).getPhone();
		phoneNum = StringUtils.getNum(phoneNum);
		if(map.get(phoneNum)!=null)
		friendsPhoneList.get(i).setIsUser(3);
		else
		friendsPhoneList.get(i).setIsUser(2);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// pd is always created in onCreate, so it is non-null here; dismissing avoids leaking a
		// still-showing dialog window.
		if(pd.isShowing())
			pd.dismiss();
	}
	@Override
	protected void onPostResume() {
		super.onPostResume();
		//Timer begin
		MobclickAgent.onPageStart("PhoneContactsActivity"); //统计页面
		MobclickAgent.onResume(this);   // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//Timer end
		MobclickAgent.onPageEnd("PhoneContactsActivity");
		MobclickAgent.onPause(this);
	}
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			Message msg=Message.obtain();
			msg.what=2;
			handler.sendMessage(msg);
		}
	};

	
	
 
}
