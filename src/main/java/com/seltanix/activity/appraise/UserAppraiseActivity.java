/*
 * Shows a paged list of appraisals for the phone number passed in the "tel" extra, inside a
 * pull-to-refresh list. BaseActivity's onCreate runs the setup hooks, and setListener both wires
 * the pull gestures and fires the first request for page 0. Each initData response appends to the
 * shared appraiseList, then posts message 1 so the handler creates the adapter on first use or
 * rebinds it afterwards. The page field only advances after a response whose array parsed to
 * non-null, so a failed call repeats the same page on the next pull up.
 */
package com.seltanix.activity.appraise;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.appraise.adapter.UserAppraiseAdapter;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.AppraiseListEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class UserAppraiseActivity extends BaseActivity {

	private PullToRefreshListView refreshlist;
	/**
	 * Next page index to request; pull-down resets it to 0 and each parsed response increments it.
	 */
	private int page = 0;//页码
	/**
	 * The one list the adapter renders; a response for page 0 clears it, later pages append to it.
	 */
	private ArrayList<AppraiseListEntity> appraiseList = new ArrayList<AppraiseListEntity>();
	private UserAppraiseAdapter mAdapter = null;
	private LinearLayout layout_default;
	private String user_tel;


	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The first batch creates the adapter and attaches it to the list view; afterwards
				// the same list reference is handed back before notifying.
				if (mAdapter == null) {
					mAdapter = new UserAppraiseAdapter(UserAppraiseActivity.this, appraiseList);
					refreshlist.getRefreshableView().setAdapter(mAdapter);
				} else {
					LogUtil.i("TAG", "yyy appraiseList.size:" + appraiseList.size());
					mAdapter.setDataList(appraiseList);
				}
				mAdapter.notifyDataSetChanged();
				break;

			}

			return false;
		}
	});

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_user_appraise);
		setTitleBarView(false, "评价", null, null);
	}

	@Override
	protected void findViewById() {
		refreshlist = (PullToRefreshListView) findViewById(R.id.refreshlist);
		layout_default = (LinearLayout) findViewById(R.id.layout_default);
		// Read here because setListener, which runs after this hook, issues the first request with
		// this value.
		user_tel = getIntent().getStringExtra("tel");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		refreshlist.setPullLoadEnabled(true);
		refreshlist.setScrollLoadEnabled(true);
		StringUtils.showLastPullTime("list_appraise", refreshlist);
		refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting from page 0 makes the success handler clear the old rows before
				// appending.
				page = 0;
				initData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the current page value, which already points past the last
				// loaded page.
				initData(page);
			}
		});

		// The initial load is started here rather than in processLogic.
		initData(page);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	/**
	 * pages is captured final so the callback can tell a refresh (0) from a later page.
	 */
	private void initData(final int pages) {

		UIUtils.showDialog(this, "正在加载", true);
		APIRequest.get(APIURL.getAppraiseUlr(user_tel, pages),
				new APIRequestListener(this) {
					@Override
					public void onSuccess(APIResult result) {
						UIUtils.dismissDialog();
						if (result != null) {

							// Clearing happens only inside a successful, non-null response, so a
							// failed refresh leaves the old rows on screen.
							if(pages == 0){
								appraiseList.clear();
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}

							ArrayList<AppraiseListEntity> trans_datas = result.getArray(new TypeToken<ArrayList<AppraiseListEntity>>
									() {
							});

							if (trans_datas != null) {
								// Example: a page of 3 items sets has-more to true and then false,
								// stopping further pull-up loading; 4 or more leave it on.
								if (trans_datas.size() > 0) {
									refreshlist.setHasMoreData(true);
									if (trans_datas.size() < 4) {
										refreshlist.setHasMoreData(false);
									}
									// Rows are appended before the message is sent so the handler
									// sees them when it rebinds.
									Message msg = mHandler.obtainMessage(1);
									appraiseList.addAll(trans_datas);
									mHandler.sendMessage(msg);
									layout_default.setVisibility(View.GONE);
								} else {
									refreshlist.setHasMoreData(false);
									// The placeholder appears only when nothing is loaded at all;
									// an empty later page keeps earlier rows visible.
									if (appraiseList.size() <= 0) {
										layout_default.setVisibility(View.VISIBLE);
									}
								}
								page++;
							} else {
								refreshlist.setHasMoreData(false);
								if (appraiseList.size() <= 0) {
									layout_default.setVisibility(View.VISIBLE);
								}
							}

							// Both completion calls are made whichever gesture started the load.
							refreshlist.onPullDownRefreshComplete();
							refreshlist.onPullUpRefreshComplete();
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						UIUtils.dismissDialog();
						showBaseToast(msg);
						refreshlist.onPullDownRefreshComplete();
						refreshlist.onPullUpRefreshComplete();
					}
				});

	}

}
