/*
 * Shows a paged, sortable list of entries of one of two types, fetched from the server, and lets
 * the user open an entry or move to the publishing screens. loadViewLayout binds the views,
 * attaches the adapter to allData and sends the first request. Pull-down, pull-up, the type
 * switches and the sort headers each change page, type or the sort flags and then call initData
 * again. initData sends a GET built from those fields, and its callback appends the returned page
 * to allData, which the adapter displays. Any return to the first page clears allData and sets
 * page to 0 before calling initData, so old rows never stay above new ones.
 */
package com.seltanix.activity.zhibiaobank;

import android.content.Intent;
import android.graphics.Color;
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

public class QuotaMoreActivity extends BaseMVPActivity {

    public static final String TAG = QuotaMoreActivity.class.getSimpleName();

    @Bind(R.id.quota_listview)
    PullToRefreshListView mQuotaListview;
    @Bind(R.id.quota_list_empty_rl)
    RelativeLayout mQuotaListEmptyRl;
    @Bind(R.id.quota_sort_def_tv)
    TextView mQuotaSortDefTv;
    @Bind(R.id.quota_sort_price_tv)
    TextView mQuotaSortPriceTv;
    @Bind(R.id.quota_sort_renttime_tv)
    TextView mQuotaSortRenttimeTv;

    QuotaListAdapter quotaListAdapter;
    
    /**
     * A page with fewer rows than this is taken as the last one, which turns off pull-up loading.
     */
    private final int PAGE_COUNT = 20; // 每页数据

    private static final String ASC ="asc";
    private static final String DESC ="desc";

    private int type = 0; // 0:出指标   1:要指标

    /**
     * Zero-based page index sent with each request; pull-up increments it before requesting, and a
     * failed request steps it back.
     */
    private int page = 0; // 页码
    
    // 排序的数据请求
    private boolean isDef = true;// 默认
    /**
     * Exactly one of isDef, iStenancy and iSRentPrice is true after any sort change, and orderBy
     * applies to whichever one is active.
     */
    private boolean iStenancy = false;// 租赁时间
    private boolean iSRentPrice = false;// 租赁价
    private String orderBy = DESC;// 排序(默认倒序)

    /**
     * Rows from every loaded page accumulate here in order, so a list position doubles as an index
     * for the item click handler.
     */
    private List<QuotaPublishEntity> allData = new ArrayList<>(); // 所有数据

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_quota_more);
        ButterKnife.bind(this);
        
        quotaListAdapter = new QuotaListAdapter(QuotaMoreActivity.this, allData);
        mQuotaListview.getRefreshableView().setAdapter(quotaListAdapter);

        initData();
        
        mQuotaListview.setPullLoadEnabled(true);

        mQuotaListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last pull time is kept separately for each type, under one of two keys.
                StringUtils.showLastPullTime(type == 0 ? "quota_more_publish" : "quota_more_rent", mQuotaListview);
                // Clearing the rows and returning to page 0 before the request makes the refreshed
                // first page replace the list instead of being appended to it.
                allData.clear();
                page = 0;

                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // onGetDataFailed undoes this step, so a failed load retries the same page.
                // Example: pages 0 and 1 are loaded, the request for page 2 fails, page goes back
                // to 1, and the next pull asks for page 2 again.
                page++;

                 initData();
            }
        });

        mQuotaListview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position is used directly as an index into allData; an out-of-range
                    // position or an item.type that parseInt rejects throws, and the catch only
                    // logs it, so no screen opens.
                    QuotaPublishEntity item = allData.get(position);
                    Intent intent = new Intent(QuotaMoreActivity.this, QuotaDetailActivity.class);
                    intent.putExtra("type", Integer.parseInt(item.type));
                    intent.putExtra("data",item);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    // 列表初始化请求
    public void initData() {

        // On the first page the adapter is notified right away, so a list whose rows were just
        // cleared shows empty while the request runs.
        showProgressDialog(null);
        if (page == 0) {
            quotaListAdapter.notifyDataSetChanged();
        }

        // The URL is built from type, page, both sort flags and orderBy at call time, while the
        // callbacks read page and allData as they stand when the response arrives.
        APIRequest.get(APIURL.quotaIndexMore(type, page, iStenancy, iSRentPrice, orderBy),
            new APIRequestListener(this) {

                @Override
                public void onGetDataFailed(String msg, int errCode) {
                    closeProgressDialog();
                    // This rolls back a pull-up advance; page 0 stays at 0, so the index never
                    // goes negative.
                    if (page > 0) {
                        page--;
                    }
                    showBaseToast(msg);
                    mQuotaListview.onPullDownRefreshComplete();
                    mQuotaListview.onPullUpRefreshComplete();
                }

                @Override
                public void onSuccess(APIResult result) {
                    closeProgressDialog();

                    // A null result or a finishing activity returns before any list update.
                    if (result == null || isFinishing()) {
                        return;
                    }

                    try {
                        TypeToken<ArrayList<QuotaPublishEntity>> typeToken = new TypeToken<ArrayList<QuotaPublishEntity>>(){};
                        List<QuotaPublishEntity> quotaPublishEntities = result.getArray(typeToken);
                        if (quotaPublishEntities != null && quotaPublishEntities.size() > 0) {

                            allData.addAll(quotaPublishEntities);
                            quotaListAdapter.notifyDataSetChanged();
                            // Pull-up stays available only while pages come back full: 20 rows
                            // give true, 13 rows give false.
                            mQuotaListview.setHasMoreData(quotaPublishEntities.size() >= PAGE_COUNT);
                        } else {
                            // An empty page after earlier rows means the end was reached; with no
                            // rows at all, the empty layout is set as the list's empty view so it
                            // shows in place of the list.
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

                    // This runs after both a successful update and a caught parse error, so the
                    // pull indicators stop in either case.
                    mQuotaListview.onPullDownRefreshComplete();
                    mQuotaListview.onPullUpRefreshComplete();
                }

            });
    }

    /**
     * One handler serves every bound view and picks its action by view id; super.onClick runs
     * first for each click.
     */
    @Override
    @OnClick({ R.id.titlebar_back, R.id.quota_publish_tv, R.id.quota_rent_tv, R.id.quota_publish_radio, R.id.quota_rent_radio,
        R.id.tv_my_index, R.id.quota_sort_def_tv, R.id.quota_sort_price_tv, R.id.quota_sort_renttime_tv, R.id.tv_push_out, R.id.tv_push_need })
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
        case R.id.titlebar_back:
            finish();
            break;

        case R.id.quota_publish_tv: {
            QuotaBankUtils.toPublishQuotaActivity(mContext, 0);
            break;
        }
        case R.id.quota_rent_tv: {
            QuotaBankUtils.toPublishQuotaActivity(mContext, 1);
            break;
        }
        case R.id.quota_publish_radio: {
            // Switching type resets sorting to the default and reloads from page 0; tapping the
            // type already selected does nothing.
            if (this.type == 1){
                this.type = 0;
                requestDefaultData();
            }
            break;
        }
        case R.id.quota_rent_radio: {
            if(this.type == 0){
                this.type = 1;
                requestDefaultData();
            }
            break;
        }
        case R.id.tv_my_index: {
            IntentTo(QuotaMineActivity.class);
            break;
        }

        case R.id.quota_sort_def_tv:// 默认
        {
            // The default header reloads only when another sort is active, because
            // requestDefaultData sets isDef.
            if (!isDef){
                requestDefaultData();
            }
            break;
        }

        case R.id.quota_sort_price_tv:// 租赁价
        {            
            // The first tap on price selects it in ascending order with an up arrow, resets the
            // time arrow and greys the default header. Each further tap flips orderBy, for example
            // from asc to desc, and swaps the arrow to match. Both branches reload from page 0
            // with an empty list.
            if (!iSRentPrice) {
                isDef = false;
                iSRentPrice = true;
                iStenancy = false;
                orderBy = ASC;
                mQuotaSortDefTv.setTextColor(getResources().getColor(R.color.txt_gray));
                mQuotaSortPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.quota_sort_up), null);
                mQuotaSortRenttimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.quota_sort_def), null);
                page = 0;
                allData.clear();
                initData();
            }else{
                orderBy = DESC.equals(orderBy) ? ASC : DESC;
                mQuotaSortPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(DESC.equals(orderBy) ? R.drawable.quota_sort_down : R.drawable.quota_sort_up), null);
                page = 0;
                allData.clear();
                initData();
            }
            
            break;
        }

        case R.id.quota_sort_renttime_tv:// 租赁时间
        {          
            if (!iStenancy) {

                isDef = false;
                iSRentPrice = false;
                iStenancy = true;
                // Rent time starts in descending order with a down arrow, unlike price, which
                // starts ascending; later taps flip the order in the same way as for price.
                orderBy = DESC;
                mQuotaSortDefTv.setTextColor(getResources().getColor(R.color.txt_gray));
                mQuotaSortPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.quota_sort_def), null);
                mQuotaSortRenttimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.quota_sort_down), null);
                page = 0;
                allData.clear();
                initData();
            }else{
                orderBy = DESC.equals(orderBy) ? ASC : DESC;
                mQuotaSortRenttimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(DESC.equals(orderBy) ? R.drawable.quota_sort_down : R.drawable.quota_sort_up), null);
                page = 0;
                allData.clear();
                initData();
            }
            break;
        }
        // Both publish buttons open the same screen and differ only in the type extra, 0 or 1.
        case R.id.tv_push_out: {
            Intent intent = new Intent(this, QuotaPublishActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            break;
        }
        case R.id.tv_push_need: {
            Intent intent = new Intent(this, QuotaPublishActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            break;
        }
        }
    }
    
    // 排序之默认 的数据请求
    public void requestDefaultData() {
        // The type switches and the default header call this method. It restores the starting sort
        // state, marks the default header red, resets both arrows and reloads from page 0.
        isDef = true;
        orderBy = DESC;
        iSRentPrice = false;
        iStenancy = false;
        
        mQuotaSortDefTv.setTextColor(Color.RED);
        mQuotaSortPriceTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.quota_sort_def), null);
        mQuotaSortRenttimeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.quota_sort_def), null);
        page = 0;
        allData.clear();
        initData();
    }

}
