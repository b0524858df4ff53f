/*
 * Shows one shop's car listings in a paging XRecyclerView, driven by page number, a shared list
 * and an adapter created once. onCreateView reads the phone, self flag and operation flag from the
 * fragment arguments, builds the list and its empty view, resets to page 0 and fetches it. Each
 * pull-up raises mPage and calls initData, which appends the page to data, creates the adapter on
 * the first success and ends paging on a short page; a failed later page rolls mPage back. Row
 * clicks come back through onItemClick with an Origins on the view's tag.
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
 * 车商销售车源
 */

public class DianpuCarSourceFragment2 extends Fragment implements RecyclerItemClickListener {

    private static final String TAG = DianpuCarSourceFragment2.class.getSimpleName();
    private String tel;
    private int mPage;
    private int offset;

    private boolean isSelf;

    XRecyclerView recyclerView;
    private CarSourceAdapter mAdapter;
    /**
     * Raw list handed to CarSourceAdapter and only appended to, so each fetched page lands after
     * the earlier ones and the adapter sees it after a notify.
     */
    private List data = new ArrayList();
    private EmptyViewMgr emptyViewMgr;
    private int mDianPuType;
    private boolean showOperation;

    private static final int LIMIT = 10;

    // 总条目数
    private int totalItemCount;
    // 显示条目数
    private int visibleItemCount;
    // 第一个条目位置
    private int firstVisibleItem;

    /**
     * Starting as true with previousTotal 0 means the first state change that finds any items
     * clears the flag and records the count.
     */
    private boolean loading = true;

    // 上次记录的总条目数
    private int previousTotal = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_xrecyclerview, container, false);
        tel = getArguments().getString("his_tel");
        isSelf = getArguments().getBoolean("isSelf");
        showOperation = getArguments().getBoolean("showOperation");
        initView(view);
        // Page and list are reset before the first fetch, while mAdapter is kept, so a recreated
        // view refills the same adapter that initView reattached.
        mPage=0;
        data.clear();
        initData();
        return view;
    }

    private void setListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当前屏幕所看到的子项个数
                visibleItemCount = recyclerView.getChildCount();
                // 当前RecyclerView的所有子项个数
                totalItemCount =manager.getItemCount();
                // 第一个可见条目的索引
                firstVisibleItem =  manager.findFirstVisibleItemPosition();

                // Example: previousTotal 10 and the list now holds 20, so loading turns false and
                // previousTotal becomes 20.
                if (loading) {
                    // 此时判断totalItemCount与previousTotal判断是否完成加载
                    if (totalItemCount > previousTotal) {
                        // 一旦总条数大于上次记录的总条数，说明完成加载更多。
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // Example: total 20, visible 5, first visible 15 gives 15 <= 15, so the end is
                // reached; this only logs and sets the flag, it fetches nothing.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                    // 已滑到底部，可以加载更多
                    Log.e(TAG, "onScrollStateChanged: 可以加载更多了");

                    loading = true;
                }

            }

            /**滑动监听
             * @param recyclerView
             * @param dx           水平方向的移动值
             * @param dy           竖直方向的移动值
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the horizontal delta sets the flag; the vertical dy is not considered.
                if (dx > 0) {
                    // 大于0表示正在向右滚动
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    public void initView(View view) {
        // The empty-view message depends on isSelf, which onCreateView reads from the arguments
        // before calling here.
        emptyViewMgr = new EmptyViewMgr(getActivity(), view.findViewById(R.id.list_empty_view));
        String msg = "TA还没有发布车源";
        if (isSelf) {
            msg = "您还没有发布车源";
        }
        emptyViewMgr.setView(R.drawable.no_car_bg, msg);

        recyclerView= (XRecyclerView) view.findViewById(R.id.dinapu_fragment_list_rv);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1,2));

        //设置下拉刷新样式
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        recyclerView.setEmptyView(emptyViewMgr.getEmpytView());
        // mAdapter outlives the view, so a recreated view reattaches the adapter that already
        // holds the loaded rows.
        if (mAdapter != null) {
            recyclerView.setAdapter(mAdapter);
        }

        //设置上拉加载监听器
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down only ends the indicator; it neither refetches nor clears data.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; onGetDataFailed lowers it again so the
                // next pull retries the same page.
                mPage++;
                initData();
            }
        });
    }

    // 拿网络数据
    public void initData() {

        // The listing type is fixed at 1; the URL is built from tel, the current page and this
        // type.
        mDianPuType=1;
        APIRequest.get(APIURL.getDianPuUrl(tel, mPage, mDianPuType), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {

                if (result != null) {
                    // Page 0 ends the refresh indicator, later pages end the load-more indicator,
                    // before the body is parsed.
                    if (mPage == 0) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                    WeiDian weiDian = result.getObj(WeiDian.class);
                    // With no WeiDian or no origins nothing is appended, no-more is left unset and
                    // the adapter is not notified.
                    if (weiDian != null && weiDian.origins != null) {
                        data.addAll(weiDian.origins);

                        if (mAdapter == null) {
                            // Passing this fragment as the listener routes row clicks to
                            // onItemClick below.
                            mAdapter = new CarSourceAdapter(getActivity(), data, isSelf,showOperation,DianpuCarSourceFragment2.this);
                            recyclerView.setAdapter(mAdapter);
                        }

                        // A page shorter than LIMIT, an empty one included, ends paging. Example:
                        // 7 items out of 10. A page of exactly 10 leaves no-more unset.
                        if (weiDian.origins.size() < LIMIT) {
                            recyclerView.setNoMore(true);
                        }

                        if (mAdapter != null) {
                            // The adapter reads the shared list, so after appending it must be
                            // told the data changed.
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int status) {
                // Example: page 3 fails, mPage drops to 2, and the next load-more asks for page 3
                // again; a failure on page 0 leaves it at 0.
                if (mPage == 0) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    mPage--;
                }

                // The response can arrive after the fragment has left its activity, when there is
                // no context for the toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        try {
            Object object = view.getTag();
            // Only a tag holding an Origins opens a detail screen; any other tag is ignored, and
            // any exception is logged rather than thrown.
            if (object != null && object instanceof Origins) {
                Origins origin = (Origins) object;
                NavigationHelper.gotoCarDetails(getActivity(), origin.origin.id);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        // True when extent plus offset reaches the range. Example: extent 800, offset 1200, range
        // 2000 gives 2000 >= 2000, so the bottom is reached.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
}
