/*
 * Shows the shops the user has collected, as a pull-to-refresh, load-more list backed by the
 * collect-shop API. The page counter drives initData: refresh resets it to 0, load-more increments
 * it, and a failed load-more steps it back. A successful response replaces or extends the shared
 * data list. The adapter is created on the first success for each view and is only notified after
 * that. An EventBus SaveShopEvent reloads from page 0, and tapping a row opens that shop by its
 * user's phone number.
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

public class CollectionShopFragment extends Fragment implements RecyclerItemClickListener {
    private static final String TAG = CollectionShopFragment.class.getSimpleName();

    XRecyclerView recyclerView;
    private EmptyViewMgr emptyViewMgr;
    private CollectionShopAdapter mAdapter;

    /**
     * Zero-based page index sent to the API; it equals the last page requested, or the last one
     * that loaded if a load-more failed.
     */
    private int page = 0;
    /**
     * A response shorter than this is taken to be the last page.
     */
    private static final int LIMIT = 10;
    /**
     * Shared by reference with the adapter, which reads it directly; page 0 clears it and later
     * pages append to it.
     */
    private List data = new ArrayList();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_xrecyclerview, container, false);

        // initView must run first, because the request callbacks use recyclerView.
        initView(view);
        initData();

        // Registered here and unregistered in onDestroyView, so events are only received while
        // this view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Forces the next view's first successful load to build a new adapter and attach it to the
        // new recyclerView.
        mAdapter = null;
    }

    public void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.dinapu_fragment_list_rv);

        emptyViewMgr = new EmptyViewMgr(getActivity(), view.findViewById(R.id.list_empty_view));
        emptyViewMgr.setView(R.drawable.no_seller_bg, "您还没有关注商家");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1, 2));

        //设置刷新样式
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        //设置空视图
        recyclerView.setEmptyView(emptyViewMgr.getEmpytView());
        //设置加载监听
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                page++;
                initData();
            }
        });
    }

    /**
     * 加载数据
     */
    public void initData() {
        // Uses page as it is at call time; the callbacks read page again when the response
        // arrives.
        APIRequest.get(APIURL.getCollectShopList(page), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                // A null result changes neither the list nor the refresh or load-more indicator.
                if (result != null) {
                    if (page == 0) {
                        data.clear();
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    // The anonymous TypeToken subclass keeps the ArrayList<MainOrigin> type so
                    // Gson can build typed elements.
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {};
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                    if (main_datas != null && main_datas.size() > 0) {
                        data.addAll(main_datas);
                    }
                    // Example: with 10 items loaded, page 1 returns 4, so data holds 14 and 4 < 10
                    // sets no-more. If page 0 returns nothing, data stays empty, no-more is not
                    // set, and the empty view shows.
                    if (data.size() != 0 && (main_datas == null || main_datas.size() < LIMIT)) {
                        recyclerView.setNoMore(true);
                    }

                    // Created on the first successful response for each view, so setAdapter runs
                    // once per view. Later loads only notify.
                    if (mAdapter == null) {
                        mAdapter = new CollectionShopAdapter(getActivity(), data, CollectionShopFragment.this);
                        recyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Example: if page 2 fails, page drops back to 1, so the next load-more asks for
                // page 2 again. A failed page 0 keeps page at 0 and leaves the current data in
                // place.
                if (page == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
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
            // The tag is set by the adapter while binding; instanceof also rejects null, so an
            // untagged view does nothing.
            if (object != null && object instanceof MainOrigin) {
                MainOrigin origins = (MainOrigin) object;
                NavigationHelper.gotoHisStore(getActivity(), origins.user.tel);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * MainThread mode delivers the event on the UI thread whichever thread posts it, and
     * initData's callbacks touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSaveShopEvent(SaveShopEvent saveShopEvent) {
        // Reloads from the first page, so the list is replaced rather than appended to.
        page = 0;
        initData();
    }
}
