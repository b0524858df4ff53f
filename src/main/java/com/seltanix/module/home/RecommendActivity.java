/*
 * Shows a list of recommended peers fetched from the RecommendFriend endpoint and opens the shop
 * page of a tapped peer. processLogic is the only loader: it runs when the base activity calls it,
 * on a pull-down, and from the title bar's right button. Each run shows a progress dialog and
 * replaces the adapter with the new results. Item taps read from the current adapter and start
 * HisDianpuActivity with the peer's phone number, or show a toast when the peer has none.
 */
package com.seltanix.module.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.RecommendResult;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.module.home.adapter.RecommendAdapter;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 同行推荐列表
 */
public class RecommendActivity extends BaseActivity {

    private ProgressDialog pd;
    private PullToRefreshListView list;
    private RecommendAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void findViewById() {
        // 获取同行推荐
        list = (PullToRefreshListView) findViewById(R.id.lv_recommendlist);
        // Pull-up loading is off and scroll loading is on, but setHasMoreData(false) after each
        // load tells the list there is nothing further to fetch.
        list.setPullLoadEnabled(false);
        list.setScrollLoadEnabled(true);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads the whole list through processLogic, then stores the pull time
                // under the key "recommend" for the header.
                processLogic();

                // 设置刷新时间！
                StringUtils.showLastPullTime("recommend", list);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recommend);
        setTitleBarView(true, "同行推荐","换一组",null);
    }

    @Override
    protected void processLogic() {

        // A new dialog is created on every call, so pd always refers to the latest one, and every
        // dismissal check goes through that field.
        pd = new ProgressDialog(mContext);
        pd.setMessage("正在加载");
        pd.show();
        String url = APIURL.RecommendFriend;
        // The pull-down header is reset as soon as the request is sent, and a successful load
        // resets it again once the data is bound.
        list.onPullDownRefreshComplete();

        APIRequest.get(url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {

                // The anonymous TypeToken subclass keeps the generic ArrayList<RecommendResult>
                // type at runtime, so getArray can parse each element as a RecommendResult.
                TypeToken<ArrayList<RecommendResult>> typeToken = new TypeToken<ArrayList<RecommendResult>>() {};

                List<RecommendResult> recommendResult = result.getArray(typeToken);
                // Adapter and view updates are posted to the UI thread in case the callback
                // arrives on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        // Each successful load builds a new adapter instead of updating the old
                        // one, so the previous results are dropped.
                        recommendAdapter = new RecommendAdapter(mContext, recommendResult);
                        ((ListView) list.getRefreshableView()).setAdapter(recommendAdapter);

                        list.onPullDownRefreshComplete();
                        list.onPullUpRefreshComplete();
                        list.setHasMoreData(false);
                    }
                });
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // The failure message from the listener is shown as received.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void setListener() {
        // 换一组的监听
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title button reloads through the same request as a pull-down.
                processLogic();
            }
        });

        list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after a load has set recommendAdapter, so the position indexes
                // that adapter's current results.
                RecommendResult recommendResult = (RecommendResult) recommendAdapter.getItem(position);
                String tel = recommendResult.tel;
                if (!TextUtils.isEmpty(tel)) {
                    // Any shop page already open is finished first through its static instance, so
                    // only the page for this peer stays on the stack.
                    if (HisDianpuActivity.instance != null) {
                        HisDianpuActivity.instance.finish();
                    }

                    Intent intent = new Intent();
                    intent.setClass(mContext, HisDianpuActivity.class);
                    intent.putExtra("his_tel", tel);
                    mContext.startActivity(intent);

                } else {
                    Toast.makeText(mContext, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the screen comes back, rows are redrawn from the data already loaded and no new
        // request is made.
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
        MobclickAgent.onPageStart("RecommendActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendActivity");
        MobclickAgent.onPause(this);
    }
}
