/*
 * Shows a paged list of customer loan records fetched from the server, filtered by one of four
 * status tabs and, for some roles, by a name search. It also supports pull-down to reload and
 * pull-up to load the next page. The tab, search, pull-down, confirm-payment and resume paths
 * reset pageIndex to 0 and clear allData before calling initData. Pull-up only increments
 * pageIndex. initData appends each response to allData, refreshes the adapter and end-of-data
 * state, then redraws the count badges on the tabs. A RefreshCusLoanListEvent only sets a flag,
 * and the reload waits for the next onResume.
 */
package com.seltanix.activity.cusloan;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.cusloan.adapter.CusLoanOperation;
import com.seltanix.activity.cusloan.adapter.CusloanListAdapter;
import com.seltanix.activity.cusloan.adapter.RefreshCusLoanListEvent;
import com.seltanix.activity.cusloan.cusloannew.CusLoanDetailActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.entity.CustomerLoanEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshBase.OnRefreshListener;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.MyDialog.DialogSureListener;
import com.jauker.widget.BadgeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class CustomerLoanListActivity extends BaseMVPActivity {

	private RadioGroup mRg_order;

	private RadioButton mRb_1;

	private RadioButton mRb_2;

	private RadioButton mRb_3;

	private RadioButton mRb_4;

	private PullToRefreshListView order_refreshlist;

	private CusloanListAdapter mAdapter;

	private CustomerLoanEntity mData;

	/**
	 * Zero-based page number sent with each request; pull-up is the only path that increments it.
	 */
	private int pageIndex;// 分页索引

	/**
	 * Status tab sent to the server, 0 to 3, matching the four radio buttons; it starts at 0 so
	 * the first load is the first tab.
	 */
	private int curtabIndex;

	private MyDialog mMydialog;// 提示对话框

	private BadgeView redpoint1;

	private BadgeView redpoint2;

	private BadgeView redpoint3;

	private final int PAGE_COUNT =20;// 每一页显示的数据条数

	/**
	 * Rows from every page loaded so far; the adapter is built on this list and is handed it again
	 * after each append.
	 */
	private ArrayList<CustomerLoan> allData =new ArrayList<CustomerLoan>();

	/**
	 * Set by the refresh event and consumed in onResume.
	 */
	private boolean isNeedRefresh =false;

	/** 1=查看我的订单 0=审核订单 **/
	private int isAdmin;

	public final static String IS_ADMIN ="isAdmin";

	/**
	 * Role 5 and role 21 change which tabs and search box are visible; role 5 also never gets the
	 * first badge.
	 */
	private int role;

	private View mDefualtView;

	private Button btn_query;

	private TextView tv_default_two;

	private ImageView iv_default_pic;

	/** 搜索 **/
	private LinearLayout seach_lly;

	private EditText et_name;

	private TextView seach_tv;
	/**
	 * Empty means no search filter; it changes only when the keyboard search action fires.
	 */
	private String mName ="";//搜索内容

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_customer_loan_agentlist);
		// A missing extra yields 0, so the screen then opens as the review list.
		isAdmin =getIntent().getIntExtra(IS_ADMIN, 0);
		if (isAdmin ==1) {
			setTitleBarView(true, "我的购车分期贷申请", null, null);
		} else {
			setTitleBarView(true, "购车分期审核", null, null);
		}
		mMydialog =new MyDialog(this);
		initView();
		setListener();
		// Registered here and unregistered in onDestroy, so events arrive only while the activity
		// exists.
		EventBus.getDefault().register(this);
		initData();
	}

	private void initView() {

		mDefualtView =findViewById(R.id.default_list);
		iv_default_pic =(ImageView) findViewById(R.id.iv_default_pic);
		btn_query =(Button) findViewById(R.id.btn_query);
		tv_default_two =(TextView) findViewById(R.id.tv_default_two);
		iv_default_pic.setBackgroundResource(R.drawable.no_order);
		tv_default_two.setText("暂无订单信息");
		btn_query.setVisibility(View.GONE);

		order_refreshlist =(PullToRefreshListView) findViewById(R.id.order_refreshlist);
		mRg_order =(RadioGroup) findViewById(R.id.rg_order);
		mRb_1 =(RadioButton) findViewById(R.id.rb_1);
		mRb_2 =(RadioButton) findViewById(R.id.rb_2);
		mRb_3 =(RadioButton) findViewById(R.id.rb_3);
		mRb_4 =(RadioButton) findViewById(R.id.rb_4);

		/** 搜索 **/
		seach_lly =(LinearLayout) findViewById(R.id.seach_lly);
		et_name =(EditText) findViewById(R.id.et_name);

		mAdapter =new CusloanListAdapter(allData, CustomerLoanListActivity.this,
										 isAdmin);
		order_refreshlist.getRefreshableView().setAdapter(mAdapter);

		role =AuthManager.instance.getUserInfo().role;
		// For example, role 21 with isAdmin 0 hides the second tab and its label and shows the
		// search box; role 21 with isAdmin 1 leaves the layout unchanged.
		if ((role ==5 || role ==21) && isAdmin ==0) {
			mRb_2.setVisibility(View.GONE);
			TextView target_2 =(TextView) findViewById(R.id.target_2);
			target_2.setVisibility(View.GONE);
			seach_lly.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {

		showProgressDialog("马上好了...");
		// The URL carries the current tab, mode, page and search text, so those fields must be set
		// before calling this method.
		APIRequest.get(APIURL.getCusloanList(curtabIndex, isAdmin, pageIndex,
											 mName), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				// Returning here also skips completing the refresh indicators and updating badges.
				if (result ==null || isFinishing()) {
					return;
				} else {
					mData =result.getObj(CustomerLoanEntity.class);
					if (mData !=null) {
						// With search text present, a first-page response replaces the list instead
						// of appending, so each search starts from what the server returned.
						if (!TextUtils.isEmpty(mName) && pageIndex ==0) {// 说明搜索了
							allData.clear();
						}
						if (mData.cusLoans !=null && mData.cusLoans.size() >0) {

							allData.addAll(mData.cusLoans);

							mAdapter.initData(allData);
							mAdapter.notifyDataSetChanged();

							// A full page means more may follow: 20 rows keeps pull-up loading on,
							// 13 rows turns it off.
							if (mData.cusLoans.size() <PAGE_COUNT) {
								order_refreshlist.setHasMoreData(false);
							} else {
								order_refreshlist.setHasMoreData(true);
							}
						} else {
							// An empty page after earlier pages means the end was reached; with
							// nothing loaded at all, the empty placeholder view is attached
							// instead.
							if (allData.size() >0) {
								showBaseToast("没有更多数据了");
								mAdapter.notifyDataSetChanged();
							} else if (allData.size() ==0) {
								(order_refreshlist
										 .getRefreshableView()).setEmptyView(mDefualtView);
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					// Both indicators are completed because this method serves pull-down, pull-up
					// and plain reloads alike.
					order_refreshlist.onPullDownRefreshComplete();
					order_refreshlist.onPullUpRefreshComplete();
				}

				// Runs after any non-null result, using the counts from the latest response.
				initRedPoint();
			}

			@Override
			public void onGetDataFailed(String message, int errcode) {
				closeProgressDialog();
				showBaseToast(message);
				order_refreshlist.onPullDownRefreshComplete();
				order_refreshlist.onPullUpRefreshComplete();
			}

		});

	}

	@Override
	protected void setListener() {

		initRefreshList();
		setRadButtonChange();
		setOnitemClick();

		mAdapter.setCusLoanOperation(new CusLoanOperation() {

			@Override
			public void confirmShowKuan(long cus_id) {
				confirmShouKuan(cus_id);
			}

			@Override
			public void shenHePass(long cus_id) {

			}

			@Override
			public void shenHeNoPass(long cus_id, String reason) {

			}

			@Override
			public void seeReason(long cus_id, String reason) {
				// The local dialog shadows the field, so the reason popup does not reuse the
				// confirm-payment dialog.
				final MyDialog mMydialog =new MyDialog(CustomerLoanListActivity.this);
				mMydialog.toShow();
				mMydialog.setTitle("审核不通过原因");
				mMydialog.setMessage(reason);
				mMydialog.showRightBtn();
				mMydialog.OnSure(new DialogSureListener() {


					@Override
					public void OnSureClick(View view) {
						mMydialog.dismiss();
					}
				});
			}
		});

		et_name.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isSure =false;
				// Only the search action is consumed; returning false for other actions leaves
				// default editor handling in place.
				if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
					isSure =true;
					//搜索
					mName =et_name.getText().toString().trim();
					pageIndex =0;
					allData.clear();
					initData();
				}
				return isSure;
			}
		});

	}

	/**
	 * 确认收款
	 *
	 * @param id
	 */
	public void confirmShouKuan(final long id) {
		// Reuses the activity's single dialog, so its title, message and buttons are set again on
		// every call.
		mMydialog.toShow();
		mMydialog.setTitle("确认");
		mMydialog.setMessage("您确认进行确认收款操作吗?");
		mMydialog.setButtonName("取消", "确定");
		mMydialog.showTwoBtn();
		mMydialog.OnSure(new DialogSureListener() {

			@Override
			public void OnSureClick(View view) {
				mMydialog.dismiss();
				showProgressDialog(null);
				APIRequest.post(null, APIURL.getCusloanConfirm(id),
								new APIRequestListener(CustomerLoanListActivity.this) {

					@Override
					public void onSuccess(APIResult result) {
						closeProgressDialog();
						// After a successful confirm, the list reloads from the first page so the
						// record shows its new state.
						if (result !=null) {
							pageIndex =0;
							allData.clear();
							initData();
						}
					}

					@Override
					public void onGetDataFailed(String message, int errcode) {
						closeProgressDialog();
						showBaseToast(message);
					}

				});
			}
		});

	}

	private void setOnitemClick() {
		// 点击订单item监听
		order_refreshlist.getRefreshableView().setOnItemClickListener(
		new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is passed straight to the adapter, which maps it to a row in
				// allData.
				CustomerLoan item =(CustomerLoan) mAdapter.getItem(position);
				long cus_id =item.id;
				Intent intent =new Intent(mContext, CusLoanDetailActivity.class);
				// The detail screen receives the same mode flag plus the record id under the key
				// "id".
				intent.putExtra(IS_ADMIN, isAdmin);
				intent.putExtra("id", cus_id);
				startActivity(intent);
			}

		});

	}

	public void setRadButtonChange() {
		mRg_order.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every tab switch resets to page 0 and empties the list before fetching, so rows
				// from different tabs never mix.
				if (checkedId ==mRb_1.getId()) {// 全部
					curtabIndex =0;
					pageIndex =0;
					allData.clear();
					initData();
				} else if (checkedId ==mRb_2.getId()) {// 审核中
					curtabIndex =1;
					pageIndex =0;
					allData.clear();
					initData();
				} else if (checkedId ==mRb_3.getId()) {// 已支付
					curtabIndex =2;
					pageIndex =0;
					allData.clear();
					initData();
				} else if (checkedId ==mRb_4.getId()) {// 已完成
					curtabIndex =3;
					pageIndex =0;
					allData.clear();
					initData();
				}
			}
		});
	}

	/**
	 * 刷新listview
	 */

	private void initRefreshList() {
		// Loading the next page needs an explicit pull-up; reaching the bottom by scrolling does
		// not trigger it.
		order_refreshlist.setPullLoadEnabled(true);
		order_refreshlist.setScrollLoadEnabled(false);
		order_refreshlist.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				StringUtils.showLastPullTime("cusloan_", order_refreshlist);
				pageIndex =0;
				allData.clear();
				initData();//刷新
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request, and the new rows are appended because
				// allData is not cleared.
				++pageIndex;
				initData();
				// The indicators are closed right away without waiting for the response; onSuccess
				// closes them again when it finishes.
				order_refreshlist.onPullDownRefreshComplete();
				order_refreshlist.onPullUpRefreshComplete();
			}
		});
	}

	/**
	 * 根据数量进行显示红点
	 */
	public void initRedPoint() {
		if (mData !=null) {
			// Role 5 is excluded from the first badge, whose target label is hidden for that role
			// on the review screen.
			if (role !=5) {
				if (mData.applyCount >0) {
					// Each badge is created once, attached to its tab label, and reused; a zero
					// count hides it with INVISIBLE instead of removing it.
					if (redpoint1 ==null) {
						redpoint1 =createRedPoint();
						TextView target_2 =(TextView) findViewById(R.id.target_2);
						redpoint1.setTargetView(target_2);
					}
					redpoint1.setBadgeCount(mData.applyCount);
					redpoint1.setVisibility(View.VISIBLE);
				} else {
					if (redpoint1 !=null) {
						redpoint1.setVisibility(View.INVISIBLE);
					}
				}
			}

			// Same create-once pattern for the third tab label, driven by cofirmCount.
			if (mData.cofirmCount >0) {
				if (redpoint2 ==null) {
					redpoint2 =createRedPoint();
					TextView target_3 =(TextView) findViewById(R.id.target_3);
					redpoint2.setTargetView(target_3);
				}
				redpoint2.setBadgeCount(mData.cofirmCount);
				redpoint2.setVisibility(View.VISIBLE);
			} else {
				if (redpoint2 !=null) {
					redpoint2.setVisibility(View.INVISIBLE);
				}
			}

			// Same pattern for the fourth tab label, driven by finishedCount.
			if (mData.finishedCount >0) {
				if (redpoint3 ==null) {
					redpoint3 =createRedPoint();
					TextView target_4 =(TextView) findViewById(R.id.target_4);
					redpoint3.setTargetView(target_4);
				}
				redpoint3.setBadgeCount(mData.finishedCount);
				redpoint3.setVisibility(View.VISIBLE);
			} else {
				if (redpoint3 !=null) {
					redpoint3.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Builds a 16dp square badge with 12sp text, placed at the right edge and vertically centered
	 * on its target.
	 */
	public BadgeView createRedPoint() {// 设置提示数字样式
		BadgeView redPoint =new BadgeView(this);
		redPoint.setWidth(CommonUtil.dip2px(CustomerLoanListActivity.this, 16));
		redPoint.setHeight(CommonUtil.dip2px(CustomerLoanListActivity.this, 16));
		redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); //单位是sp
		redPoint.setPadding(1, 0, 1, 0);
		redPoint.setBadgeMargin(1, 0, 2, 0);
		redPoint.setBadgeGravity(Gravity.CENTER | Gravity.RIGHT);//设置显示位置
		return redPoint;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Performs one first-page reload after a refresh event and then clears the flag, so later
		// resumes do not reload again.
		if (isNeedRefresh) {
			pageIndex =0;
			allData.clear();
			initData();
			isNeedRefresh =false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode =ThreadMode.MainThread)
	public void onRefreshCusLoanListEvent(RefreshCusLoanListEvent event) {
		// Deferring to onResume means events received while another screen is in front cause a
		// single reload when the user returns.
		if (event !=null) {
			isNeedRefresh =true;
		}
	}
}
