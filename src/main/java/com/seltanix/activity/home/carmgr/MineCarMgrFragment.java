/*
 * Shows one category of the user's cars in a pull-to-refresh list that pages through a server API,
 * and offers action sheets whose choices are handed to the list adapter. onCreateView reads the
 * "index" argument, maps it to a category code, builds the views and adapter, installs the refresh
 * and click listeners, then loads the first page. initData, the pull listeners and refreshData
 * share the offset field and the mShowOrigin list, which the adapter also displays. An offset of 0
 * means reload from scratch, and any other value appends the next page. The show methods pass the
 * tapped button index to the adapter, together with the row position for the row menus.
 */
package com.seltanix.activity.home.carmgr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.adapter.MineCarStatusAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.EventUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MineCarMgrFragment extends Fragment {
    private static final String TAG = "MineCarMgrFragment";

    private View view;

    private PullToRefreshListView mPl_mine_carstatusListView;
    private MineCarStatusAdapter mCarStatusAdapter;

    /**
     * Category code sent to the server. initTypeFromindex sets it from index, and it keeps its
     * default of 1 for an index outside 0 to 4.
     */
    private int type = 1;
    /**
     * Count of items received since the last reset. It is used as the paging start of the next
     * request, and a value of 0 makes a successful reply clear the list first.
     */
    private int offset = 0;

    /**
     * Backing list shared with mCarStatusAdapter. initData clears and extends it in place, and the
     * adapter shows the change after notifyDataSetChanged.
     */
    private ArrayList<MainOrigin> mShowOrigin = new ArrayList<>();
    private int option;

    private MyDialog myDialog;
    /**
     * Footer added once loading more is turned off, marking the end of the list.
     */
    private View footView;
    private FragmentManager mFragmentManager;

    private RelativeLayout mMineCarRootLayout;
    private View mDefualtView;

    /**
     * Tab position from the fragment arguments. It selects type and is also handed to the adapter.
     */
    private int index;

    private ImageView iv_default_pic;
    private TextView tv_default_two;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_mine_carmgr, container, false);
        mFragmentManager = getActivity().getSupportFragmentManager();

        // Arguments must be set before the view is created. Bundle.getInt returns 0 for a missing
        // key, which gives type 1.
        index = getArguments().getInt("index");
        LogUtil.e(TAG, "onCreateView调用了" + ",index=" + index + ",mShowOrigin==" + (mShowOrigin == null ? "null" : "not null"));
        initTypeFromindex();
        initView();
        return view;
    }

    /**
     * 刚创建时，无法知道类别，必须从index中转换
     */
    private void initTypeFromindex() {
        // Mapping: index 0 gives 1, 1 gives 5, 2 gives 8, 3 gives 7 and 4 gives 2, and any other
        // index leaves type unchanged.
        if (index==0) {
            type = 1;
        } else if (index==2) {
            type = 8;
        } else if (index==3) {
            type = 7;
        } else if (index==4) {
            type = 2;
        } else if (index==1) {
            type = 5;
        }
    }

    private void initView() {
        mDefualtView = view.findViewById(R.id.empty_view);
        iv_default_pic = (ImageView) view.findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) view.findViewById(R.id.tv_default_two);
        // The shared empty-state layout is set up for the no-car case here, and its query button
        // is hidden.
        iv_default_pic.setBackgroundResource(R.drawable.no_car_bg);
        tv_default_two.setText(getResources().getString(R.string.default_addcar_txt));
        View btnQuery = view.findViewById(R.id.btn_query);
        btnQuery.setVisibility(View.GONE);
        mPl_mine_carstatusListView = (PullToRefreshListView) view.findViewById(R.id.listview_mine_carstatus);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.home_listview_foot, null);
        // Looked up in the host activity's layout rather than in this fragment's view, so it
        // depends on the activity's content view already being set.
        mMineCarRootLayout = (RelativeLayout) getActivity().findViewById(R.id.mine_car_mgr_root);
        // The adapter wraps mShowOrigin itself rather than a copy, so the list changes made in
        // initData are what it displays.
        mCarStatusAdapter = new MineCarStatusAdapter(this, mShowOrigin, getActivity(), mMineCarRootLayout, false, index);
        mPl_mine_carstatusListView.getRefreshableView().setAdapter(mCarStatusAdapter);
        myDialog = new MyDialog(getActivity());
        setPullrefreshlistener();
        // Loads the first page straight away, with offset still 0.
        initData();
    }

    public void initData() {
        String url = APIURL.getTypeUrl(type, offset, "");
        // Snapshot of the offset this request was built with. A reply is applied only if offset
        // still matches, so one that arrives after a pull-down reset or a newer page request is
        // dropped.
        final int requestOffset = offset;
        APIRequest.get(url, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null && requestOffset == offset) {
                    // A fresh load empties the list and undoes any end-of-list state left by an
                    // earlier load: the footer is removed and load-more is turned back on.
                    if (offset == 0) {
                        mShowOrigin.clear();
                        mCarStatusAdapter.notifyDataSetChanged();
                        mPl_mine_carstatusListView.getRefreshableView().removeFooterView(footView);
                        mPl_mine_carstatusListView.setHasMoreData(true);
                        mPl_mine_carstatusListView.setPullLoadEnabled(true);
                    }
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                    if (main_datas != null) {
                        if (main_datas.size() > 0) {
                            // Advances offset by the page size, so the next pull-up continues
                            // after these items.
                            offset = offset + main_datas.size();
                            mShowOrigin.addAll(main_datas);
                            // End-of-list check. For example, a first page of 5 gives offset 5 and
                            // 5 items, so the footer is added and pull-up is disabled. A first
                            // page of 10 gives a size of 10, which is not under 10, so loading
                            // more stays on. Once the list holds 10 or more items, this branch no
                            // longer fires.
                            if (mShowOrigin.size() < 10 && offset > 3) {
                                mPl_mine_carstatusListView.getRefreshableView().addFooterView(footView, null, false);
                                mPl_mine_carstatusListView.setHasMoreData(false);
                                mPl_mine_carstatusListView.setPullLoadEnabled(false);
                            }

                            mCarStatusAdapter.setData(mShowOrigin);
                            mCarStatusAdapter.notifyDataSetChanged();
                        } else {
                            // On an empty page the list is left as it is. The empty view is
                            // attached only when nothing has been loaded at all.
                            if (mCarStatusAdapter != null) {
                                mCarStatusAdapter.notifyDataSetChanged();
                            }
                            if (mShowOrigin != null && mShowOrigin.size() <= 0) {
                                mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                            }
                        }
                    } else {
                        // A missing array is handled the same way as an empty page.
                        if (mShowOrigin != null && mShowOrigin.size() <= 0) {
                            mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                        }
                    }
                    // Stops both refresh indicators, whichever branch ran above.
                    mPl_mine_carstatusListView.onPullDownRefreshComplete();
                    mPl_mine_carstatusListView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure the list and offset are kept, the error message is shown and the
                // indicators are stopped, so the same pull can simply be repeated.
                UIUtils.dismissDialog();
                Toast.makeText(MineCarMgrFragment.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });
    }


    public void setPullrefreshlistener() {
        // Pull-up paging is on and automatic loading on scroll is off, so more data loads only on
        // an explicit pull-up.
        mPl_mine_carstatusListView.setPullLoadEnabled(true);
        mPl_mine_carstatusListView.setScrollLoadEnabled(false);
        mPl_mine_carstatusListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("MineCar", mPl_mine_carstatusListView);
                // Reset so that initData treats the reply as a fresh first page.
                offset = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page starting at the current offset. The indicators are stopped as
                // soon as this call returns, not in the response handler.
                initData();
                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });
        mPl_mine_carstatusListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed straight to getItem, and the item's origin id opens
                // the car detail screen.
                MainOrigin mainOrigin = (MainOrigin) mCarStatusAdapter.getItem(position);
                NavigationHelper.gotoCarDetails(getActivity(), mainOrigin.origin.id);
            }
        });

    }

    /**
     * Public way to reload from the first page. It acts like a pull-down, but without updating the
     * last-pull time.
     */
    public void refreshData() {
        offset = 0;
        initData();
    }

    public void showOptions(final int position, int showIndex) {
        // showIndex 1 gets three choices, and any other value adds a fourth at the end, so button
        // indexes 0 to 2 mean the same in both menus.
        if (showIndex == 1) {
            ActionSheet.createBuilder(getActivity(), mFragmentManager)
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("收款", "修改", "删除")
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    if (actionSheet != null) {
                        actionSheet.dismiss();
                    }
                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                    // The adapter receives the tapped button index and the row position and
                    // carries out the chosen action.
                    mCarStatusAdapter.setIndex(index, position);


                }
            }).show();
        } else {
            ActionSheet.createBuilder(getActivity(), mFragmentManager)
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("收款", "修改", "删除", "已售")
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    if (actionSheet != null) {
                        actionSheet.dismiss();
                    }
                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                    mCarStatusAdapter.setIndex(index, position);


                }
            }).show();
        }
    }

    /**
     * 帮卖车管理操作窗口
     */
    public void showBangMaiOptions(final int position) {
        // Offers the same three choices as showOptions with showIndex 1.
        ActionSheet.createBuilder(getActivity(), mFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("收款", "修改", "删除")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                mCarStatusAdapter.setIndex(index, position);
            }
        }).show();
    }


    public void showDaiBan() {
        ActionSheet.createBuilder(getActivity(), mFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("迁出代办", "过户代办", "年审代办", "违章代办")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Only the button index is forwarded, because this menu is not tied to a row.
                mCarStatusAdapter.setDaiBanIndex(index);
            }
        }).show();
    }

    public static void postEvent() {
        // Posts a "change" event on the default EventBus to any registered subscriber. The method
        // is static, so it can be called without a fragment instance.
        EventBus.getDefault().post(new EventUtil("change"));
    }
}
