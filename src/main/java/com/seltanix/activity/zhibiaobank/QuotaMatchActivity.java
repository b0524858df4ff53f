/*
 * Shows a paged, pull-to-refresh list of quota listings that match the rent price and tenancy
 * passed in the launching intent. loadViewLayout reads the intent, sets the title and tip by type,
 * attaches the adapter to the shared allData list and starts the first load. initData fetches the
 * page held in page and appends it to allData. The refresh listener resets or advances page before
 * calling initData again. Tapping a row opens its detail, and the two buttons open the publish
 * screen.
 */
package com.seltanix.activity.zhibiaobank;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * 匹配客户、指标
 */
public class QuotaMatchActivity extends BaseMVPActivity {


    public static final String TAG = QuotaMatchActivity.class.getSimpleName();

    @Bind(R.id.quota_match_listview)
    PullToRefreshListView mQuotaListview;
    @Bind(R.id.quota_list_empty_rl)
    RelativeLayout mQuotaListEmptyRl;
    @Bind(R.id.quota_match_tip_tv)
    TextView mQuotaMatchTipTv;

    QuotaListAdapter quotaListAdapter;

    /**
     * Expected page size; a reply shorter than this marks the last page.
     */
    private final int PAGE_COUNT = 20;

    /**
     * Zero-based page index sent with each request; pull-down resets it, pull-up advances it, and
     * a failed load steps it back.
     */
    private int page = 0;

    private int type = 0; // 0：我出租； 1：我求租
    private long rentPrice;
    private String tenancy;
    /**
     * Backs the adapter directly, so every change here is followed by notifyDataSetChanged.
     */
    private List<QuotaPublishEntity> allData = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quota_match_customer);
        ButterKnife.bind(this);

        // Missing extras fall back to type 0 and rentPrice 0; tenancy is null if absent.
        type = getIntent().getIntExtra("type", 0);
        rentPrice = getIntent().getLongExtra("rentPrice", 0l);
        tenancy = getIntent().getStringExtra("tenancy");

        // Any type other than 0 is treated as the rent-seeking case.
        if (type == 0) {
            setTitleBarView(false, "匹配客户", null, null);
            mQuotaMatchTipTv.setText("满足您条件的客户");
        } else {
            setTitleBarView(false, "匹配指标", null, null);
            mQuotaMatchTipTv.setText("满足您条件的指标");
        }

        quotaListAdapter = new QuotaListAdapter(this, allData);
        mQuotaListview.getRefreshableView().setAdapter(quotaListAdapter);

        initData();

        mQuotaListview.setPullLoadEnabled(true);
        mQuotaListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime(type == 0 ? "quota_match_publish" : "quota_match_rent", mQuotaListview);

                // Clearing the rows, rewinding to page 0 and re-enabling load-more before initData
                // makes the refresh start over, restoring the load-more state that an earlier
                // short page turned off.
                allData.clear();
                quotaListAdapter.notifyDataSetChanged();
                page = 0;
                mQuotaListview.setHasMoreData(true);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initData();
            }
        });

        mQuotaListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allData directly; an exception, such as a position outside the
                // list, is only logged.
                QuotaPublishEntity entity = null;
                try {
                    entity = allData.get(position);
                    Intent intent = new Intent(QuotaMatchActivity.this, QuotaDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("data", entity);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    public void initData() {
        showProgressDialog(null);
        // The match query asks for the opposite side: type 0 sends 1 and any other type sends 0,
        // along with page, tenancy and rentPrice.
        APIRequest.get(APIURL.getQuotaMatchList(type == 0 ? 1 : 0, page, tenancy, rentPrice), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // Nothing is touched once the activity is finishing or when the result is null.
                if (result != null && !isFinishing()) {
                    try {
                        TypeToken<ArrayList<QuotaPublishEntity>> token = new TypeToken<ArrayList<QuotaPublishEntity>>() {
                        };
                        List<QuotaPublishEntity> quotaPublishEntities = result.getArray(token);
                        if (quotaPublishEntities != null && quotaPublishEntities.size() > 0) {
                            allData.addAll(quotaPublishEntities);
                            quotaListAdapter.notifyDataSetChanged();
                            // For example, 12 rows on a page is fewer than 20, so load-more is
                            // turned off.
                            if (quotaPublishEntities.size() < PAGE_COUNT) {
                                mQuotaListview.setHasMoreData(false);
                            }
                        } else {
                            // An empty page after earlier rows only reports that there is no more
                            // data; with no rows at all, the empty layout is installed as the
                            // list's empty view.
                            if (allData.size() > 0) {
                                showBaseToast("没有更多数据了");
                                quotaListAdapter.notifyDataSetChanged();
                            } else {
                                mQuotaListview.getRefreshableView().setEmptyView(mQuotaListEmptyRl);
                                quotaListAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                    mQuotaListview.onPullDownRefreshComplete();
                    mQuotaListview.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String errorMsg, int errCode) {
                closeProgressDialog();
                // Undoes the pull-up increment so a retry asks for the same page; page 0 stays at
                // 0. For example, a failed load of page 2 leaves page at 1, and the next pull-up
                // asks for 2 again.
                if (page > 0) {
                    page--;
                }
                showBaseToast(errorMsg);
                mQuotaListview.onPullDownRefreshComplete();
                mQuotaListview.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * After the base class handles the click, publish opens the publish screen with 0 and rent
     * opens it with 1.
     */
    @OnClick({R.id.quota_publish_tv, R.id.quota_rent_tv})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.quota_publish_tv:
                QuotaBankUtils.toPublishQuotaActivity(mContext, 0);
                break;
            case R.id.quota_rent_tv:
                QuotaBankUtils.toPublishQuotaActivity(mContext, 1);
                break;
        }
    }
}
