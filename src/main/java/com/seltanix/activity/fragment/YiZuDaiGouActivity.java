/*
 * Shows a pull-to-refresh list of entries loaded page by page from a URL built from the filter
 * manager's conditions plus the current search text. The first request comes from processLogic;
 * later ones come from pull-down, pull-up, the search key, or the filter manager, which receives
 * this activity as its listener. Every successful response replaces the seller and brand data, and
 * setListData merges the page into the list that the adapter also holds. The page counter is
 * shared by every request path and is stepped back when a later page fails or comes back empty.
 * Share and poster buttons only act once a seller has arrived.
 */
package com.seltanix.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsearch.FilterViewListener;
import com.seltanix.activity.fragment.adapter.YzdgAdapter;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.ShareEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequest2;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YiZuDaiGouActivity extends BaseActivity implements FilterViewListener {

    private static final String TAG = "YiZuDaiGouActivity";

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.search_rl)
    AutoRelativeLayout mSearchRl;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.earn_rl)
    RelativeLayout mEarnRl;
    @Bind(R.id.haibao_rl)
    RelativeLayout mHaibaoRl;
    @Bind(R.id.yzdg_ll)
    LinearLayout mYzdgLl;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.empty_rl)
    RelativeLayout mEmptyRl;

    private PullToRefreshListView mRefreshlist;
    private YzdgFilterLayoutMgr mFilterLayoutMgr;

    /**
     * Non-selectable footer that marks the end of the list; any request for page 0 removes it
     * again.
     */
    private View footView;

    private List<YzdgListInfo.BrandBean> mBrands;

    private String mContent;

    private boolean isDownToRefresh;
    /**
     * Set only by pull-up so requestData keeps the page it just incremented; requestData clears it
     * straight away.
     */
    private boolean isUpToRefresh;
    /**
     * 汽车列表数据
     */
    private ArrayList<YzdgListInfo.ListBean> datas;
    private YzdgAdapter mYzdgAdapter;
    /**
     * Null until the first successful list response, so share and poster clicks do nothing before
     * then.
     */
    private YzdgListInfo.SellerBean mSeller;
    /**
     * Zero-based page index written into the filter conditions for each request.
     */
    private int page;
    /**
     * Filled asynchronously, so it can still be null when the poster screen is opened.
     */
    private List<PosterInfo> mPosterListData;

    @Override
    protected void findViewById() {

        ButterKnife.bind(this);

        // The manager gets this activity as its FilterViewListener, which is how filter changes
        // call back into requestData.
        mFilterLayoutMgr = new YzdgFilterLayoutMgr(mContext, (LinearLayout) findViewById(R.id.filter_view), this);

        mRefreshlist = (PullToRefreshListView) findViewById(R.id.refreshlist);

        footView = LayoutInflater.from(mContext).inflate(R.layout.home_listview_foot, null);

        // Scroll loading is off; further pages load only through the pull-up gesture.
        mRefreshlist.setScrollLoadEnabled(false);
        StringUtils.showLastPullTime("yzdg", mRefreshlist);
        mRefreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {// 刷新和加载
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("yzdg", mRefreshlist);
                isDownToRefresh = true;
                // Pull-down restarts at page 0, turns pull-up loading back on and drops any end
                // footer before the request.
                page = 0;
                mRefreshlist.setHasMoreData(true);
                mRefreshlist.setPullLoadEnabled(true);

                mRefreshlist.getRefreshableView().removeFooterView(footView);
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request, and the flag stops requestData from
                // resetting it to 0.
                page++;
                isUpToRefresh = true;
                requestData();
            }

        });



        datas = new ArrayList<>();
        mYzdgAdapter = new YzdgAdapter(this, datas);
        mRefreshlist.getRefreshableView().setAdapter(mYzdgAdapter);
        mYzdgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_yizudaigou);
    }

    @Override
    protected void processLogic() {
        // The two requests run independently, so the poster list may arrive before or after the
        // list data.
        requestPosterList();
        requestData();
    }

    private void requestPosterList() {
        APIRequest.get(APIURL.POSTER_LIST, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result == null) {
                    return;
                }
                TypeToken<ArrayList<PosterInfo>> posterInfo = new TypeToken<ArrayList<PosterInfo>>() {
                };
                mPosterListData = result.getArray(posterInfo);
            }

            @Override
            public void onGetDataFailed(String msg, int code) {

            }
        });
    }

    @Override
    protected void setListener() {
        mRefreshlist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(mContext, YzdgDetailActivity.class);
                // The detail screen receives the tapped entry's id under the extra key "id".
                intent.putExtra("id", datas.get(position).id);
                startActivity(intent);
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Other editor actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty entry still overwrites mContent, so no request starts now but later
                    // pulls and filter requests run without a search term.
                    mContent = mEtSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(mContent)) {
                        requestData();
                        handled = true;

                    } else {
                        showBaseToast("搜索内容不能为空");
                    }

                }
                return handled;
            }
        });

    }

    @OnClick({R.id.iv_back, R.id.search_rl, R.id.iv_share, R.id.earn_rl, R.id.et_search, R.id.haibao_rl})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.search_rl:
                break;

            case R.id.iv_share:
                if (mSeller == null) {
                    break;
                }
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.title = getResources().getString(R.string.share_yzdg_title);
                shareEntity.content = getResources().getString(R.string.share_yzdg_content);
                Log.e(TAG, "onClick: url" + APIURL.H5_YZDG_LIST + "?tel=" + mSeller.tel);
                // The shared link is the list page URL with the seller's tel as a query parameter,
                // for example a tel of 123 gives the URL followed by "?tel=123".
                shareEntity.url = APIURL.H5_YZDG_LIST + "?tel=" + mSeller.tel;
                NavigationHelper.gotoSharePoster(this, mYzdgLl, shareEntity);
                break;

            case R.id.earn_rl:
                Intent intent = new Intent();
                intent.putExtra("link", APIURL.HOW_TO_EARN);
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;

            case R.id.haibao_rl:
                if (mSeller == null) {
                    break;
                }
                Intent intentPoster = new Intent();
                intentPoster.putExtra("head_pic", mSeller.head_pic);
                intentPoster.putExtra("tel", mSeller.tel);
                intentPoster.putExtra("addr", mSeller.addr);
                // Passes the poster list loaded by requestPosterList along with the seller's
                // picture, tel and address.
                intentPoster.putExtra("poster", (Serializable) mPosterListData);
                intentPoster.setClass(this, YzdgPosterActivity.class);
                startActivity(intentPoster);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 在YzdgFilterLayoutMgr 调回此方法, 请求数据
     */
    @Override
    public void requestData() {


        // Any request other than a pull-up starts again from the first page.
        if (!isUpToRefresh) {
            page = 0;
        }
        isUpToRefresh = false;
        // The page goes into the shared conditions so the URL built next carries it.
        mFilterLayoutMgr.conditions.page = page;
        String url = APIURL.getYzdgList(mFilterLayoutMgr.conditions, mContent);

        // Any request for the first page removes the end footer so the old end marker does not
        // stay under fresh data.
        if (mFilterLayoutMgr.conditions.page == 0) {
            mRefreshlist.getRefreshableView().removeFooterView(footView);
        }

        Log.e(TAG, "initData: url = " + url);
        showProgressDialog("马上好了。。。");
        APIRequest2.get(url, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {

                closeProgressDialog();

                if (result != null) {
                    YzdgListInfo yzdgInfo = result.getObj(YzdgListInfo.class);
                    List data = yzdgInfo.list;
                    // Seller and brands are replaced on every successful page, and the brands are
                    // handed to the filter manager.
                    mSeller = yzdgInfo.seller;
                    mBrands = yzdgInfo.brands;

                    mFilterLayoutMgr.setProcessLogic(mBrands);
                    Log.e(TAG, "onSuccess: data.size() = " + data.size());
                    setListData(data);

                    mYzdgAdapter.notifyDataSetChanged();
                    // Both completion calls run because the same callback serves pull-up and
                    // pull-down requests.
                    mRefreshlist.onPullUpRefreshComplete();
                    mRefreshlist.onPullDownRefreshComplete();

                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                // A failed later page steps back so the next pull-up asks for it again, e.g. page
                // 2 fails, page becomes 1, and the next pull-up requests 2 again.
                if (page > 0) --page;
                mRefreshlist.onPullUpRefreshComplete();
                mRefreshlist.onPullDownRefreshComplete();
                showBaseToast(msg);
            }
        });
    }

    /**
     * 设置刷新数据后的页面
     */
    private void setListData(List data) {
        // A non-empty first page replaces the list; a non-empty later page is appended.
        if (data.size() != 0) {
            if (page == 0 && !datas.isEmpty()) {
                datas.clear();
            }
            datas.addAll(data);
            mRefreshlist.setVisibility(View.VISIBLE);
            mEmptyRl.setVisibility(View.GONE);

            // A short page ends paging only once the list holds more than 4 items: page 0 with 7
            // items adds the footer and disables pull-up, while page 0 with 3 items keeps pull-up
            // on.
            if (data.size() < 10 && datas.size() > 4) {
                mRefreshlist.getRefreshableView().addFooterView(footView, null, false);
                mRefreshlist.setHasMoreData(false);
                mRefreshlist.setPullLoadEnabled(false);
            } else {
                mRefreshlist.setHasMoreData(true);
                mRefreshlist.setPullLoadEnabled(true);
            }
        } else {
            // An empty first page clears the list and swaps it for the empty view. An empty later
            // page only marks the end.
            if (page == 0) {
                datas.clear();
                mRefreshlist.setVisibility(View.GONE);
                mEmptyRl.setVisibility(View.VISIBLE);
            } else {
                mRefreshlist.getRefreshableView().addFooterView(footView, null, false);
                mRefreshlist.setHasMoreData(false);
                mRefreshlist.setPullLoadEnabled(false);
            }

            // Steps back after an empty page, e.g. an empty page 3 leaves page at 2 so the next
            // pull-up asks for 3 again.
            if (page > 0) --page;
        }
        // findViewById already creates the adapter, so normally the existing adapter is handed the
        // updated list.
        if (mYzdgAdapter == null) {
            mYzdgAdapter = new YzdgAdapter(mContext, datas);
            mRefreshlist.getRefreshableView().setAdapter(mYzdgAdapter);
        } else {
            mYzdgAdapter.setData(datas);
        }

    }

    @Override
    public void goFilterActivity() {

    }
}
