/*
 * Lets the user pick a number from the call log or contacts to start a new customer. The pick is
 * passed as "tel" (and "name" for contacts) to AddCustomerActivity, and this screen then finishes.
 * processLogic starts an AsyncQueryHandler query over the call log, whose rows become CallLogBean
 * items shown through DialAdapter. Contacts load once on a background thread into the static
 * friendsPhoneList, and message 3 to the main-thread handler builds ContactAdapter. The search box
 * filters whichever list's tab is checked.
 */
package com.seltanix.activity.customer;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.customer.callogadapter.ContactAdapter;
import com.seltanix.activity.customer.callogadapter.DialAdapter;
import com.seltanix.common.bean.CallLogBean;
import com.seltanix.common.entity.FriendsPhone;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.PhoneContactsUtil;
import com.seltanix.common.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhoneMsgActivity extends BaseActivity {

	private ListView mLv_callog, mLv_contacts;
	private LinearLayout mLly_credit;
	private RadioGroup mRg_call;
	private RadioButton mRb_callog, mRb_contacts;
	private AsyncQueryHandler asyncQuery;
	private DialAdapter adapter;
	private List<CallLogBean> callLogs;
	private EditText mEdtSeach;
	private ContactAdapter mContactAdapter;
	/**
	 * Static, so shared across instances; getContact resets it to an empty list, and adpterList
	 * fills it only while it is empty.
	 */
	private static ArrayList<FriendsPhone> friendsPhoneList;
	/**
	 * Set true after the first getContact, so returning to the contacts tab does not reload.
	 */
	private boolean isFirstClick = false;

	@Override
	protected void findViewById() {

		mLv_callog = (ListView) findViewById(R.id.lv_callog);
		mLv_contacts = (ListView) findViewById(R.id.lv_contacts);
		mLly_credit = (LinearLayout) findViewById(R.id.lly_credit);
		mRg_call = (RadioGroup) findViewById(R.id.rg_call);
		mRb_callog = (RadioButton) findViewById(R.id.rb_callog);
		mRb_contacts = (RadioButton) findViewById(R.id.rb_contacts);
		mEdtSeach = (EditText) findViewById(R.id.searchET);
		FontsManager.changeFonts(mLly_credit, mContext);

	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.activity_callog);
	}

	@Override
	protected void processLogic() {
		// The handler must exist before init, which starts its query.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		init();
		// The contacts tab is shown first, starting the contact load while the call-log query runs
		// at the same time.
		showContactView();
	}

	@Override
	protected void setListener() {

		setRgChangeListener();
		setCallLogItemListener();
		setContactsItemListener();
		seachListener();
	}

	public void goback(View v) {
		finish();
	}

	public void seachListener() {
		mEdtSeach.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// adapter stays null until the call-log query returns rows, so typing before that
				// filters nothing in that list.
				if (mRb_callog.isChecked()) {
					if (adapter != null)
						adapter.getFilter().filter(s);
				} else if (mRb_contacts.isChecked()) {
					if (mContactAdapter != null) {
						mContactAdapter.getFilter().filter(s);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setRgChangeListener() {
		mRg_call.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This branch only swaps visibility; call-log data was queried once in init.
				if (checkedId == mRb_callog.getId()) {
					mLv_callog.setVisibility(View.VISIBLE);
					mLv_contacts.setVisibility(View.GONE);
				} else if (checkedId == mRb_contacts.getId()) {
					showContactView();
				}
			}
		});
	}

	private void showContactView() {
		mLv_contacts.setVisibility(View.VISIBLE);
		mLv_callog.setVisibility(View.GONE);
		if (!isFirstClick) {
			getContact();
			isFirstClick = true;
		}
	}

	public void setCallLogItemListener() {
		mLv_callog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CallLogBean callLog = (CallLogBean) adapter.getItem(position);
				Intent intent = new Intent(mContext, AddCustomerActivity.class);
				intent.putExtra("tel", callLog.getNumber());
				startActivity(intent);
				finish();
			}
		});
	}

	public void setContactsItemListener() {
		mLv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendsPhone callLog = (FriendsPhone) mContactAdapter.getItem(position);
				Intent intent = new Intent(mContext, AddCustomerActivity.class);
				intent.putExtra("tel", callLog.getPhone());
				intent.putExtra("name", callLog.getName());
				startActivity(intent);
				finish();
			}
		});
	}

	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves callLogs and adapter unset, so the call-log list stays
			// empty.
			if (cursor != null && cursor.getCount() > 0) {
				callLogs = new ArrayList<CallLogBean>();
				// No year is shown: a call on March 5 at 14:30 becomes "03-05 14:30".
				SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
				cursor.moveToFirst();// 游标移动到第一项
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					long dateLong = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
					Date date = new Date(dateLong);
					String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
					int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));// 通话类型
					String cachedName = cursor
							.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));// 缓存的名称与电话本姓名一致
					int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
					CallLogBean callLogBean = new CallLogBean();
					callLogBean.setId(id);
					callLogBean.setNumber(number);
					callLogBean.setName(cachedName);
					// With no cached name, the number is shown as the name.
					if (cachedName == null || "".equals(cachedName)) {
						callLogBean.setName(number);
					}
					callLogBean.setType(type);
					callLogBean.setDate(sfd.format(date));
					callLogs.add(callLogBean);
				}
				if (callLogs.size() > 0)
					setAdapter(callLogs);
			}
			super.onQueryComplete(token, cookie, cursor);
			// The cursor is closed here after its rows are copied into beans.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void setAdapter(List<CallLogBean> callLogs) {
		adapter = new DialAdapter(this, callLogs);
		mLv_callog.setAdapter(adapter);
	}

	private void init() {
		// 使用AsyncQueryHandler来查询通话记录
		Uri uri = CallLog.Calls.CONTENT_URI; // 通话记录的生成Uri
		String[] projection = { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
				CallLog.Calls.CACHED_NAME, CallLog.Calls._ID };
		// startQuery方法将在子线程中查询
		asyncQuery.startQuery(0, null, uri, projection, null, null, "date DESC");
	}


	public void getContact() {
		// The reset to an empty list is what lets adpterList load, since it only fills an empty
		// list.
		friendsPhoneList = new ArrayList<>();
		UIUtils.showDialog(mContext, "马上好了...", true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; message 3 then hands the result to the handler.
				adpterList();
				Message msg = Message.obtain();
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created during field initialization without a Looper argument, so it uses the looper of the
	 * thread that builds the activity.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				UIUtils.dismissDialog();
				// With no contacts, the dialog is dismissed but no adapter is set.
				if (friendsPhoneList == null || friendsPhoneList.size() == 0 || friendsPhoneList == null)
					return;
				// Only the first load builds the adapter; later loads call notifyDataSetChanged on
				// it.
				if (mContactAdapter == null) {
					mContactAdapter = new ContactAdapter(mContext, friendsPhoneList);
					mLv_contacts.setAdapter(mContactAdapter);
				} else {
					mContactAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		}

	};

	public void adpterList() {
		// The list returned by getAllCallRecords2 replaces the empty one instead of being added to
		// it.
		if (friendsPhoneList != null && friendsPhoneList.size() == 0) {
			friendsPhoneList = PhoneContactsUtil.getAllCallRecords2(this);
		}
	}

}
