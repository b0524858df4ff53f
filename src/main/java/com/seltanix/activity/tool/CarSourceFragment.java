/*
 * Shows a pull-to-refresh list of car listings that can be narrowed by a city picker, a keyword
 * search box, a separate filter screen and removable condition tags. All query state lives in
 * filterLayoutMgr.conditions (scope, page, recommand_page, pCityId, fuzzyName, selected
 * conditions). Each user action edits that state and then calls requestData, which builds the URL
 * from it and passes returned rows to setCarListData. Results from the city, filter and detail
 * screens come back through onActivityResult, which resets paging and reloads. The city shown and
 * sent is worked out from fields, the GetSeleterCity store and shared preferences by
 * setdefaultcity.
 */
package com.seltanix.activity.tool;

import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsearch.CarFilterActivity;
import com.seltanix.activity.carsearch.CarFilterListActivity;
import com.seltanix.activity.carsearch.FilterLayoutMgr;
import com.seltanix.activity.carsearch.FilterViewListener;
import com.seltanix.activity.carsearch.SearchConditionsEntity;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.fragment.BaseFragment;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public class CarSourceFragment extends BaseFragment implements View.OnClickListener, FilterViewListener {

    private static final String TAG = CarFilterListActivity.class.getSimpleName();
    /**
     * Request code for the filter screen; the returned conditions are applied only when it answers
     * with RESULT_CODE_FILTER and a non-null intent.
     */
    public static final int REQUEST_CODE_FILTER = 101;
    public static final int RESULT_CODE_FILTER = 102;
    /** 选择地址 */
    public static final int CITYRESULT = 0;
    /**
     * Pull-down reloads from the first page and pull-up loads the next page; the wrapped ListView
     * is reached through getRefreshableView().
     */
    private PullToRefreshListView carList;
    /**
     * Backing list shared with mSeachCarAdapter: setCarListData clears it for a fresh first page
     * and appends to it otherwise.
     */
    private ArrayList<MainOrigin> datas;
    private SeachCarAdapter mSeachCarAdapter;
    private View noCarView;

    private TextView resetView;
    private TextView tv_city;
    private View rootView;
    FilterLayoutMgr filterLayoutMgr;
    /**
     * True while conditionLayout is attached as a list header with its tag adapter set; clearing
     * it makes the next updateConditionLayout rebuild both.
     */
    private boolean isAddedCondition;
    private TagFlowLayout tagFlowLayout;
    private View conditionLayout;
    /**
     * End-of-list footer, added when a short page arrives and removed whenever a search restarts
     * from page 0.
     */
    private View footView;
    private View toastView;

    private View mDefualtView;
    private TextView tv_default_two;
    private ImageView iv_default_pic;
    private Button btn_query;

    private ImageView mIv_totop;           // 返回顶部View

    /**
     * pCityName and pCityId are read by setdefaultcity and setProcessLogic, and overwritten when a
     * city is picked.
     */
    private String pProviceName;                   // 省份
    public String pCityName;                   // 全国 城市
    public String pCityId;                           // 全国 城市Id
    private EditText search_edit;
    private TextView titleBarRightBTN;
    private View titleBarView;
    private ImageView donw_icon;
    private String showCity;

    private FragmentManager manager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The steps run in order: initView builds filterLayoutMgr before setdefaultcity writes
        // into its conditions, and setProcessLogic issues the first request only after the
        // listeners exist.
        rootView = inflater.inflate(R.layout.activity_car_filter_list, null);

        initView();
        setdefaultcity();
        setListener();
        setProcessLogic();
        return rootView;
    }

    public void initView() {
        mDefualtView = rootView.findViewById(R.id.default_list);
        iv_default_pic = (ImageView) rootView.findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) rootView.findViewById(R.id.tv_default_two);
        btn_query = (Button) rootView.findViewById(R.id.btn_query);

        iv_default_pic.setBackgroundResource(R.drawable.net_default_bg);
        tv_default_two.setText(getResources().getString(R.string.default_net));
        btn_query.setBackgroundResource(R.drawable.default_load);

        noCarView = rootView.findViewById(R.id.nocar);
        mIv_totop = (ImageView) rootView.findViewById(R.id.iv_totop);
        carList = (PullToRefreshListView) rootView.findViewById(R.id.newseach_refreshlist);
        titleBarView = rootView.findViewById(R.id.titlebar_top);
        titleBarRightBTN = (TextView) rootView.findViewById(R.id.titlebar_right);

        mIv_totop.setOnClickListener(this);

        search_edit = (EditText) titleBarView.findViewById(R.id.search_edit);
        tv_city = (TextView) titleBarView.findViewById(R.id.city_tv);
        FontsManager.changeTextViewFonts(tv_city, AppApplication.applicationContext);
        donw_icon = (ImageView) titleBarView.findViewById(R.id.donw_icon);

        tv_city.setOnClickListener(this);
        donw_icon.setOnClickListener(this);
        titleBarRightBTN.setOnClickListener(this);

        // Must be created before any setdefaultcity call, since that method writes
        // filterLayoutMgr.conditions.pCityId.
        filterLayoutMgr = new FilterLayoutMgr(getActivity(), (LinearLayout) rootView.findViewById(R.id.filter_view), this);

        // 刷新listView
        carList.setPullLoadEnabled(true);
        // Pull-up loading is manual only; scrolling to the bottom does not fetch the next page by
        // itself.
        carList.setScrollLoadEnabled(false);
        //展现最后刷新时间
        StringUtils.showLastPullTime("seachcar", carList);

        //设置监听器
        carList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                StringUtils.showLastPullTime("seachcar", carList);
                // A pull-down restarts the search on the first page of scope 1, re-derives the
                // city if none is set, re-enables paging and drops the end footer before
                // reloading.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;

                if (TextUtils.isEmpty(pCityId)) {
                    setdefaultcity();
                }

                carList.setHasMoreData(true);
                carList.setPullLoadEnabled(true);
                carList.getRefreshableView().removeFooterView(footView);
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // In scope 1 the page number advances before the request; onGetDataFailed moves it
                // back, so a failed page 3 leaves page at 2 and the next pull retries page 3. In
                // scope 2 the request repeats without changing the page.
                if (filterLayoutMgr.conditions.scope == 1) {
                    filterLayoutMgr.conditions.page++;
                    requestData();
                } else if (filterLayoutMgr.conditions.scope == 2) {
                    requestData();
                }
            }
        });


        // Run here so showCity is filled before it is put on the city label.
        setdefaultcity();
        tv_city.setText(showCity);

        //设置条件筛选布局
        conditionLayout = View.inflate(getActivity(), R.layout.home_search_header, null);
        resetView = (TextView) conditionLayout.findViewById(R.id.reset_tv);
        resetView.setOnClickListener(this);

        tagFlowLayout = (TagFlowLayout) conditionLayout.findViewById(R.id.id_flowlayout);

        datas = new ArrayList<MainOrigin>();

        // Inflated with a null parent and kept, so the same footer view can be added to and
        // removed from the list repeatedly.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.home_listview_foot, null);
        mSeachCarAdapter = new SeachCarAdapter(datas, getActivity());
        carList.getRefreshableView().setAdapter(mSeachCarAdapter);
        mSeachCarAdapter.notifyDataSetChanged();
    }

    public void setListener() {
        carList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts the condition header, so positions line up with rows;
                // the instanceof check skips header and footer rows, which are not MainOrigin
                // objects.
                Object obj = carList.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof MainOrigin) {
                    MainOrigin mainOrigin = (MainOrigin) obj;

                    // scope = 1表示本平台车源，其他表示外网车源
                    int scope = mainOrigin.getScope();
                    if (scope == 1) {
                        Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                        intent.putExtra("id", mainOrigin.origin.id);// 车源id
                        intent.putExtra("isFromStore", false);      // 是否门店
                        intent.putExtra("isFromChat", false);     // 是否会话
                        intent.putExtra("isComment", true);       // 是否评论列表
                        intent.putExtra("isCjj", false);           // 是否本平台车源
                        intent.putExtra("resourceType", ResourceType.ORIGIN.getCode()); // 什么车源类型
                        // Request code 2 reaches onActivityResult; if the detail screen answers
                        // 1024 the list reloads from the first page.
                        startActivityForResult(intent, 2);
                    } else {
                        NavigationHelper.gotoWaiWangDetails(getActivity(), mainOrigin.origin.id);
                    }
                }
            }
        });

        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the default view restarts the search from the first page.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;
                requestData();
            }
        });


        //carList滑动监听
        carList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button appears when scrolling stops, disappears while scrolling,
                // and is hidden again whenever the first row is visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mIv_totop.setVisibility(View.VISIBLE);
                } else {
                    mIv_totop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    mIv_totop.setVisibility(View.GONE);
                }
            }
        });

        // 搜索
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int action_id, KeyEvent event) {
                if (action_id == EditorInfo.IME_ACTION_SEARCH) {
                    MobclickAgent.onEvent(getActivity(), "carSource_511_search");

                    // Trimmed and then stripped of inner spaces, so " ab c " is sent as "abc";
                    // empty input leaves the query untouched and sends nothing.
                    String fuzzeName = search_edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(fuzzeName)) {
                        fuzzeName = fuzzeName.replace(" ", "");
                        filterLayoutMgr.conditions.fuzzyName = fuzzeName;
                        filterLayoutMgr.conditions.page = 0;
                        filterLayoutMgr.conditions.recommand_page = 0;
                        filterLayoutMgr.conditions.scope = 1;
                        requestData();
                    }
                }
                // Returning false lets the editor's own action handling run after the search
                // starts.
                return false;
            }
        });
    }

    /**
     * 监听按键
     */
    private void getFocus() {
        // The root view has to be focusable and focused to receive key events.
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the first press of key code 139, ignoring auto-repeats; every
                // other key is left to other handlers.
                if (keyCode == 139 && event.getRepeatCount() == 0) {
                    Log.e(TAG, "onKey: ");
                    return true;
                }
                return false;
            }
        });
    }

    public void setdefaultcity() {
        // The current fields are kept when the name contains 全国 or both name and id are set;
        // otherwise the city comes from the selected-city store, and only when that has no id does
        // it fall back to the "cityMsg" preferences.
        if ((!TextUtils.isEmpty(pCityName) && pCityName.contains("全国")) || (!TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName))) {
            showCity = pCityName;
        } else {
            SharedPreferences loginMsg_sp = AppApplication.applicationContext.getSharedPreferences("cityMsg", 0);
            String id = GetSeleterCity.getSeleteCity().getCityId();

            if (id != null) {
                // An empty stored id means nationwide: the label gets "全国 " with a trailing space
                // and pCityId is cleared, but conditions.pCityId is left unchanged.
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
                loginMsg_sp.getString("province_id", null);
                // A missing saved city name defaults to 全国 and a missing id to "", so this path
                // always leaves pCityId non-null.
                pCityName = loginMsg_sp.getString("savaCityName", "全国");
                pProviceName = loginMsg_sp.getString("saveProName", null);
                pCityId = loginMsg_sp.getString("city_id", "");

                filterLayoutMgr.conditions.pCityId = pCityId;

                // The saved city name is shown only when a province name was saved as well;
                // otherwise the label falls back to 全国.
                if (pProviceName != null && pCityName != null) {
                    showCity = pCityName;
                } else {
                    showCity = "全国";
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_totop:
                carList.getRefreshableView().setSelection(0);
                break;
            case R.id.reset_tv:
                // Clears every filter, detaches the tag header and searches again; setResetData
                // leaves page and scope unchanged.
                setResetData();
                requestData();
                break;
            case R.id.titlebar_right:
                MobclickAgent.onEvent(getActivity(), "carSource_511_filtrate");

                goFilterActivity();
                break;
            case R.id.city_tv:
            case R.id.donw_icon:
                Intent intent = new Intent();
                intent.setClass(getContext(), CityListActivity.class);
                // CITYRESULT (0) identifies the city picker's reply in onActivityResult.
                startActivityForResult(intent, CITYRESULT);
                break;
            default:
                break;
        }
    }

    /**
     * 处理逻辑
     */
    public void setProcessLogic() {
        // Lets the filter manager set up its own state before the city id is chosen and the first
        // page is requested.
        filterLayoutMgr.setProcessLogic();
        // Trace: the selected-city id is replaced by pCityId when that is set; a 全国 name sets id
        // to null, and the empty check then falls back to pCityId. With name "全国" and pCityId ""
        // the query gets "".
        String id = GetSeleterCity.getSeleteCity().getCityId();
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
        filterLayoutMgr.conditions.scope = 1;
        filterLayoutMgr.conditions.page = 0;
        requestData();

    }


    /**
     * 重置数据
     */
    public void setResetData() {
        // Resets the fields and conditions, then sends pCityId and the label from the "CityId" and
        // "CityName" preferences read through SharedPreferencesUtils, which are separate from the
        // "cityMsg" store that setdefaultcity reads.
        setdefaultcity();
        filterLayoutMgr.conditions.resetCondition();
        filterLayoutMgr.resetViews();
        carList.getRefreshableView().removeHeaderView(conditionLayout);
        filterLayoutMgr.conditions.pCityId = SharedPreferencesUtils.getString(getActivity(), "CityId", "");
        tv_city.setText(SharedPreferencesUtils.getString(getActivity(), "CityName", "全国"));
        // Clearing the flag makes the next non-empty condition list re-attach the header and a
        // fresh tag adapter.
        isAddedCondition = false;
    }

    /**
     * 更新条件布局
     */
    public void updateConditionLayout() {
        // With no conditions left the header is detached and the filter views reset; otherwise it
        // is attached once and later calls only refresh the tags.
        if (filterLayoutMgr.conditions.getConditionArrayList().size() == 0) {
            LogUtil.e(TAG, "conditions.size======" + filterLayoutMgr.conditions.getConditionArrayList().size());
            carList.getRefreshableView().removeHeaderView(conditionLayout);
            isAddedCondition = false;
            filterLayoutMgr.resetViews();
        } else {
            LogUtil.e(TAG, "conditions.size==" + filterLayoutMgr.conditions.getConditionArrayList().size());
            LogUtil.e(TAG, "isAddedCondition==" + isAddedCondition);
            if (!isAddedCondition) {
                isAddedCondition = true;

                // The adapter is detached while the header is added and attached again afterwards;
                // the remove call first keeps the header from being added twice.
                carList.getRefreshableView().setAdapter(null);
                carList.getRefreshableView().removeHeaderView(conditionLayout);
                carList.getRefreshableView().addHeaderView(conditionLayout, null, false);
                carList.getRefreshableView().setAdapter(mSeachCarAdapter);

                // The tag adapter wraps the condition list returned here, and onChanged re-renders
                // tags from it after conditions are removed.
                tagFlowLayout.setAdapter(new TagAdapter<String>(filterLayoutMgr.conditions.getConditionArrayList()) {
                    @Override
                    public View getView(FlowLayout parent, int position, String itemStr) {
                        TextView tv = (TextView) View.inflate(getActivity(), R.layout.car_search_condition_tag, null);
                        tv.setText(itemStr);
                        return tv;
                    }
                });
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Removing a tag drops that condition, recolours the filter view and
                        // re-renders the tags; removing the last one also resets all filters
                        // before the reload.
                        filterLayoutMgr.conditions.removeCondition(position);
                        filterLayoutMgr.updateConditionTextColor();

                        tagFlowLayout.onChanged();

                        if (filterLayoutMgr.conditions.getConditionArrayList().size() == 0) {

                            setResetData();
                        }
                        requestData();
                        return true;
                    }
                });
            } else {
                tagFlowLayout.onChanged();
            }
        }
    }

    /**
     * 请求数据
     */
    @Override
    public void requestData() {

        // The no-network placeholder shows only when offline and nothing is loaded yet; a list
        // that already has rows stays visible offline.
        if (CommonUtil.isNetworkAvailable(getActivity()) == 0 && datas.size() == 0) {
            mDefualtView.setVisibility(View.VISIBLE);
        } else {
            mDefualtView.setVisibility(View.GONE);


        }

        if (filterLayoutMgr.conditions.getConditionArrayList().size() > 0) {
            updateConditionLayout();
        }
        // A page-0 request is a fresh search, so any end footer from the previous result set is
        // removed before new rows arrive.
        if (filterLayoutMgr.conditions.page == 0) {
            carList.getRefreshableView().removeFooterView(footView);
        }

        String keyname = filterLayoutMgr.conditions.fuzzyName;
        String scUrl = APIURL.getSouCheUrl(filterLayoutMgr.conditions);
        if (!TextUtils.isEmpty(keyname)) {
            // The keyword is appended separately and URI-encoded, so spaces or non-ASCII text
            // cannot break the query string.
            scUrl = scUrl + "&fuzzyName=" + Uri.encode(keyname);
        }

        // The loading dialog stays up until a callback dismisses it; both onSuccess and
        // onGetDataFailed do so first.
        UIUtils.showDialog(getActivity(), "", true);
        Log.e(TAG, "requestData: url = " + scUrl);
        APIRequest.get(scUrl, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result == null) return;

                // The "car_count" preference works as a one-shot flag: showCarCount sets it back
                // to false once its request succeeds.
                if (SharedPreferencesUtils.getBoolean(getActivity(), "car_count", false)) {
                    showCarCount();
                }

                try {
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    final ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                    // 全部数据加载完的提示
                    if (main_datas != null && main_datas.size() == 0) {
                        // An empty reply to a fresh first page in scope 1 empties the list and
                        // shows the no-car view; an empty reply to any page also disables further
                        // pull-up loading.
                        if (filterLayoutMgr.conditions.page == 0 && filterLayoutMgr.conditions.scope == 1) {
                            datas.clear();
                            noCarView.setVisibility(View.VISIBLE);
                            mSeachCarAdapter.notifyDataSetChanged();
                        }
                        showToast("没有更多数据了");
                        carList.onPullDownRefreshComplete();
                        carList.onPullUpRefreshComplete();
                        carList.setHasMoreData(false);
                        carList.setPullLoadEnabled(false);
                    } else {
                        if (main_datas != null) {
                            if (filterLayoutMgr.conditions.page == 0 && filterLayoutMgr.conditions.scope == 1) {

                            }
                            setCarListData(main_datas);
                        } else {
                            // A null list is treated as a server error; the toast is posted to the
                            // UI thread and skipped if the fragment has lost its activity.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        carList.onPullDownRefreshComplete();
                        carList.onPullUpRefreshComplete();
                    }
                } catch (Exception e) {
                    // Parse failures end both refresh indicators and show the same server-error
                    // toast as a null list.
                    LogUtil.e(TAG, e.getMessage());
                    carList.onPullDownRefreshComplete();
                    carList.onPullUpRefreshComplete();
                    showToast(getString(R.string.toast_serverror));
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Undoes the increment made by onPullUpToRefresh so the failed page is requested
                // again on the next pull.
                if (filterLayoutMgr.conditions.scope == 1 && filterLayoutMgr.conditions.page > 0) {
                    filterLayoutMgr.conditions.page--;
                }
                carList.onPullDownRefreshComplete();
                carList.onPullUpRefreshComplete();
                UIUtils.dismissDialog();
                showToast(msg);
            }
        });

    }


    /**
     * 加载今日新添加的车源数量
     */
    private void showCarCount() {
        APIRequest.get(APIURL.TODAY_NEWCAR, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                // Clears the flag first, so the daily count appears once until something sets
                // "car_count" to true again.
                SharedPreferencesUtils.saveBoolean(getActivity(), "car_count", false);

                View toastRoot = View.inflate(getActivity().getApplicationContext(), R.layout.toast_car_count, null);
                Toast toast = new Toast(getActivity());
                toast.setView(toastRoot);
                TextView tv = (TextView) toastRoot.findViewById(R.id.tv_car_count);

                // Stretches the custom toast to the full display width and places it at the top,
                // offset 240 pixels down.
                toastRoot.setMinimumWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());

                // result.data is put into the message as returned, with no parsing or formatting.
                tv.setText("今日新增" + result.data + "条车源信息");

                toast.setGravity(Gravity.TOP, 0, 240);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {

            }
        });
    }

    /**
     * 设置车源数据
     */
    private void setCarListData(ArrayList<MainOrigin> main_datas) {
        if (main_datas.size() != 0) {
            for (MainOrigin mainOrigin : main_datas) {
                // Every row gets the scope of the query that fetched it; the item click listener
                // reads this to choose the detail screen.
                mainOrigin.setScope(filterLayoutMgr.conditions.scope);
            }

            // Only a fresh first page in scope 1 replaces the list; later pages and scope 2 pages
            // are appended.
            if (filterLayoutMgr.conditions.page == 0 && filterLayoutMgr.conditions.scope == 1) {
                datas.clear();
            }

            datas.addAll(main_datas);

            carList.setHasMoreData(true);

            // A short page ends paging once the list is long enough: a first page of 7 rows gives
            // total 7 > 4, so the footer is added and pull-up disabled; a first page of 3 rows
            // keeps paging enabled because 3 is not above 4.
            if (main_datas.size() < 10 && datas.size() > 4) {
                carList.getRefreshableView().addFooterView(footView, null, false);
                carList.setHasMoreData(false);
                carList.setPullLoadEnabled(false);
            } else {
                carList.setHasMoreData(true);
                carList.setPullLoadEnabled(true);
            }
        } else {
            carList.setHasMoreData(false);
            showToast("没有更多数据了");
        }

        if (datas.size() > 0) {
            noCarView.setVisibility(View.GONE);
        } else {
            noCarView.setVisibility(View.VISIBLE);
        }

        // setDatas is handed the same list object the adapter was built with, and the notify call
        // below makes the list redraw.
        if (mSeachCarAdapter == null) {
            mSeachCarAdapter = new SeachCarAdapter(datas, getActivity());
        } else {
            mSeachCarAdapter.setDatas(datas);
        }

        mSeachCarAdapter.notifyDataSetChanged();
    }


    /**
     * 跳转到过滤查询Activity
     */
    @Override
    public void goFilterActivity() {
        Intent goFilter = new Intent(getActivity(), CarFilterActivity.class);
        startActivityForResult(goFilter, REQUEST_CODE_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtil.e(TAG, "onActivityResult………………");

            // Result code 1024 is handled first for any request: from the city picker it applies
            // the chosen city, and from any other screen it reloads the first page.
            if (resultCode == 1024) {
                if (requestCode == CITYRESULT) {      // 选择城市后刷新
                    // Back navigation without an intent keeps the current city and does not
                    // reload.
                    if (data == null) return;

                    String city = data.getStringExtra("city");
                    String cityId = data.getStringExtra("cityId");

                    // 保存城市
                    GetSeleterCity.saveSeleteCity(city, cityId);
                    Log.e(TAG, "onActivityResult: 返回的城市 = " + city);
                    tv_city.setText(TextUtils.isEmpty(city) ? "全国 " : city);

                    // A null id updates only the label and the store; the fields and the query
                    // keep their old city and nothing is requested.
                    if (cityId != null) {
                        this.pCityId = cityId;
                        this.pCityName = city;

                        filterLayoutMgr.conditions.scope = 1;
                        filterLayoutMgr.conditions.recommand_page = 0;
                        filterLayoutMgr.conditions.page = 0;
                        filterLayoutMgr.conditions.pCityId = pCityId;
                        requestData();
                    }
                } else {
                    filterLayoutMgr.conditions.scope = 1;
                    filterLayoutMgr.conditions.page = 0;
                    filterLayoutMgr.conditions.recommand_page = 0;
                    requestData();
                }
            } else if (requestCode == REQUEST_CODE_FILTER) {
                // 从过滤查询条件界面返回页面
                if (resultCode == RESULT_CODE_FILTER && data != null) {
                    // Resetting first clears the old header and tags, so the incoming conditions
                    // are shown without leftovers.
                    setResetData();
                    SearchConditionsEntity entity = data.getParcelableExtra("conditions");
                    String city = data.getStringExtra("city");
                    if (!TextUtils.isEmpty(city)) {
                        tv_city.setText(city);
                    }

                    if (entity != null) {
                        String cityId = "";
                        // If the returned conditions carry no city, the id that setResetData just
                        // took from preferences is kept.
                        if (TextUtils.isEmpty(entity.pCityId)) {
                            cityId = filterLayoutMgr.conditions.pCityId;
                        } else {
                            cityId = entity.pCityId;
                        }

                        // The returned entity replaces the whole condition object, page and scope
                        // included, and the cleared flag makes requestData rebuild the tag header
                        // for it.
                        filterLayoutMgr.conditions = entity;
                        filterLayoutMgr.conditions.pCityId = cityId;
                        isAddedCondition = false;
                        requestData();
                    }
                }
            } else if(requestCode == 100 && resultCode == 200) {
                // The brand search text is only logged here; the query and list are not changed.
                String fuzzeName = data.getStringExtra("brand_search");
                Log.e(TAG, "onActivityResult: fuzzeName = " + fuzzeName );
            }

        // Called after handling so the base fragment also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
