/*
 * Shows the paged list of system messages about the user. Each page is fetched from the about-me
 * endpoint and appended to the shared datas list that the adapter wraps. Pull-down reloads page 0,
 * and pull-up asks for the page numbered by pageCount. Tapping a row clears its red dot on the
 * server and locally, then opens a screen picked from the row's event_category and
 * target_category. The latest pushReddot value from the server goes back to the caller with result
 * code 208 when the user leaves by the system back key or the title bar back button.
 */
package com.seltanix.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.fragment.CarCreditActivity;
import com.seltanix.activity.friend.adapter.AboutMeNewAdapter;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.mine.QiuGouDetailActivity;
import com.seltanix.activity.order.ConsultRefundActivity;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.wallet.UploadInvoiceActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAboutMeEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 和我相关的界面
 * 
 */

public class AboutMeActivity extends BaseActivity {

	/**
	 * Pull-to-refresh wrapper; its getRefreshableView() is the ListView that holds the adapter,
	 * the footer and the item click listener.
	 */
	private PullToRefreshListView aboutMePull;

	/**
	 * Single list instance shared with the adapter: it is cleared and appended in place and is
	 * assigned only once, so notifyDataSetChanged sees every change.
	 */
	private ArrayList<NewAboutMeEntity> datas;
	/**
	 * Stays null until the first non-empty reply creates it, which is why the page-0 clearing
	 * checks it before notifying.
	 */
	private AboutMeNewAdapter aboutMeAdapter;
	/**
	 * Placeholder shown when a reply brings no rows or no list, and hidden again whenever a page
	 * brings rows.
	 */
	private RelativeLayout layout_aboutme_def;
	/**
	 * End-of-list footer, added with null data and not selectable, so a click on it yields a null
	 * item that onItemClick ignores.
	 */
	private View footView;
	/**
	 * Number of non-empty pages loaded since the last page-0 reply, and so also the zero-based
	 * index of the next page to request; for example, after pages 0 and 1 succeed it is 2.
	 */
	public int pageCount = 0;
	/**
	 * Set only by processLogic, so the loading dialog appears for the first load and not for pull
	 * refreshes; initMoreData clears it once the dialog is shown.
	 */
	private boolean showPro = false;
	/**
	 * Is -1 until a red-dot removal reply arrives, then holds the server's pushReddot, which is
	 * returned to the caller as the pushReddot extra.
	 */
	private int mPushReddot = -1;

	private final static String TAG = "AboutMeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		// These lookups only find views after loadViewLayout has called setContentView.
		aboutMePull = (PullToRefreshListView) findViewById(R.id.pull_aboutme);
		layout_aboutme_def = (RelativeLayout) findViewById(R.id.layout_aboutme_def);

		// Inflated without a parent; it is attached to the ListView only when a reply shows that
		// the list has ended.
		footView = LayoutInflater.from(mContext).inflate(R.layout.home_listview_foot, null);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_about_me);
		setTitleBarView(false, "系统消息", "", null);
	}

	@Override
	protected void processLogic() {

		// datas must exist before initMoreData(0), whose reply clears it, and before the adapter
		// is created around this same list.
		datas = new ArrayList<NewAboutMeEntity>();
		// Turns on the loading dialog for this first request only.
		showPro = true;
		initMoreData(0);
	}

	@Override
	public void onBackPressed() {
		// the result has to be set before the activity finishes
		Intent intent = new Intent();
		// The caller receives the last pushReddot, or -1 if no row was tapped, under result code
		// 208; the title bar back button sends the same result.
		intent.putExtra("pushReddot", mPushReddot);
		this.setResult(208, intent);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void setListener() {

		// Loading more needs an explicit pull-up; scrolling to the bottom does not fetch.
		aboutMePull.setPullLoadEnabled(true);
		aboutMePull.setScrollLoadEnabled(false);

		// Shows the last pull time stored under the aboutme key; it is shown again after each
		// pull-down.
		StringUtils.showLastPullTime("aboutme", aboutMePull);
		aboutMePull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The request is asynchronous, so the lines below run before its reply: they reset
				// the end-of-list state so a fresh list can page again, and removing the footer
				// keeps a later end-of-list reply from adding a second copy.
				initMoreData(0);
				aboutMePull.setHasMoreData(true);
				aboutMePull.setPullLoadEnabled(true);
				aboutMePull.getRefreshableView().removeFooterView(footView);
				StringUtils.showLastPullTime("aboutme", aboutMePull);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageCount already counts the loaded pages, so it is the index of the next page.
				initMoreData(pageCount);
			}

		});

		onItemClick();

		findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors onBackPressed so both exits hand back the same result.
				Intent intent = new Intent();
				intent.putExtra("pushReddot", mPushReddot);
				AboutMeActivity.this.setResult(208, intent);
				finish();
			}
		});

	}

	public void initMoreData(int page) {

		if (showPro) {
			UIUtils.showDialog(this, "正在加载", true);
			showPro = false;
		}

		APIRequest.get(APIURL.getAboutMeUrl(page), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				// Dismissed on every reply, whether or not this request showed a dialog.
				UIUtils.dismissDialog();

				if (result != null) {

					TypeToken<ArrayList<NewAboutMeEntity>> main_data_Token = new TypeToken<ArrayList<NewAboutMeEntity>>() {
					};
					// Parsed with a Gson TypeToken so the generic element type is kept despite
					// erasure.
					ArrayList<NewAboutMeEntity> main_datas = result.getArray(main_data_Token);

					if (main_datas != null) {
						// Page 0 empties datas only when its reply comes, so a failed refresh keeps
						// the list. The adapter is notified of the clearing at once.
						if (page == 0) {
							pageCount = 0;
							datas.clear();
							if (aboutMeAdapter != null) {
								aboutMeAdapter.notifyDataSetChanged();
							}
						}
						if (main_datas.size() != 0) {// 有数据的情况
							layout_aboutme_def.setVisibility(View.GONE);
							// Local remark names replace sender names before the rows are stored,
							// so the adapter only sees the substituted names.
							refreshRemarkName(main_datas);
							datas.addAll(main_datas);

							// Counted only for non-empty pages, so an empty reply does not advance
							// the next page index.
							pageCount++;

							// A short page (under 8 rows) ends the list only once at least 4 rows
							// are shown. For example, a first page of 5 rows gives 5 < 8 and 5 ≥
							// 4, so the footer is added and pull-up is turned off. A first page of
							// 3 rows keeps pull-up on, and a full page of 8 always does.
							if (!(main_datas.size() >= 8) && datas.size() >= 4) {

								aboutMePull.getRefreshableView().addFooterView(footView, null, false);
								aboutMePull.setHasMoreData(false);
								aboutMePull.setPullLoadEnabled(false);
							} else {
								aboutMePull.setHasMoreData(true);
								aboutMePull.setPullLoadEnabled(true);
							}

							// The adapter holds datas itself, so later pages only need a notify.
							if (aboutMeAdapter == null) {
								aboutMeAdapter = new AboutMeNewAdapter(mContext, datas);
								aboutMePull.getRefreshableView().setAdapter(aboutMeAdapter);
							} else {
								aboutMeAdapter.notifyDataSetChanged();
							}
						} else {
							// 没有更多数据的情况
							aboutMePull.setHasMoreData(false);
							layout_aboutme_def.setVisibility(View.VISIBLE);
							Toast.makeText(AboutMeActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();

							// On page 0 an empty reply shows only the placeholder; on later pages
							// the footer also marks the end and pull-up is turned off.
							if (page > 0) {
								aboutMePull.getRefreshableView().addFooterView(footView, null, false);
								aboutMePull.setHasMoreData(false);
								aboutMePull.setPullLoadEnabled(false);
							}
						}

					} else {
						// 没有更多数据的情况
						layout_aboutme_def.setVisibility(View.VISIBLE);
						Toast.makeText(AboutMeActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
					}

					// Both indicators are finished whichever pull started the request.
					aboutMePull.onPullDownRefreshComplete();
					aboutMePull.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {

				UIUtils.dismissDialog();
				// On failure datas and pageCount are untouched, so the shown list and the next
				// page index stay as they were.
				Toast.makeText(AboutMeActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				aboutMePull.onPullDownRefreshComplete();
				aboutMePull.onPullUpRefreshComplete();
			}
		});
	}

	public void onItemClick() {

		aboutMePull.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A position can fall on a row added to the ListView outside the adapter, such as
				// the footer whose data is null; the check skips those rows.
				Object obj = aboutMePull.getRefreshableView().getItemAtPosition(position);
				if (obj == null || !(obj instanceof NewAboutMeEntity))
					return;

				NewAboutMeEntity carInfo = (NewAboutMeEntity) obj;
				// Runs before navigation so the row's red dot is cleared even though this screen
				// is then left.
				removeReddot(carInfo, position);
				// Shared by most cases of both switches below; each case sets its own target class
				// and extras on it.
				Intent intents = new Intent();

				// 根据不同的类型跳转到不同页面
				switch (carInfo.event_category) {
				case 2: // 您订阅的新买家
					NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
					break;
				case 13: // 收藏的车源降价了
					NavigationHelper.gotoCarDetails(AboutMeActivity.this, carInfo.target_id, true, false, true, false);
					break;

				case 18: // 买家付款
				case 24: // 买家返佣
				case 25: // 买家取消订单
				case 29: // 买家有退款
					// Buyer statuses 0, 1, 4, 5, 7 and 11 open the order details as buyer; any
					// other status, for example 3, opens the refund negotiation screen with
					// isBuyer 0.
					if (carInfo.buyer_status == 0
								|| carInfo.buyer_status == 1
								|| carInfo.buyer_status == 7
								|| carInfo.buyer_status == 4
								|| carInfo.buyer_status == 5
								|| carInfo.buyer_status == 11){

					NavigationHelper
							.gotoOrderDetails(AboutMeActivity.this, carInfo.target_id, true);
					}else{

						Intent intent = new Intent(mContext, ConsultRefundActivity.class);
						intent.putExtra("isBuyer", 0);
						intent.putExtra("orderNo", carInfo.target_id);
						startActivity(intent);
					}
					break;
				case 26: // 订阅提醒
					// Cases 26 and 27 pass target_id_str instead of target_id and differ only in
					// the boolean argument.
					NavigationHelper.gotoOrderDetails(AboutMeActivity.this, carInfo.target_id_str, false);
					break;

                    case 27: // 新的消息
                        NavigationHelper.gotoOrderDetails(AboutMeActivity.this, carInfo.target_id_str, true);
                        break;
				case 35: // 卖家付款
				case 36: // 卖家返佣
				case 37: // 卖家取消订单
				case 38: // 卖家退款
					// Same status set as the buyer branch but read from seller_status; other
					// statuses open the refund screen with isBuyer 1.
					if (carInfo.seller_status == 0
							|| carInfo.seller_status == 1
							|| carInfo.seller_status == 7
							|| carInfo.seller_status == 4
							|| carInfo.seller_status == 5
							|| carInfo.seller_status == 11){

					NavigationHelper
							.gotoOrderDetails(AboutMeActivity.this, carInfo.target_id, false);
					}else{
						Intent intent = new Intent(mContext, ConsultRefundActivity.class);
						intent.putExtra("isBuyer", 1);
						intent.putExtra("orderNo", carInfo.target_id);
						startActivity(intent);
					}
					break;
                    case 39: // 卖家付定金
                        MobclickAgent.onEvent(mContext, "msg_pay_deposit");
                        // Each of the following cases records an analytics event before
                        // navigating; this one builds its own Intent instead of the shared one.
                        Intent intentSeller = new Intent();
                        intentSeller.putExtra("isSeller", true);
                        intentSeller.putExtra("orderNo", carInfo.resource_id);
                        intentSeller.setClass(mContext, DealDetailActivity.class);
                        startActivity(intentSeller);
                        break;
                    case 40: // 买家付尾货款
                        MobclickAgent.onEvent(mContext, "msg_pay_tailMoney");
                        // Order screens opened from cases 39, 40, 41 and 43 pass isSeller true,
                        // while cases 42, 44 and 47 pass only orderNo.
                        intents.putExtra("isSeller", true);
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;
                    case 41: // 卖家退款
                        MobclickAgent.onEvent(mContext, "msg_refund_money");
                        intents.putExtra("isSeller", true);
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;

                    case 42: // 卖家拒绝订单
                        MobclickAgent.onEvent(mContext, "msg_seller_refused");
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;

                    case 43: // 线下付款
                        MobclickAgent.onEvent(mContext, "msg_offline_payment");
                        intents.putExtra("isSeller", true);
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;

                    case 44: // 生成订单
                        MobclickAgent.onEvent(mContext, "msg_confirm_order");
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;

                    case 45: // 砍价
                        MobclickAgent.onEvent(mContext, "msg_bargain_notice");
                        // Cases 45, 50, 51, 52 and 53 all open the other user's message history
                        // keyed by initiator_tel.
                        intents.setClass(mContext, HisMoreMessageActivity.class);
                        intents.putExtra("tel", carInfo.initiator_tel);
                        startActivity(intents);
                        break;

                    case 47: // 修改价格
                        MobclickAgent.onEvent(mContext, "msg_modify_price");
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;

                    case 48: // 车辆审核成功
                        MobclickAgent.onEvent(mContext, "msg_car_audit_success");
                        intents.setClass(mContext, MineCarMgrActivity.class);
                        // Audit success passes type 1 with the on-sale label; failure (49) passes
                        // type 4 with the review label.
                        intents.putExtra("name", "在售车");
                        intents.putExtra("type", 1);
                        startActivity(intents);
                        break;

                    case 49: // 车辆审核失败
                        MobclickAgent.onEvent(mContext, "msg_car_audit_fail");
                        intents.setClass(mContext, MineCarMgrActivity.class);
                        intents.putExtra("name", "审核");
                        intents.putExtra("type", 4);
                        startActivity(intents);
                        break;

                    case 50: // 车辆收藏
                        MobclickAgent.onEvent(mContext, "msg_car_collectioned");
                        intents.setClass(mContext, HisMoreMessageActivity.class);
                        intents.putExtra("tel", carInfo.initiator_tel);
                        startActivity(intents);
                        break;

                    case 51: // 车辆分享
                        MobclickAgent.onEvent(mContext, "msg_car_shared");
                        intents.setClass(mContext, HisMoreMessageActivity.class);
                        intents.putExtra("tel", carInfo.initiator_tel);
                        startActivity(intents);
                        break;

                    case 52: // 商家分享
                        MobclickAgent.onEvent(mContext, "msg_shop_shared");
                        intents.setClass(mContext, HisMoreMessageActivity.class);
                        intents.putExtra("tel", carInfo.initiator_tel);
                        startActivity(intents);
                        break;

                    case 53: // 商家收藏
                        MobclickAgent.onEvent(mContext, "msg_shop_collectioned");
                        intents.setClass(mContext, HisMoreMessageActivity.class);
                        intents.putExtra("tel", carInfo.initiator_tel);
                        startActivity(intents);
                        break;

                    case 54: // 优惠券赠送
                        MobclickAgent.onEvent(mContext, "msg_coupon_gift");
                        intents.setClass(mContext, BaoYangIndexActivity.class);
                        startActivity(intents);
                        break;

                    case 55: // 实体店认证通过
                        MobclickAgent.onEvent(mContext, "msg_carDealers_certification_success");
                        intents.setClass(mContext, CertifitionManagerActivity.class);
                        startActivity(intents);
                        break;

                    case 56: // 实体店认证失败
                        MobclickAgent.onEvent(mContext, "msg_carDealers_certification_fail");
                        intents.setClass(mContext, CertifitionManagerActivity.class);
                        startActivity(intents);
                        break;

                    case 57: // 协会认证通过
                        MobclickAgent.onEvent(mContext, "msg_association_certification_success");
                        intents.setClass(mContext, CertifitionManagerActivity.class);
                        startActivity(intents);
                        break;

                    case 58: // 协会认证失败
                        MobclickAgent.onEvent(mContext, "msg_association_certification_fail");
                        intents.setClass(mContext, CertifitionManagerActivity.class);
                        startActivity(intents);
                        break;

                    case 59: // 余额赠送
                        MobclickAgent.onEvent(mContext, "msg_balance_present");
                        intents.setClass(mContext, MyWalletActivity.class);
                        startActivity(intents);
                        break;

                    case 60: // 赏金猎头 需求被查看
                        MobclickAgent.onEvent(mContext, "msg_demand_looked");
                        intents.setClass(mContext, QiuGouDetailActivity.class);
                        intents.putExtra("demandId",carInfo.target_id);
                        startActivity(intents);
                        break;
                    //交易信用评分
                    case 66:
                        intents.setClass(mContext, CarCreditActivity.class);
                        intents.putExtra("jifen",carInfo.jifen);
                        startActivity(intents);
                        break;

                    default:
                        break;
                    }

                    switch (carInfo.target_category) {

                    case 19: // 买家下单事件类别
                        // A fresh Intent drops any extras the event switch may already have put on
                        // the shared one.
                        intents = new Intent();
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;

                    case 20: // 卖家下单事件类别
                        intents = new Intent();
                        intents.putExtra("isSeller", true);
                        intents.putExtra("orderNo", carInfo.resource_id);
                        intents.setClass(mContext, DealDetailActivity.class);
                        startActivity(intents);
                        break;

                    case 32: // 开发票
                        MobclickAgent.onEvent(mContext, "msg_ransactiont_fee_subsidy");
                        // This case keeps the shared Intent, so it carries any extras set by the
                        // event switch.
                        intents.setClass(mContext, UploadInvoiceActivity.class);
                        intents.putExtra("originId", carInfo.target_id);
                        startActivity(intents);
                        break;

                    default:
                        break;
                }
            }
		});

	}

	private void removeReddot(NewAboutMeEntity carInfo, final int position){
		// Request to clear this row's red dot on the server; nothing waits for it, and its reply
		// only updates mPushReddot.
		APIRequest.get(APIURL.removeReddot(carInfo.id), new APIRequestListener(AboutMeActivity.this) {
			@Override
			public void onSuccess(APIResult result) {
				Log.e(TAG, "onSuccess: code = " + result.code);
				HomeRedPointStatu statu = result.getObj(HomeRedPointStatu.class);
				// Kept for the result sent back when the screen is left.
				mPushReddot = statu.pushReddot;
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Log.e(TAG, "onGetDataFailed: code = "+code);
			}
		});
		// The local flag is flipped without waiting for the reply, so the dot disappears at once;
		// rows already at 0 skip the adapter refresh.
		if (datas.get(position).hongdian == 1) {
			datas.get(position).hongdian = 0;
			aboutMeAdapter.setData(datas);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause calls are paired across onResume and onPause for
		// analytics page and session tracking.
		MobclickAgent.onPageStart("AboutMeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutMeActivity");
		MobclickAgent.onPause(this);
		
	}

	//将本地的备注名与接口返回数据进行比较，一致刷新成本地备注名
	private void refreshRemarkName(ArrayList<NewAboutMeEntity> main_datas) {

		// One remark lookup per row by sender name; an empty or null remark keeps the server's
		// name.
		UserDao userDao = new UserDao(this);
		for (NewAboutMeEntity customer : main_datas) {

			String localremark = userDao.getRemarkName(customer.initiator_name);
			if (!TextUtils.isEmpty(localremark)) {
				customer.initiator_name = localremark;
			}
		}
	}
}
