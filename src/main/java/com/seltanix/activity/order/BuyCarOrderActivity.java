/*
 * Lists the user's car purchase orders in a pull-to-refresh list that a radio group filters by
 * status. processLogic sets up state and loads the first page; setListener then attaches the
 * refresh, filter and item-click handlers. initData is the single loader: it requests page
 * sell_page with status sell_status, replaces the list when the page is 0 and appends otherwise,
 * and moves sell_page forward after each non-empty page. A filter change, a pull-down, certain
 * returns from the detail screen, reflash, and onResume with isBuyFlash set all reset sell_page to
 * 0 and reload. A request counter makes only the newest success response apply.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.adapter.BuyCarOrderAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BuyCarEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 买车订单
 * 
 */
public class BuyCarOrderActivity extends BaseActivity {
	/**
	 * Static flag that other code can set so the next onResume reloads from page 0; processLogic
	 * and onResume clear it.
	 */
	public static boolean isBuyFlash = false;
	private PullToRefreshListView order_refreshlist;
	// 列表无数据时显示的view
	private View mDefualtView;
	private ImageView iv_default_pic;
	private Button btn_query;
	private TextView tv_default_two;

	private LinearLayout lly_rootlayout;
	// 类型的Tag 和数据的状态
	private RadioGroup mRg_order;
	private RadioButton mRb_orderall;
	private RadioButton mRb_order_unpay;
	private RadioButton mRb_order_pay;
	private RadioButton mRb_order_refund;
	private RadioButton mRb_order_complete;

	// 订单列表请求参数
	private int sell_page;
	/**
	 * Increased by one for each request; a success response whose number no longer matches is
	 * discarded.
	 */
	private int sell_request;
	/**
	 * null means all orders; otherwise it is passed to getOrderListUrl as the status filter.
	 */
	private String sell_status;

	private BuyCarOrderAdapter mBuyCarOrderAdapter;
	/**
	 * The adapter is built on this list, and initData clears and extends it in place.
	 */
	private List<BuyCarEntity> mBuyCarEntities;

	private MyDialog myDialog; // 订单取消原因提示

	@Override
	protected void findViewById() {
		mDefualtView = findViewById(R.id.default_list);
		iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
		btn_query = (Button) findViewById(R.id.btn_query);
		tv_default_two = (TextView) findViewById(R.id.tv_default_two);

		//设置无数据界面的图片
		iv_default_pic.setBackgroundResource(R.drawable.no_order);

		tv_default_two.setText("暂无订单信息");
		btn_query.setVisibility(View.GONE);

		order_refreshlist = (PullToRefreshListView) findViewById(R.id.order_refreshlist);//刷新
		lly_rootlayout = (LinearLayout) findViewById(R.id.lly_rootlayout);
		// 类型的Tag和数据的状态
		mRg_order = (RadioGroup) findViewById(R.id.rg_order);
		mRb_orderall = (RadioButton) findViewById(R.id.rb_orderall);//全部
		mRb_order_unpay = (RadioButton) findViewById(R.id.rb_order_unpay);//未付款
		mRb_order_pay = (RadioButton) findViewById(R.id.rb_order_pay);//已支付
		mRb_order_refund = (RadioButton) findViewById(R.id.rb_order_refund);//已退款
		mRb_order_complete = (RadioButton) findViewById(R.id.rb_order_complete);//已成交
		FontsManager.changeFonts(lly_rootlayout, mContext);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_buycar_order);

		setTitleBarView(false, "买车订单", null, null);
	}

	@Override
	protected void processLogic() {
		mBuyCarEntities = new ArrayList<BuyCarEntity>();
		sell_page = 0;
		myDialog = new MyDialog(mContext);
		// Cleared here because processLogic already loads the data.
		isBuyFlash = false;
		initData();
	}

	@Override
	protected void setListener() {
		setListRefreshListen();
		setRadButtonChange();
		setOnItemClick();
	}

	// 加载数据
	public void initData() {
		UIUtils.showDialog(mContext, "马上好了...", true);
		// Example: a pull-down sends request 3, and a tab switch then sends request 4. When
		// response 3 arrives, 3 != 4, so it is dropped and only response 4 fills the list.
		final int request = ++sell_request;
		APIRequest.get(APIURL.getOrderListUrl(sell_status, sell_page), new APIRequestListener(BuyCarOrderActivity.this) {

			@Override
			public void onSuccess(APIResult result) {
				// A stale response returns before the dialog is dismissed or the refresh
				// indicators are completed.
				if (request != sell_request) {
					return;
				}
				UIUtils.dismissDialog();
				if (result != null) {
					// 刷新
					if (sell_page == 0 && mBuyCarEntities != null) {
						// Page 0 means a refresh or filter change, so the old rows are removed and
						// loading more is enabled again before the new page is added.
						mBuyCarEntities.clear();
						order_refreshlist.setHasMoreData(true);
						if (mBuyCarOrderAdapter != null) {
							mBuyCarOrderAdapter.notifyDataSetChanged();
						}
					}

					TypeToken<ArrayList<BuyCarEntity>> main_data_Token = new TypeToken<ArrayList<BuyCarEntity>>() {
					};
					// The TypeToken keeps the element type so getArray can parse the items as
					// BuyCarEntity.
					ArrayList<BuyCarEntity> main_datas = result.getArray(main_data_Token);

					if (main_datas != null) {
						if (main_datas.size() > 0) {
							// sell_page only advances when a page returned items, so after an
							// empty page the next pull-up asks for the same page again.
							sell_page++;
							mBuyCarEntities.addAll(main_datas);
							if (mBuyCarOrderAdapter == null) {
								// Only when the adapter is first created: fewer than 4 items turns
								// off loading more. For example, a first page of 3 orders disables
								// pull-up loading.
								if (mBuyCarEntities.size() < 4)
									order_refreshlist.setHasMoreData(false);

								mBuyCarOrderAdapter = new BuyCarOrderAdapter(
										mBuyCarEntities, mContext);
								((order_refreshlist.getRefreshableView()))
										.setAdapter(mBuyCarOrderAdapter);
							} else {
								mBuyCarOrderAdapter.notifyDataSetChanged();
							}
						}
						else {
							if (mBuyCarOrderAdapter != null){
								mBuyCarOrderAdapter.notifyDataSetChanged();
							}

							// An empty page with rows already shown only shows a "no more data"
							// toast; with no rows at all, the default empty view is shown.
							if (mBuyCarEntities.size() > 0) {
								showBaseToast("没有更多数据了");
							}else{
								(order_refreshlist.getRefreshableView()).setEmptyView(mDefualtView);
							}
						}
					}
					
					// Both indicators are completed, whichever direction started the load.
					order_refreshlist.onPullDownRefreshComplete();
					order_refreshlist.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// Failure responses are not checked against sell_request.
				UIUtils.dismissDialog();
				showBaseToast(msg);

				order_refreshlist.onPullDownRefreshComplete();
				order_refreshlist.onPullUpRefreshComplete();
			}
		});
	}

	public void setListRefreshListen() {
		order_refreshlist.setPullLoadEnabled(true);
		// More pages load only through an explicit pull-up, not by scrolling to the end.
		order_refreshlist.setScrollLoadEnabled(false);
		order_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				StringUtils.showLastPullTime("order", order_refreshlist);
				// A pull-down restarts at page 0; a pull-up keeps sell_page, which already points
				// at the next page.
				sell_page = 0;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
				// The indicators are closed at once; the response completes them again when it
				// arrives.
				order_refreshlist.onPullDownRefreshComplete();
				order_refreshlist.onPullUpRefreshComplete();
			}
		});
	}

	public void setRadButtonChange() {
		mRg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch resets to page 0 and sets the status filter before reloading; "全部"
				// uses null for no filter.
				if (checkedId == mRb_orderall.getId()) {
					sell_page = 0;
					sell_status = null;
					initData();
				} else if (checkedId == mRb_order_unpay.getId()) {
					sell_page = 0;
					sell_status = "0";//未付款
					initData();
				} else if (checkedId == mRb_order_pay.getId()) {
					sell_page = 0;
					sell_status = "1"; // 已支付
					initData();
				} else if (checkedId == mRb_order_refund.getId()) {
					sell_page = 0;
					// The second parameter rides inside the status string.
					sell_status = "3&status2=1,3,7,9,12"; // 已退款
					initData();
				} else if (checkedId == mRb_order_complete.getId()) {
					sell_page = 0;
					sell_status = "5"; // 已成交
					initData();
				}
			}
		});
	}

	public void setOnItemClick() {

		order_refreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without orderOrigin are ignored. Request code 2 opens the detail screen so
				// that its result code comes back to onActivityResult.
				BuyCarEntity mbBuyCarEntity = (BuyCarEntity) mBuyCarOrderAdapter.getItem(position);
				if(mbBuyCarEntity != null && mbBuyCarEntity.orderOrigin != null){
					Intent intent = new Intent();
					intent.putExtra("orderNo", mbBuyCarEntity.orderOrigin.order_no);
					intent.setClass(BuyCarOrderActivity.this.mContext, DealDetailActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	/**
	 * activity返回后按resultCode刷新数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only these four result codes trigger a reload; any other result leaves the list as it
		// is.
		if(resultCode == 1024 || resultCode == 1022
				|| resultCode == 1023 || resultCode == 1025){

			sell_page = 0;
			initData();

			// The adapter is notified at once, and the page-0 response later clears and refills
			// mBuyCarEntities.
			if (mBuyCarOrderAdapter != null) {
				mBuyCarOrderAdapter.setData(mBuyCarEntities);
				mBuyCarOrderAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 从第一页重新加载数据
	 */
	public void reflash() {
		// Same reload as in onActivityResult, for callers outside this class.
		sell_page = 0;
		initData();

		if (mBuyCarOrderAdapter != null) {
			mBuyCarOrderAdapter.setData(mBuyCarEntities);
			mBuyCarOrderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 订单取消原因对话框
	 * 
	 * @param mbBuyCarEntity
	 * @param message
	 */
	public void showCancleReasonDialog(BuyCarEntity mbBuyCarEntity,String message) {
		// Needs mbBuyCarEntity.orderOrigin to be non-null. The message is the given prefix plus
		// cancel_reason, or the fixed "无效订单" text when the reason is empty.
		myDialog.show();
		myDialog.setRightBtnStr("确定");
		myDialog.showRightBtn();
		if(!TextUtils.isEmpty(mbBuyCarEntity.orderOrigin.cancel_reason)){
			myDialog.setMessage(message + mbBuyCarEntity.orderOrigin.cancel_reason);
		}else{
			myDialog.setMessage("无效订单");
		}
		
		myDialog.OnSure(new MyDialog.DialogSureListener() {

			@Override
			public void OnSureClick(View v) {
				myDialog.dismiss();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isBuyFlash){
			// The flag is cleared before reloading, so each time it is set causes only one reload.
			isBuyFlash = false;
			sell_page = 0;
			initData();
			if (mBuyCarOrderAdapter != null) {
				mBuyCarOrderAdapter.setData(mBuyCarEntities);
				mBuyCarOrderAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myDialog != null) {
			// The dialog is cancelled along with the activity, so it does not stay on screen after
			// the activity is destroyed.
			myDialog.cancel();
		}
	}

}
