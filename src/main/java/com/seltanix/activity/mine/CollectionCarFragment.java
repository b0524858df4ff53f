/*
 * Shows the user's collected cars in a list with pull-to-refresh and load-more, backed by
 * CollectionCarAdapter. page selects which page initData requests. Refresh resets it to 0 and
 * clears the list on success; load more increments it and appends; a failed load more steps it
 * back. The adapter is created on the first successful response and shares the data list, so new
 * results appear through notifyDataSetChanged. A SaveCarEvent received through EventBus while the
 * view exists reloads from page 0, and a row click opens that car's details.
 */
package com.seltanix.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.EmptyViewMgr;
import com.seltanix.activity.dianpu.RecyclerItemClickListener;
import com.seltanix.activity.dianpu.SimpleItemDecoration;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class CollectionCarFragment extends Fragment implements RecyclerItemClickListener {


    private static final String TAG = CollectionCarFragment.class.getSimpleName();
    /**
     * Page size. A response with fewer items than this marks the end of the list.
     */
    private static final int LIMIT = 10;

    XRecyclerView recyclerView;

    /**
     * Zero-based page index. It starts at 0, so the first request fetches the first page.
     */
    private int page;

    /**
     * Shared by reference with the adapter, so it is only cleared and appended in place, never
     * reassigned.
     */
    private List data = new ArrayList();

    private CollectionCarAdapter mAdapter;

    private EmptyViewMgr emptyViewMgr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.com_xrecyclerview, container, false);

        initView(view);

        // Loads the current page right away. mAdapter is still null here, and the first successful
        // response creates it.
        initData();

        // 注册通知广播
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 取消注册通知广播
        EventBus.getDefault().unregister(this);

        // With the adapter cleared, the first success after the next onCreateView builds a new
        // adapter and sets it on the new RecyclerView, instead of only notifying the adapter tied
        // to the old view.
        mAdapter = null;
    }

    public void initView(View view) {

        emptyViewMgr = new EmptyViewMgr(getActivity(), view.findViewById(R.id.list_empty_view));
        // This view is shown through setEmptyView while the list has no rows.
        emptyViewMgr.setView(R.drawable.no_car_bg, "您还没有收藏车辆");

        recyclerView = (XRecyclerView) view.findViewById(R.id.dinapu_fragment_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        recyclerView.setEmptyView(emptyViewMgr.getEmpytView());

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0. onSuccess then clears data before adding, so the
                // list is replaced rather than duplicated.
                page = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page. A failure takes this increment back in onGetDataFailed.
                page++;
                initData();
            }
        });
    }


    public void initData() {

        APIRequest.get(APIURL.getCollectCarList(page), new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // 加载数据完成
                    if (page == 0) {
                        // The list is cleared only after a successful first-page response, so a
                        // failed refresh keeps the current rows.
                        data.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    // A null parse result adds nothing but still finishes the loading state and
                    // notifies the adapter.
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                    if (main_datas != null) {
                        data.addAll(main_datas);
                    }

                    // The end is reached when a page brings fewer than LIMIT items or none. With
                    // LIMIT 10, a page of 7 sets no-more. The flag is not set while data is still
                    // empty.
                    if (data.size() != 0 && (main_datas == null || main_datas.size() < LIMIT)) {
                        recyclerView.setNoMore(true);
                    }

                    // The adapter is created on the first successful response for each view.
                    // Later responses only notify it.
                    if (mAdapter == null) {
                        mAdapter = new CollectionCarAdapter(getActivity(), data, false, false, CollectionCarFragment.this);
                        recyclerView.setAdapter(mAdapter);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (page == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // Rolling page back means the next load more asks for the same page again
                    // instead of skipping it.
                    page--;
                }

                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        try {
            Object object = view.getTag();
            // Rows are tagged in onBindViewHolder with the MainOrigin they show; any other tag is
            // ignored.
            if (object != null && object instanceof MainOrigin) {
                MainOrigin origins = (MainOrigin) object;

                NavigationHelper.gotoCarDetails(getActivity(), origins.origin.id, true, false, true, false);
            }
        } catch (Exception e) {
            // Errors while opening details, such as a null origin, are only logged.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 通知广播 -- 收藏车源后刷新列表数据
     *
     * @param saveCarEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSaveCarEvent(SaveCarEvent saveCarEvent) {
        // Reloads from the first page, which clears the list first.
        page = 0;
        initData();
    }

}
