/*
 * A car-search screen that lists cars for a chosen city and a set of filter conditions, paged by
 * pull-up and reloaded by pull-down. All query state lives in filterLayoutMgr.conditions, so
 * initView must run before anything that reads it. requestData turns that state into a URL, and
 * setCarListData appends each page and advances the page counters. When scope 1 returns nothing or
 * fewer than 3 cars, setCarListData switches to scope 2 and keeps loading. The city comes from the
 * launching intent, the city picker, the home fragment tagged "index0" or the saved selection;
 * filters come from CarFilterActivity or from tapping a condition tag.
 */
package com.seltanix.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsearch.CarFilterActivity;
import com.seltanix.activity.carsearch.FilterLayoutMgr;
import com.seltanix.activity.carsearch.FilterViewListener;
import com.seltanix.activity.carsearch.SearchConditionsEntity;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.home.HomeFuzzySearchActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * Both View.OnClickListener and FilterViewListener are implemented here, so filterLayoutMgr can
 * call back into requestData and goFilterActivity.
 */
public class MainSearchCarFragment2 extends BaseFragment implements View.OnClickListener, FilterViewListener {
    public MainSearchCarFragment2() {
    }

    private View titleBarView;
    private TextView titleBarRightBTN;

    private TextView resetView;

    private ImageView donw_icon, mIv_totop;
    /**
     * Public so that other screens can read the current city; onHiddenChanged syncs these fields
     * with the same-named fields of HomeFragment3.
     */
    public String pCityName, pCityId;
    private String pProviceName, showCity;
    private TextView tv_shaixuan, tv_city;
    private TagFlowLayout tagFlowLayout;

    private View noCarView;
    private PullToRefreshListView carList;
    /**
     * Owned by this fragment and shared by reference with mSeachCarAdapter, so every change must
     * be followed by notifyDataSetChanged.
     */
    private ArrayList<MainOrigin> datas;
    private SeachCarAdapter mSeachCarAdapter;
    private View mDefualtView;
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    private Button btn_query;
    /**
     * True once the condition header has been added to the list with a tag adapter over the
     * current conditions; clearing it forces the adapter to be rebuilt.
     */
    private boolean isAddedCondition;
    private View conditionLayout;

    public static final int CITYRESULT = 0;

    private FragmentManager manager;
    FilterLayoutMgr filterLayoutMgr;
    /**
     * Set when the fuzzy-search screen is opened; on the next time the fragment is shown, the
     * conditions are reset and reloaded.
     */
    private boolean isReset = false;
    /**
     * Set when a city is picked on this screen; on the next show, this fragment's city is pushed
     * to the home fragment instead of taking the home fragment's city.
     */
    private boolean isSeach = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_new_seach_car2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = getFragmentManager();
        initView();
        // setSeachTerm writes into filterLayoutMgr.conditions, so it has to run after initView has
        // created filterLayoutMgr.
        setSeachTerm();
        // Passing true lets a cached first page be shown even when the intent carried a fuzzy
        // keyword.
        setProcessLogic(true);

        setListener();
    }

    /**
     * Rereads the intent and the city, then passes false so that a non-empty fuzzy keyword forces
     * a network request instead of the cached list.
     */
    public void searchRefresh() {
        setSeachTerm();
        setdefaultcity();
        setProcessLogic(false);

    }

    public void initView() {
        // Views are looked up through the activity's hierarchy instead of the fragment's root
        // view, so this needs the inflated layout to be attached already, as it is by
        // onActivityCreated.
        mDefualtView = getActivity().findViewById(R.id.default_list);
        iv_default_pic = (ImageView) getActivity().findViewById(R.id.iv_default_pic);//无网络时的填充图片
        tv_default_two = (TextView) getActivity().findViewById(R.id.tv_default_two);
        btn_query = (Button) getActivity().findViewById(R.id.btn_query);
        iv_default_pic.setBackgroundResource(R.drawable.net_default_bg);
        tv_default_two.setText(getResources().getString(R.string.default_net));
        btn_query.setBackgroundResource(R.drawable.default_load);
        noCarView = getActivity().findViewById(R.id.nocar);
        mIv_totop = (ImageView) getActivity().findViewById(R.id.iv_totop);
        carList = (PullToRefreshListView) getActivity().findViewById(R.id.newseach_refreshlist);
        titleBarView = getActivity().findViewById(R.id.titlebar_top);
        titleBarRightBTN = (TextView) getActivity().findViewById(R.id.titlebar_right);
        mIv_totop.setOnClickListener(this);

        tv_shaixuan = (TextView) titleBarView.findViewById(R.id.tv_shaixuan);
        tv_city = (TextView) titleBarView.findViewById(R.id.city_tv);

        FontsManager.changeTextViewFonts(tv_city, AppApplication.applicationContext);

        donw_icon = (ImageView) titleBarView.findViewById(R.id.donw_icon);
        tv_shaixuan.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        donw_icon.setOnClickListener(this);
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResetData();
            }
        });
        // Passing this as the FilterViewListener routes filter-bar actions back to requestData and
        // goFilterActivity.
        filterLayoutMgr = new FilterLayoutMgr(getActivity(), (LinearLayout) getActivity().findViewById(R.id.filter_view), this);

//      开启上拉加载
        carList.setPullLoadEnabled(true);
        // Scroll-triggered loading is off, so the next page loads only on an explicit pull-up.
        carList.setScrollLoadEnabled(false);

        StringUtils.showLastPullTime("seachcar", carList);

        carList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // 刷新  下拉
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("seachcar", carList);
                // A pull-down restarts from scope 1 with both counters at 0, so the success
                // handler clears the list before adding the new first page.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;
                // If no city id is known yet, setdefaultcity fills it from the saved selection,
                // which may also set conditions.pCityId, before the request is built.
                if (TextUtils.isEmpty(pCityId))
                    setdefaultcity();
                filterLayoutMgr.conditions.page = 0;
                requestData();
            }

            // 上拉  加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both branches do the same thing; a scope other than 1 or 2 issues no request.
                if (filterLayoutMgr.conditions.scope == 1) {
                    requestData();

                } else if (filterLayoutMgr.conditions.scope == 2) {
                    requestData();
                }
            }
        });

        // setdefaultcity computes showCity, which becomes the title label.
        setdefaultcity();
        tv_city.setText(showCity);

        // Inflated once and kept detached; updateConditionLayout attaches it as a list header only
        // while conditions exist.
        conditionLayout = View.inflate(getContext(), R.layout.home_search_header, null);
        resetView = (TextView) conditionLayout.findViewById(R.id.reset_tv);
        resetView.setOnClickListener(this);
        tagFlowLayout = (TagFlowLayout) conditionLayout.findViewById(R.id.id_flowlayout);

        datas = new ArrayList<MainOrigin>();
        mSeachCarAdapter = new SeachCarAdapter(datas, getActivity());
        carList.getRefreshableView().setAdapter(mSeachCarAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only acts when the fragment becomes visible again, for example on returning to this tab.
        if (!hidden) {


            if (isReset) {
                setResetData();
            }
            setdefaultcity();

            // The home fragment is looked up by tag; if it is missing, nothing beyond
            // setdefaultcity happens.
            HomeFragment3 fragment = (HomeFragment3) manager.findFragmentByTag("index0");
            if (fragment != null) {
                if (TextUtils.isEmpty(fragment.pCityName)) {
                    setdefaultcity();
                } else {
                    String homeCity = fragment.pCityName;
                    // Syncing runs only when all three names are non-null; otherwise the city is
                    // left as setdefaultcity set it.
                    if (homeCity != null && pCityName != null && showCity != null) {
                        if (!isSeach) {
                            // Names are compared after trimming because some labels carry a
                            // trailing space, such as "全国 ". On a mismatch the home city is
                            // adopted and paging restarts, but no request is sent here.
                            if (!homeCity.trim().equals(showCity.trim())) {
                                pCityName = fragment.pCityName;
                                pCityId = fragment.pCityId;
                                showCity = pCityName;
                                tv_city.setText(showCity);
                                filterLayoutMgr.conditions.scope = 1;
                                filterLayoutMgr.conditions.recommand_page = 0;
                                filterLayoutMgr.conditions.pCityId = pCityId;
                                filterLayoutMgr.conditions.page = 0;
                            }
                        } else {
                            // The flag is consumed once: the city just picked here overwrites the
                            // home fragment's city, and later shows go back to following the home
                            // fragment.
                            isSeach = false;
                            fragment.pCityName = pCityName;
                            fragment.pCityId = pCityId;
                        }
                    }

                }
            }
        }
    }

    /**
     * 重置条件
     */
    public void setResetData() {
        isReset = false;
        tv_shaixuan.setText("");
        // When pCityName is set, a trailing space is appended to match the other labels; otherwise
        // the computed showCity is shown.
        tv_city.setText(TextUtils.isEmpty(pCityName) ? showCity : pCityName + " ");
        // Resets the conditions but not pCityId, and reloads with whatever paging state
        // resetCondition leaves.
        filterLayoutMgr.conditions.resetCondition();
        requestData();
    }

    /**
     * 读取传入的搜索条件
     */
    public void setSeachTerm() {
        if (getActivity() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            // Scope is reset to 1 even when there are no extras.
            filterLayoutMgr.conditions.scope = 1;// 车源类型  全部

            if (bundle != null) {

                // Missing extras default to "", so later TextUtils.isEmpty checks treat them as
                // not given.
                pCityId = bundle.getString("cityID", "");
                pCityName = bundle.getString("cityName", "");
                filterLayoutMgr.conditions.brandId = bundle.getString("brandId", "");
                filterLayoutMgr.conditions.seriesId = bundle.getString("seriesId", "");
                filterLayoutMgr.conditions.color = bundle.getString("colorId", "");
                filterLayoutMgr.conditions.fuzzyName = bundle.getString("keyname", "");
                // The labels are only overwritten when a value was passed, so an empty extra keeps
                // the current text.
                if (!TextUtils.isEmpty(filterLayoutMgr.conditions.fuzzyName))
                    tv_shaixuan.setText(filterLayoutMgr.conditions.fuzzyName);
                if (!TextUtils.isEmpty(pCityName))
                    tv_city.setText(pCityName);
            }
        }
    }


    public void updateConditionLayout() {
        // With no conditions, the header is removed and the filter bar views are reset to match.
        if (filterLayoutMgr.conditions.getConditionArrayList().size() == 0) {
            carList.getRefreshableView().removeHeaderView(conditionLayout);
            isAddedCondition = false;
            filterLayoutMgr.resetViews();
        } else {
            if (!isAddedCondition) {
                isAddedCondition = true;
                // Removing before adding keeps the header from being added twice.
                carList.getRefreshableView().removeHeaderView(conditionLayout);
                // Added as not selectable, so tapping the header does not fire the list's item
                // click.
                carList.getRefreshableView().addHeaderView(conditionLayout, null, false);

                // The adapter is built over the condition list of the current conditions object;
                // after onActivityResult replaces that object, isAddedCondition is cleared so this
                // runs again.
                tagFlowLayout.setAdapter(new TagAdapter<String>(filterLayoutMgr.conditions.getConditionArrayList()) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) View.inflate(getContext(), R.layout.car_search_condition_tag, null);
                        tv.setText(s);
                        return tv;
                    }
                });

                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Removes the tapped condition and refreshes the tags, then reloads. If
                        // that was the last condition, requestData's call to updateConditionLayout
                        // removes the header.
                        filterLayoutMgr.conditions.removeCondition(position);
                        tagFlowLayout.onChanged();
                        requestData();
                        return true;
                    }
                });

            } else {
                tagFlowLayout.onChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shaixuan:// 首页筛选
                // Returning from fuzzy search then triggers setResetData in onHiddenChanged.
                isReset = true;
                Intent in = new Intent(getActivity(), HomeFuzzySearchActivity.class);
                String key = tv_shaixuan.getText().toString();
                // The city is forwarded when either its id or its name is known, and the current
                // keyword only when it is not blank.
                if (!TextUtils.isEmpty(pCityId) || !TextUtils.isEmpty(pCityName)) {

                    in.putExtra("cityID", pCityId);
                    in.putExtra("cityName", pCityName);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim())) {
                        in.putExtra("seachKey", key);
                    }
                }
                startActivity(in);
                break;
            case R.id.city_tv:
            case R.id.donw_icon:
                // 城市列表
                Intent intent = new Intent();
                intent.setClass(getActivity(), CityListActivity.class);
                // The picked city arrives in onActivityResult with requestCode CITYRESULT and
                // resultCode 1024.
                startActivityForResult(intent, CITYRESULT);
                break;
            case R.id.iv_totop:
                carList.getRefreshableView().setSelection(0);
                break;

            case R.id.reset_tv:
                // Unlike the pull-down and retry paths, this does not reset scope or the page
                // counters before reloading.
                filterLayoutMgr.conditions.resetCondition();
                filterLayoutMgr.resetViews();
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * 设置数据处理的相关逻辑
     */
    public void setProcessLogic(boolean useCacheData) {
        filterLayoutMgr.setProcessLogic();

        // 城市id  逻辑
        String id = GetSeleterCity.getSeleteCity().getCityId();
        // The city id is resolved in order. Example: with a saved id "5", pCityId "" and pCityName
        // "Paris", id stays "5". With pCityId "9", id becomes "9", whether or not the name
        // contains 全国. With pCityName "全国" and pCityId "", id becomes null, then "" from the
        // fallback.
        if (!TextUtils.isEmpty(pCityId)) {
            id = pCityId;
        }

        if (!TextUtils.isEmpty(pCityName) && pCityName.contains("全国")) {
            id = null;
        }

        if (TextUtils.isEmpty(id)) {
            id = pCityId;
        }
        filterLayoutMgr.conditions.pCityId = id;


        // A fuzzy keyword with useCacheData false always goes to the network, because the cache
        // holds only an unfiltered first page.
        if (!TextUtils.isEmpty(filterLayoutMgr.conditions.fuzzyName) && !useCacheData) {
            filterLayoutMgr.conditions.page = 0;
            requestData();
        } else {
            // This cache is written by requestData only for a scope 1, page 0 response.
            String carListStr = SPUtils.instance.getFileCacheSPUtils().read("searchcar_car_list", null);
            if (carListStr == null || "".equals(carListStr.trim())) {
                filterLayoutMgr.conditions.page = 0;
                requestData();
            } else {
                TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                };
                ArrayList<MainOrigin> main_datas = new Gson().fromJson(carListStr, main_data_Token.getType());

                if (main_datas == null || main_datas.isEmpty()) {
                    filterLayoutMgr.conditions.page = 0;
                    requestData();
                } else {
                    // Page is set to 0 so that setCarListData advances it to 1 for the cached
                    // page, and the next pull-up asks for page 1.
                    filterLayoutMgr.conditions.page = 0;
                    datas.clear();
                    setCarListData(main_datas);
                }
            }
        }
    }

    /**
     * 向服务器发送请求
     */
    @Override
    public void requestData() {
        // The no-network placeholder appears only when there is no connection and nothing is
        // listed yet; cached or earlier rows stay visible offline.
        if ((CommonUtil.isNetworkAvailable(getActivity()) == 0)
                && datas.size() == 0) {
            mDefualtView.setVisibility(View.VISIBLE);
        } else {
            mDefualtView.setVisibility(View.GONE);
        }
        // Runs before the URL is built, so the condition header always reflects the conditions of
        // the request being sent.
        updateConditionLayout();
        String keyname = filterLayoutMgr.conditions.fuzzyName;// 模糊搜索条件

        String scUrl = APIURL.getSouCheUrl(filterLayoutMgr.conditions);
        if (!TextUtils.isEmpty(keyname)) {
            scUrl += "&fuzzyName=" + Uri.encode(keyname);
            // The keyword is cleared once appended, so only this request carries it; later pages
            // and reloads go without it.
            filterLayoutMgr.conditions.fuzzyName = "";
        }

        APIRequest.get(scUrl, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                // A null result returns without touching the list or stopping the refresh
                // indicators.
                if (result != null) {
                    // A fresh scope 1 first page replaces the list instead of being appended.
                    if (filterLayoutMgr.conditions.page == 0 && filterLayoutMgr.conditions.scope == 1) {
                        datas.clear();
                        mSeachCarAdapter.notifyDataSetChanged();
                    }

                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                    if (main_datas != null) {
                        if (filterLayoutMgr.conditions.page == 0 && filterLayoutMgr.conditions.scope == 1) {
                            // Stores the raw response data so that setProcessLogic(true) can show
                            // it on the next start.
                            SPUtils.instance.getFileCacheSPUtils().save("searchcar_car_list", result.data);
                        }

                        // setCarListData may issue a further requestData itself, for example when
                        // switching to scope 2.
                        setCarListData(main_datas);
                    } else if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // 停止 刷新动画
                    carList.onPullDownRefreshComplete();
                    // Both indicators are stopped because the same handler serves pull-down and
                    // pull-up.
                    carList.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                carList.onPullDownRefreshComplete();
                carList.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    public void goFilterActivity() {
        Intent goFilter = new Intent(getActivity(), CarFilterActivity.class);
        // The chosen conditions come back in onActivityResult under REQUEST_CODE_FILTER and
        // RESULT_CODE_FILTER.
        startActivityForResult(goFilter, REQUEST_CODE_FILTER);

    }

    private void setCarListData(ArrayList<MainOrigin> main_datas) {
        // Captured before the scope switches below change conditions.scope.
        int fetchedScope = filterLayoutMgr.conditions.scope;
        if (main_datas.size() == 0) {
            // An empty page in scope 1 switches to scope 2 and starts its paging at page 0 without
            // resetting recommand_page; an empty page in scope 2 only shows a toast.
            carList.setHasMoreData(false);
            if (filterLayoutMgr.conditions.scope == 1) {
                filterLayoutMgr.conditions.scope = 2;
                filterLayoutMgr.conditions.page = 0;
                requestData();
            } else if (filterLayoutMgr.conditions.scope == 2) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        } else {
            for (MainOrigin mainOrigin : main_datas) {
                // Each row records the scope it came from, and the item click uses that to choose
                // the detail screen.
                mainOrigin.setScope(filterLayoutMgr.conditions.scope);
            }
            datas.addAll(main_datas);
            carList.setHasMoreData(true);

            // Fewer than 3 results in scope 1 is treated as its end. Example: page 0 returns 2
            // cars, so they are appended, scope becomes 2 and a request is sent, then page
            // advances to 1 through fetchedScope.
            if (main_datas.size() < 3 && filterLayoutMgr.conditions.scope == 1) {
                carList.setHasMoreData(false);
                filterLayoutMgr.conditions.scope = 2;
                requestData();
            }

        }

        // Only the counter of the scope this page was fetched under advances. Scope may have just
        // been switched above, and the new scope's counter advances when its own page arrives.
        if (fetchedScope == 1) {
            filterLayoutMgr.conditions.page++;
        } else if (fetchedScope == 2) {
            filterLayoutMgr.conditions.recommand_page++;
        }
        if (datas.size() > 0) {
            // The empty-state view follows the whole list, not just this page.
            noCarView.setVisibility(View.GONE);
        } else {
            noCarView.setVisibility(View.VISIBLE);
        }

        mSeachCarAdapter.notifyDataSetChanged();
    }

    /**
     * 设置listener
     */
    public void setListener() {
        carList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition counts header views, so the condition header or any non-car
                // row is ignored.
                Object obj = carList.getRefreshableView().getItemAtPosition(position);
                if (obj == null || !(obj instanceof MainOrigin)) return;

                MainOrigin mainOrigin = (MainOrigin) obj;
                int scope = mainOrigin.getScope();

                if (scope == 1) {
                    Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                    intent.putExtra("id", mainOrigin.origin.id);
                    intent.putExtra("isFromStore", false);
                    intent.putExtra("isFromChat", false);
                    intent.putExtra("isComment", true);
                    intent.putExtra("isCjj", false);
                    intent.putExtra("resourceType", ResourceType.ORIGIN.getCode());
                    // Request code 2 has no branch of its own; a resultCode of 1024 from it falls
                    // into the reload branch of onActivityResult.
                    startActivityForResult(intent, 2);
                } else {
                    // Any scope other than 1, including scope 2 rows, opens this other details
                    // screen.
                    NavigationHelper.gotoWaiWangDetails(getActivity(), mainOrigin.origin.id);
                }
            }
        });

        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The retry button on the placeholder reloads from scratch in scope 1.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;
                requestData();
            }
        });

        carList.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button shows only while the list is idle, and onScroll hides it
                // again whenever the first row is at the top.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mIv_totop.setVisibility(View.VISIBLE);
                } else {
                    mIv_totop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem == 0) {
                    mIv_totop.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * 设置 默认 城市地址
     */
    public void setdefaultcity() {
        // An explicit 全国 name, or a known id and name pair, is kept as is; otherwise the city
        // comes from the saved selection.
        if ((!TextUtils.isEmpty(pCityName) && pCityName.contains("全国")) || (!TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName))) {
            showCity = pCityName;
        } else {
            SharedPreferences preferences = AppApplication.applicationContext
                    .getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            String id = GetSeleterCity.getSeleteCity().getCityId();
            // A saved id that is empty means no specific city: showCity gets a trailing space,
            // pCityId is cleared, and conditions.pCityId is left unchanged.
            if (id != null) {
                if (id.length() == 0) {
                    showCity = "全国 ";
                    pCityId = "";
                } else {
                    showCity = GetSeleterCity.getSeleteCity().getCityName();
                    pCityName = showCity;
                    pCityId = GetSeleterCity.getSeleteCity().getCityId();
                    filterLayoutMgr.conditions.pCityId = pCityId;
                }
            } else {
                preferences.getString("province_id", null);
                // With nothing selected, values fall back to the "cityMsg" preferences, defaulting
                // the name to 全国 and the id to "". The name is shown only if a province name was
                // also saved.
                pCityName = preferences.getString("savaCityName", "全国");
                pProviceName = preferences.getString("saveProName", null);
                pCityId = preferences.getString("city_id", "");
                filterLayoutMgr.conditions.pCityId = pCityId;
                if (pProviceName != null && pCityName != null) {
                    showCity = pCityName;
                } else
                    showCity = "全国";
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the city picker and the generic reload path use resultCode 1024.
        if (resultCode == 1024) {

            if (requestCode == CITYRESULT)//城市选择事件
            {
                // Returns before super.onActivityResult when the picker sends no data.
                if (data == null) return;
                isSeach = true;
                String city = data.getStringExtra("city");
                String cityId = data.getStringExtra("cityId");
                // The pick is persisted, so later setdefaultcity and setProcessLogic calls see it
                // through GetSeleterCity.
                GetSeleterCity.saveSeleteCity(city, cityId);

                if (!TextUtils.isEmpty(city))
                {
                    tv_city.setText(city);
                } else {
                    tv_city.setText("全国 ");
                }

                // The list reloads only when the picker returns a city id; a null id just updates
                // the label.
                if (cityId != null) {
                    pCityId = cityId;
                    pCityName = city;
                    filterLayoutMgr.conditions.scope = 1;
                    filterLayoutMgr.conditions.recommand_page = 0;
                    filterLayoutMgr.conditions.page = 0;
                    filterLayoutMgr.conditions.pCityId = pCityId;
                    requestData();
                }

            } else {
                // Any other request code that returns 1024 reloads from scope 1 with both counters
                // at 0.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;
                requestData();
            }
        } else if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_CODE_FILTER) {
            if (data != null) {
                SearchConditionsEntity entity = data.getParcelableExtra("conditions");

                if (entity != null) {
                    String cityId = filterLayoutMgr.conditions.pCityId;
                    // The filter screen's conditions replace the current object, but the current
                    // city id is carried over so the filter cannot change the city.
                    filterLayoutMgr.conditions = entity;
                    filterLayoutMgr.conditions.pCityId = cityId;
                    // Forces updateConditionLayout to rebuild the tag adapter over the new
                    // conditions object.
                    isAddedCondition = false;
                    requestData();
                }

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code and matching result code for the filter screen, checked together in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_FILTER = 101;// 车源筛选
    public static final int RESULT_CODE_FILTER = 102;//  车源筛选

}
