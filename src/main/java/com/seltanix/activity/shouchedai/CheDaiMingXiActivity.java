/*
 * Shows a pull-to-refresh list of ZhangdanBean records from one request, and swaps the list for a
 * detail panel when a row is tapped. loadViewLayout finds the views and builds the adapter, then
 * sets the listeners, then starts the first fetch. That order matters because the listeners and
 * the fetch use the views and the list created first. isShowInfo records which panel is visible.
 * Both the back key and the title bar back button use it to close the detail panel before leaving
 * the screen.
 */
package com.seltanix.activity.shouchedai;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.shouchedai.adapter.ZhangdanXiangQingAdapter;
import com.seltanix.common.bean.ZhangdanBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 车贷明细
 */
public class CheDaiMingXiActivity extends BaseMVPActivity {

    private static final String TAG = CheDaiMingXiActivity.class.getSimpleName();

    private PullToRefreshListView pulltoRefresh;
    private LinearLayout layout_tran_record_info;
    private TextView text_info_amount, text_info_type, text_info_date, text_info_oderno;
    /**
     * True while the detail panel replaces the list. While it is true, back actions restore the
     * list instead of leaving the screen.
     */
    private boolean isShowInfo;

    /**
     * Shared with the adapter by reference and only cleared or appended to in place, so each
     * notifyDataSetChanged shows the current rows.
     */
    private List<ZhangdanBean> list;
    private RelativeLayout mingxiEmptyView;
    private ZhangdanXiangQingAdapter adapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chedai_edu);
        setTitleBarView(false, "收车贷额度明细", null, null);
        init();
        initEvent();
        initData();
    }

    private void init() {
        pulltoRefresh = (PullToRefreshListView) findViewById(R.id.edu_mingxi_pull);
        layout_tran_record_info = (LinearLayout) findViewById(R.id.layout_tran_record_info);

        text_info_amount = (TextView) findViewById(R.id.text_info_amount);
        text_info_type = (TextView) findViewById(R.id.text_info_type);
        text_info_date = (TextView) findViewById(R.id.text_info_date);
        text_info_oderno = (TextView) findViewById(R.id.text_info_oderno);

        mingxiEmptyView = (RelativeLayout) findViewById(R.id.mingxi_empty_rl);

        list = new ArrayList<>();
        adapter = new ZhangdanXiangQingAdapter(this, list);
        pulltoRefresh.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // The same steps as the titlebar_back case in onClick, so a change to one should be
        // matched in the other.
        if (isShowInfo) {
            pulltoRefresh.setVisibility(View.VISIBLE);
            layout_tran_record_info.setVisibility(View.GONE);
            isShowInfo = false;
            setTitleBarView(false, "收车贷额度明细", null, null);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                if (isShowInfo) {
                    pulltoRefresh.setVisibility(View.VISIBLE);
                    layout_tran_record_info.setVisibility(View.GONE);
                    isShowInfo = false;
                    setTitleBarView(false, "收车贷额度明细", null, null);
                } else {
                    finish();
                }
                break;
        }
    }

    private void initEvent() {
        pulltoRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying first empties the screen while the new request runs, and
                // it stops the append in initData from doubling rows.
                list.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request is not paged, so pull-up reloads the whole list instead of appending.
                list.clear();
                adapter.notifyDataSetChanged();
                initData();
            }
        });
        pulltoRefresh.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only a ZhangdanBean item opens the detail panel. Any other item is ignored, and
                // a failure while filling the panel is logged.
                Object object = adapter.getItem(position);
                if (object != null && object instanceof ZhangdanBean) {
                    try {
                        ZhangdanBean tran = (ZhangdanBean) object;
                        showTranRecordInfo(tran);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }
        });
    }

    private void showTranRecordInfo(ZhangdanBean tran) {
        if (tran != null) {
            // Divides amount by 100 before any sign is added. A positive amount gets a "+" prefix
            // and red text, for example 5000 becomes "+" followed by the text of 5000 / 100. Zero
            // or a negative amount keeps its own text and turns green.
            String amount = "" + tran.amount / 100;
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

            // The flag is set together with the visibility swap so that back handling matches what
            // is on screen.
            isShowInfo = true;
            pulltoRefresh.setVisibility(View.GONE);
            layout_tran_record_info.setVisibility(View.VISIBLE);
            setTitleBarView(false, "交易明细", null, null);
        }
    }

    @Override
    protected void showProgressDialog(String text) {
        UIUtils.showDialog(CheDaiMingXiActivity.this, text, true);
    }

    @Override
    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    private void initData() {
        // Shown on every fetch, pull refreshes included, and closed at the start of both
        // callbacks.
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.ZHANGDAN_LIST, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                try {
                    closeProgressDialog();
                    if (result == null) {
                        Log.i("info", "result数据为空");
                        // setEmptyView makes the ListView show mingxiEmptyView whenever the
                        // adapter holds no rows.
                        pulltoRefresh.getRefreshableView().setEmptyView(mingxiEmptyView);
                        adapter.notifyDataSetChanged();
                    } else {
                        // The anonymous TypeToken subclass keeps the generic element type, so the
                        // array is parsed as ZhangdanBean items.
                        TypeToken<ArrayList<ZhangdanBean>> type = new TypeToken<ArrayList<ZhangdanBean>>() {
                        };
                        List<ZhangdanBean> tempList = result.getArray(type);
                        Log.i("info", "tempList的数据大小为" + (tempList == null ? 0 : tempList.size()));
                        if (tempList != null && tempList.size() > 0) {
                            // Appends to the list. The first fetch starts with an empty list, and
                            // refreshes clear it beforehand.
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        } else {
                            pulltoRefresh.getRefreshableView().setEmptyView(mingxiEmptyView);
                            adapter.notifyDataSetChanged();
                        }
                        // Both indicators are closed whichever pull direction triggered the
                        // request.
                        pulltoRefresh.onPullDownRefreshComplete();
                        pulltoRefresh.onPullUpRefreshComplete();
                    }
                } catch (Exception e) {
                    // Any exception is logged, the pull indicators are closed and the user is told
                    // that loading failed.
                    LogUtil.e(TAG, e.getMessage());
                    pulltoRefresh.onPullDownRefreshComplete();
                    pulltoRefresh.onPullUpRefreshComplete();
                    Toast.makeText(CheDaiMingXiActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure the list keeps what it held. On a refresh that is nothing, since the
                // listeners cleared it first.
                closeProgressDialog();
                Toast.makeText(CheDaiMingXiActivity.this, msg, Toast.LENGTH_SHORT).show();
                pulltoRefresh.onPullDownRefreshComplete();
                pulltoRefresh.onPullUpRefreshComplete();
            }
        });
    }
}
