/*
 * Shows the user's transaction history as a paged pull-to-refresh list. Tapping a row opens a
 * detail panel on the same screen. initData fetches one page at a time, appends its rows to
 * transactionList and posts message 1 to mHandler, which creates the adapter on first use and
 * hands it the list on later uses. The page counter advances after each non-null response, and
 * pull-down resets it to zero, which clears the list once that first page arrives. isShowInfo
 * records whether the detail panel has replaced the list, and both back paths use it to return to
 * the list before leaving the screen.
 */
package com.seltanix.activity.wallet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.wallet.adapter.TransactionAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.TransactionEntity;
import com.seltanix.common.utils.FontsManager;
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

/**
 * 交易记录
 */
public class TranRecordActivity extends BaseActivity {
    private PullToRefreshListView list_transaction;

    /**
     * Index of the next page to request. It starts at 0, goes up after every response whose array
     * parses (even an empty one) and is reset only by pull-down.
     */
    private int page = 0;
    /**
     * Every row loaded so far, in page order. The adapter is given this same list, and a page 0
     * response clears it before adding rows.
     */
    private ArrayList<TransactionEntity> transactionList = new ArrayList<TransactionEntity>();
    /**
     * Created by the handler on the first successful non-empty page; null until then.
     */
    private TransactionAdapter mAdapter = null;
    private LinearLayout rootLayout;

    private View mDefualtView;
    private TextView text_no_data;
    private Button btn_query;
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    private LinearLayout layout_tran_record_info; // 交易明细
    private TextView text_info_amount; // 交易金额
    private TextView text_info_type; // 交易类型
    private TextView text_info_date; // 交易日期
    private TextView text_info_oderno; // 订单号
    private RelativeLayout rl_car_info; // 车信息
    private TextView text_info_car; // 车名称

    /**
     * Set to true by showTranRecordInfo and back to false by either back path.
     */
    private boolean isShowInfo; // 是否在显示交易明细


    /**
     * Bound to the main thread's looper because the handler is built while the activity is
     * constructed. Message 1 means transactionList has new rows. Returning false lets Handler fall
     * through to its own empty handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On first delivery the adapter wraps transactionList directly; later
                    // deliveries pass the same list again before notifying.
                    if (mAdapter == null) {
                        mAdapter = new TransactionAdapter(TranRecordActivity.this, transactionList);
                        list_transaction.getRefreshableView().setAdapter(mAdapter);
                    } else {
                        Log.i("TAG", "yyy transactionList.size:" + transactionList.size());
                        mAdapter.setDataList(transactionList);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }

            return false;
        }
    });

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tran_record);
        setTitleBarView(false, "交易记录", null, null);
    }

    @Override
    protected void findViewById() {
        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        btn_query = (Button) findViewById(R.id.btn_query);

        iv_default_pic.setBackgroundResource(R.drawable.default_avatar);
        btn_query.setOnClickListener(this);
        btn_query.setBackgroundResource(R.drawable.bt_custom_default);
        tv_default_two.setText(R.string.default_custom);
        list_transaction = (PullToRefreshListView) findViewById(R.id.qd_refreshlist);
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        FontsManager.changeFonts(rootLayout, this);
        layout_tran_record_info = (LinearLayout) findViewById(R.id.layout_tran_record_info);
        text_info_amount = (TextView) findViewById(R.id.text_info_amount);
        text_info_type = (TextView) findViewById(R.id.text_info_type);
        text_info_date = (TextView) findViewById(R.id.text_info_date);
        text_info_oderno = (TextView) findViewById(R.id.text_info_oderno);
        text_no_data = (TextView) findViewById(R.id.text_no_data);
        rl_car_info = (RelativeLayout) findViewById(R.id.rl_car_info);
        text_info_car = (TextView) findViewById(R.id.text_info_car);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        setOnListItemListener();
        // 设置模式
        list_transaction.setPullLoadEnabled(true);
        list_transaction.setScrollLoadEnabled(true);
        StringUtils.showLastPullTime("list_transaction", list_transaction);
        // Pull-down restarts from page 0 and turns loading-more back on, because a short page
        // turns it off. Pull-up just requests the current counter, which already points past the
        // last loaded page.
        list_transaction.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                list_transaction.setHasMoreData(true);
                initData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(page);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests whatever page the counter holds now. The first resume loads page 0, and a later
        // resume requests the page after the last one loaded and appends it.
        initData(page);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the detail panel and restores the list title; it leaves the screen
        // only when the list is showing.
        if (isShowInfo) {
            list_transaction.setVisibility(View.VISIBLE);
            layout_tran_record_info.setVisibility(View.GONE);
            isShowInfo = false;
            setTitleBarView(false, "交易记录", null, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Mirrors onBackPressed, but calls finish directly when the list is showing.
            case R.id.titlebar_back: {
                if (isShowInfo) {
                    list_transaction.setVisibility(View.VISIBLE);
                    layout_tran_record_info.setVisibility(View.GONE);
                    isShowInfo = false;
                    setTitleBarView(false, "交易记录", null, null);
                } else {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    public void startIntent(Intent view) {
        startActivity(view);
    }



    /**
     * The page number is captured as pages, so the callback knows whether this load was a reset to
     * page 0 even if page changes meanwhile.
     */
    private void initData(final int pages) {

        UIUtils.showDialog(this, "正在加载", true);
        APIRequest.get(APIURL.getTranRecordUlr(0, pages), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();

                if (result != null) {

                    // The list is cleared only when page 0 succeeds, so a failed refresh keeps the
                    // old rows on screen.
                    if (pages == 0) {
                        transactionList.clear();
                    }

                    ArrayList<TransactionEntity> trans_datas = result
                            .getArray(new TypeToken<ArrayList<TransactionEntity>>() {
                            });

                    if (trans_datas != null) {

                        if (trans_datas.size() > 0) {

                            // A page of 15 rows or fewer is taken as the last one. For example, 16
                            // rows keeps pull-up loading enabled, while 15 or 3 rows disables it.
                            if (trans_datas.size() <= 15) {
                                // 全部加载完毕
                                list_transaction.setHasMoreData(false);
                            }

                            // Rows are added before the message is sent. The handler runs later on
                            // the looper and sees the full list.
                            Message msg = mHandler.obtainMessage(1);
                            transactionList.addAll(trans_datas);
                            mHandler.sendMessage(msg);
                            text_no_data.setVisibility(View.GONE);

                        } else {
                            // 全部加载完毕
                            list_transaction.setHasMoreData(false);

                            // The empty-state text appears only when nothing at all has been
                            // loaded; an empty later page leaves earlier rows visible.
                            if (transactionList.size() <= 0) {
                                text_no_data.setVisibility(View.VISIBLE);
                            }

                        }
                        // Example: page 0 returns 20 rows and page becomes 1. A pull-up then gets
                        // 10 rows, the list holds 30, loading-more turns off and page becomes 2.
                        page++;
                    } else {
                        // 全部加载完毕
                        list_transaction.setHasMoreData(false);

                        if (transactionList.size() <= 0) {
                            text_no_data.setVisibility(View.VISIBLE);
                        }

                    }

                    list_transaction.onPullDownRefreshComplete();
                    list_transaction.onPullUpRefreshComplete();

                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // A failure leaves the list and page unchanged, so the next pull asks for the same
                // page again.
                UIUtils.dismissDialog();
                showToast(msg);
                list_transaction.onPullDownRefreshComplete();
                list_transaction.onPullUpRefreshComplete();
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 设置列表项监听
    private void setOnListItemListener() {
        list_transaction.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up by the raw click position. Anything that is not a
                // TransactionEntity is ignored, and exceptions from showing the detail are only
                // logged.
                Object obj = mAdapter.getItem(position);
                if (obj != null && obj instanceof TransactionEntity) {
                    try {
                        TransactionEntity tran = (TransactionEntity) obj;
                        showTranRecordInfo(tran);
                    } catch (Exception e) {
                        LogUtil.e(TranRecordActivity.class.getSimpleName(), e.getMessage());
                    }
                }
            }
        });
    }

    // 显示交易明细
    private void showTranRecordInfo(TransactionEntity tran) {
        if (tran != null) {
            // amount is divided by 100 as a float. 1250 gives "12.5" and, being positive, shows in
            // red as "+12.5". -300 gives "-3.0" in green, and 0 gives "0.0" in green.
            String amount = "" + (float) tran.amount / 100;
            if (tran.amount > 0) {
                text_info_amount.setTextColor(getResources().getColor(R.color.red));
                amount = "+" + amount;
            } else {
                text_info_amount.setTextColor(getResources().getColor(R.color.order_green));
            }
            text_info_amount.setText(amount);
            text_info_type.setText(tran.type);
            text_info_date.setText(tran.created_atstr);
            text_info_oderno.setText(tran.order_no);
            // The car row is hidden when modelName is empty, so the car name from a previously
            // viewed entry does not linger.
            if(!TextUtils.isEmpty(tran.modelName)){
                text_info_car.setText(tran.modelName);
                rl_car_info.setVisibility(View.VISIBLE);
            } else {
                rl_car_info.setVisibility(View.GONE);
            }
            // The detail panel and the list share the screen; isShowInfo lets the back handlers
            // undo exactly these changes.
            isShowInfo = true;
            list_transaction.setVisibility(View.GONE);
            layout_tran_record_info.setVisibility(View.VISIBLE);
            setTitleBarView(false, "交易明细", null, null);
        }
    }

}
