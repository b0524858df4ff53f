/*
 * Shows a list of OneQiuGou items from getMyDemandListUrl in a pull-to-refresh list that pages by
 * offset. initData requests the page that starts at mOffset. setqiuGouData appends that page to
 * mShowDemands, moves mOffset forward by the page size and hands the list to the adapter. A
 * pull-down resets mOffset to 0, so the next result replaces the list, and an empty result either
 * shows the empty layout or toasts that nothing more is left. Views are bound with ButterKnife in
 * onCreateView and unbound in onDestroyView, and both request callbacks check for a null list
 * after that.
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

/**
 * 我的求购
 */

public class MineQiuGouFragment extends Fragment {

    private static final String TAG = MineQiuGouFragment.class.getSimpleName();
    @Bind(R.id.mine_qiugou_root)
    View rootView;
    @Bind(R.id.mine_qiugou_list)
    PullToRefreshListView mMineQiugouList;
    private MyQiugouAdapter mMyQiugouAdapter;
    /**
     * Empty-state layout. setEmptyView assigns it first, but the later lookup in onCreateView
     * leaves it pointing at mine_qiugou_empty_view.
     */
    View mLayoutNoData;
    @Bind(R.id.iv_default_pic)
    ImageView mIvDefaultPic;
    @Bind(R.id.tv_default_two)
    TextView mTvDefaultTwo;
    @Bind(R.id.btn_query)
    Button mBtnQuery;
    /**
     * Number of items already loaded, used as the start of the next request. A value of 0 means
     * the next result replaces the list.
     */
    private int mOffset;

    //求购列表数据
    private ArrayList<OneQiuGou> mShowDemands = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qiugou_mine, container, false);
        // Binding must come before setEmptyView and setListener, because both use the bound views.
        ButterKnife.bind(this, view);
        setEmptyView(view);
        mLayoutNoData = view.findViewById(R.id.mine_qiugou_empty_view);

        setListener();
        initData();
        return view;
    }

    public void setListener() {
        mMineQiugouList.setPullLoadEnabled(true);
        StringUtils.showLastPullTime("myqiugou", mMineQiugouList);
        mMineQiugouList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset makes the response replace mShowDemands instead of adding
                // to it.
                mOffset = 0;
                initData();
                StringUtils.showLastPullTime("myqiugou", mMineQiugouList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests from the current offset. The indicators are stopped here at once, and
                // again when the response arrives.
                initData();
                mMineQiugouList.onPullDownRefreshComplete();
                mMineQiugouList.onPullUpRefreshComplete();
            }
        });
    }

    public void setEmptyView(View view) {
        mLayoutNoData = (LinearLayout) view.findViewById(R.id.default_list_qiugou);
        mIvDefaultPic = (ImageView) view.findViewById(R.id.iv_default_pic);
        mTvDefaultTwo = (TextView) view.findViewById(R.id.tv_default_two);
        // Hides the query button in the empty state; only the picture and the text are set.
        view.findViewById(R.id.btn_query).setVisibility(View.GONE);
        mIvDefaultPic.setBackgroundResource(R.drawable.no_qiugou_bg);
        mTvDefaultTwo.setText(getResources().getString(R.string.default_addqiugou_txt));
    }

    public void initData() {
        // Both callbacks dismiss this dialog.
        UIUtils.showDialog(getActivity(), "正在加载", true);
        APIRequest.get(APIURL.getMyDemandListUrl(mOffset), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                try {
                    UIUtils.dismissDialog();
                    // Returns early when the views are gone, for example after onDestroyView
                    // clears mMineQiugouList. The finally block still runs but skips the null
                    // list.
                    if (result == null || mMineQiugouList == null) {
                        return;
                    }
                    TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>() {
                    };
                    ArrayList<OneQiuGou> demands = result.getArray(qiugouToken);
                    // An empty page at offset 0 clears the list. The empty view shows only when
                    // nothing is loaded. Otherwise it just reports that there is no more data.
                    if (demands != null && demands.size() > 0) {
                        setqiuGouData(demands);
                        mLayoutNoData.setVisibility(View.GONE);
                    } else {
                        if (mOffset == 0) {
                            mShowDemands.clear();
                            if (mMyQiugouAdapter != null) {
                                mMyQiugouAdapter.notifyDataSetChanged();
                            }
                        }
                        // Example: an empty page at offset 0 has just cleared the list, so size 0
                        // shows the empty layout. A load-more after 10 items keeps size 10, so
                        // only the toast appears.
                        if (mShowDemands != null && mShowDemands.size() <= 0) {
                            mMineQiugouList.getRefreshableView().setEmptyView(mLayoutNoData);
                            mLayoutNoData.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                } finally {
                    // Runs in the finally block so the pull indicators stop even when parsing
                    // throws or the result is null.
                    if (mMineQiugouList != null) {
                        mMineQiugouList.onPullDownRefreshComplete();
                        mMineQiugouList.onPullUpRefreshComplete();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                // A detached fragment has no activity, so the resource lookup and the toast are
                // skipped.
                if (getActivity() == null || mMineQiugouList == null) {
                    return;
                }
                showToast(getActivity().getResources().getString(R.string.load_data_failure));
                mMineQiugouList.onPullDownRefreshComplete();
                mMineQiugouList.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 设置求购列表数据
     */
    private void setqiuGouData(List<OneQiuGou> demands) {
        // Offset 0 marks a fresh load, so earlier items are dropped before the new page is added.
        if (mOffset == 0) {
            mShowDemands.clear();
        }
        // Example: a first page of 10 items moves mOffset from 0 to 10, and the next load-more
        // requests from 10.
        mOffset += demands.size();

        mShowDemands.addAll(demands);
        // Once the whole list holds 3 items or fewer, load-more is switched off; a longer list
        // switches it on again.
        if (mShowDemands.size() <= 3) {
            mMineQiugouList.setHasMoreData(false);
            mMineQiugouList.setScrollLoadEnabled(false);
        } else {
            mMineQiugouList.setHasMoreData(true);
        }

        // The adapter is created once around mShowDemands. Later pages pass the same list again
        // and refresh the adapter.
        if (mMyQiugouAdapter == null) {
            mMyQiugouAdapter = new MyQiugouAdapter(mShowDemands, getActivity(), rootView, false);
            mMineQiugouList.getRefreshableView().setAdapter(mMyQiugouAdapter);
        } else {
            mMyQiugouAdapter.setDemand(mShowDemands);
            mMyQiugouAdapter.notifyDataSetChanged();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
