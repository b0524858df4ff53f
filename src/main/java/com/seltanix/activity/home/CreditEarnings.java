/*
 * Loads the loans list once and shows it in two ListViews backed by the same data, one per radio
 * tab. processLogic starts the request through initData, and setListener installs the tab listener
 * that swaps which list is visible. On success, both adapters are built from the one fetched list
 * and the checked tab decides which list is shown. On failure, both lists get the shared empty
 * view and the server message is toasted. Tapping textView leaves for DkMessage through
 * IntentAndFinish.
 */
package com.seltanix.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.adapter.CommitAdapter;
import com.seltanix.activity.home.adapter.EarningAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.LoansEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CreditEarnings extends BaseActivity {

	private RadioGroup mRg_earning;
	private ListView mLv_commit;
	private ListView mLv_Earning;
	private RadioButton mRb_commit;
	private RadioButton mRb_myearn;
	/**
	 * Single empty-state view handed to both lists through setEmptyView, so whichever list holds
	 * it controls whether it shows.
	 */
	private View mInc_onder;
	private TextView textView;
	/**
	 * Both adapters stay null until the first successful load, which is why the tab listener
	 * checks for null before notifying them.
	 */
	private CommitAdapter mCommitAdapter;
	private EarningAdapter mEarningAdapter;

	private LinearLayout mLly_credit;

	@Override
	protected void loadViewLayout() {
		// Must run before findViewById, since every lookup below searches this layout.
		setContentView(R.layout.activity_credit);

	}

	@Override
	protected void findViewById() {
		mLv_Earning = (ListView) findViewById(R.id.lv_credit);
		mLv_commit = (ListView) findViewById(R.id.lv_commit);
		mLly_credit = (LinearLayout) findViewById(R.id.lly_credit);
		mInc_onder = findViewById(R.id.inc_onder);
		mRg_earning = (RadioGroup) findViewById(R.id.rg_earning);
		mRb_commit = (RadioButton) findViewById(R.id.rb_commit);
		mRb_myearn = (RadioButton) findViewById(R.id.rb_myearn);
		textView = (TextView) findViewById(R.id.textView3);
		// Fonts are applied to the whole root layout after lookup, so every child inside it is
		// covered.
		FontsManager.changeFonts(mLly_credit, mContext);

		textView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Guards against clicks arriving before findViewById has assigned textView.
		if (textView != null) {
			if (v.getId() == textView.getId()) {

				IntentAndFinish(DkMessage.class);
			}
		}
	}

	@Override
	protected void processLogic() {
		initData();
	}

	@Override
	protected void setListener() {
		selectTittle();
	}

	public void submit(View v) {
		IntentTo(DaikuanMyBankCardActivity.class);
	}

	public void goback(View v) {
		finish();
	}

	public void selectTittle() {
		mRg_earning
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is compared with the button ids, so a third button added to
						// the group would change nothing.
						if (checkedId == mRb_commit.getId()) {
							mLv_commit.setVisibility(View.VISIBLE);
							mLv_Earning.setVisibility(View.GONE);
							// The shared empty view is re-assigned on every switch so that it
							// follows the list now visible.
							mLv_commit.setEmptyView(mInc_onder);
							if (mCommitAdapter != null) {
								mCommitAdapter.notifyDataSetChanged();
							}
						} else if (checkedId == mRb_myearn.getId()) {
							mLv_commit.setVisibility(View.GONE);
							mLv_Earning.setVisibility(View.VISIBLE);
							mLv_Earning.setEmptyView(mInc_onder);
							if (mEarningAdapter != null) {
								mEarningAdapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	public void initData() {
		showProgressDialog("马上好了...");
		APIRequest.get(APIURL.LOANS_DAIKUAN, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				if (result != null) {
					// The anonymous TypeToken subclass keeps the generic ArrayList<LoansEntity>
					// type at runtime, which plain ArrayList.class cannot express to Gson.
					TypeToken<ArrayList<LoansEntity>> main_data_Token = new TypeToken<ArrayList<LoansEntity>>() {
					};
					ArrayList<LoansEntity> mLoansEntities = result
							.getArray(main_data_Token);

					// A null array leaves both adapters unset and the lists as they were, apart
					// from the empty-view step below.
					if (mLoansEntities != null) {
						mCommitAdapter = new CommitAdapter(mLoansEntities,
								mContext);
						mEarningAdapter = new EarningAdapter(mLoansEntities,
								mContext);
						mLv_commit.setAdapter(mCommitAdapter);
						mLv_Earning.setAdapter(mEarningAdapter);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Each successful load shows the commit list unless the earning
								// tab is checked; the radio listener swaps the lists afterwards.
								boolean earningChecked = mRb_myearn.isChecked();
								mLv_commit.setVisibility(earningChecked ? View.GONE : View.VISIBLE);
								mLv_Earning.setVisibility(earningChecked ? View.VISIBLE : View.GONE);
								mCommitAdapter.notifyDataSetChanged();
							}
						});
					}
					// Only the checked tab's list gets the empty view here; if neither button is
					// checked, no empty view is set.
					if (mRb_commit.isChecked()) {
						mLv_commit.setEmptyView(mInc_onder);

					} else if (mRb_myearn.isChecked()) {
						mLv_Earning.setEmptyView(mInc_onder);
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// Both lists get the empty view because the request fails before either adapter
				// exists.
				mLv_commit.setEmptyView(mInc_onder);
				mLv_Earning.setEmptyView(mInc_onder);
				closeProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

}
