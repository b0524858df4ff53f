/*
 * Shows a vertical list of one shop's car listings, fetched from the API for the phone number
 * passed in the fragment arguments. onCreateView reads the "his_tel", "isSelf" and "showOperation"
 * arguments, builds the RecyclerView, resets the page and the shared data list, sends one GET
 * request, then attaches a scroll listener. The success callback appends the response's origins to
 * data, which the adapter holds, creates and attaches the adapter on the first result, and then
 * refreshes it. A failure shows the returned message as a toast, but only while the fragment still
 * has an activity.
 */
package com.seltanix.activity.dianpu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;
import java.util.List;

public class ShopCarSourceFragment extends Fragment {

    private static final String TAG = ShopCarSourceFragment.class.getSimpleName();

    private static final int LIMIT = 10;
    private int offset;
    private String tel;
    private boolean isSelf;
    private boolean showOperation;// 是否需要操作按钮

    private RecyclerView recyclerView;
    private ShopCarSourceAdapter mAdapter;

    private int mPage;
    private int mDianPuType;
    /**
     * The adapter is built around this same list, so items appended here are what it displays
     * after notifyDataSetChanged.
     */
    private List data = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.only_recyclerview, container, false);
        // getArguments() must be non-null here; the keys are the same strings as the KEY_
        // constants in ShopMoreCarActivity.
        tel = getArguments().getString("his_tel");
        isSelf = getArguments().getBoolean("isSelf");
        showOperation = getArguments().getBoolean("showOperation");
        initView(view);
        mPage = 0;
        // The field keeps its contents while the fragment instance lives, so without this clear a
        // recreated view would append a second copy of the items.
        data.clear();
        initData();
        setListener();
        return view;
    }

    private void setListener() {
        // onScrolled records the last scroll direction in isSlidingToLast, and
        // onScrollStateChanged reads it once scrolling stops.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //用来标记是否正在向最后一个滑动
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 当不滑动时
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个完全显示的itemPosition
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();

                    // 判断是否滚动到底部，并且是向右滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        Log.e(TAG, "onScrollStateChanged: 可以加载更多了");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx:水平滑动  dy:垂直滑动
                if (dy > 0) {
                    //大于0表示正在向右滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0表示停止或向左滚动
                    isSlidingToLast = false;
                }
            }
        });
    }

    public void initView(View view) {
        if (isSelf) {
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);// 平滑滑动
        layoutManager.setAutoMeasureEnabled(true);// 自适应
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));
    }

    public void initData() {
        // The type is always 1, and mPage is the value set in onCreateView (0).
        mDianPuType = 1;
        APIRequest.get(APIURL.getDianPuUrl(tel, mPage, mDianPuType), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult apiResult) {
                if (apiResult != null) {
                    WeiDian weiDian = apiResult.getObj(WeiDian.class);
                    // On an empty or malformed result it returns before the adapter is created, so
                    // the list stays blank.
                    if (weiDian == null || weiDian.origins == null) return;
                    data.addAll(weiDian.origins);
                    // The adapter is created once and reused, and it is attached only when it is
                    // not already set, which avoids resetting the list on later results.
                    if (mAdapter == null) {
                        mAdapter = new ShopCarSourceAdapter(getActivity(), data, isSelf, showOperation);
                    }
                    if (recyclerView.getAdapter() != mAdapter) {
                        recyclerView.setAdapter(mAdapter);
                    }

                    if (weiDian.origins.size() > 0 && weiDian.origins.size() < 10) {
                    }
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int ret) {
                // The callback can arrive after the fragment has detached, when getActivity()
                // returns null and a toast cannot be built.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
}
