/*
 * Shows the seller's order list with paging, a status filter and navigation from each order.
 * initData fetches one page for the current sell_status and sell_page. Pull-down, a tab change and
 * some result codes from child screens reset sell_page to 0, so the next successful response
 * clears the list before appending. Both response callbacks check a request counter, so only the
 * newest request updates the list, the indicators and the dialog. Tapping an item routes by the
 * order's seller_status to a detail screen, a refund-handling screen, a refund-result screen or a
 * cancel-reason dialog.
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
import com.seltanix.activity.order.adapter.SellCarOrderAdapter;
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
 * 我卖到的车辆
 */
public class SellCarOrderActivity extends BaseActivity {


    private PullToRefreshListView order_refreshlist;// 底部嵌套了mListView
    private ImageView iv_default_pic;// root下面的图片
    private TextView tv_default_two;// 下面第二行字
    private Button btn_query;// 查询按钮
    private RadioGroup mRg_order;// 订单分类
    private RadioButton mRb_orderall;// 全部
    private RadioButton mRb_order_unpay;// 待签合同
    private RadioButton mRb_order_pay;// 已打款
    private RadioButton mRb_order_refund;// 已退款
    private LinearLayout lly_rootlayout;// 底部线性布局

    private SellCarOrderAdapter mSellCarOrderAdapter;
    /**
     * Page index sent with the next list request. A value of 0 means a fresh load, so the next
     * successful response clears the list first; each non-empty page advances it by one.
     */
    private int sell_page;
    private int sell_request;// 最新一次列表请求的序号
    /**
     * Status filter passed into the list URL. It is null when the all tab is checked, otherwise
     * one of the strings set in setRadButtonChange.
     */
    private String sell_status;
    /**
     * The same list object is handed to the adapter when the adapter is created; later pages are
     * appended to it in place and shown through notifyDataSetChanged.
     */
    private List<BuyCarEntity> mBuyCarEntities;// 订单列表数据
    /**
     * Becomes the list's empty view only when an empty page arrives while no rows are loaded.
     */
    private View mDefualtView;// 默认显示内容的view
    public static boolean isSellFlash = false;
    /**
     * One dialog instance is reused for every cancel-reason display; it is created in
     * processLogic, which must run before any item tap.
     */
    private MyDialog myDialog;


    @Override
    protected void findViewById() {
        mDefualtView = this.findViewById(R.id.default_list);
        iv_default_pic = (ImageView) this.findViewById(R.id.iv_default_pic);
        btn_query = (Button) this.findViewById(R.id.btn_query);
        tv_default_two = (TextView) this.findViewById(R.id.tv_default_two);
        iv_default_pic.setBackgroundResource(R.drawable.no_order);
        tv_default_two.setText("暂无订单信息");
        btn_query.setVisibility(View.GONE);
        order_refreshlist = (PullToRefreshListView) findViewById(R.id.order_refreshlist);
        lly_rootlayout = (LinearLayout) this.findViewById(R.id.lly_rootlayout);

        mRg_order = (RadioGroup) this.findViewById(R.id.rg_order);
        mRb_orderall = (RadioButton) this.findViewById(R.id.rb_orderall);
        mRb_order_unpay = (RadioButton) this.findViewById(R.id.rb_order_unpay);
        mRb_order_pay = (RadioButton) this.findViewById(R.id.rb_order_pay);
        mRb_order_refund = (RadioButton) this.findViewById(R.id.rb_order_refund);


        FontsManager.changeFonts(lly_rootlayout, mContext);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sellcar_order);
        setTitleBarView(false, "卖车订单", null, null);

    }

    @Override
    protected void processLogic() {
        myDialog = new MyDialog(mContext);
        mBuyCarEntities = new ArrayList<BuyCarEntity>();
        // The first request uses the code of OrderOriginStatus.UNPAY as its page, not 0, so its
        // response skips the clearing branch unless that code is 0.
        sell_page = OrderOriginStatus.UNPAY.getCode();
        initData();
    }

    @Override
    protected void setListener() {
        setListRefreshListen();
        setRadButtonChange();
        setOnItemClick();
    }


    /**
     * 初始化数据
     */
    public void initData() {
        // Dismissed in both callbacks of the latest request.
        UIUtils.showDialog(mContext, "马上好了...", true);
        // Each call takes a new sequence number. The callbacks compare it with sell_request, so a
        // response from an earlier call, for example after quick tab switches, is dropped without
        // touching the list or the dialog.
        final int request = ++sell_request;
        APIRequest.get(APIURL.getOrderSellerListUrl(sell_status,sell_page), new APIRequestListener(SellCarOrderActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                if (request != sell_request) {
                    return;
                }
                UIUtils.dismissDialog();
                if (result != null) {
                    // A response for page 0 replaces the list: old rows are cleared and pull-up
                    // loading is turned back on before the new rows are appended.
                    if (sell_page == 0 && mBuyCarEntities != null) {
                        mBuyCarEntities.clear();
                        order_refreshlist.setHasMoreData(true);
                        if (mSellCarOrderAdapter != null) {
                            mSellCarOrderAdapter.notifyDataSetChanged();
                        }
                    }
                    TypeToken<ArrayList<BuyCarEntity>> main_data_Token = new TypeToken<ArrayList<BuyCarEntity>>() {
                    };
                    ArrayList<BuyCarEntity> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null) {
                        if (main_datas.size() > 0) {
                            // Example: page 0 returns 10 rows, so sell_page becomes 1, and the
                            // next pull-up asks for page 1 and appends to those 10.
                            sell_page++;
                            mBuyCarEntities.addAll(main_datas);
                            // The adapter is created once, on the first non-empty page. Fewer than
                            // 4 rows then turns pull-up loading off; a reload from page 0 turns
                            // it back on.
                            if (mSellCarOrderAdapter == null) {
                                if (mBuyCarEntities.size() < 4) {
                                    order_refreshlist.setHasMoreData(false);
                                }
                                mSellCarOrderAdapter = new SellCarOrderAdapter(mBuyCarEntities, mContext);
                                order_refreshlist.getRefreshableView().setAdapter(mSellCarOrderAdapter);
                            } else {
                                mSellCarOrderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page leaves sell_page unchanged. With rows already shown it
                            // only reports the end of the data; otherwise the default no-orders
                            // view becomes the empty view.
                            if (mSellCarOrderAdapter != null) {
                                mSellCarOrderAdapter.notifyDataSetChanged();
                            }

                            if (mBuyCarEntities.size() > 0) {
                                showBaseToast("没有更多数据了");
                            } else {
                                order_refreshlist.getRefreshableView().setEmptyView(mDefualtView);
                            }
                        }
                    }
                    // Both indicators are reset because the same method serves pull-down and
                    // pull-up requests.
                    order_refreshlist.onPullDownRefreshComplete();
                    order_refreshlist.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (request != sell_request) {
                    return;
                }
                UIUtils.dismissDialog();
                showBaseToast(msg);
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }
        });
    }


    /**
     * 下拉刷新
     */
    public void setListRefreshListen() {
        order_refreshlist.setPullLoadEnabled(true);// 设置上下拉刷新
        order_refreshlist.setScrollLoadEnabled(false);
        order_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("order", order_refreshlist);
                // Pull-down restarts from page 0 with the current status filter.
                sell_page = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests sell_page, which the previous non-empty response already
                // advanced. The indicators are reset at once here and again when the response
                // arrives.
                initData();
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 分类订单点击
     */
    public void setRadButtonChange() {
        mRg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab resets to page 0, so the response replaces the list with orders
                // matching the new filter.
                if (checkedId == mRb_orderall.getId()) {// 全部
                    sell_page = 0;
                    sell_status = null;
                    initData();
                } else if (checkedId == mRb_order_unpay.getId()) {// 等待付款
                    sell_page = 0;
                    sell_status = "0";
                    initData();
                } else if (checkedId == mRb_order_pay.getId()) {// 已付款
                    sell_page = 0;
                    sell_status = "1";
                    initData();
                } else if (checkedId == mRb_order_refund.getId()) {// 已退款
                    sell_page = 0;
                    // The refund tab's value carries an extra "&status2=" segment listing several
                    // statuses besides status 3.
                    sell_status = "3&status2=0,3,7,9,12";
                    initData();
                }

            }
        });
    }

    /**
     * Item 点击
     **/
    public void setOnItemClick() {
        order_refreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows are read from the adapter, so a tap relies on a non-empty page having
                // arrived and created it.
                BuyCarEntity mbBuyCarEntity = (BuyCarEntity) mSellCarOrderAdapter.getItem(position);

                // Statuses 0, 1, 5 and 7 open the order detail screen, with the order number under
                // "orderNo".
                if (mbBuyCarEntity != null
                        && mbBuyCarEntity.orderOrigin != null
                        && (mbBuyCarEntity.orderOrigin.seller_status == 0
                        || mbBuyCarEntity.orderOrigin.seller_status == 1
                        || mbBuyCarEntity.orderOrigin.seller_status == 5
                        || mbBuyCarEntity.orderOrigin.seller_status == 7)) {
                    // 待提交合同
                    Intent intent = new Intent();
                    intent.putExtra("orderNo", mbBuyCarEntity.orderOrigin.order_no);
                    intent.setClass(mContext, SellCarDetailActivity.class);
                    // Every child screen is started with request code 2, but onActivityResult
                    // checks only the result code.
                    startActivityForResult(intent, 2);

                } else {
                    int sellerstatus = 0;
                    // The first branch is also taken when the entity or its orderOrigin is null,
                    // so the null guard is repeated here.
                    if (mbBuyCarEntity == null || mbBuyCarEntity.orderOrigin == null) {
                        return;
                    }
                    sellerstatus = mbBuyCarEntity.orderOrigin.seller_status;
                    if (sellerstatus == 3) {
                        // 待处理退款
                        Intent intent = new Intent();
                        // The refund-handling screen reads the order number under "order_no",
                        // unlike the other two screens, which use "orderNo".
                        intent.putExtra("order_no", mbBuyCarEntity.orderOrigin.order_no);
                        intent.setClass(mContext, HandleRefundActivity.class);
                        startActivityForResult(intent, 2);
                    } else if (mbBuyCarEntity.orderOrigin.seller_status == 9
                            || mbBuyCarEntity.orderOrigin.seller_status == 12
                            || mbBuyCarEntity.orderOrigin.seller_status == 2
                            || mbBuyCarEntity.orderOrigin.seller_status == 13
                            || mbBuyCarEntity.orderOrigin.seller_status == 15
                            || mbBuyCarEntity.orderOrigin.seller_status == 14
                            || mbBuyCarEntity.orderOrigin.seller_status == 16) {
                        // 退款结果状态，查看退款详情
                        Intent intent = new Intent();
                        intent.putExtra("orderNo", mbBuyCarEntity.orderOrigin.order_no);
                        // This seller-side list passes 0 under "isBuyer".
                        intent.putExtra("isBuyer", 0);
                        intent.setClass(mContext, ConsultRefundActivity.class);
                        startActivityForResult(intent, 2);
                    } else if (mbBuyCarEntity.orderOrigin.seller_status == 17) {
                        // 未成交的订单允许查看原因
                        showCancleReasonDialog(mbBuyCarEntity);
                    }
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1024, 1022 and 1023 trigger a reload from page 0. The request is
        // asynchronous, so the adapter gets the list as it stands now, and the rows are replaced
        // when the response arrives.
        if (resultCode == 1024 || resultCode == 1022
                || resultCode == 1023) {
            sell_page = 0;
            initData();
            if (mSellCarOrderAdapter != null) {
                mSellCarOrderAdapter.setData(mBuyCarEntities);
                mSellCarOrderAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showCancleReasonDialog(BuyCarEntity mbBuyCarEntity) {
        myDialog.show();
        // Falls back to a fixed message when cancel_reason is null or empty.
        if (!TextUtils.isEmpty(mbBuyCarEntity.orderOrigin.cancel_reason)) {
            myDialog.setMessage(mbBuyCarEntity.orderOrigin.cancel_reason);
        } else {
            myDialog.setMessage("无效订单");
        }
        myDialog.setSureName("确定");
        myDialog.showRightBtn();
        // The sure listener is registered again on each call and only dismisses the shared dialog.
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
    }
}
