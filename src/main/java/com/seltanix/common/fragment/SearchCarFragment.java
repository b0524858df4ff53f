/*
 * Shows a paged, pull-to-refresh list of feed rows and sends row taps to detail screens.
 * onCreateView wires the search button, the pull gestures and the row taps, then loads page 0.
 * initMainData fetches one page; its success callback empties the list on page 0, appends the new
 * rows to datas and advances page, which the pull-up gesture then uses as the next index. datas is
 * the list HomeAdapter was built with, so it is changed in place and the adapter is refreshed
 * after each change. The static opp flag lets other screens ask for a reload on the next onResume.
 */
package com.seltanix.common.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Event;
import com.seltanix.common.entity.MainData;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.carsource.NewSeachCarActivity;
import com.seltanix.module.home.HisDianpuActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.module.home.adapter.HomeAdapter;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchCarFragment extends BaseFragment {
    private PullToRefreshListView pulltofresh_home;
    private LinearLayout default_fragment;
    private TextView iv_shaixuan;

    // 1 or 2 means the list is reloaded on the next onResume
    public static int opp = 0;

    /**
     * Counts the pages appended since the last page-0 load and is the index the next pull-up
     * requests. After the first load it is 1, so pulling up fetches page 1, and a non-empty reply
     * makes it 2.
     */
    public int page = 0;

    private HomeAdapter homeAdapter;
    /**
     * The list handed to HomeAdapter; it is only cleared and appended in place, never reassigned,
     * and homeAdapter.refresh() follows each change.
     */
    private ArrayList<MainData> datas;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.default_fragment, null);
        default_fragment = (LinearLayout) view.findViewById(R.id.default_fragment);
        FontsManager.changeFonts(default_fragment, getActivity());
        datas = new ArrayList<MainData>();
        pulltofresh_home = (PullToRefreshListView) view.findViewById(R.id.pulltofresh_home);
        iv_shaixuan = (TextView) view.findViewById(R.id.iv_shaixuan);
        iv_shaixuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "seach");
                Intent intent = new Intent(getActivity(), NewSeachCarActivity.class);
                getActivity().startActivity(intent);
            }
        });
        pulltofresh_home.setPullLoadEnabled(true);
        pulltofresh_home.setScrollLoadEnabled(true);
        // Pull-down reloads from page 0, which discards the current rows, while pull-up asks for
        // the page index held in page.
        pulltofresh_home.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initMainData(0);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initMainData(page);
            }
        });
        pulltofresh_home.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = ((ListView) pulltofresh_home.getRefreshableView())
                        .getItemAtPosition(position);
                // The instanceof check skips any position whose item is not a MainData row.
                if (obj != null && obj instanceof MainData) {
                    MainData carInfo = (MainData) obj;

                    Event event = carInfo.event;

                    // resource_category picks the target: 1 opens car details from
                    // origin.origin.id, 2 opens demand details from demand.demand.id, and 3 opens
                    // the user's shop by phone number; any other value does nothing.
                    switch (event.resource_category) {
                        case 1:
                            NavigationHelper.gotoCarDetails(getActivity(), carInfo.origin.origin.id, false,
                                    false, true, false);
                            break;
                        case 2:

                            NavigationHelper.gotoDemandDetails(getActivity(),
                                    carInfo.demand.demand.id, false, false, false);
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(carInfo.user.tel)) {
                                // A shop screen that is still open is finished first, so only the
                                // newly started one remains.
                                if (HisDianpuActivity.instance != null) {
                                    HisDianpuActivity.instance.finish();
                                }
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), HisDianpuActivity.class);
                                intent.putExtra("his_tel", carInfo.user.tel);
                                getActivity().startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            }
        });
        pulltofresh_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // firstIn is still true here, so this first load also shows the progress dialog.
        initMainData(0);
        return view;
    }

    /**
     * Fetches page pageIndex of the feed, where 0 means a full reload. Only the first call shows
     * the progress dialog, because firstIn is cleared at once and the callbacks set pd to null
     * after dismissing it.
     */
    protected void initMainData(final int pageIndex) {
        if (firstIn) {
            if (pd == null) {
                pd = new ProgressDialog(getActivity());
            }
            pd.setMessage("正在加载");
            pd.show();
            firstIn = false;
        }

        APIRequest.get(APIURL.getMain_Data(pageIndex),
                new APIRequestListener(getActivity()) {

                    public void onSuccess(APIResult result) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                            pd = null;
                        }
                        // A page-0 reply resets paging, empties the list and turns load-more back
                        // on before any rows are added. The adapter is refreshed even when the
                        // reply turns out empty, so the screen clears.
                        if (pageIndex == 0) {
                            page = 0;
                            datas.clear();
                            pulltofresh_home.setHasMoreData(true);
                            if (homeAdapter != null) {
                                homeAdapter.refresh();
                            }
                        }
                        TypeToken<ArrayList<MainData>> main_data_Token = new TypeToken<ArrayList<MainData>>() {
                        };

                        ArrayList<MainData> main_datas = result.getArray(main_data_Token);

                        if (main_datas != null) {
                            if (main_datas.size() != 0) {
                                datas.addAll(main_datas);
                                page++;
                                // The adapter is created on the first non-empty reply rather than
                                // in onCreateView; later replies only refresh it.
                                if (homeAdapter == null) {
                                    homeAdapter = new HomeAdapter(datas, getActivity(),new ScreenInfo(getActivity()));
                                    ((ListView) pulltofresh_home.getRefreshableView()).setAdapter(homeAdapter);
                                } else {
                                    homeAdapter.refresh();
                                }

                                // A reply with fewer than 3 rows counts as the last page: 2 rows
                                // are still added and page still advances, but load-more is turned
                                // off.
                                if (main_datas.size() < 3) {
                                    pulltofresh_home.setHasMoreData(false);
                                }

                            } else {
                                pulltofresh_home.setHasMoreData(false);
                                Toast.makeText(getActivity(), "没有更多的数据了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null array is treated as a network failure, and paging state and
                            // load-more are left unchanged.
                            Toast.makeText(getActivity(), "访问服务器失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        // Both indicators are completed because this one callback serves both
                        // pull-down and pull-up requests.
                        pulltofresh_home.onPullDownRefreshComplete();
                        pulltofresh_home.onPullUpRefreshComplete();
                    }

                    public void onGetDataFailed(String msg, int status) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                            pd = null;
                        }
                        Toast.makeText(getActivity(), "加载数据失败,请联系开发人员", Toast.LENGTH_SHORT).show();
                        pulltofresh_home.onPullDownRefreshComplete();
                        pulltofresh_home.onPullUpRefreshComplete();
                    }
                });
    }

    @Override
    public void onStop() {
        // The image cache is cleared every time the fragment stops, before the superclass call.
        ImageLoaderUtils.clearCache();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both this flag and NewSeachCarActivity.opp are reset, so each reload request is handled
        // only once.
        if (opp == 1 || opp == 2) {
            initMainData(0);
            opp = 0;
            NewSeachCarActivity.opp = 0;
        }

        // Starts the analytics session and MainScreen page timing; onPause ends both.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * True until the first initMainData call; it controls the one-time progress dialog.
     */
    private boolean firstIn = true;

    /**
     * Created lazily on the first load and set to null once dismissed.
     */
    private ProgressDialog pd;


}
