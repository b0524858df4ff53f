/*
 * Shows the buyer's orders as a paged pull-to-refresh list, filtered by a status chosen in a radio
 * group. Every load goes through initData: when the page counter is 0 it clears the shared list,
 * then it requests that page for the current status and appends any rows returned, advancing the
 * counter. Pull-down, a status change, certain detail-screen results, reflash and onResume with
 * isBuyFlash set all reset the page to 0 first. Pull-up keeps the counter so that it fetches the
 * next page.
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

/**
 * 买车订单列表
 */
public class BuyCarOrderActivity2 extends BaseActivity {

    /**
     * Being public and static, it can be set from outside this activity; onResume reloads from
     * page 0 and clears it when it is true, and processLogic clears it at start.
     */
    public static boolean isBuyFlash = false;
    // 列表为空时的显示
    private View mDefualtView;
    //分页
    private int sell_page;
    /**
     * Incremented for every request; each success callback keeps its own number and drops the
     * response if a newer request has started, so a slow reply for an old page or status cannot
     * append into the current list.
     */
    private int sell_request;
    /**
     * Status filter sent with every request: 0 all, 1 refund, 2 unpaid, 3 complete, set from the
     * radio group.
     */
    private int sell_status;

    private ImageView iv_default_pic;
    private Button btn_query;
    private TextView tv_default_two;


    /**
     * When true, initData clears the list even on a non-zero page; pull-down and status changes
     * set it, and pull-up clears it.
     */
    private boolean isClean;
    private PullToRefreshListView order_refreshlist;
    private LinearLayout lly_rootlayout; //root
    private RadioGroup mRg_order;  //radioGroup处理订单状态
    private RadioButton mRb_orderall;  //全部
    private RadioButton mRb_order_unpay;  //待付款
    private RadioButton mRb_order_pay;
    private RadioButton mRb_order_refund;  //退款
    private RadioButton mRb_order_complete;  //已完成
    private BuyCarOrderAdapter2 mBuyCarOrderAdapter;
    private MyDialog myDialog;

    /**
     * The adapter is built on this same list object, so initData changes it in place and then
     * notifies the adapter.
     */
    private List<NewBuyCarEntity> mBuyCarEntities = new ArrayList<>();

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
        // The buyer order list filters by all, refund, unpaid and complete only; it has no paid status.
        mRb_order_pay.setVisibility(View.GONE);
        mRb_order_refund = (RadioButton) findViewById(R.id.rb_order_refund);
        mRb_order_complete = (RadioButton) findViewById(R.id.rb_order_complete);
        FontsManager.changeFonts(lly_rootlayout, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_buycar_order);
        setTitleBarView(false, "买车订单", null, null);

    }

    @Override
    protected void processLogic() {
        mBuyCarEntities = new ArrayList<>();
        // 第一页显示
        sell_page = 0;
        myDialog = new MyDialog(mContext);
        // 是否刷新
        isBuyFlash = false;
        // 初始化数据
        initData();
    }

    @Override
    protected void setListener() {
        // 列表刷新监听
        setListRefreshListen();
        setRadButtonChange();
        setOnItemClick();
    }

    /**
     * 加载数据
     */
    public void initData() {
        // Page 0 means a fresh load: old rows are cleared and shown as gone at once, and load-more
        // is re-enabled in case an earlier short page turned it off.
        if (sell_page == 0 && mBuyCarEntities != null) {
            mBuyCarEntities.clear();
            order_refreshlist.setHasMoreData(true);
            if (mBuyCarOrderAdapter != null) {
                mBuyCarOrderAdapter.notifyDataSetChanged();
            }
        }

        if (isClean) {
            mBuyCarEntities.clear();
        }

        UIUtils.showDialog(mContext, "马上好了...", true);
        // The prefix increment gives this request the new counter value, e.g. 3 after two earlier
        // loads; only a success whose captured value still equals sell_request is applied.
        final int request = ++sell_request;

        APIRequest.get(APIURL.OrderListUrl(sell_status, sell_page), new APIRequestListener(BuyCarOrderActivity2.this) {
            @Override
            public void onSuccess(APIResult result) {
                // Returns before dismissing the dialog or ending the indicators, leaving them to
                // the newer request's callback.
                if (request != sell_request) {
                    return;
                }
                UIUtils.dismissDialog();
                if (result != null) {
                    TypeToken<ArrayList<NewBuyCarEntity>> main_data_Token = new TypeToken<ArrayList<NewBuyCarEntity>>() {
                    };
                    ArrayList<NewBuyCarEntity> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null) {
                        if (main_datas.size() > 0) {
                            // After page 0 returns rows this becomes 1, so the next pull-up asks
                            // for page 1; an empty page leaves it unchanged.
                            sell_page += 1;
                            mBuyCarEntities.addAll(main_datas);
                            if (mBuyCarOrderAdapter == null) {
                                // Checked only when the adapter is first created: a first page of
                                // 3 orders turns off pull-up loading, while 4 or more leaves it
                                // on.
                                if (mBuyCarEntities.size() < 4) {
                                    order_refreshlist.setHasMoreData(false);
                                }
                                mBuyCarOrderAdapter = new BuyCarOrderAdapter2(mBuyCarEntities, mContext);
                                order_refreshlist.getRefreshableView().setAdapter(mBuyCarOrderAdapter);
                            } else {
                                mBuyCarOrderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page ends paging: with rows already shown the user is told
                            // there is no more data, otherwise the no-order view becomes the
                            // list's empty view.
                            if (mBuyCarOrderAdapter != null) {
                                mBuyCarOrderAdapter.notifyDataSetChanged();
                            }
                            if (mBuyCarEntities.size() > 0) {
                                showBaseToast("没有更多数据了");
                            } else {
                                order_refreshlist.getRefreshableView().setEmptyView(mDefualtView);
                            }
                        }
                    }
                    // Also runs when the array is null, so both pull indicators stop for any
                    // non-null result.
                    order_refreshlist.onPullDownRefreshComplete();
                    order_refreshlist.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Failures are not checked against sell_request, so an older request's failure
                // still dismisses the dialog and shows its message.
                UIUtils.dismissDialog();
                showBaseToast(msg);
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }
        });
    }


    /**
     * 列表刷新
     */
    public void setListRefreshListen() {

        // Pull-up loading is manual only; reaching the end of the list by scrolling does not load
        // more.
        order_refreshlist.setPullLoadEnabled(true);
        order_refreshlist.setScrollLoadEnabled(false);
        order_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("order", order_refreshlist);
                sell_page = 0;
                // 初始化数据
                isClean = true;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 初始化数据
                isClean = false;
                // The request is asynchronous, so the calls below end the indicators right away
                // rather than when the response arrives.
                initData();
                order_refreshlist.onPullDownRefreshComplete();
                order_refreshlist.onPullUpRefreshComplete();
            }

        });
    }

    public void setRadButtonChange() {
        mRg_order.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch resets to page 0 so the new filter starts from its first page; an id
                // matching no branch keeps the previous status and page.
                if (checkedId == mRb_orderall.getId()) { // 全部交易
                    sell_page = 0;
                    sell_status = 0;
                } else if (checkedId == mRb_order_refund.getId()) {  //退款中
                    sell_page = 0;
                    sell_status = 1;
                } else if (checkedId == mRb_order_unpay.getId()) {  // 待付款
                    sell_page = 0;
                    sell_status = 2;
                } else if (checkedId == mRb_order_complete.getId()) {  // 已完成
                    sell_page = 0;
                    sell_status = 3;
                }
                // 初始化数据
                isClean = true;
                initData();
            }
        });
    }

    public void setOnItemClick() {
        order_refreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry that is null or has id -1 opens nothing.
                NewBuyCarEntity mbBuyCarEntity = (NewBuyCarEntity) mBuyCarOrderAdapter.getItem(position);
                if (null == mbBuyCarEntity || mbBuyCarEntity.id == -1) {
                } else {
                    Intent intent = new Intent();
                    // The numeric id goes as a String extra under "orderNo"; request code 2 routes
                    // the detail screen's result back to onActivityResult.
                    intent.putExtra("orderNo", "" + mbBuyCarEntity.id);
                    intent.setClass(mContext, DealDetailActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these four result codes reload from page 0; the request code is not checked, so any
        // started activity returning one of them has the same effect.
        if (resultCode == 1024 || resultCode == 1022 || resultCode == 1023 || resultCode == 1025) {
            sell_page = 0;
            initData();
            if (mBuyCarOrderAdapter != null) {
                // initData has already cleared the list in place, so this rebinds the same,
                // now-empty list until the response appends the first page.
                mBuyCarOrderAdapter.setData(mBuyCarEntities);
                mBuyCarOrderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same reload as onActivityResult and onResume, exposed publicly for callers outside the
     * activity.
     */
    public void reflash() {
        sell_page = 0;
        initData();
        if (mBuyCarOrderAdapter != null) {
            mBuyCarOrderAdapter.setData(mBuyCarEntities);
            mBuyCarOrderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a one-button dialog with the given prefix plus the order's cancel reason, or fixed
     * text when that reason is empty; orderOrigin must be non-null.
     */
    public void showCancleReasonDialog(BuyCarEntity mbBuyCarEntity, String message) {
        myDialog.show();
        myDialog.setRightBtnStr("确定");
        myDialog.showRightBtn();
        if (!TextUtils.isEmpty(mbBuyCarEntity.orderOrigin.cancel_reason)) {
            myDialog.setMessage(message + mbBuyCarEntity.orderOrigin.cancel_reason);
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
        if (isBuyFlash) {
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
        // The dialog is created in processLogic; cancelling it here keeps it from outliving the
        // activity.
        if (myDialog != null) {
            myDialog.cancel();
        }

    }


}
