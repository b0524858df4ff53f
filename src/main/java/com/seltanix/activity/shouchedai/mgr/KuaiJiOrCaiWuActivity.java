/*
 * Displays a paged, pull-to-refresh list of loan orders fetched from the server, with an empty
 * view, a call button on each row, and a row tap that opens the order's detail screen.
 * loadViewLayout builds the views and listeners, and onResume resets to the first page and loads,
 * so the list reloads whenever the screen returns. initData requests the current page. Its
 * callback replaces the list on page 0, appends on later pages, and stores the cjjAmount that row
 * taps forward to the detail screen.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.LoanCarOrderBean;
import com.seltanix.common.entity.LoanCarOrderEntityListBean;
import com.seltanix.common.utils.CommonAdapter;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.ViewHolder;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：会计或财务的收车贷管理
 */

public class KuaiJiOrCaiWuActivity extends BaseMVPActivity {
	private RelativeLayout cdhkEmptyRl;
	private PullToRefreshListView pullRefresh;
	private CommonAdapter adapter;
	/**
	 * Backing data for the adapter. The same instance is given to CommonAdapter, so it is changed
	 * in place and followed by notifyDataSetChanged, and is never reassigned.
	 */
	private List<LoanCarOrderEntityListBean> list;

	private ListView listView;
    /**
     * Zero-based page index sent with each request. Pull-up increments it before loading, and a
     * failed load steps it back.
     */
    private int page=0;
    /**
     * Latest cJJAmount from a response whose body parsed. It is kept across pages and passed with
     * every row tap.
     */
    private long cjjAmount;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_kuaiji_yewu);
		setTitleBarView(false, "收车贷(创客空间)的管理", null, null);
		init();
		initListener();
	}

	private void initListener() {
		pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				StringUtils.showLastPullTime("wodechedai",pullRefresh);
				// Clears the rows at once so stale orders disappear while the first page loads.
				list.clear();
				adapter.notifyDataSetChanged();
				page=0;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances before the request. If it fails, onGetDataFailed rolls it back, so the
				// next pull-up asks for the same page again: for example, page 2 fails, page
				// returns to 1, and the next pull retries 2.
				page++;
				initData();
			}
		});
		pullRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(KuaiJiOrCaiWuActivity.this, DaiKuanApplyDetailActivity.class);
				intent.putExtra("loan_order_no",list.get(position).getLoan_order_no());
				intent.putExtra("cjjAmount",cjjAmount);
				startActivity(intent);
			}
		});
	}

	private void init() {
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_torefresh_daikuan);
		cdhkEmptyRl = (RelativeLayout) findViewById(R.id.jiekuan_empty_rl);
		// Turns on pull-up paging. onSuccess switches scroll loading off once a short or empty
		// page arrives.
		pullRefresh.setPullLoadEnabled(true);
		listView = pullRefresh.getRefreshableView();
		// Move the empty view next to the list so setEmptyView can show it
		ViewGroup parent = (ViewGroup) cdhkEmptyRl.getParent();
		parent.removeView(cdhkEmptyRl);
		ViewGroup parent1 = (ViewGroup) listView.getParent();
		parent1.addView(cdhkEmptyRl);
		list = new ArrayList<>();
		adapter = new CommonAdapter(this, list, R.layout.item_chedai_dingdan) {
			@Override
			public void convert(ViewHolder helper, int position, Object item) {
				// Final so that the call button's click listener can read this row's phone number.
				final LoanCarOrderEntityListBean info = list.get(position);
				helper.setText(R.id.huankuan_danhao, "单号:"+info.getLoan_order_no());
				helper.setText(R.id.huankuan_brandname_tv,info.originModel.origin.brand_name);
				// Keeps the first ten characters of create_time, so the value must have at least
				// ten characters or substring throws StringIndexOutOfBoundsException.
				helper.setText(R.id.huankuan_car_date_tv ,info.getCreate_time().substring(0,10));
				helper.setText(R.id.huankuan_lianxiren_phone_tv ,info.identify.getName()+" "+info.originModel.user.tel);
				TextView phone = (TextView) helper.getView(R.id.huankuan_order_phone_image);
				// A new listener is set on every bind, which replaces the one left on a recycled
				// row view.
				phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(info.originModel.user.tel)) {
							Toast.makeText(KuaiJiOrCaiWuActivity.this, "电话号码不能为空", Toast.LENGTH_SHORT)
									.show();
						} else {
							NavigationHelper.makecall(KuaiJiOrCaiWuActivity.this, info.originModel.user.tel);
						}
					}
				});
				helper.setImageByUrl(R.id.huankuan_item_car_iv,info.originModel.origin.cover_image);
				helper.setText(R.id.huankuan_order_status_tv, StringUtils.getStatus(info.getStatus()));
				// The loan amount is divided by 100 before the yuan unit is appended.
				helper.setText(R.id.huankuan_jiekuan_money_tv,"申请借款:"+info.getLoan_amount()/100+"元");
			}
		};
		listView.setAdapter(adapter);
		listView.setEmptyView(cdhkEmptyRl);
	}

	private void initData() {
		showProgressDialog("马上好了...");
		// The first argument is fixed at 0. Only page changes between requests.
		APIRequest.get(APIURL.getDaiKuanDingdan(0,page), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				// On page 0 the list is replaced, so reloads from onResume and from pull-down
				// never duplicate rows.
				if (page == 0) {
					list.clear();
				}
				if (result == null) {
					listView.setEmptyView(cdhkEmptyRl);
					adapter.notifyDataSetChanged();
				} else {
					LoanCarOrderBean loanCarOrderBean = result.getObj(LoanCarOrderBean.class);
					if (loanCarOrderBean != null) {
						cjjAmount = loanCarOrderBean.cJJAmount;
					}

					// A non-empty page is appended. A page of fewer than 10 rows counts as the
					// last one: 7 rows turns off more-data and scroll loading, while exactly 10
					// leaves paging on.
					if (loanCarOrderBean != null && loanCarOrderBean.loanCarOrderEntityList != null && loanCarOrderBean.loanCarOrderEntityList.size() != 0) {
						list.addAll(loanCarOrderBean.loanCarOrderEntityList);
						pullRefresh.setHasMoreData(true);
						adapter.notifyDataSetChanged();
						if (loanCarOrderBean.loanCarOrderEntityList.size() < 10) {
							pullRefresh.setHasMoreData(false);
							pullRefresh.setScrollLoadEnabled(false);
						}
					} else if (loanCarOrderBean != null && loanCarOrderBean.loanCarOrderEntityList == null) {
						pullRefresh.setHasMoreData(false);
						pullRefresh.setScrollLoadEnabled(false);
						Toast.makeText(KuaiJiOrCaiWuActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					}  else if (loanCarOrderBean != null && loanCarOrderBean.loanCarOrderEntityList != null&& loanCarOrderBean.loanCarOrderEntityList.size() ==0) {
						pullRefresh.setHasMoreData(false);
						pullRefresh.setScrollLoadEnabled(false);
						Toast.makeText(KuaiJiOrCaiWuActivity.this, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
					}  else {
						listView.setEmptyView(cdhkEmptyRl);
						adapter.notifyDataSetChanged();
					}
					// Ends whichever refresh gesture started this load.
					pullRefresh.onPullDownRefreshComplete();
					pullRefresh.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				// The guard keeps page at zero when the first page fails.
				if (page > 0) {
					page--;
				}
				Toast.makeText(KuaiJiOrCaiWuActivity.this, msg, Toast.LENGTH_SHORT).show();
				pullRefresh.onPullDownRefreshComplete();
				pullRefresh.onPullUpRefreshComplete();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData is called only from here and from the pull listeners, so no load happens until
		// the screen resumes.
		page=0;
		initData();
	}
}
