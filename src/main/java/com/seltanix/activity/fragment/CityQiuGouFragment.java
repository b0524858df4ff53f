/*
 * Lists the wanted-to-buy posts for one city in a pull-to-refresh list. The list loads one page at
 * a time, and pages are appended into a shared list that the adapter reads. The city comes from
 * the "city" and "cityName" arguments, and resetCity can switch it later and reload from page 0.
 * Pulling down reloads the first page; pulling up requests the next one. initData sends the
 * request, and its callback either appends results, shows the empty placeholder, or reports that
 * no more data exists.
 */
package com.seltanix.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.home.adapter.MyQiugouAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OneQiuGou;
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
import java.util.List;

public class CityQiuGouFragment extends Fragment {
    private static final String TAG = CityQiuGouFragment.class.getSimpleName();
    @Bind(R.id.iv_default_pic)
    ImageView mIvDefaultPic;
    @Bind(R.id.tv_default_two)
    TextView mTvDefaultTwo;
    @Bind(R.id.btn_query)
    Button mBtnQuery;
    @Bind(R.id.mine_qiugou_root)
    View rootView;
    @Bind(R.id.mine_qiugou_list)
    PullToRefreshListView mMineQiugouList;

    View mLayoutNoData;
    /**
     * Accumulates every page loaded so far. The adapter is given this same list.
     */
    private ArrayList<OneQiuGou> mShowDemands = new ArrayList<>();
    private MyQiugouAdapter mMyQiugouAdapter;
    /**
     * Index of the next page to request. For example, the first load asks for page 0, and one
     * non-empty result moves it to 1, so the next pull-up asks for page 1.
     */
    public int page = 0;
    public String pCityId;
    public String pCityName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_qiugou_mine, container, false);

        ButterKnife.bind(this, view);
        setEmptyView(view);
        // The fragment must be created with arguments, and the "city" value is used as the city ID
        // in the request URL.
        pCityId = getArguments().getString("city");
        pCityName = getArguments().getString("cityName");
        // This runs after setEmptyView, so this view is the one the load callback shows or hides.
        mLayoutNoData = view.findViewById(R.id.mine_qiugou_empty_view);

        setListener();
        initData();

        return view;
    }

    public void resetCity(String cityId, String cityName) {
        pCityId = cityId;
        pCityName = cityName;
        // Resetting page to 0 makes the next successful load clear the list rather than append to
        // it.
        page = 0;
        mShowDemands.clear();
        // the adapter only exists once some data has been loaded
        if (mMyQiugouAdapter != null) {
            mMyQiugouAdapter.notifyDataSetChanged();
        }
        initData();
    }


    public void setListener() {
        mMineQiugouList.setPullLoadEnabled(true);
        StringUtils.showLastPullTime("myqiugou", mMineQiugouList);
        mMineQiugouList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0, so setqiuGouData clears the old items before
                // adding fresh ones.
                page = 0;
                initData();
                StringUtils.showLastPullTime("myqiugou", mMineQiugouList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current page, so the results are appended after the existing
                // items.
                initData();
                // The refresh indicators are completed right after the request starts; the request
                // callbacks complete them again when it finishes.
                mMineQiugouList.onPullDownRefreshComplete();
                mMineQiugouList.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Prepares the placeholder shown when the city has no posts: it hides the query button and
     * sets the placeholder image and message.
     */
    public void setEmptyView(View view) {
        mLayoutNoData = (LinearLayout) view.findViewById(R.id.default_list_qiugou);
        mIvDefaultPic = (ImageView) view.findViewById(R.id.iv_default_pic);
        mTvDefaultTwo = (TextView) view.findViewById(R.id.tv_default_two);
        view.findViewById(R.id.btn_query).setVisibility(View.GONE);

        mIvDefaultPic.setBackgroundResource(R.drawable.no_qiugou_bg);
        mTvDefaultTwo.setText("该城市还没有求购信息");
    }

    public void initData() {
        UIUtils.showDialog(getActivity(), "正在加载", true);
        APIRequest.get(APIURL.getCityQiugouUrl(page, pCityId), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                // The view fields are nulled in onDestroyView, so a response arriving after the
                // view is gone or the fragment is detached only closes the dialog.
                if (mMineQiugouList == null || getActivity() == null) {
                    UIUtils.dismissDialog();
                    return;
                }
                try {
                    UIUtils.dismissDialog();

                    if (result == null) {
                        return;
                    }
                    TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                    };
                    ArrayList<OneQiuGou> demands = result.getArray(qiugouToken);
                    // A non-empty page is appended. An empty page with nothing shown yet brings up
                    // the placeholder. An empty page after earlier data shows a no-more-data
                    // toast.
                    if (demands != null && demands.size() > 0) {
                        setqiuGouData(demands);
                        mLayoutNoData.setVisibility(View.GONE);
                    } else if (mShowDemands != null && mShowDemands.size() <= 0) {
                        mMineQiugouList.getRefreshableView().setEmptyView(mLayoutNoData);
                        mLayoutNoData.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Parse or UI errors are only logged; the indicator completion below still
                    // runs.
                    LogUtil.e(TAG, e.getMessage());
                }
                mMineQiugouList.onPullDownRefreshComplete();
                mMineQiugouList.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                if (mMineQiugouList == null || getActivity() == null) {
                    return;
                }
                showToast(getActivity().getResources().getString(R.string.load_data_failure));

                mMineQiugouList.onPullDownRefreshComplete();
                mMineQiugouList.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Appends a page and advances the page counter. For example, with page 0 and 3 results the
     * list is cleared, page becomes 1, and since the size is at most 3, more-data and scroll
     * loading are turned off. With 5 results, more-data stays on.
     */
    private void setqiuGouData(List<OneQiuGou> demands) {
        if (page == 0) {
            mShowDemands.clear();
        }
        page++;
        mShowDemands.addAll(demands);
        if (mShowDemands.size() <= 3) {
            mMineQiugouList.setHasMoreData(false);
            mMineQiugouList.setScrollLoadEnabled(false);
        } else {
            mMineQiugouList.setHasMoreData(true);
        }
        // The adapter is created on the first non-empty page. Later pages hand it the same list
        // and refresh it.
        if (mMyQiugouAdapter == null) {
            mMyQiugouAdapter = new MyQiugouAdapter(mShowDemands, getActivity(), rootView, false);
            mMineQiugouList.getRefreshableView().setAdapter(mMyQiugouAdapter);
        } else {
            mMyQiugouAdapter.setDemand(mShowDemands);
            mMyQiugouAdapter.notifyDataSetChanged();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which lets late network callbacks detect that the view
        // is gone.
        ButterKnife.unbind(this);
    }
}
