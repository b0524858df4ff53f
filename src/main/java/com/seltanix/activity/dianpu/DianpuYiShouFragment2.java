/*
 * Shows a shop owner's sold car sources, page by page, for the phone number passed as "his_tel".
 * onCreateView reads the arguments, builds the list and loads page 0. Pull-to-refresh goes back to
 * page 0 and load-more moves to the next page; each successful response is appended to the shared
 * data list. A CarSourceAdapter holding that list is created on the first response that carries
 * origins. Clicking an item opens the car's details.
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

public class DianpuYiShouFragment2 extends Fragment implements RecyclerItemClickListener {
    XRecyclerView recyclerView;
    public CarSourceAdapter mAdapter;
    private static final String TAG = DianpuYiShouFragment2.class.getSimpleName();
    private List data = new ArrayList(); // 用来做加载更多的数据
    private static final int LIMIT = 10;
    /**
     * Never assigned in this class, so it stays 0 and mPage alone separates reloads from
     * load-more.
     */
    private int offset;
    private String tel;            // 当前店铺拥有者的手机号码
    private boolean isSelf;        // 表明是查看自己的店铺  true:表明自己的店铺
    private boolean showOperation; // 表明是否显示可操作的内容
    // 展示在售车辆则是1-------->在售车辆  2----------> 已售车辆
    private int mDianPuType; // 展示已售车辆则是2
    /**
     * The page index sent to getDianPuUrl; 0 marks a reload that replaces the list.
     */
    private int mPage;    // 当前的页码
    private EmptyViewMgr emptyViewMgr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_xrecyclerview, container, false);
        tel = getArguments().getString("his_tel");
        isSelf = getArguments().getBoolean("isSelf");
        showOperation = getArguments().getBoolean("showOperation");
        initView(view);
        // Starts from the first page with an empty list before the first request.
        mPage = 0;
        data.clear();
        initData();
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    public void initView(View view) {
        emptyViewMgr = new EmptyViewMgr(getActivity(), view.findViewById(R.id.list_empty_view));

        String emptyStr = "";
        if (isSelf) {
            emptyStr = "您的车源还没有出售";
        } else {
            emptyStr = "TA的车源还没有出售";
        }
        emptyViewMgr.setView(R.drawable.no_car_bg, emptyStr);

        recyclerView = (XRecyclerView) view.findViewById(R.id.dinapu_fragment_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        recyclerView.setEmptyView(emptyViewMgr.getEmpytView());
        // When the view is rebuilt while this instance keeps its adapter, the existing adapter is
        // attached again.
        if (mAdapter != null) {
            recyclerView.setAdapter(mAdapter);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh only resets mPage; the response then clears the list because mPage is 0.
                mPage = 0;
                initData();

            }

            @Override
            public void onLoadMore() {
                mPage++;
                initData();
            }
        });
    }


    public void initData() {
        // The listing type is always 2, the sold-car listing per the field comment.
        mDianPuType = 2;
        APIRequest.get(APIURL.getDianPuUrl(tel, mPage, mDianPuType), new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    if (offset == 0 && mPage == 0) {
                        data.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    // 获取Weidian对象
                    WeiDian w = result.getObj(WeiDian.class);
                    // With no origins nothing is added and the adapter stays uncreated; one that
                    // exists is still told of the emptied list.
                    if (w != null && w.origins != null) {
                        data.addAll(w.origins);
                        // Created once, with the shared list and this fragment as click callback;
                        // later pages reuse it.
                        if (mAdapter == null) {
                            mAdapter = new CarSourceAdapter(getActivity(), data, isSelf, showOperation, DianpuYiShouFragment2.this);
                            recyclerView.setAdapter(mAdapter);
                        }
                        // A page shorter than 10, an empty one included, ends loading more.
                        if (w.origins.size() < LIMIT) {
                            recyclerView.setNoMore(true);
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String hint, int errorCode) {
                // A failed load-more lowers mPage again, so after page 3 fails mPage returns to 2
                // and the next load-more asks for page 3 again.
                if (offset == 0 && mPage == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    mPage--;
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        try {
            Object tag = view.getTag();
            // Only Origins tags open details; an exception, such as from a null origin, is logged
            // and the click is ignored.
            if (tag != null && tag instanceof Origins) {
                Origins carResource = (Origins) tag;
                NavigationHelper.gotoCarDetails(getActivity(), carResource.origin.id);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
