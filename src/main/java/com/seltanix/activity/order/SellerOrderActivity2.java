/*
 * Shows the seller's order list with status tabs and pull-to-refresh paging. initData fetches one
 * page for the current sell_status and sell_page. On success it clears the list when the page is
 * 0, appends the rows and advances the page. Every refresh trigger resets sell_page to 0 and calls
 * initData: pulling down, switching tabs, some results from the detail screen, reflash, and
 * onResume when isBuyFlash is set. The sell_request counter makes sure that only the newest
 * request's success response changes the list.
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
import com.seltanix.activity.order.adapter.BuyCarOrderAdapter2;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BuyCarEntity;
import com.seltanix.common.entity.NewBuyCarEntity;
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

/**卖车订单
 *
 */
public class SellerOrderActivity2 extends BaseActivity {
	private MyDialog myDialog;
	private BuyCarOrderAdapter2 mBuyCarOrderAdapter;//适配器
	private PullToRefreshListView order_refreshlist;//上拉刷新
	private View mDefualtView;//默认视图
	private RadioGroup mRg_order;
	private RadioButton mRb_orderall;
	private RadioButton mRb_order_unpay;
	private RadioButton mRb_order_pay;
	private RadioButton mRb_order_refund;
	private RadioButton mRb_order_complete;

	/** 默认视图ID */
	private ImageView iv_default_pic;
	private TextView tv_default_two;
	private Button btn_query;
	private LinearLayout lly_rootlayout;

	/**
	 * Rows shown by the list; passed to the adapter when it is first created and again through
	 * setData on refreshes.
	 */
	private List<NewBuyCarEntity> mBuyCarEntities;//数据集合
	/**
	 * Index of the next page to request. A successful response for page 0 clears the list first,
	 * and the index only advances when a non-empty page arrives.
	 */
	private int sell_page;
	/**
	 * Filter code sent with each request: 0 all, 1 refund, 2 unpaid, 3 complete, as set by the tab
	 * listener.
	 */
	private int sell_status;
	/**
	 * Incremented by every initData call so that responses to older requests can be recognised and
	 * dropped.
	 */
	private int sell_request;
	/**
	 * When true at onResume, the first page is reloaded and the flag is cleared.
	 */
	public static boolean isBuyFlash = false;

	@Override
	protected void findViewById() {
		mDefualtView = findViewById(R.id.default_list);
		iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
		btn_query = (Button) findViewById(R.id.btn_query);
		tv_default_two = (TextView) findViewById(R.id.tv_default_two);
		iv_default_pic.setBackgroundResource(R.drawable.no_order);
		tv_default_two.setText("暂无订单信息");
		btn_query.setVisibility(View.GONE);
		order_refreshlist = (PullToRefreshListView) findViewById(R.id.order_refreshlist);

		lly_rootlayout = (LinearLayout) findViewById(R.id.lly_rootlayout);

		mRg_order = (RadioGroup) findViewById(R.id.rg_order);
		mRb_orderall = (RadioButton) findViewById(R.id.rb_orderall);
		mRb_order_unpay = (RadioButton) findViewById(R.id.rb_order_unpay);
		mRb_order_pay = (RadioButton) findViewById(R.id.rb_order_pay);
		// The seller order list filters by all, refund, unpaid and complete only; it has no paid status.
		mRb_order_pay.setVisibility(View.GONE);
		mRb_order_refund = (RadioButton) findViewById(R.id.rb_order_refund);
		mRb_order_complete = (RadioButton) findViewById(R.id.rb_order_complete);


		FontsManager.changeFonts(lly_rootlayout,mContext);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_buycar_order);
		setTitleBarView(false, "卖车订单", null, null);
	}

	@Override
	protected void processLogic() {
		mBuyCarEntities = new ArrayList<NewBuyCarEntity>();
		sell_page = 0;//当前页数从0开始 重要
		myDialog = new MyDialog(mContext);
		isBuyFlash = false;
		initData();
	}

	@Override
	protected void setListener() {
		setListRefreshListen();
		setRadButtonChange();
		setOnItemClick();
	}

	public void initData() {

		UIUtils.showDialog(mContext, "马上好了...", true);
		// Captures this call's number. Example: tapping two tabs quickly starts requests 1 and 2;
		// if request 1 answers late, 1 != 2 and its rows are ignored.
		final int request = ++sell_request;

		// 获取订单信息
		APIRequest.get(APIURL.sellerOrderListUrl(sell_status, sell_page), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				if (request != sell_request) {
					return;
				}
				UIUtils.dismissDialog();
				if (result != null) {
					// Page 0 means a fresh load, so the old rows are dropped and loading more is
					// allowed again.
					if (sell_page == 0 && mBuyCarEntities != null) {
						mBuyCarEntities.clear();
						order_refreshlist.setHasMoreData(true);
						if (mBuyCarOrderAdapter != null) {
							mBuyCarOrderAdapter.notifyDataSetChanged();
						}
					}

					TypeToken<ArrayList<NewBuyCarEntity>> main_data_Token = new TypeToken<ArrayList<NewBuyCarEntity>>(){};
					ArrayList<NewBuyCarEntity> main_datas = result.getArray(main_data_Token);

					if (main_datas != null) {

						if (main_datas.size() > 0) {
							// The page only advances on a non-empty result, so after an empty page
							// the next pull-up asks for the same page again.
							sell_page = sell_page + 1;
							mBuyCarEntities.addAll(main_datas);

							if (mBuyCarOrderAdapter == null) {

								// Checked only when the adapter is first built. A first result of
								// fewer than 4 rows turns off loading more.
								if (mBuyCarEntities.size()<4){
									order_refreshlist.setHasMoreData(false);
								}

								mBuyCarOrderAdapter = new BuyCarOrderAdapter2(mBuyCarEntities,mContext);
								(order_refreshlist.getRefreshableView())
										.setAdapter(mBuyCarOrderAdapter);
							} else {

								mBuyCarOrderAdapter.notifyDataSetChanged();
							}
						} else {

							if (mBuyCarOrderAdapter != null) {

								mBuyCarOrderAdapter.notifyDataSetChanged();
							}

							// An empty page after rows already exist means the end of the data;
							// with no rows at all, the empty placeholder view is shown.
							if (mBuyCarEntities.size() > 0) {

								showBaseToast("没有更多数据了");
							} else {

								(order_refreshlist.getRefreshableView())
										.setEmptyView(mDefualtView);
							}
						}
					}

					// Both indicators are stopped because this response may answer either a
					// pull-down or a pull-up.
					order_refreshlist.onPullDownRefreshComplete();
					order_refreshlist.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// This failure path does not compare request numbers, so a failure from an older
				// request still dismisses the dialog and shows its message.
				UIUtils.dismissDialog();

				showBaseToast(msg);
				order_refreshlist.onPullDownRefreshComplete();
				order_refreshlist.onPullUpRefreshComplete();

			}
		});
	}

	// 监听下拉分页
	public void setListRefreshListen() {
		order_refreshlist.setPullLoadEnabled(true);
		// More rows load only when the user pulls up, not automatically on scrolling.
		order_refreshlist.setScrollLoadEnabled(false);
		order_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				StringUtils.showLastPullTime("order",order_refreshlist);
				// Resetting to page 0 makes the success handler clear the list before filling it.
				sell_page = 0;
				initData();
			}


			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps sell_page as it is, so this requests the next page; the indicators are
				// stopped here at once and again when the response arrives.
				initData();
				order_refreshlist.onPullDownRefreshComplete();
				order_refreshlist.onPullUpRefreshComplete();
			}
		});
	}

	public void setRadButtonChange(){
		mRg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab resets paging and sets its status code; the hidden paid tab has no
				// branch.
				if (checkedId == mRb_orderall.getId()) {
					sell_page = 0;
					sell_status = 0;
					initData();
				} else if (checkedId == mRb_order_refund.getId()) {
					sell_page = 0;
					sell_status = 1;
					initData();
				} else if (checkedId == mRb_order_unpay.getId()) {
					sell_page = 0;
					sell_status = 2;
					initData();
				} else if (checkedId == mRb_order_complete.getId()) {
					sell_page = 0;
					sell_status = 3;
					initData();
				}
			}
		});
	}


	// ListView设置监听
	public void setOnItemClick() {
		order_refreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose id is -1 do not open the detail screen. Otherwise the screen opens in
				// seller mode with the id as a string order number, under request code 2.
				NewBuyCarEntity mbBuyCarEntity = (NewBuyCarEntity) mBuyCarOrderAdapter.getItem(position);

				if (mbBuyCarEntity != null && mbBuyCarEntity.id != -1) {
					Intent intent = new Intent();
					intent.putExtra("isSeller", true);
					intent.putExtra("orderNo", mbBuyCarEntity.id + "");
					intent.setClass(mContext, DealDetailActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these four result codes from the detail screen reload the first page; any other
		// result leaves the list as it is.
		if (resultCode == 1024 || resultCode == 1022 || resultCode == 1023 || resultCode == 1025) {
			sell_page = 0;
			initData();
			if (mBuyCarOrderAdapter != null) {
				mBuyCarOrderAdapter.setData(mBuyCarEntities);
				mBuyCarOrderAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Reloads from page 0, the same way as the onActivityResult path.
	 */
	public void reflash() {
		sell_page = 0;
		initData();
		if (mBuyCarOrderAdapter != null) {
			mBuyCarOrderAdapter.setData(mBuyCarEntities);
			mBuyCarOrderAdapter.notifyDataSetChanged();
		}
	}

	/** 显示订单的取消原因 */
	public void showCancleReasonDialog(BuyCarEntity mbBuyCarEntity, String message) {
		myDialog.show();
		myDialog.setRightBtnStr("确定");
		myDialog.showRightBtn();

		// The given message is shown followed by the cancel reason; if the reason is empty, fixed
		// text is shown instead. orderOrigin must not be null.
		if (!TextUtils.isEmpty(mbBuyCarEntity.orderOrigin.cancel_reason)) {
			myDialog.setMessage(message+mbBuyCarEntity.orderOrigin.cancel_reason);
		} else {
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
		// The flag is cleared before reloading, so a single set causes one reload.
		if (SellerOrderActivity2.isBuyFlash) {
			SellerOrderActivity2.isBuyFlash = false;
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
		// Closes the dialog if it is still showing when the screen goes away.
		if (myDialog != null){

			myDialog.cancel();
		}
	}
}
