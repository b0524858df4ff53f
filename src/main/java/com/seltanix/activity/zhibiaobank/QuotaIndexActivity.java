/*
 * Home screen of the quota bank: a pull-to-refresh list of listings fetched page by page, under a
 * non-selectable header with shortcuts to publish, seek a rental or see more listings. allData is
 * the same list object that the adapter renders, so initData appends each fetched page to it and
 * then notifies the adapter, while page tracks which page to request. A pull-down resets both and
 * refetches page 0, a pull-up advances page, and a failed request rolls page back. Tapping an item
 * opens QuotaDetailActivity with the entity and its type parsed as an int.
 */
package com.seltanix.activity.zhibiaobank;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标银行首页
 */
public class QuotaIndexActivity extends BaseMVPActivity {

    private static final String TAG = QuotaIndexActivity.class.getSimpleName();
    private PullToRefreshListView refreshListView;

    TextView mQuotaIndexFabuTv;//发布指标
    TextView mQuotaIndexQiuzuTv;//我要求租
    TextView mQuotaIndexMoreTv;//更多指标

    QuotaListAdapter quotaListAdapter;

    /**
     * Server page size; a returned page shorter than this marks the end of the data.
     */
    private final int PAGE_COUNT = 20;
    private int page = 0;
    private List<QuotaPublishEntity> allData = new ArrayList<QuotaPublishEntity>();


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quota_index);

/**
 * title显示
 */
        setDetailTitleView("指标银行");
        // The base title bar's share button is given an overflow icon, and in onClick it opens
        // QuotaMineActivity.
        base_shared.setImageResource(R.drawable.overflow);

        initView();
        // The first load requests page 0 after the adapter is attached, so the response has a list
        // to fill.
        initData();
    }

    public void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.quota_index_refreshlist);
        View headerView = View.inflate(this, R.layout.activity_quota_index_header, null);
        mQuotaIndexFabuTv = (TextView) headerView.findViewById(R.id.quota_index_fabu_tv);
        mQuotaIndexQiuzuTv = (TextView) headerView.findViewById(R.id.quota_index_qiuzu_tv);
        mQuotaIndexMoreTv = (TextView) headerView.findViewById(R.id.quota_index_more_tv);
        mQuotaIndexFabuTv.setOnClickListener(this);
        mQuotaIndexQiuzuTv.setOnClickListener(this);
        mQuotaIndexMoreTv.setOnClickListener(this);
        base_shared.setOnClickListener(this);

        // Because it is added as not selectable, the header takes position 0 and shifts every
        // item's position by one.
        refreshListView.getRefreshableView().addHeaderView(headerView, null, false);

        quotaListAdapter = new QuotaListAdapter(this, allData);
        quotaListAdapter.setShowType(true);
        refreshListView.getRefreshableView().setAdapter(quotaListAdapter);
        refreshListView.setPullLoadEnabled(true);
        StringUtils.showLastPullTime("quota_index_list", refreshListView);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("quota_index_list", refreshListView);
                // Clearing and notifying at once keeps the ListView's item count in step with
                // allData while page 0 reloads; setHasMoreData(true) turns load-more back on after
                // a short page has turned it off.
                allData.clear();
                page = 0;
                refreshListView.setHasMoreData(true);
                quotaListAdapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page number is set before the request is sent; onGetDataFailed undoes
                // it.
                page++;
                initData();
            }
        });

        refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // 列表带一个头部, 位置需减一
                    QuotaPublishEntity item = allData.get(position - 1);
                    Intent intent = new Intent(QuotaIndexActivity.this, QuotaDetailActivity.class);
                    // type must parse as an int; a non-numeric type, or a position outside
                    // allData, throws inside the try, gets logged, and no detail screen opens.
                    intent.putExtra("type", Integer.parseInt(item.type));
                    intent.putExtra("data", item);
                    startActivity(intent);
                } catch (Exception e){
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    public void initData() {
        APIRequest.get(APIURL.QUOTA_INDEX(page), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // A null result or a finishing activity stops here, before any view is touched.
                if (result == null || isFinishing()) {
                    return;
                }

                try {
                    TypeToken<ArrayList<QuotaPublishEntity>> typeToken = new TypeToken<ArrayList<QuotaPublishEntity>>(){};
                    List<QuotaPublishEntity> data = result.getArray(typeToken);
                    //////////将请求结果加载到本地变量///////
                    if (data != null && data.size() > 0) {
                        allData.addAll(data);
                        // For example, a page of 20 items keeps load-more on, while a page of 13
                        // turns it off.
                        if (data.size() < PAGE_COUNT) {
                            refreshListView.setHasMoreData(false);
                        }
                    } else {
                        // An empty page after earlier pages means the end has been reached; when
                        // nothing is loaded at all, no toast is shown.
                        if (allData.size() > 0) {
                            showBaseToast("没有更多数据了");
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                // Both completion calls run because this callback cannot tell whether a pull-down
                // or a pull-up started the request.
                quotaListAdapter.notifyDataSetChanged();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int retcode) {
                closeProgressDialog();
                showBaseToast(msg);
                // For example, a failed pull-up from page 2 to 3 sets page back to 2, so the next
                // pull-up asks for 3 again; page 0 is never decremented.
                if (page > 0) {
                    page--;
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.quota_index_fabu_tv:
                Intent toPublish = new Intent(this, QuotaPublishActivity.class);
                // Type 0 opens the publish form for renting out; the "我要求租" shortcut below passes
                // 1 instead.
                toPublish.putExtra("type", 0);
                startActivity(toPublish);
                break;
            case R.id.quota_index_qiuzu_tv:
                Intent toRent = new Intent(this, QuotaPublishActivity.class);
                toRent.putExtra("type", 1);
                startActivity(toRent);
                break;
            case R.id.quota_index_more_tv:
                IntentTo(QuotaMoreActivity.class);
                break;
            case R.id.base_shared:
                IntentTo(QuotaMineActivity.class);
                break;
        }
    }
}
