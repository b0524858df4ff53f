/*
 * Drives a car-search screen with four filter bars: brand/series, price, age, and a "more" panel
 * for emission standard, color and gearbox. Each bar opens a PopupWindow that is built on first
 * use and reused after that. Each confirmed choice writes the shared filter fields and calls
 * initData, which fetches one page from the search URL and appends it to datas behind
 * SeachCarAdapter. The scope field picks between two result sources: scope 1 pages with page, and
 * when a scope-1 page returns fewer than three cars, initData switches the field to 2 and chains a
 * request paged with recommand_page. A new filter choice resets scope to 1 and asks for page 0,
 * which clears the list when the response arrives.
 */
package com.seltanix.activity.carsource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.adapter.MoreChoseAdapter;
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.activity.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 搜车
 */
public class NewSeachCarActivity extends BaseActivity {
    /**
     * Request code for CityListActivity; onActivityResult reacts only when this code comes back
     * with result code 1024.
     */
    public static final int CITYRESULT = 0;
    public static final int CAR_SUCCESS = 101;
    protected static final int MORE_SUCCESS = 3;
    private LinearLayout brandLly, priceLly, ageLly, moreLly;
    private TextView brandTv, priceTv, ageTv, moreTv;
    private ImageView brandDown, priceDown, ageDown, moreDown;
    private RelativeLayout mNewShouche;
    private View noCarView;
    private ImageView mIv_totop;

    private PullToRefreshListView carList;
    private SeachCarAdapter mSeachCarAdapter;
    /**
     * Rows shown in the result list. Each response appends to it and then calls the adapter's
     * refresh(); a page-0 scope-1 response clears it first.
     */
    private ArrayList<MainOrigin> datas;
    /**
     * Parts of the brand bar label: a brand click sets brandName and a series click sets
     * seriesName, so picking both shows "brandName seriesName".
     */
    private String brandName = "不限品牌", seriesName = "不限车系";
    /**
     * Ids sent to the search URL, where an empty string means no filter. Picking a different brand
     * clears seriesId, so a series is never sent with a brand it does not belong to.
     */
    private String brandId = "", seriesId = "";
    /**
     * Each popup and its content view are inflated on first open, then reused with the same child
     * views on later opens.
     */
    private PopupWindow popWindow, popWindowMore, popWindowPrice, popWindowAge;
    private View view, priceView, moreView, ageView;
    private Button back, finish;
    private RelativeLayout llylistTwo;

    private Sidebar sidebar;
    private ListView carmodelList1, carmodelList2;
    private QiugouCommonAdapter commonAdapter, commonAdapter2;
    /**
     * Price bounds sent as strings, where empty means unbounded. Preset rows copy them from a
     * NewPrice item; the custom input stores the typed value multiplied by 10000.
     */
    private String price_min = "", price_max = "";
    /**
     * Age bounds copied from the chosen NewAge item; empty means unbounded.
     */
    private String age_min = "", age_max = "";
    private PriceAdapter priceAdapter, ageAdapter;
    private ListView priceList;
    private View morePrice;
    private TextView backToPrice, startSeach;

    private EditText minPrice, maxPrice;
    private ListView ageList;

    private LinearLayout mMore_first, lly_more;
    private ListView moreList;
    /**
     * The one list behind MoreChoseAdapter. Each category row clears it and refills it with its
     * own options before refreshing, so one adapter serves all three categories.
     */
    private List<Car_usages> mMoreMsg;
    /**
     * Option lists for the "more" panel: emission standard and color come from DbDataUtil, and
     * processLogic builds the gearbox list by hand.
     */
    private List<Car_usages> car_GuoBiao, car_Color, car_biansu;
    private TextView mShowGuobiao, mShowColor, mShowBiansu;

    private MoreChoseAdapter mMoreChoseAdapter;
    /**
     * Next page index to request for scope 1 (page) and scope 2 (recommand_page). initData
     * advances the counter that matches the scope its request was sent with.
     */
    private int page = 0, recommand_page = 0;
    /**
     * Static, so every instance shares it. When onResume sees 1, it clears all filters, reloads
     * once, and sets the flag back to 0.
     */
    public static int opp = 0;

    /**
     * City id sent with every request; an empty string stands for the nationwide choice "全国".
     */
    private String pCityId;
    private String pCityName;
    private String pProviceName;
    /**
     * 1：搜索内网的，2：搜索的外网的
     */
    private int scope = 1;

    protected void onCreate(Bundle savedInstanceState) {
        // Android needs window features requested before a content view is set, and loadViewLayout
        // sets one, so this call comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    protected void onNewIntent(Intent intent) {
        // Only refreshes the fields from the new extras; nothing reloads until the next request is
        // made.
        super.onNewIntent(intent);
        initIntentData(intent);
    }

    /**
     * Bundle.getString with a default value needs API 12, hence the lint suppression. When a
     * bundle is present, any missing key becomes "", so a new intent clears brand, series or color
     * filters it leaves out. With no extras at all, the fields are left as they were.
     */
    @SuppressLint("NewApi")
    private void initIntentData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            pCityId = bundle.getString("cityID", "");
            pCityName = bundle.getString("cityName", "");
            brandId = bundle.getString("brandId", "");
            seriesId = bundle.getString("seriesId", "");
            color = bundle.getString("colorId", "");
        }
    }

    @Override
    protected void findViewById() {
        noCarView = findViewById(R.id.nocar);
        brandLly = (LinearLayout) findViewById(R.id.new_car);
        priceLly = (LinearLayout) findViewById(R.id.new_price);
        ageLly = (LinearLayout) findViewById(R.id.new_age);
        moreLly = (LinearLayout) findViewById(R.id.new_more);

        brandTv = (TextView) findViewById(R.id.tv_new_car);
        priceTv = (TextView) findViewById(R.id.tv_new_price);
        ageTv = (TextView) findViewById(R.id.tv_new_age);
        moreTv = (TextView) findViewById(R.id.tv_new_more);

        brandDown = (ImageView) findViewById(R.id.branddown);
        priceDown = (ImageView) findViewById(R.id.pricedown);
        ageDown = (ImageView) findViewById(R.id.agedown);
        moreDown = (ImageView) findViewById(R.id.moredown);

        mNewShouche = (RelativeLayout) findViewById(R.id.newsouche);

        mIv_totop = (ImageView) findViewById(R.id.iv_totop);
        // Applies the shared font to the four bar labels and to every view under the empty-result
        // layout.
        FontsManager.changeTextViewFonts(moreTv, mContext);
        FontsManager.changeTextViewFonts(brandTv, mContext);
        FontsManager.changeTextViewFonts(priceTv, mContext);
        FontsManager.changeTextViewFonts(ageTv, mContext);
        FontsManager.changeFonts((ViewGroup) noCarView, mContext);

        carList = (PullToRefreshListView) findViewById(R.id.newseach_refreshlist);

        mIv_totop.setOnClickListener(this);

        // Handles the title bar's reset button ("重置"). If brand, series, price and age are empty,
        // both page counters are 0 and scope is 1, only the three bar labels are reset and no
        // request is sent. Otherwise every filter, including color, emission and gear, is cleared
        // along with the custom price inputs and the "more" summaries, and page 0 is reloaded.
        titleBarRightBTN.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(brandId) && TextUtils.isEmpty(seriesId) && TextUtils.isEmpty(price_min)
                        && TextUtils.isEmpty(price_max) && TextUtils.isEmpty(age_min)
                        && TextUtils.isEmpty(age_max) && page == 0 && recommand_page == 0 && scope == 1) {
                    brandTv.setText("品牌");
                    priceTv.setText("价格");
                    ageTv.setText("车龄");
                } else {
                    brandTv.setText("品牌");
                    priceTv.setText("价格");
                    ageTv.setText("车龄");
                    brandId = "";
                    seriesId = "";
                    price_min = "";
                    price_max = "";
                    age_min = "";
                    age_max = "";
                    page = 0;
                    recommand_page = 0;
                    scope = 1;
                    color = "";
                    emission = "";
                    gear = "";
                    // These views exist only after the price and "more" popups have been opened
                    // once, hence the null checks.
                    if (minPrice != null) {
                        minPrice.setText("");
                    }
                    if (maxPrice != null) {
                        maxPrice.setText("");
                    }
                    if (mShowGuobiao != null) {
                        mShowGuobiao.setText("");
                    }
                    if (mShowColor != null) {
                        mShowColor.setText("");
                    }
                    if (mShowBiansu != null) {
                        mShowBiansu.setText("");
                    }
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                            age_min, age_max, page, scope);
                }


            }
        });

        // Pull-up and scroll-to-end both trigger onPullUpToRefresh, which loads the next page.
        carList.setPullLoadEnabled(true);
        carList.setScrollLoadEnabled(true);
        // The same "seachcar" key is passed again on every pull-down, so the shown time stays
        // current.
        StringUtils.showLastPullTime("seachcar", carList);
        carList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("seachcar", carList);
                scope = 1;
                page = 0;
                recommand_page = 0;
                // Emptying the rows before the request makes the old rows disappear at once rather
                // than when the response lands.
                datas.clear();
                if (mSeachCarAdapter != null) {
                    mSeachCarAdapter.refresh();
                }
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                        age_min, age_max, 0, scope);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up continues whichever source is active: page for scope 1, recommand_page
                // for scope 2.
                if (scope == 1) {
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                            age_min, age_max, page, scope);
                } else if (scope == 2) {
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                            age_min, age_max, recommand_page, scope);
                }

            }
        });
    }

    @Override
    protected void loadViewLayout() {
        // Order matters: setdefaultcity reads pCityId and pCityName from the intent, and
        // setTitleBarView shows the showCity text that setdefaultcity computes.
        initIntentData(getIntent());
        setdefaultcity();
        setContentView(R.layout.activity_new_seach_car);
        mMoreMsg = new ArrayList<Car_usages>();
        Drawable drawbleMid = getResources().getDrawable(R.drawable.syq_down_icon);
        // The right button shows "重置"; its click handler is attached in findViewById.
        setTitleBarView(true, showCity, "重置", drawbleMid);
    }

    @Override
    protected void processLogic() {

        // The backing list must exist before any response or pull-down touches it.
        datas = new ArrayList<>();

        car_Color = new ArrayList<>();
        car_Color = DbDataUtil.getCar_Color();

        car_GuoBiao = new ArrayList<>();
        car_GuoBiao = DbDataUtil.getGuoBiao();

        // Gearbox options with ids 1 to 5; the chosen id becomes the gear filter as a string, e.g.
        // id 3 gives gear "3".
        car_biansu = new ArrayList<>();
        Car_usages cus = new Car_usages();
        cus.setName("其他");
        cus.setId(1);
        car_biansu.add(cus);

        Car_usages cus1 = new Car_usages();
        cus1.setName("手动档");
        cus1.setId(2);
        car_biansu.add(cus1);

        Car_usages cus2 = new Car_usages();
        cus2.setName("自动档");
        cus2.setId(3);
        car_biansu.add(cus2);

        Car_usages cus4 = new Car_usages();
        cus4.setName("手自一体");
        cus4.setId(4);
        car_biansu.add(cus4);

        Car_usages cus3 = new Car_usages();
        cus3.setName("无极变速");
        cus3.setId(5);
        car_biansu.add(cus3);

        showProgressDialog("正在加载数据...");

        // The city starts as the saved selection, an intent city id overrides it, and a city name
        // containing "全国" forces null. For example, extras with cityName "全国" and an empty cityID
        // send the request with pCityId "".
        String cityId = GetSeleterCity.getSeleteCity().getCityId();
        if (!TextUtils.isEmpty(pCityId)) {
            cityId = pCityId;
        }
        if (!TextUtils.isEmpty(pCityName) && pCityName.contains("全国")) {
            cityId = null;
        }

        // A null or empty city id falls back to pCityId; every other initial argument comes from
        // the current fields, and page 0 is requested.
        if (!TextUtils.isEmpty(cityId)) {
            initData(cityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                    age_min, age_max, 0, scope);
        } else {
            initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                    age_min, age_max, 0, scope);
        }


    }

    /**
     * Requests one page for the given filters and source scope. Inside the callback, the bare
     * names page_1 and scope are the captured parameters, while the live source is
     * NewSeachCarActivity.this.scope. This split lets a chained request switch the field while the
     * original response still records where it came from.
     */
    private void initData(String cityId, String brandId, String seriesId, String price_min, String color, String emission, String gear, String price_max, String age_min, String age_max, final int page_1, final int scope) {
        showProgressDialog("正在加载数据...");
        APIRequest.get(APIURL.getSouCheUrl(cityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, false, page_1, scope), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    // Clears only when page 0 is asked for while the field is still on scope 1. A
                    // chained scope-2 response therefore appends below the scope-1 rows instead of
                    // wiping them.
                    if (page_1 == 0 && NewSeachCarActivity.this.scope == 1) {
                        page = 0;
                        datas.clear();
                    }

                    closeProgressDialog();

                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    // Gson parses the result array into MainOrigin rows through the TypeToken.
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null) {
                        if (main_datas.size() != 0) {
                            for (MainOrigin mainOrigin : main_datas) {
                                // Each row is tagged with its source so the item click handler can
                                // open the matching detail screen.
                                mainOrigin.setScope(scope);
                            }
                            datas.addAll(main_datas);
                            carList.setHasMoreData(true);
                            // Example: a scope-1 page-0 request returns 2 cars. Those 2 are
                            // appended, the field switches to 2, and a scope-2 request for
                            // recommand_page is chained. This response then advances page to 1.
                            // When the scope-2 reply arrives, its rows are appended without
                            // clearing, and recommand_page becomes 1.
                            if (main_datas.size() < 3 && NewSeachCarActivity.this.scope == 1) {
                                carList.setHasMoreData(false);
                                NewSeachCarActivity.this.scope = 2;
                                initData(cityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                                        age_min, age_max, recommand_page, NewSeachCarActivity.this.scope);
                            }
                        } else {
                            // An empty scope-1 page resets page to 0 and starts scope 2 from page
                            // 0. The page counter below still adds one afterwards, leaving page at
                            // 1.
                            carList.setHasMoreData(false);
                            if (NewSeachCarActivity.this.scope == 1) {
                                NewSeachCarActivity.this.scope = 2;
                                page = 0;
                                initData(cityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                                        age_min, age_max, 0, NewSeachCarActivity.this.scope);
                            } else if (NewSeachCarActivity.this.scope == 2) {
                                // An empty scope-2 page only shows a "no more data" toast;
                                // recommand_page still advances afterwards.
                                Toast.makeText(NewSeachCarActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Advances the counter of the scope this request was sent with, not the
                        // one that may have just been switched to above.
                        if (scope == 1) {
                            page = page + 1;
                        } else if (scope == 2) {
                            recommand_page = recommand_page + 1;
                        }
                        // The adapter and the empty view are attached on the first successful
                        // response; later responses only refresh the existing adapter.
                        if (mSeachCarAdapter == null) {
                            mSeachCarAdapter = new SeachCarAdapter(datas, NewSeachCarActivity.this);
                            carList.getRefreshableView().setAdapter(mSeachCarAdapter);
                            carList.getRefreshableView().setEmptyView(noCarView);
                        } else {
                            mSeachCarAdapter.refresh();
                        }
                    } else {
                        // A response with no parseable array shows the generic server-error toast
                        // and leaves the list as it was.
                        Toast.makeText(NewSeachCarActivity.this, getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                    }
                    // Both completion calls run because the code does not track which gesture
                    // started the request.
                    carList.onPullDownRefreshComplete();
                    carList.onPullUpRefreshComplete();


                }
            }

            @Override
            public void onGetDataFailed(String errorMessage, int errorCode) {
                closeProgressDialog();
                Toast.makeText(NewSeachCarActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

                carList.onPullDownRefreshComplete();
                carList.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Started on a new thread by updata; its body does nothing.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {

        }
    };

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }

    };

    @Override
    protected void setListener() {
        carList.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Reading the item through the list view, not the adapter, keeps positions correct
                // if the pull-to-refresh list adds header views. A non-car item is ignored.
                Object obj = carList.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof MainOrigin) {
                    MainOrigin mainOrigin = (MainOrigin) obj;
                    // Rows from scope 1 open the regular car details; rows from any other scope
                    // open the external-source details with the same origin id.
                    int scope = mainOrigin.getScope();
                    if (scope == 1) {
                        NavigationHelper.gotoCarDetails(NewSeachCarActivity.this, mainOrigin.origin.id, false, false, true, false);
                    } else {
                        NavigationHelper.gotoWaiWangDetails(NewSeachCarActivity.this, mainOrigin.origin.id);
                    }

                }
            }
        });
        // Tapping the city title opens the city list; the choice comes back through
        // onActivityResult with CITYRESULT.
        titleBarMiddleTV.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CityListActivity.class);
                startActivityForResult(intent, CITYRESULT);
            }
        });
        // All four bars go through this activity's onClick, which shows the matching popup.
        brandLly.setOnClickListener(this);
        priceLly.setOnClickListener(this);
        ageLly.setOnClickListener(this);
        moreLly.setOnClickListener(this);


        carList.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // The back-to-top button is shown only while
                // the list is at rest.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    mIv_totop.setVisibility(View.VISIBLE);
                } else {
                    mIv_totop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Sets the title text showCity and, when needed, pCityId. An intent name containing "全国", or
     * an intent with both id and name, is shown as given. Otherwise the saved selection is used,
     * where an empty id means nationwide. Only when the saved id is null are the "cityMsg"
     * preferences read.
     */
    public void setdefaultcity() {
        if (!TextUtils.isEmpty(pCityName) && pCityName.contains("全国")) {
            showCity = pCityName + " ";
        }else if(!TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName)){
            showCity = pCityName + " ";
        } else {
            SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Activity.MODE_PRIVATE);
            String id = GetSeleterCity.getSeleteCity().getCityId();
            if (id != null) {
                if (id.length() == 0) {
                    showCity = "全国" + " ";
                    pCityId = "";
                } else {
                    showCity = GetSeleterCity.getSeleteCity().getCityName() + " ";
                    pCityId = GetSeleterCity.getSeleteCity().getCityId();
                }
            } else {
                preferences.getString("province_id", null);
                pCityName = preferences.getString("savaCityName", "全国" + " ");
                pProviceName = preferences.getString("saveProName", null);
                pCityId = preferences.getString("city_id", "");
                LogUtil.d("city", "city====" + pCityName);

                // The label falls back to "全国" when either saved name is null.
                if (pProviceName == null || pCityName == null) {
                    showCity = "全国" + " ";
                } else {
                    showCity = pCityName + " ";
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_totop:
                // Jumps the list back to the first row.
                carList.getRefreshableView().setSelection(0);
                break;
            case R.id.new_car:
                View view = showPopupWindowBrand(brandLly, R.layout.activity_model_list);
                setBrandData(view);
                brandTv.setTextColor(getResources().getColor(R.color.red));
                brandDown.setImageResource(R.drawable.red_down);
                break;

            case R.id.new_price:
                View viewPrice = showPopupWindowPrice(priceLly, R.layout.price_list);
                setPrice(viewPrice);
                priceTv.setTextColor(getResources().getColor(R.color.red));
                priceDown.setImageResource(R.drawable.red_down);
                break;

            case R.id.new_more:
                // The "more" bar is highlighted before its popup opens; the other bars do it
                // after.
                moreTv.setTextColor(getResources().getColor(R.color.red));
                moreDown.setImageResource(R.drawable.red_down);
                View viewMore = showPopupWindowMore(moreLly, R.layout.seachcar_popu_more_item);
                setMore(viewMore);

                break;

            case R.id.new_age:
                View viewAge = showPopupWindowAge(ageLly, R.layout.price_list);
                setAge(viewAge);
                ageTv.setTextColor(getResources().getColor(R.color.red));
                ageDown.setImageResource(R.drawable.red_down);
                break;
            case R.id.back_tv:
                // Leaves the custom price form and returns to the preset price rows.
                if (priceList != null && morePrice != null) {
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
                break;
            case R.id.seach_tv:
                // Applies the custom price range. scope and recommand_page are reset before
                // validation, so they stay reset even if the range is rejected below.
                scope = 1;
                recommand_page = 0;
                String pri_min = minPrice.getText().toString().trim();
                String pri_max = maxPrice.getText().toString().trim();


                // A typed "0" counts as no bound.
                if ("0".equals(pri_min)) {
                    pri_min = "";
                }
                if ("0".equals(pri_max)) {
                    pri_max = "";
                }


                // Only a maximum was typed: the label reads as an upper limit and the value is
                // scaled, e.g. "8" becomes "80000".
                if (TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
                    priceTv.setText(pri_max + "万以下");
                    pri_min = "";
                    pri_max = "" + (int)(Double.valueOf(pri_max) * 10000);

                } else if (!TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {

                    // Both bounds are compared after scaling. If min is larger, a toast is shown
                    // and the method returns, leaving the popup open and the stored bounds
                    // unchanged.
                    if ((int)(Double.valueOf(pri_min) * 10000) > (int)(Double.valueOf(pri_max) * 10000)) {
                        Toast.makeText(getApplicationContext(), "数据不合法", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Example: min "5" and max "10.5" give the label "5~10.5万", price_min "50000"
                    // and price_max "105000".
                    priceTv.setText(pri_min + "~" + pri_max + "万");
                    pri_min = "" + (int)(Double.valueOf(pri_min) * 10000);
                    pri_max = "" + (int)(Double.valueOf(pri_max) * 10000);

                } else if (!TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {

                    // Only a minimum was typed: the label reads as a lower limit and only
                    // price_min is scaled.
                    priceTv.setText(pri_min + "万以上");
                    pri_min = "" + (int)(Double.valueOf(pri_min) * 10000);
                    pri_max = "";
                } else if (TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
                    pri_min = "";
                    pri_max = "";
                    priceTv.setText("价格不限");
                }
                // The stored bounds change only after validation passes, and then page 0 is
                // requested.
                price_min = pri_min;
                price_max = pri_max;
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                        age_min, age_max, 0, scope);
                if (popWindowPrice != null) {
                    popWindowPrice.dismiss();
                }
                break;

        }
    }

    /**
     * Shows the brand popup as a full-screen dropdown under the given bar and returns its content
     * view. The view and window are built once and reused.
     */
    public View showPopupWindowBrand(View parent, int res) {
        if (popWindow == null || view == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(res, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A semi-transparent black background; setting a background drawable is what lets outside
        // touches dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0xA0000000);
        popWindow.setBackgroundDrawable(dw);

        popWindow.setAnimationStyle(R.style.AnimTop2);

        popWindow.showAsDropDown(parent, 17, 0);
        // Replaced on every show. On dismiss it restores the bar colors and puts the brand panel
        // back to the first list, with the series pane hidden and the sidebar visible.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                brandTv.setTextColor(getResources().getColor(R.color.shengyiquan));
                brandDown.setImageResource(R.drawable.back_down);
                if (carmodelList1 != null && carmodelList2 != null) {
                    carmodelList1.setVisibility(View.VISIBLE);
                    llylistTwo.setVisibility(View.GONE);
                    if (sidebar != null) {
                        sidebar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Price popup with the same build-once pattern. Its dismiss handler also swaps the custom
     * range form back to the preset list.
     */
    public View showPopupWindowPrice(View parent, int res) {
        if (popWindowPrice == null || priceView == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            priceView = inflater.inflate(res, null);
            popWindowPrice = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindowPrice.setFocusable(true);
        popWindowPrice.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xA0000000);
        popWindowPrice.setBackgroundDrawable(dw);
        popWindowPrice.setAnimationStyle(R.style.AnimTop2);

        popWindowPrice.showAsDropDown(parent, 17, 0);
        popWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                priceTv.setTextColor(getResources().getColor(R.color.shengyiquan));
                priceDown.setImageResource(R.drawable.back_down);
                if (priceList != null && morePrice != null) {
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
            }

        });
        return priceView;
    }

    /**
     * "More" popup built once. Its height is measured from laid-out views, e.g. a 1000px screen
     * area minus an 80px bar minus a 120px title bar gives 800px. The height is captured only at
     * first creation.
     */
    @SuppressWarnings("deprecation")
    public View showPopupWindowMore(View parent, int res) {
        if (popWindowMore == null || moreView == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            moreView = inflater.inflate(res, null);
            popWindowMore = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, mNewShouche.getHeight() - moreLly.getHeight() - titleBarView.getHeight());
        }

        popWindowMore.setFocusable(true);
        popWindowMore.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xA0000000);
        popWindowMore.setBackgroundDrawable(dw);

        popWindowMore.setAnimationStyle(R.style.AnimTop2);
        popWindowMore.showAsDropDown(parent, 17, 0);
        popWindowMore.showAtLocation(parent, 88, 0, 0);

        // On dismiss it returns the panel to the category rows. The fields it uses are assigned by
        // setMore, which onClick calls right after the first show.
        popWindowMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                moreTv.setTextColor(getResources().getColor(R.color.shengyiquan));
                moreDown.setImageResource(R.drawable.back_down);
                mMore_first.setVisibility(View.VISIBLE);
                lly_more.setVisibility(View.GONE);
                moreList.setVisibility(View.GONE);
            }
        });
        return moreView;
    }

    /**
     * Age popup inflated from the same price_list layout as the price popup, but as a separate
     * view with its own list.
     */
    public View showPopupWindowAge(View parent, int res) {
        if (popWindowAge == null || ageView == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            ageView = inflater.inflate(res, null);
            popWindowAge = new PopupWindow(ageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }

        popWindowAge.setFocusable(true);
        popWindowAge.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xA0000000);

        popWindowAge.setBackgroundDrawable(dw);

        popWindowAge.setAnimationStyle(R.style.AnimTop2);

        popWindowAge.showAsDropDown(parent, 17, 0);

        popWindowAge.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ageTv.setTextColor(getResources().getColor(R.color.shengyiquan));
                ageDown.setImageResource(R.drawable.back_down);
            }
        });
        return ageView;
    }

    /*
     * 设置品牌
     */
    public void setBrandData(View view) {
        if (carmodelList1 == null) {
            carmodelList1 = (ListView) view.findViewById(R.id.carmodel1);
        }
        if (carmodelList2 == null) {
            carmodelList2 = (ListView) view.findViewById(R.id.carmodel2);
        }
        carmodelList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        carmodelList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        llylistTwo = (RelativeLayout) view.findViewById(R.id.seriestwo);
        back = (Button) view.findViewById(R.id.back_to);
        finish = (Button) view.findViewById(R.id.back_finish);
        finish.setVisibility(View.VISIBLE);
        FontsManager.changeButtonFonts(finish, mContext);
        FontsManager.changeButtonFonts(back, mContext);
        carmodelListItemClick();
        sidebar = (Sidebar) view.findViewById(R.id.filter_sidebar);
        // The sidebar scrolls carmodelList1 and gets bottom padding.
        sidebar.setPadding(0, 0, 0, 50);
        sidebar.setListView(carmodelList1);

        setAdapter();
    }

    /**
     * Reloads brands from DbDataUtil on every open and sorts them by first letter, e.g. "A" before
     * "B", before building a new adapter.
     */
    public void setAdapter() {
        List<Brands> brandsList = DbDataUtil.getBrands();
        if (brandsList != null) {
            Collections.sort(brandsList, new Comparator<Brands>() {

                public int compare(Brands o1, Brands o2) {
                    return o1.getFirst_letter().compareTo(o2.getFirst_letter());
                }

            });

            commonAdapter = new QiugouCommonAdapter(mContext, R.layout.comment_item, brandsList);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
        }
    }

    /**
     * Brand picks only fill the series list; a request is sent when a series row is chosen or when
     * "all brands" is picked. The finish button only closes the popup.
     */
    public void carmodelListItemClick() {
        carmodelList1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope = 1;
                recommand_page = 0;
                // Position 0 is the "all brands" row; it clears brand and series, reloads page 0,
                // labels the bar "全部品牌" and closes the popup.
                if (position != 0) {
                    Brands brand = (Brands) commonAdapter.getItem(position);
                    brandName = brand.getName();
                    if (!TextUtils.equals(brandId, brand.getBrand_id())) {
                        seriesId = "";
                    }
                    brandId = brand.getBrand_id();
                    List<Series> series = DbDataUtil.getSeries(brand.getBrand_id());
                    // Shows the series pane for the chosen brand and hides the letter sidebar.
                    llylistTwo.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                    commonAdapter2 = new QiugouCommonAdapter(mContext, R.layout.comment_item, series, brand.getName());
                    carmodelList2.setAdapter(commonAdapter2);
                } else {
                    brandId = "";
                    seriesId = "";
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                            age_min, age_max, 0, scope);
                    brandTv.setText("全部品牌");
                    popWindow.dismiss();
                }
            }
        });
        if (back != null) {
            back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Returns from the series pane to the brand list without changing any filter.
                    llylistTwo.setVisibility(View.GONE);
                    sidebar.setVisibility(View.VISIBLE);
                }
            });
        }
        if (finish != null) {
            finish.setOnClickListener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }

                }
            });
        }

        carmodelList2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope = 1;
                // Position 0 means any series of the chosen brand, so the label shows the brand
                // name only.
                if (position != 0) {
                    Series series = (Series) commonAdapter2.getItem(position);
                    seriesName = series.getName();
                    seriesId = series.getSeries_id();
                    brandTv.setText(brandName + " " + seriesName);
                } else {
                    seriesId = "";
                    brandTv.setText(brandName);
                }
                // The popup closes before the request; scope is reset to 1 but recommand_page is
                // left as it was.
                popWindow.dismiss();
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                        age_min, age_max, 0, scope);

            }
        });

    }

    /**
     * Wires the price popup. Views are looked up once and their listeners are attached again on
     * every open. The back and search buttons use this activity's onClick through the back_tv and
     * seach_tv cases.
     */
    public void setPrice(View view) {
        if (priceList == null) {
            priceList = (ListView) view.findViewById(R.id.price_list);
        }
        if (morePrice == null) {
            morePrice = view.findViewById(R.id.inc_moreprice);
        }
        FontsManager.changeFonts((ViewGroup) morePrice, this);
        if (morePrice != null) {
            if (minPrice == null) {
                minPrice = (EditText) morePrice.findViewById(R.id.minprice);
            }
            InputEditUtils.inputPrice(minPrice);
            if (maxPrice == null) {
                maxPrice = (EditText) morePrice.findViewById(R.id.maxprice);
            }
            InputEditUtils.inputPrice(maxPrice);
            if (backToPrice == null) {
                backToPrice = (TextView) morePrice.findViewById(R.id.back_tv);
            }
            backToPrice.setOnClickListener(this);
            if (startSeach == null) {
                startSeach = (TextView) morePrice.findViewById(R.id.seach_tv);
            }
            startSeach.setOnClickListener(this);
        }
        onClickPrice();
        setPriceAapter();
    }

    public void setPriceAapter() {
        // Rebuilds the preset price rows on every open.
        List<NewPrice> listPrice = StrPriceAge.getPriceList(true);
        priceAdapter = new PriceAdapter(mContext, listPrice);
        priceList.setAdapter(priceAdapter);
    }

    public void onClickPrice() {

        // Preset price selection: every row except the custom one sets both bounds, sends page 0,
        // copies the row's label and closes the popup.
        priceList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope = 1;
                recommand_page = 0;
                NewPrice newPrice = (NewPrice) priceAdapter.getItem(position);

                // the last item opens the custom price range input
                if (position == 11) {
                    priceList.setVisibility(View.GONE);
                    morePrice.setVisibility(View.VISIBLE);
                } else {
                    // Position 0 clears both bounds rather than reading them from its row.
                    if (position == 0) {
                        price_min = "";
                        price_max = "";
                    } else {
                        price_min = newPrice.getPrivcemin();
                        price_max = newPrice.getPrivceMax();
                    }
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                            age_min, age_max, 0, scope);
                    priceTv.setText(newPrice.getStrPrivce());
                    if (popWindowPrice != null) {
                        popWindowPrice.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Points the shared option list at one category: 1 sets emission, 2 sets color, 3 sets gear,
     * each from the picked option's id. The listener is replaced every time a category row is
     * opened. A pick only stores the value and shows the finish button; the request waits for
     * finish.
     */
    public void setMoreFliter(final int which, final TextView show, final Button finish, final Button back) {
        moreList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Car_usages common = (Car_usages) mMoreChoseAdapter.getItem(position);
                if (common != null) {
                    switch (which) {
                        case 1:
                            emission = common.getId() + "";
                            if (show != null) {
                                show.setText(common.getName());
                            }
                            finish.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            break;
                        case 2:
                            color = common.getId() + "";
                            if (show != null) {
                                show.setText(common.getName());
                            }
                            finish.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            break;
                        case 3:
                            gear = common.getId() + "";
                            if (show != null) {
                                show.setText(common.getName());
                            }
                            finish.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            break;
                    }
                    // After a pick, the panel returns to the category rows so another category can
                    // be set.
                    if (mMore_first != null && lly_more != null && moreList != null) {
                        mMore_first.setVisibility(View.VISIBLE);
                        lly_more.setVisibility(View.GONE);
                        moreList.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    /**
     * Wires the "more" panel on every open. It labels the three category rows, shows their arrows
     * and keeps their summary text views. Tapping a row fills the shared option list; finish
     * applies every stored choice at once.
     */
    public void setMore(View view) {
        View mGuobiao = view.findViewById(R.id.inc_guobiao);
        TextView tv1 = (TextView) mGuobiao.findViewById(R.id.price_name);
        tv1.setText(getResources().getString(R.string.seach_guobiao));
        mShowGuobiao = (TextView) mGuobiao.findViewById(R.id.show_name);
        ImageView into1 = (ImageView) mGuobiao.findViewById(R.id.into);
        into1.setVisibility(View.VISIBLE);

        View mColor = view.findViewById(R.id.inc_color);
        TextView tv2 = (TextView) mColor.findViewById(R.id.price_name);
        tv2.setText(getResources().getString(R.string.seach_color));
        mShowColor = (TextView) mColor.findViewById(R.id.show_name);
        ImageView into2 = (ImageView) mColor.findViewById(R.id.into);
        into2.setVisibility(View.VISIBLE);


        View mBiansu = view.findViewById(R.id.inc_biansu);
        TextView tv3 = (TextView) mBiansu.findViewById(R.id.price_name);
        tv3.setText(getResources().getString(R.string.seach_biansu));
        mShowBiansu = (TextView) mBiansu.findViewById(R.id.show_name);
        ImageView into3 = (ImageView) mBiansu.findViewById(R.id.into);
        into3.setVisibility(View.VISIBLE);


        mMore_first = (LinearLayout) view.findViewById(R.id.car_filter_conditions);
        lly_more = (LinearLayout) view.findViewById(R.id.lly_more);
        moreList = (ListView) view.findViewById(R.id.more_list);


        // The finish and back buttons swap visibility: back shows while an option list is open,
        // finish while the category rows are shown.
        final Button mBtn_back_finish = (Button) view.findViewById(R.id.btn_back_finish);
        final Button mBtn_back = (Button) view.findViewById(R.id.btn_back);

        mBtn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMore_first.setVisibility(View.VISIBLE);
                lly_more.setVisibility(View.GONE);
                moreList.setVisibility(View.GONE);
                mBtn_back_finish.setVisibility(View.VISIBLE);
                mBtn_back.setVisibility(View.GONE);

            }
        });


        // Emission standard row: loads its options into the shared list and routes picks to
        // emission (which 1).
        mGuobiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_GuoBiao);
                    setMoreItem();
                    mMore_first.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);
                }

                setMoreFliter(1, mShowGuobiao, mBtn_back_finish, mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);

            }
        });

        // Color row: loads the color options and routes picks to color (which 2).
        mColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_Color);
                    setMoreItem();
                    mMore_first.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);
                }

                setMoreFliter(2, mShowColor, mBtn_back_finish, mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);


            }
        });


        // Gearbox row: loads the five built options and routes picks to gear (which 3).
        mBiansu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_biansu);
                    setMoreItem();
                    mMore_first.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);
                }

                setMoreFliter(3, mShowBiansu, mBtn_back_finish, mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);

            }
        });

        // Sends the current emission, color and gear with all other filters from page 0 of scope
        // 1, then closes the popup.
        mBtn_back_finish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scope = 1;
                recommand_page = 0;
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                        age_min, age_max, 0, scope);
                if (popWindowMore != null) {
                    popWindowMore.dismiss();
                }

            }
        });

        FontsManager.changeFonts((ViewGroup) view, this);
    }

    /**
     * Unlike the price popup, the listener and adapter are set up only on the first open, since
     * ageList is null only then.
     */
    public void setAge(View view) {
        if (ageList == null) {
            ageList = (ListView) view.findViewById(R.id.price_list);
            onClickAge();
            setAgeAdapter();
        }
    }

    public void setAgeAdapter() {
        List<NewAge> listAge = StrPriceAge.getAgeList(true);

        ageAdapter = new PriceAdapter(mContext, listAge);
        ageList.setAdapter(ageAdapter);
    }

    public void onClickAge() {

        ageList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                scope = 1;
                recommand_page  = 0;
                // Every row, including the first, copies its bounds and label from the NewAge
                // item, then requests page 0.
                NewAge newAge = (NewAge) ageAdapter.getItem(position);
                ageTv.setText(newAge.getStrAge());
                age_min = newAge.getAgeMin();
                age_max = newAge.getAgeMax();
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                        age_min, age_max, 0, scope);
                if (popWindowAge != null) {
                    popWindowAge.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 1024 && requestCode == CITYRESULT) {
                String city = data.getStringExtra("city");
                String cityId = data.getStringExtra("cityId");
                GetSeleterCity.saveSeleteCity(city, cityId);
                titleBarMiddleTV.setText((TextUtils.isEmpty(city) ? "全国" : city) + " ");
                if (cityId != null) {
                    pCityId = cityId;
                    scope = 1;
                    recommand_page = 0;
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max,
                            age_min, age_max, 0, scope);
                }
            }
            // The superclass sees the result only when data is non-null.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updata() {
        // setSeach and the runnable both have empty bodies.
        setSeach();
        new Thread(runnable).start();
    }

    public void onResume() {
        super.onResume();
        // Clears every filter field and reloads page 0 of scope 1 once; the bar labels are not
        // changed here.
        if (opp == 1) {
            scope = 1;
            recommand_page = 0;
            brandId = "";
            seriesId = "";
            price_min = "";
            price_max = "";
            age_min = "";
            age_max = "";
            color = "";
            emission = "";
            gear = "";
            initData(pCityId, "", "", "", "", "", "", "", "", "", 0, 1);
            opp = 0;
        }
        // Page timing for the analytics library is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("NewSeachCarActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewSeachCarActivity");
        MobclickAgent.onPause(this);
    }

    public void setSeach() {
    }

    /**
     * Builds MoreChoseAdapter over mMoreMsg the first time; after that it only refreshes, since
     * the list object stays the same.
     */
    public void setMoreItem() {
        if (mMoreChoseAdapter == null && mMoreMsg != null) {
            mMoreChoseAdapter = new MoreChoseAdapter(this, mMoreMsg);
            moreList.setAdapter(mMoreChoseAdapter);
        } else if (mMoreChoseAdapter != null) {
            mMoreChoseAdapter.refresh();
        }
    }

    /**
     * Ids from the "more" panel as strings, where empty means no filter; onResume and the reset
     * button clear them.
     */
    private String color = "", emission = "", gear = "";
    /**
     * Title text for the city, always ending with a space.
     */
    private String showCity;

    @Override
    protected void onStop() {
        // The image loader cache is cleared each time the screen stops.
        ImageLoaderUtils.clearCache();
        super.onStop();
    }
}
