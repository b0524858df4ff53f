/*
 * Records a follow-up for a customer. The radio group writes the chosen type's code into
 * mFollowUpBean, and the text field supplies its content. The title bar's right button serializes
 * the bean with Gson and posts it to APIURL.FOLLOWUP. The intent extras single_id, id, content and
 * isEdit seed the state; when isEdit equals "isEdit", initFollowData fetches the existing record
 * and keeps its calendar. The schedule row opens CreateScheduleActivity with request code 2, and a
 * 1024 result either stores the returned schedule id or refetches the record.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.schedule.CreateScheduleActivity;
import com.seltanix.common.bean.FollowUpBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.AddFollowUpBean;
import com.seltanix.common.entity.DayScheduleEntity;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.Gson;

/**
 * 跟进
 */
public class FollowUpActivity extends BaseActivity {

	/**
	 * Starts as ZIXUN in processLogic and is replaced on each radio change; its code is copied
	 * into mFollowUpBean as a string.
	 */
	private FollowUpType mFollowUpType;

	private LinearLayout mLly_follow;
	private RadioButton mCb_follow_zixun;
	private RadioButton mCb_follow_gouche;
	private RadioButton mCb_follow_yixiang;
	private RadioButton mCb_follow_other;
	private EditText mEdt_follow_text;

	private FollowUpBean mFollowUpBean;
	private Gson gson;
	private RelativeLayout layout_add_schedule;// 创建日程内容
	private RadioGroup mRg_follow;
	private TextView tv_isAdd; // 日程是否已经创建

	private String single_id; // 客户id
	/**
	 * Follow-up id from the intent, -1 when absent; setData sends it only above 0, while the
	 * schedule screen receives it from 0 upward.
	 */
	private int id;
	/**
	 * Filled only from the schedule screen's result; while it is 0, no calendar_id is sent.
	 */
	private int scheduleId; // 日程id
	/**
	 * Schedule loaded by initFollowData; when set, the schedule row opens it for editing instead
	 * of creating a new one.
	 */
	private DayScheduleEntity calendar; // 日程
	private String isEdit; // 代表是否是编辑 跟进的行为
	private String content; // 跟进内容

	@Override
	protected void findViewById() {
		mLly_follow = (LinearLayout) findViewById(R.id.lly_follow);
		mCb_follow_zixun = (RadioButton) findViewById(R.id.cb_follow_zixun);
		mCb_follow_gouche = (RadioButton) findViewById(R.id.cb_follow_gouche);
		mCb_follow_yixiang = (RadioButton) findViewById(R.id.cb_follow_yixiang);
		mCb_follow_other = (RadioButton) findViewById(R.id.cb_follow_other);
		mEdt_follow_text = (EditText) findViewById(R.id.edt_follow_text);
		layout_add_schedule = (RelativeLayout) findViewById(R.id.layout_add_schedule);
		mRg_follow = (RadioGroup) findViewById(R.id.rg_follow);
		tv_isAdd = (TextView) findViewById(R.id.tv_isAdd);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_followup);
		setTitleBarView(true, "添加跟进", "完成", null);
	}

	@Override
	protected void processLogic() {
		gson = new Gson();
		mFollowUpBean = new FollowUpBean();
		mFollowUpType = FollowUpType.ZIXUN;
		// Setting the type up front means a submit without touching the radio group still sends
		// ZIXUN's code, 6.
		mFollowUpBean.setType("" + mFollowUpType.getCode());
		single_id = getIntent().getStringExtra("single_id");
		id = getIntent().getIntExtra("id", -1);
		content = getIntent().getStringExtra("content");
		isEdit = getIntent().getStringExtra("isEdit");
		// Only the exact string "isEdit" loads the existing record, and the load uses id, so id
		// must be read first.
		if (!TextUtils.isEmpty(isEdit) && isEdit.equals("isEdit")) {
			initFollowData();
		}
		if (!TextUtils.isEmpty(content))
			mEdt_follow_text.setText(content);
	}

	@Override
	protected void setListener() {
		titleBarRightBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isClick is false while a post is pending, so repeated taps are ignored.
				if (isClick)
					setData();
			}
		});
		mRg_follow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (mCb_follow_zixun.getId() == checkedId) {
					mFollowUpType = FollowUpType.ZIXUN;
				} else if (mCb_follow_gouche.getId() == checkedId) {
					mFollowUpType = FollowUpType.GOUCHE;
				} else if (mCb_follow_yixiang.getId() == checkedId) {
					mFollowUpType = FollowUpType.YIXIANG;
				} else if (mCb_follow_other.getId() == checkedId) {
					mFollowUpType = FollowUpType.QITA;
				}
				// Runs even when no button matched, so the previous type's code is written again.
				mFollowUpBean.setType("" + mFollowUpType.getCode());
			}
		});
		// 创建日程
		layout_add_schedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The known schedule is passed as a Serializable under "mdDayScheduleEntity"
				// together with isEdit true.
				if (calendar != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("mdDayScheduleEntity", calendar);
					Intent intent = new Intent(mContext, CreateScheduleActivity.class);
					intent.putExtra("isEdit", true);
					intent.putExtras(bundle);
					FollowUpActivity.this.startActivityForResult(intent, 2);
				} else {
					Intent intent = new Intent(mContext, CreateScheduleActivity.class);
					// An id of 0 is forwarded here, although setData would not send it.
					if (id >= 0) {
						intent.putExtra("id", id);
					}
					FollowUpActivity.this.startActivityForResult(intent, 2);
				}

			}
		});

	}

	/**
	 * Cleared when setData starts and set back only on a missing type or a failed request, so
	 * after success it stays false while the screen finishes.
	 */
	private boolean isClick = true;

	// 提交跟进
	public void setData() {

		isClick = false;
		mFollowUpBean.setSingle_id(single_id);

		// Ids of 0 or less, including the default -1, leave the bean's id unset.
		if (id > 0)
			mFollowUpBean.id = id;
		if (scheduleId > 0)
			mFollowUpBean.setCalendar_id(scheduleId);
		// This local shadows the content field; empty text is still sent.
		String content = mEdt_follow_text.getText().toString();
		mFollowUpBean.setContent(content);
		if (mFollowUpBean.getType() == null) {
			showBaseToast("请选择跟进的状态");
			// Re-enables the button so the user can retry after the toast.
			isClick = true;
			return;
		}
		String data = gson.toJson(mFollowUpBean);

		UIUtils.showDialog(mContext, "马上好了...", true);
		APIRequest.post(data, APIURL.FOLLOWUP, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				isClick = false;
				UIUtils.dismissDialog();
				setResult(0);
				finish();
				// The toast goes through runOnUiThread, so it shows on the main thread whatever
				// thread the listener calls back on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "跟进成功", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onGetDataFailed(final String msg, int errorCode) {
				isClick = true;
				UIUtils.dismissDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * 初始化跟进数据
	 */
	private void initFollowData() {
		showProgressDialog("马上好了...");
		// id is appended to the URL as is; with the default, the path ends in "-1".
		APIRequest.get(APIURL.isFollowupStatus + id, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				if (result != null) {
					AddFollowUpBean addFollowup = result.getObj(AddFollowUpBean.class);
					if (addFollowup != null) {
						// A calendar in the reply marks the schedule as existing through tv_isAdd
						// and enables the edit path of the schedule row.
						if (addFollowup.calendar != null) {
							calendar = addFollowup.calendar;
							tv_isAdd.setVisibility(View.VISIBLE);
						} else
							tv_isAdd.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int errorCode) {
				closeProgressDialog();
				showBaseToast(msg);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; any result 1024 either keeps a positive returned "id" for
		// submission or, with no data or no id, reloads the record from the server to pick up its
		// calendar.
		if (resultCode == 1024) {// 表示日程已经纳入管理
			if (null == data) {
				initFollowData();
			} else {
				// This local shadows the id field, which stays unchanged.
				int id = data.getIntExtra("id", -1);
				if (id > 0) {
					scheduleId = id;
					tv_isAdd.setVisibility(View.VISIBLE);
				} else {
					initFollowData();
				}
			}

		}
	}

}
