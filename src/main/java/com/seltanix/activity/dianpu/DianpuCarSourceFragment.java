/*
 * Shows the car sources of one shop, identified by phone number, as a pull-to-refresh, load-more
 * list. onCreateView reads the fragment arguments, calls initView to set up the empty view, layout
 * and loading listener, then calls initData for the first page. Each request starts at offset. A
 * successful response fills the data list shared with the adapter, moves offset forward, and
 * creates the adapter once. Refresh resets offset to 0, so the next success replaces the list
 * instead of appending to it. Row clicks come back through onItemClick, which opens the details of
 * the tapped item.
 */
package com.seltanix.activity.dianpu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.EmptyViewMgr;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源
 */
public class DianpuCarSourceFragment extends Fragment implements RecyclerItemClickListener {
    private static final String TAG = DianpuCarSourceFragment.class.getSimpleName();

    /**
     * LIMIT is not sent with the request. It is only compared with the size of each returned page
     * to spot the last one.
     */
    private static final int LIMIT = 10;
    private boolean isSelf; // 是否查看本人车源
    private boolean showOperation; // 车源页是否显示操作按钮

    private String tel; // 该店铺的电话
    /**
     * Number of items already loaded. It is the start of the next request and also tells a
     * response apart: 0 means a refresh or first load, anything else means load more.
     */
    private int offset = 0; // 偏移量

    XRecyclerView recyclerView;

    /**
     * The adapter holds this same list. It must only be changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List data = new ArrayList<>();
    private CarSourceAdapter mAdapter;

    private EmptyViewMgr emptyViewMgr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {// 创建视图

        View view = inflater.inflate(R.layout.com_xrecyclerview, container, false);
        // getArguments must be non-null. Missing boolean keys read as false.
        tel = getArguments().getString("his_tel");
        isSelf = getArguments().getBoolean("isSelf");
        showOperation = getArguments().getBoolean("showOperation");

        initView(view);
        initData();

        return view;
    }

    public void initView(View view) {
        emptyViewMgr = new EmptyViewMgr(getActivity(), view.findViewById(R.id.list_empty_view));
        String emptyMsg;
        if (isSelf) {
            emptyMsg = "您还没有发布车源";
        } else {
            emptyMsg = "TA还没有发布车源";
        }
        emptyViewMgr.setView(R.drawable.no_car_bg, emptyMsg);

        recyclerView = (XRecyclerView) view.findViewById(R.id.dinapu_fragment_list_rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));

        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        recyclerView.setEmptyView(emptyViewMgr.getEmpytView());
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting offset makes the next successful response clear the list before adding
                // the new page.
                offset = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                initData();
            }
        });
    }

    /*
    * 获取发布过的车源
     */
    public void initData() {
        APIRequest.get(APIURL.getHisCarUrlNew(tel, offset), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {

                    // For example, after two full pages offset is 20. A refresh sets it to 0, so
                    // success clears those 20 items, adds the new page, and offset becomes 10.
                    if (offset == 0) {
                        data.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                    WeiDian weidian = result.getObj(WeiDian.class);
                    if (weidian != null && weidian.origins != null) {
                        data.addAll(weidian.origins);
                        // offset advances by the actual count returned. A last page of 7 after 10
                        // items makes it 17 and also triggers setNoMore.
                        offset = offset + weidian.origins.size();

                        // The adapter is created on the first response that contains data. Until
                        // then, the null check below skips notifying.
                        if (mAdapter == null) {
                            mAdapter = new CarSourceAdapter(getActivity(), data, isSelf, showOperation, DianpuCarSourceFragment.this);
                            recyclerView.setAdapter(mAdapter);
                        }

                        // A page shorter than LIMIT, an empty one included, sets noMore.
                        if (weidian.origins.size() < LIMIT) {
                            recyclerView.setNoMore(true);
                        }

                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int what) {
                // Failure leaves offset unchanged, so the next load more asks for the same page
                // again.
                if (offset == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // getActivity returns null once the fragment is detached, and no toast is shown
                // then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
    * item点击事件
     */
    @Override
    public void onItemClick(View view) {
        try {
            Object obj = view.getTag();
            // The tag is the Origins item set in CarSourceAdapter.onBindViewHolder. instanceof
            // already rejects null.
            if (obj != null && obj instanceof Origins) {
                Origins origins = (Origins) obj;
                NavigationHelper.gotoCarDetails(getActivity(), origins.origin.id);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }


}
