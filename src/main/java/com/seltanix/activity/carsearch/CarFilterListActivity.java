/*
 * Hosts the car search result list. A city, keyword and filter conditions held in
 * filterLayoutMgr.conditions drive every request. requestData builds the query URL from those
 * conditions, and setCarListData appends the returned items to the list shared with the adapter.
 * When a scope-1 query returns fewer than three items or none, the code switches to scope 2 and
 * pages through that scope with recommand_page. City choices and filter screens return through
 * onActivityResult. Each return rewrites the shared conditions and reloads from the first page,
 * and selected conditions appear as removable tags in a list header.
 */
package com.seltanix.activity.carsearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 搜车 过滤条件列表
 */
public class CarFilterListActivity extends BaseMVPActivity implements FilterViewListener {

    /**
     * Request code for CarFilterActivity; a result is applied only when it also comes back with
     * RESULT_CODE_FILTER.
     */
    public static final int REQUEST_CODE_FILTER = 101;
    public static final int RESULT_CODE_FILTER = 102;
    private static final String TAG = CarFilterListActivity.class.getSimpleName();

    private ImageView mIv_totop;
    private EditText search_edit;
    /**
     * Backing list handed to mSeachCarAdapter at construction, so it is mutated in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<MainOrigin> datas;
    private SeachCarAdapter mSeachCarAdapter;
    private FragmentManager manager;
    private PullToRefreshListView carList;
    /**
     * City name and id shared by setdefaultcity, setProcessLogic and the city picker result; an
     * empty id with a name containing "全国" means no city restriction.
     */
    public String pCityName;
    public String pCityId;
    private String pProviceName;
    private ImageView donw_icon;
    private TextView tv_city;
    private View titleBarView;
    private String showCity;
    private TextView titleBarRightBTN;
    private View noCarView;

    FilterLayoutMgr filterLayoutMgr;

    private View mDefualtView;
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    private Button btn_query;
    private View conditionLayout;
    private TextView resetView;
    private TagFlowLayout tagFlowLayout;
    /**
     * True while conditionLayout is attached as a list header with a bound tag adapter;
     * updateConditionLayout builds the tag adapter only when this is false.
     */
    private boolean isAddedCondition;



    @Override
    protected void loadViewLayout() {
        // initView must run before setdefaultcity because it creates filterLayoutMgr, whose
        // conditions setdefaultcity writes into; setSeachTerm comes last because it issues the
        // first request.
        setContentView(R.layout.activity_car_filter_list);
        initView();
        setdefaultcity();
        setListener();
        setSeachTerm();
    }

    public void initView(){
        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        btn_query = (Button) findViewById(R.id.btn_query);

        iv_default_pic.setBackgroundResource(R.drawable.net_default_bg);
        tv_default_two.setText(getResources().getString(R.string.default_net));
        btn_query.setBackgroundResource(R.drawable.default_load);
        noCarView = findViewById(R.id.nocar);
        mIv_totop = (ImageView) findViewById(R.id.iv_totop);
        carList = (PullToRefreshListView) findViewById(R.id.newseach_refreshlist);
        titleBarView = findViewById(R.id.titlebar_top);
        titleBarRightBTN = (TextView) findViewById(R.id.titlebar_right);

        mIv_totop.setOnClickListener(this);
        search_edit = (EditText) titleBarView.findViewById(R.id.search_edit);
        tv_city = (TextView) titleBarView.findViewById(R.id.city_tv);
        FontsManager.changeTextViewFonts(tv_city, AppApplication.applicationContext);
        donw_icon = (ImageView) titleBarView.findViewById(R.id.donw_icon);
        tv_city.setOnClickListener(this);
        donw_icon.setOnClickListener(this);
        titleBarRightBTN.setOnClickListener(this);
        // FilterLayoutMgr owns the shared conditions object that every request, reset and result
        // handler in this activity reads and mutates.
        filterLayoutMgr = new FilterLayoutMgr(mContext, (LinearLayout) findViewById(R.id.filter_view), this);

        /**
         * 初始化 搜车列表
         */
        carList.setPullLoadEnabled(true);
        // 关闭滚动到底部自动加载
        carList.setScrollLoadEnabled(false);
        // 显示最后刷新时间
        StringUtils.showLastPullTime("seachcar", carList);
        carList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("seachcar", carList);
                // A pull-down restarts from scope 1 with both page counters at zero, so
                // setCarListData clears the old list when the first page arrives.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;

                if (TextUtils.isEmpty(pCityId)) {

                    setdefaultcity();
                }
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Scope 1 and scope 2 both just request the next page, because setCarListData has
                // already advanced page or recommand_page; any other scope value does nothing.
                if (filterLayoutMgr.conditions.scope == 1) {
                    requestData();
                } else if (filterLayoutMgr.conditions.scope == 2) {
                    requestData();
                }
            }
        });

        setdefaultcity();
        tv_city.setText(showCity);

        // The header is inflated once and reused; it is added to or removed from the list rather
        // than recreated.
        conditionLayout = View.inflate(this, R.layout.home_search_header, null);
        resetView = (TextView) conditionLayout.findViewById(R.id.reset_tv);
        resetView.setOnClickListener(this);
        tagFlowLayout =  (TagFlowLayout) conditionLayout.findViewById(R.id.id_flowlayout);
        datas = new ArrayList<MainOrigin>();
        mSeachCarAdapter = new SeachCarAdapter(datas, mContext);
    }

    public void setdefaultcity() {
        // Keeps the current city when the name contains "全国" or when both id and name are set; for
        // example, name "A" with id "5" shows "A" and reads nothing from storage.
        if ((!TextUtils.isEmpty(pCityName) && pCityName.contains("全国")) || (!TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName))) {
            showCity = pCityName;
        } else {

            SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            // When the selected-city holder has an id, it wins over the "cityMsg" preferences; an
            // empty id means no city restriction, shown as "全国 " with a trailing space.
            String id = GetSeleterCity.getSeleteCity().getCityId();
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
                // Fallback when the holder has no id: city name and id come from preferences with
                // "全国" and "" as defaults. The province name must also be stored before the saved
                // city name is shown.
                id = preferences.getString("province_id", null);
                pCityName = preferences.getString("savaCityName", "全国");
                pProviceName = preferences.getString("saveProName", null);
                pCityId = preferences.getString("city_id", "");
                filterLayoutMgr.conditions.pCityId = pCityId;
                if (pProviceName != null && pCityName != null) {
                    showCity = pCityName;
                } else {
                    showCity = "全国";
                }
            }
        }
    }

    public void setResetData(){
        // Restores the city first so that the cleared conditions and the city label agree. Paging
        // is not touched here, and callers issue their own request afterwards.
        setdefaultcity();
        filterLayoutMgr.conditions.resetCondition();
        filterLayoutMgr.resetViews();
        // Removing the header here means the next non-empty condition list re-adds it, because
        // isAddedCondition is cleared below.
        carList.getRefreshableView().removeHeaderView(conditionLayout);
        search_edit.setText("");
        tv_city.setText(TextUtils.isEmpty(pCityName) ? "全国 " : pCityName + " ");
        isAddedCondition = false;
    }
    /**
     * 通过bundle获取搜索条件
     */
    public void setSeachTerm() {
        if (mContext != null) {
            Bundle bundle = getIntent().getExtras();
            // Starting in scope 1 means the first request asks for primary results;
            // setProcessLogic later resets page to zero.
            filterLayoutMgr.conditions.scope = 1;
            if (bundle != null) {
                // Missing extras default to empty strings, so a launch without brand, series,
                // colour or keyword searches unfiltered.
                filterLayoutMgr.conditions.brandId = bundle.getString("brandId", "");
                filterLayoutMgr.conditions.seriesId = bundle.getString("seriesId", "");
                filterLayoutMgr.conditions.color = bundle.getString("colorId", "");
                filterLayoutMgr.conditions.fuzzyName = bundle.getString("keyname", "");
                if (!TextUtils.isEmpty(filterLayoutMgr.conditions.fuzzyName)) {
                    search_edit.setText(filterLayoutMgr.conditions.fuzzyName);
                }
            }
            setProcessLogic();
        }
    }

    /**
     * 更新已选条件布局
     */
    public void updateConditionLayout() {
        // With no conditions, the header is dropped and the filter views are reset. The adapter is
        // set again so the list is rebound without the header.
        if (filterLayoutMgr.conditions.getConditionArrayList().size() == 0) {
            LogUtil.e(TAG, "conditions.size======" + filterLayoutMgr.conditions.getConditionArrayList().size());
            carList.getRefreshableView().removeHeaderView(conditionLayout);
            isAddedCondition = false;
            filterLayoutMgr.resetViews();
            carList.getRefreshableView().setAdapter(mSeachCarAdapter);
            return;
        } else {
            LogUtil.e(TAG, "conditions.size==" + filterLayoutMgr.conditions.getConditionArrayList().size());
            LogUtil.e(TAG, "isAddedCondition==" + isAddedCondition);
            if (!isAddedCondition) {
                isAddedCondition = true;
                // The adapter is detached before the header is re-added and then reattached, so
                // the ListView rebuilds its header wrapper; the header is added as non-selectable
                // with null data.
                carList.getRefreshableView().setAdapter(null);
                carList.getRefreshableView().removeHeaderView(conditionLayout);
                carList.getRefreshableView().addHeaderView(conditionLayout, null, false);
                carList.getRefreshableView().setAdapter(mSeachCarAdapter);

                // The tag adapter reads the list returned by getConditionArrayList at this moment.
                // Callers that replace the conditions object must clear isAddedCondition so a new
                // adapter is built.
                tagFlowLayout.setAdapter(new TagAdapter<String>(filterLayoutMgr.conditions.getConditionArrayList()) {

                    @Override
                    public View getView(FlowLayout parent, int position, String itemStr) {
                        TextView textView = (TextView) View.inflate(mContext, R.layout.car_search_condition_tag, null);
                        textView.setText(itemStr);
                        return textView;
                    }
                });
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Removing a tag deletes that condition, recolours the filter views,
                        // redraws the tags and reloads. The reload goes through
                        // updateConditionLayout, so removing the last tag also removes the header.
                        filterLayoutMgr.conditions.removeCondition(position);
                        filterLayoutMgr.updateConditionTextColor();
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

    /**
     * Request code for CityListActivity; onActivityResult treats it specially only when the result
     * code is 1024.
     */
    public static final int CITYRESULT = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_tv:
            case R.id.donw_icon:
                //手动选择城市搜索
                Intent intent = new Intent();
                intent.setClass(this, CityListActivity.class);
                startActivityForResult(intent, CITYRESULT);
                break;
            case R.id.titlebar_right:
                goFilterActivity();
                break;
            case R.id.iv_totop:
                carList.getRefreshableView().setSelection(0);
                break;
            case R.id.reset_tv:
                // A reset clears conditions but not paging, so the following request reuses the
                // current scope and page values.
                setResetData();
                requestData();
                break;
        }
    }

    public void setProcessLogic() {
        filterLayoutMgr.setProcessLogic();
        // Resolves the city id in steps: the saved selection, then a non-empty pCityId overrides
        // it. A "全国" name nulls it, and an empty result falls back to pCityId. For example, name
        // "全国" with pCityId "" gives "", so the query is sent without a city.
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
     *  网络请求
     */
    @Override
    public void requestData() {

        // The placeholder with the retry button is shown only when CommonUtil.isNetworkAvailable
        // returns 0 and nothing has been loaded yet; with data on screen the old list stays
        // visible instead.
        if(CommonUtil.isNetworkAvailable(mContext) == 0 && datas.size() == 0) {
            mDefualtView.setVisibility(View.VISIBLE);
        }else {
            mDefualtView.setVisibility(View.GONE);
        }
        // Refreshing the tag header before each request keeps it in step with conditions changed
        // by any caller.
        updateConditionLayout();
        String keyname = filterLayoutMgr.conditions.fuzzyName;
        String scUrl = APIURL.getSouCheUrl(filterLayoutMgr.conditions);
        if (!TextUtils.isEmpty(keyname)) {
            // The keyword is appended outside getSouCheUrl and percent-encoded with Uri.encode;
            // for example, "a b" becomes "&fuzzyName=a%20b".
            scUrl += "&fuzzyName" + "=" + Uri.encode(keyname);
        }
        showProgressDialog(null);
        APIRequest.get(scUrl, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    try {
                        TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                        };
                        ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                        // A null array is treated as a server error and shows a toast on the UI
                        // thread; an empty array still goes to setCarListData, which handles the
                        // scope switch.
                        if (main_datas != null) {
                            if (filterLayoutMgr.conditions.page == 0 && filterLayoutMgr.conditions.scope == 1) {
                            }
                            setCarListData(main_datas);
                        } else {
                            if (CarFilterListActivity.this != null) {
                                CarFilterListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(CarFilterListActivity.this, getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        // The dialog is closed and both pull states are completed on success, on a
                        // parse exception and on a failure, so the list does not stay in its
                        // loading state.
                        closeProgressDialog();
                        carList.onPullDownRefreshComplete();
                        carList.onPullUpRefreshComplete();
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                        closeProgressDialog();
                        carList.onPullDownRefreshComplete();
                        carList.onPullUpRefreshComplete();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                carList.onPullDownRefreshComplete();
                carList.onPullUpRefreshComplete();
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    @Override
    public void goFilterActivity() {
        // Opens the filter screen; its conditions come back through onActivityResult under
        // REQUEST_CODE_FILTER and RESULT_CODE_FILTER.
        Intent goFilter = new Intent(this, CarFilterActivity.class);
        startActivityForResult(goFilter, REQUEST_CODE_FILTER);
    }

    private void setCarListData(ArrayList<MainOrigin> main_datas) {
        if (main_datas.size() != 0) {
            //添加scope
            for (MainOrigin mainOrigin : main_datas) {
                // Each item is stamped with the scope it was fetched under so the click handler
                // can choose its detail screen.
                mainOrigin.setScope(filterLayoutMgr.conditions.scope);
            }
            // Only the first scope-1 page replaces the list; later pages and all scope-2 pages are
            // appended after it.
            if (filterLayoutMgr.conditions.page == 0 && filterLayoutMgr.conditions.scope == 1) {
                datas.clear();
            }
            datas.addAll(main_datas);
            carList.setHasMoreData(true);


            // A short scope-1 page (fewer than three items, for example two) marks the end of
            // scope-1 results. The code switches to scope 2 and requests more without resetting
            // page or recommand_page.
            if (main_datas.size() < 3 && filterLayoutMgr.conditions.scope == 1) {
                carList.setHasMoreData(false);
                filterLayoutMgr.conditions.scope = 2;

                requestData();
            }
        } else {
            // An empty scope-1 page switches to scope 2 with page reset to zero and requests
            // again; an empty scope-2 page only shows the end-of-data toast.
            carList.setHasMoreData(false);
            if (filterLayoutMgr.conditions.scope == 1) {
                filterLayoutMgr.conditions.scope = 2;
                filterLayoutMgr.conditions.page = 0;
                requestData();
            } else if (filterLayoutMgr.conditions.scope == 2) {
                showBaseToast("没有更多数据了");
            }
        }

        // In the two switching branches, scope is already 2 by the time this runs, so
        // recommand_page is advanced instead of page.
        if (filterLayoutMgr.conditions.scope == 1) {
            filterLayoutMgr.conditions.page++;
        } else if (filterLayoutMgr.conditions.scope == 2) {
            filterLayoutMgr.conditions.recommand_page++;
        }
        // The no-car view reflects the whole accumulated list, not just this page, so an empty
        // later page keeps earlier results visible.
        if(datas.size()>0){
            noCarView.setVisibility(View.GONE);
        }else{
            noCarView.setVisibility(View.VISIBLE);
        }

        mSeachCarAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {


        carList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for the header offset; the header carries null data,
                // so the instanceof check skips it.
                Object obj = carList.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof MainOrigin) {
                    MainOrigin mainOrigin = (MainOrigin) obj;
                    int scope = mainOrigin.getScope();
                    // Scope-1 items open CarDetailActivity with request code 2. Items of any other
                    // scope go through NavigationHelper.gotoWaiWangDetails with the same origin
                    // id.
                    if (scope == 1) {
                        Intent intent = new Intent(CarFilterListActivity.this, CarDetailActivity.class);
                        intent.putExtra("id", mainOrigin.origin.id);
                        intent.putExtra("isFromStore", false);
                        intent.putExtra("isFromChat", false);
                        intent.putExtra("isComment", true);
                        intent.putExtra("isCjj", false);
                        intent.putExtra("resourceType", ResourceType.ORIGIN.getCode());
                        startActivityForResult(intent, 2);
                    } else {
                        NavigationHelper.gotoWaiWangDetails(CarFilterListActivity.this, mainOrigin.origin.id);
                    }
                }
            }
        });
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button restarts paging from scope 1, page zero, like a pull-down, but
                // does not re-resolve the city.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;

                requestData();
            }
        });

        carList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The to-top button appears only once scrolling stops; onScroll hides it whenever
                // the first visible item is at the top.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //滚动停止时执行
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

        /**
         * 模糊查询
         */
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank trimmed text updates the keyword and
                // restarts paging; blank input leaves the previous keyword in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String fuzzeName = search_edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(fuzzeName)) {
                        filterLayoutMgr.conditions.fuzzyName = fuzzeName;
                        hideSoftKeyBoard();
                        filterLayoutMgr.conditions.page = 0;
                        filterLayoutMgr.conditions.recommand_page = 0;
                        filterLayoutMgr.conditions.scope = 1;
                        requestData();
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    public void hideSoftKeyBoard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1024: 城市选择等页面的返回结果
        if (resultCode == 1024) {
            String city;
            String cityId;
            // A city result without data returns at once, skipping the reload. A result with a
            // null cityId updates the label and saved selection but issues no request.
            if (requestCode == CITYRESULT) {
                if (data == null) {
                    return;
                }
                city = data.getStringExtra("city");
                cityId = data.getStringExtra("cityId");
                // The choice is saved through GetSeleterCity, which setdefaultcity and
                // setProcessLogic read first on later lookups.
                GetSeleterCity.saveSeleteCity(city, cityId);
                tv_city.setText(TextUtils.isEmpty(city) ? "全国 " : city);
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
                // Any other request that returns result code 1024, such as the detail screen
                // opened with request code 2, restarts paging from scope 1 and reloads.
                filterLayoutMgr.conditions.scope = 1;
                filterLayoutMgr.conditions.page = 0;
                filterLayoutMgr.conditions.recommand_page = 0;
                requestData();
            }
        } else if (requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_CODE_FILTER){
            if(data != null){
                // Resetting before adopting the returned entity clears the old header and keyword.
                // The city id restored by the reset is then copied onto the new conditions,
                // because the filter screen's entity replaces the whole object.
                setResetData();
                SearchConditionsEntity entity = data.getParcelableExtra("conditions");
                if(entity != null){
                    String cityId = filterLayoutMgr.conditions.pCityId;
                    filterLayoutMgr.conditions = entity;
                    filterLayoutMgr.conditions.pCityId = cityId;
                    // The tag adapter was bound to the old conditions' list, so the flag is
                    // cleared to make updateConditionLayout build a new adapter for the new
                    // entity.
                    isAddedCondition = false;
                    requestData();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
