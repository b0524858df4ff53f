/*
 * Shows order counts for buying, selling and commission orders, plus a badge for unread
 * commission-order items. Each row opens its own list screen. Every onResume requests the order
 * summary and writes the counts once a non-null reply parses. The listeners added in setListener
 * send clicks to onClick, which picks the target screen by view id. A failed request only shows
 * its message as a toast.
 */
package com.seltanix.activity.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OrderListEntity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class OrderListManagerActivity extends BaseActivity {

	private RelativeLayout rly_buycar, rly_sellcar, rly_commission_order;
	private TextView mTv_buylist, mTv_sellist, tv_my_order_unreads_msg, tv_commission_list;

	@Override
	protected void findViewById() {
		rly_sellcar = (RelativeLayout) findViewById(R.id.rly_sellcar);
		rly_buycar = (RelativeLayout) findViewById(R.id.rly_buycar);
		mTv_buylist = (TextView) findViewById(R.id.tv_buylist);
		mTv_sellist = (TextView) findViewById(R.id.tv_sellist);
		rly_commission_order = (RelativeLayout) findViewById(R.id.rly_commission_order);
		tv_my_order_unreads_msg = (TextView) findViewById(R.id.tv_my_order_unreads_msg);
		tv_commission_list = (TextView) findViewById(R.id.tv_commission_list);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_order);
		setTitleBarView(false, "订单系统", null, null);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		rly_buycar.setOnClickListener(this);
		rly_sellcar.setOnClickListener(this);
		rly_commission_order.setOnClickListener(this);
	}

	/**
	 * get 数据
	 */
	public void initData() {
		APIRequest.get(APIURL.ORDERSUM, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				if (result != null) {
					OrderListEntity mEntity = result.getObj(OrderListEntity.class);
					if (mEntity != null && !isFinishing()) {
						// Each count is shown with the "笔" suffix, e.g. 3 becomes "3笔".
						mTv_buylist.setText(mEntity.buyerCount + "笔");
						mTv_sellist.setText(mEntity.sellerCount + "笔");
						tv_commission_list.setText(mEntity.proxyCount + "笔");
						// The badge shows the number only when it is above zero; zero or a
						// negative value hides it.
						if (mEntity.proxy_order_red_count > 0) {
							tv_my_order_unreads_msg.setVisibility(View.VISIBLE);
							tv_my_order_unreads_msg.setText(mEntity.proxy_order_red_count + "");
						} else {
							tv_my_order_unreads_msg.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onGetDataFailed(final String msg, int code) {
				// The failure toast is posted through runOnUiThread so it runs on the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showBaseToast(msg);
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume keeps the counts current after the user returns from one of
		// the list screens.
		initData();
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then handles only the three row ids,
		// and other ids do nothing here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rly_buycar:
				IntentTo(BuyCarOrderActivity.class);
				break;
			case R.id.rly_sellcar:
				IntentTo(SellCarOrderActivity.class);
				break;
			case R.id.rly_commission_order:// 代理业务订单
				IntentTo(CommissionOrderActivity.class);
				break;
		}

	}
}
