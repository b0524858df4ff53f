/*
 * Shows a pull-to-refresh list of car listings filtered by city, keyword, brand and series, price,
 * age, emission, color and gear, with one popup per filter tab. Filter values live in string
 * fields, where "" means unfiltered. Each popup writes its fields and calls initData, which builds
 * the query URL with APIURL.getSouCheUrl and fetches it through APIRequest. Results come in two
 * phases: scope 1 pages the filtered listing with page, and once a page brings fewer than three
 * rows it switches to scope 2, paged by recommand_page. Every row is tagged with its phase, so a
 * tap opens the matching detail screen. onActivityCreated binds views before it reads intent
 * extras, builds option lists and loads, and onHiddenChanged keeps the city in step with the
 * fragment tagged "index0".
 */
package com.seltanix.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.MoreChoseAdapter;
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.activity.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.activity.home.CarDetailActivity;
import com.seltanix.activity.home.HomeFuzzySearchActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 寻车Fragment
 */
public class MainSearchCarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * City label in the title bar. Tapping it or donw_icon opens CityListActivity, and
     * onActivityResult writes the picked name back here.
     */
    private TextView tv_city;
    /**
     * Title-bar keyword label. setSeachTerm fills it from the keyname extra, and tapping it passes
     * its text on to HomeFuzzySearchActivity as seachKey.
     */
    private TextView tv_shaixuan;
    /**
     * Static, so shared by every instance. onResume reloads the list with only the city filter
     * when it equals 1, then sets it back to 0.
     */
    public static int opp = 0;
    // 分类
    private View view;
    /**
     * Tab rows of the filter bar. Each is registered with this fragment as click listener in
     * setListener and handled in onClick.
     */
    private LinearLayout brandLly, priceLly, ageLly, moreLly;
    /**
     * Tab labels. They turn red when their popup opens, and setResetData restores the default
     * texts.
     */
    private TextView brandTv, priceTv, ageTv, moreTv;
    private ImageView brandDown, priceDown, ageDown, moreDown;
    private ListView priceList, ageList;
    private View priceView, ageView;
    private PriceAdapter priceAdapter, ageAdapter;
    /**
     * Custom price panel inside the price popup, shown in place of priceList when the list item at
     * position 11 is tapped.
     */
    private View morePrice;
    private TextView backToPrice;
    private TextView startSeach;
    /**
     * Custom price inputs, entered in units of 万. The seach_tv handler multiplies them by 10000
     * before storing them.
     */
    private EditText minPrice, maxPrice;
    private ImageView donw_icon;

    /**
     * Text shown on tv_city. It can hold "全国 " with a trailing space while pCityName and pCityId
     * hold other values.
     */
    private String showCity;
    public String pCityName;
    private String pProviceName;
    public String pCityId;
    /**
     * Names kept only to build the brand tab label, e.g. brandName + " " + seriesName after a
     * series pick.
     */
    private String brandName = "不限品牌";
    private String seriesName = "不限车系";
    /**
     * Filter values sent to APIURL.getSouCheUrl; an empty string means the filter is not applied.
     */
    private String brandId = "";
    private String seriesId = "";
    /**
     * Price bounds as whole-number strings, filled either from a preset NewPrice or from the
     * custom inputs scaled by 10000.
     */
    private String price_min = "";
    private String price_max = "";
    private String age_min = "";
    private String age_max = "";
    /**
     * Next page number of the first result phase. initData advances it after each phase-1 response
     * that parses into an array.
     */
    private int page = 0;
    /**
     * Next page number of the second phase, advanced the same way for scope 2 responses.
     */
    private int recommand_page = 0;
    /**
     * Current phase: 1 for the filtered listing, 2 once phase 1 ran dry. Every new filter choice
     * puts it back to 1.
     */
    private int scope = 1;
    /**
     * All loaded rows from both phases, in arrival order. The list adapter reads from it, and a
     * phase-1 page-0 response clears it.
     */
    private ArrayList<MainOrigin> datas;
    /**
     * Adapters of the brand list and of the chosen brand's series list; the click handlers read
     * their getItem results.
     */
    private QiugouCommonAdapter commonAdapter, commonAdapter2;
    /**
     * mNewShouche's height sizes the More popup; llylistTwo is the series panel inside the brand
     * popup.
     */
    private RelativeLayout mNewShouche, llylistTwo;
    private ImageView mIv_totop;
    /**
     * First-level menu and option-list container of the More popup, toggled so only one of them is
     * visible.
     */
    private LinearLayout mMore_first, lly_more;
    private PullToRefreshListView carList;
    private SeachCarAdapter mSeachCarAdapter;
    /**
     * Popups are created lazily on first open and then reused, so their views and listeners
     * persist between opens.
     */
    private PopupWindow popWindowPrice;
    private PopupWindow popWindow;
    private PopupWindow popWindowAge;
    private PopupWindow popWindowMore;

    private View moreView;
    private Button back;
    private Button finish;
    public static final int CAR_SUCCESS = 101;
    /**
     * Option lists for the More popup. Color and emission values come from DbDataUtil; gear values
     * are built in setProcessLogic.
     */
    private List<Car_usages> car_Color;
    private List<Car_usages> car_GuoBiao;
    private List<Car_usages> car_biansu;
    /**
     * Brand list and series list of the brand popup, found once and kept for later opens.
     */
    private ListView carmodelList1;
    private ListView carmodelList2;
    private ListView moreList;
    /**
     * Letter index bound to the brand list; it is hidden while the series panel is open.
     */
    private Sidebar sidebar;

    protected static final int MORE_SUCCESS = 3;
    /**
     * Used in onHiddenChanged to look up the fragment tagged "index0" and sync its city.
     */
    private FragmentManager manager;
    /**
     * Labels on the three More rows that show the chosen emission, color and gear names.
     */
    private TextView mShow_name1, mShow_name2, mShow_name3;
    /**
     * One list reused for all three More options. It is cleared and refilled in place, so
     * mMoreChoseAdapter keeps the same reference.
     */
    private List<Car_usages> mMoreMsg;
    private MoreChoseAdapter mMoreChoseAdapter;

    /**
     * Network placeholder, shown by initData only while nothing has been loaded; its btn_query
     * retries the request.
     */
    private View mDefualtView;
    private TextView tv_default_two;
    private Button btn_query;
    private ImageView iv_default_pic;


    /**
     * Title-bar action that clears every filter through setResetData.
     */
    private TextView titleBarRightBTN;

    private View titleBarView;

    /**
     * Set whenever a filter popup or the keyword search opens. onHiddenChanged then calls
     * setResetData, so the filters are reset when the fragment is shown again.
     */
    private boolean isReset = false;
    /**
     * Set after a city comes back from CityListActivity. The next onHiddenChanged pushes this city
     * to HomeFragment instead of adopting HomeFragment's, and clears the flag.
     */
    private boolean isSeach = false;

    /**
     * Request code for CityListActivity, matched in onActivityResult.
     */
    public static final int CITYRESULT = 0;
    /**
     * Keyword from the keyname extra. initData sends it once and then clears it.
     */
    private String fuzzyName;
    /**
     * Empty view of the car list, attached when the adapter is first created.
     */
    private View noCarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later lookups go through getActivity().findViewById. They find these views once this
        // layout is in the activity's view tree, as it is by onActivityCreated.
        return inflater.inflate(R.layout.activity_new_seach_car, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = this.getFragmentManager();

        // Views must be bound before setSeachTerm writes to tv_city and tv_shaixuan, and before
        // setProcessLogic's request touches mDefualtView and carList. setListener then wires the
        // bound views.
        findViewById();

        setSeachTerm();

        setProcessLogic();

        setListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again through a show/hide transaction; nothing happens
        // on hide.
        if (!hidden) {
            // 清空筛选条件
            if (isReset) {
                setResetData();
            }
            // 设置默认城市
            setdefaultcity();
            // 判断是否是重新选城市，重新进入列表页面
            HomeFragment home = (HomeFragment) manager.findFragmentByTag("index0");
            // Example: HomeFragment holds "A" while this fragment shows "B" and no city was picked
            // here, so this fragment adopts "A" and its id and reloads. When isSeach is set, the
            // flow reverses and this fragment's city is copied to HomeFragment.
            if (home != null) {
                if (TextUtils.isEmpty(home.pCityName)) {
                    setdefaultcity();
                } else {
                    // The comparison needs all three names non-null; otherwise the city stays as
                    // setdefaultcity left it.
                    if (home.pCityName != null && pCityName != null && showCity != null) {
                        if (!isSeach) {
                            if (!home.pCityName.trim().equals(showCity.trim())) {
                                pCityName = home.pCityName;
                                pCityId = home.pCityId;
                                showCity = pCityName;
                                tv_city.setText(showCity);
                                scope = 1;
                                recommand_page = 0;
                                // page is not touched here. A phase-1 response to a page-0 request
                                // sets page to 0 and clears datas.
                                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                            }
                        } else {
                            isSeach = false;
                            home.pCityName = pCityName;
                            home.pCityId = pCityId;
                        }
                    }
                }
            }
        }
    }

    // 重新读取搜索条件并刷新数据
    public void searchRefresh() {
        // setProcessLogic replaces datas with a fresh list, which the adapter picks up through
        // setDatas on the next successful response.
        this.setSeachTerm();
        this.setdefaultcity();
        this.setProcessLogic();
    }

    /**
     * Bundle.getString with a default value is a newer API, which the NewApi suppression covers.
     */
    @SuppressLint("NewApi")
    public void setSeachTerm() {
        if (getActivity() != null) {
            // Reads the host activity's launch intent, so every call applies the same extras
            // again; missing keys yield "".
            Bundle bundle = getActivity().getIntent().getExtras();
            // Only scope goes back to phase 1; the page counters are left alone.
            scope = 1;
            if (bundle != null) {
                pCityId = bundle.getString("cityID", "");
                pCityName = bundle.getString("cityName", "");
                brandId = bundle.getString("brandId", "");
                seriesId = bundle.getString("seriesId", "");
                color = bundle.getString("colorId", "");
                fuzzyName = bundle.getString("keyname", "");

                // An empty keyword or city name leaves the label's previous text in place.
                if (!TextUtils.isEmpty(fuzzyName)) {
                    tv_shaixuan.setText(fuzzyName);
                }
                if (!TextUtils.isEmpty(pCityName)) {
                    tv_city.setText(pCityName);
                }
            }
        }
    }

    public void findViewById() {
        // All views are looked up through the host activity, and the title-bar views through
        // titleBarView.
        mDefualtView = getActivity().findViewById(R.id.default_list);
        iv_default_pic = (ImageView) getActivity().findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) getActivity().findViewById(R.id.tv_default_two);
        btn_query = (Button) getActivity().findViewById(R.id.btn_query);

        // The placeholder is preset with the network error picture, text and retry button.
        iv_default_pic.setBackgroundResource(R.drawable.net_default_bg);
        tv_default_two.setText(this.getResources().getString(R.string.default_net));
        btn_query.setBackgroundResource(R.drawable.default_load);

        noCarView = getActivity().findViewById(R.id.nocar);

        brandLly = (LinearLayout) getActivity().findViewById(R.id.new_car);
        priceLly = (LinearLayout) getActivity().findViewById(R.id.new_price);
        ageLly = (LinearLayout) getActivity().findViewById(R.id.new_age);
        moreLly = (LinearLayout) getActivity().findViewById(R.id.new_more);
        brandTv = (TextView) getActivity().findViewById(R.id.tv_new_car);
        priceTv = (TextView) getActivity().findViewById(R.id.tv_new_price);
        ageTv = (TextView) getActivity().findViewById(R.id.tv_new_age);
        moreTv = (TextView) getActivity().findViewById(R.id.tv_new_more);
        brandDown = (ImageView) getActivity().findViewById(R.id.branddown);
        priceDown = (ImageView) getActivity().findViewById(R.id.pricedown);
        ageDown = (ImageView) getActivity().findViewById(R.id.agedown);
        moreDown = (ImageView) getActivity().findViewById(R.id.moredown);
        mNewShouche = (RelativeLayout) getActivity().findViewById(R.id.newsouche);
        mIv_totop = (ImageView) getActivity().findViewById(R.id.iv_totop);
        carList = (PullToRefreshListView) getActivity().findViewById(R.id.newseach_refreshlist);

        titleBarView = getActivity().findViewById(R.id.titlebar_top);
        titleBarRightBTN = (TextView) getActivity().findViewById(R.id.titlebar_right);

        mIv_totop.setOnClickListener(this);

        tv_shaixuan = (TextView) titleBarView.findViewById(R.id.tv_shaixuan);
        tv_city = (TextView) titleBarView.findViewById(R.id.tv_city);
        FontsManager.changeTextViewFonts(tv_city, AppApplication.applicationContext);
        donw_icon = (ImageView) titleBarView.findViewById(R.id.donw_icon);
        tv_shaixuan.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        donw_icon.setOnClickListener(this);

        // Clears all filters and reloads, when any filter or paging state differs from the
        // defaults.
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResetData();
            }
        });

        // 设置PullToRefreshListView
        carList.setPullLoadEnabled(true);
        // 获取更多
        carList.setScrollLoadEnabled(true);
        // Shows the last pull time stored under the key "seachcar"; it is shown again on each pull
        // down.
        StringUtils.showLastPullTime("seachcar", carList);
        // Pull down restarts phase 1 at page 0. Pull up continues whichever phase is current,
        // using that phase's own page counter.
        carList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("seachcar", carList);
                scope = 1;
                page = 0;
                recommand_page = 0;
                // With no city id, the saved selection is read again. It can still leave pCityId
                // empty, which sends the request without a city id.
                if (TextUtils.isEmpty(pCityId)) {
                    setdefaultcity();
                }

                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after two phase-1 pages, page is 2, so the next pull up asks for page
                // 2. After the switch to phase 2, it asks for recommand_page instead.
                if (scope == 1) {
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, page, scope);
                } else if (scope == 2) {
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, recommand_page, scope);
                }

            }
        });

        // Computes showCity from the intent or the saved city before the label is first filled.
        setdefaultcity();
        tv_city.setText(showCity);

        // Created here, before any More popup opens, because the option row handlers refill it in
        // place.
        mMoreMsg = new ArrayList<>();

        Drawable drawbleMid = getResources().getDrawable(R.drawable.syq_down_icon);
        drawbleMid.setBounds(0, 0, drawbleMid.getMinimumWidth(), drawbleMid.getMinimumHeight());

    }

    /**
     * Handles the title bar, the filter tabs and the back-to-top button. Once setPrice registers
     * them, it also handles the custom price panel's back_tv and seach_tv.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.donw_icon: // 选择切换城市
            case R.id.tv_city:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CityListActivity.class);
                startActivityForResult(intent, CITYRESULT);
                break;
            case R.id.tv_shaixuan:
                // isReset makes onHiddenChanged clear the filters when the fragment is shown again
                // after the search.
                isReset = true;
                Intent in = new Intent(getActivity(), HomeFuzzySearchActivity.class);
                String key = tv_shaixuan.getText().toString();
                // City and keyword are passed only when a city id or name is known; a blank or
                // whitespace-only keyword is never passed.
                if (!TextUtils.isEmpty(pCityId) || !TextUtils.isEmpty(pCityName)) {
                    in.putExtra("cityID", pCityId);
                    in.putExtra("cityName", pCityName);

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key.trim())) {
                        in.putExtra("seachKey", key);
                    }
                }
                startActivity(in);
                break;
            case R.id.new_car:      // 品牌
                isReset = true;
                // The popup's content view is reused. setBrandData binds its lists and rebuilds
                // the brand adapter on each open.
                View view = showPopupWindowBrand(brandLly, R.layout.activity_model_list);
                setBrandData(view);
                brandTv.setTextColor(getResources().getColor(R.color.red));
                brandDown.setImageResource(R.drawable.red_down);
                break;
            case R.id.new_price:     // 价格
                isReset = true;
                View viewPrice = this.showPopupWindowPrice(priceLly, R.layout.price_list);
                setPrice(viewPrice);

                priceTv.setTextColor(getResources().getColor(R.color.red));
                priceDown.setImageResource(R.drawable.red_down);
                break;
            case R.id.new_age:   // 车龄
                isReset = true;
                View viewAge = this.showPopupWindowAge(ageLly, R.layout.price_list);
                setAge(viewAge);

                ageTv.setTextColor(getResources().getColor(R.color.red));
                ageDown.setImageResource(R.drawable.red_down);
                break;
            case R.id.new_more:  // 更多
                isReset = true;
                moreTv.setTextColor(getResources().getColor(R.color.red));
                moreDown.setImageResource(R.drawable.red_down);
                View viewMore = this.showPopupWindowMore(moreLly, R.layout.seachcar_popu_more_item);
                setMore(viewMore);
                break;
            case R.id.iv_totop:
                // Jumps the inner ListView straight to its first row.
                carList.getRefreshableView().setSelection(0);
                break;
            case R.id.back_tv: // 返回到价格列表
                // Returns from the custom price panel to the preset list without changing the
                // filter.
                if (priceList != null && morePrice != null) {
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
                break;
            case R.id.seach_tv: // 选择自定义价格
                // Worked values, in 万: min "5" and max "10" give the label "5~10万" and store 50000
                // and 100000. Only max "8" gives "8万以下" and stores max 80000. Min "20" with max
                // "10" shows a toast and returns with the popup still open.
                scope = 1;
                String pri_min = minPrice.getText().toString().trim();
                String pri_max = maxPrice.getText().toString().trim();

                // A literal "0" counts as no bound, so "0" to "10" is handled like an empty min.
                if ("0".equals(pri_min)) {
                    pri_min = "";
                }

                if ("0".equals(pri_max)) {
                    pri_max = "";
                }

                if (TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
                    priceTv.setText(pri_max + "万以下");
                    pri_min = "";
                    // The int cast truncates: "1.23456" gives 12345.6 and then 12345.
                    pri_max = (int) (Double.valueOf(pri_max) * 10000.0) + "";
                } else if (!TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
                    // The bounds are compared after scaling and truncation, so equal bounds pass.
                    if ((int) (Double.valueOf(pri_min) * 10000.0) > (int) (Double.valueOf(pri_max) * 10000.0)) {
                        Toast.makeText(AppApplication.applicationContext, "数据不合法", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    priceTv.setText(pri_min + "~" + pri_max + "万");
                    pri_min = (int) (Double.valueOf(pri_min) * 10000.0) + "";
                    pri_max = (int) (Double.valueOf(pri_max) * 10000.0) + "";
                } else if (!TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
                    priceTv.setText(pri_min + "万以上");
                    pri_min = (int) (Double.valueOf(pri_min) * 10000.0) + "";
                    pri_max = "";
                } else if (TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
                    pri_min = "";
                    pri_max = "";
                    priceTv.setText("价格不限");
                }

                // Stored only after the checks above. initData then reloads from page 0 and the
                // popup closes.
                price_min = pri_min;
                price_max = pri_max;

                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                if (popWindowPrice != null) {
                    popWindowPrice.dismiss();
                }
                break;

            default:
                break;
        }
    }

    public void setProcessLogic() {
        // Starts a new empty datas list, so the next response fills the adapter from scratch.
        datas = new ArrayList<MainOrigin>();
        car_Color = new ArrayList<Car_usages>();
        car_Color = DbDataUtil.getCar_Color();
        car_GuoBiao = new ArrayList<Car_usages>();
        car_GuoBiao = DbDataUtil.getGuoBiao();
        // 构造变速数据
        car_biansu = new ArrayList<Car_usages>();

        // Gear options are fixed here. Their ids 1 to 5 become the gear value when picked in the
        // More popup.
        Car_usages c_other = new Car_usages();
        c_other.setName("其他");
        c_other.setId(1);
        car_biansu.add(c_other);

        Car_usages c_shou = new Car_usages();
        c_shou.setName("手动档");
        c_shou.setId(2);
        car_biansu.add(c_shou);

        Car_usages c_zi = new Car_usages();
        c_zi.setName("自动档");
        c_zi.setId(3);
        car_biansu.add(c_zi);

        Car_usages c_shou_yi = new Car_usages();
        c_shou_yi.setName("手自一体");
        c_shou_yi.setId(4);
        car_biansu.add(c_shou_yi);

        Car_usages c_wu = new Car_usages();
        c_wu.setName("无极变速");
        c_wu.setId(5);
        car_biansu.add(c_wu);

        // Settles pCityId, pCityName and showCity before the request id is chosen below.
        setdefaultcity();

        // Precedence: the saved selection's id, then a non-empty pCityId, and finally "" whenever
        // pCityName contains 全国. Example: saved id "7", pCityId "" and pCityName "全国" give "", a
        // request with no city id.
        String id;
        // 默认使用已选城市
        id = GetSeleterCity.getSeleteCity().getCityId();

        if (!TextUtils.isEmpty(pCityId)) {
            id = pCityId;
        }

        if (!TextUtils.isEmpty(pCityName)) {
            if (pCityName.contains("全国")) {
                id = "";
            }
        }

        // Both branches request page 0. The second passes pCityId only when the saved id was null
        // and nothing overrode it.
        if (!TextUtils.isEmpty(id)) {
            initData(id, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
        } else {
            initData(id != null ? id : pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
        }
    }

    // 网络请求
    private void initData(String cityId, String brandId, String seriesId, String price_min, String color, String emission, String gear, String price_max, String age_min, String age_max, final int pageNo, final int scopeNo) {
        // Every call shows the progress dialog, and both callbacks close it.
        showProgressDialog("正在加载数据...");

        // The placeholder shows only when CommonUtil.isNetworkAvailable returns 0 and nothing is
        // loaded yet; any other call hides it.
        if (CommonUtil.isNetworkAvailable(getActivity()) == 0 && datas.size() == 0) {
            mDefualtView.setVisibility(View.VISIBLE);
        } else {
            mDefualtView.setVisibility(View.GONE);
        }

        // The keyword is URL-encoded and appended after the base URL. An absent keyword still
        // appends an empty fuzzyName.
        String keyname = this.fuzzyName == null ? "" : this.fuzzyName;
        final String scUrl = APIURL.getSouCheUrl(cityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, false, pageNo, scopeNo) + "&fuzzyName=" + Uri.encode(keyname);

        // Cleared right after use, so paging and later filter requests send an empty keyword until
        // setSeachTerm reads it again.
        this.fuzzyName = "";

        // The parameters shadow the filter fields. The callback, including its automatic phase-2
        // request, keeps this request's filter values even if the fields change meanwhile.
        APIRequest.get(scUrl, new APIRequestListener(getActivity()) {
            @Override
            public void onGetDataFailed(final String msg, int code) {
                // Closes the dialog and toasts the message while still attached. It also stops
                // both refresh indicators, so the list can be pulled again.
                closeProgressDialog();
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

            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();

                // Reads the field scope at response time, not scopeNo. The automatic phase-2
                // request with pageNo 0 therefore arrives with scope 2 and appends instead of
                // clearing.
                if (pageNo == 0 && scope == 1) {
                    page = 0;
                    datas.clear();
                }

                TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                };
                // A null array means the result held no readable list. That case goes to the
                // server-error toast below, and no counter moves.
                ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                if (main_datas != null) {
                    if (main_datas.size() != 0) {
                        for (MainOrigin mainOrigin : main_datas) {
                            // Each row is tagged with the phase at response time; the item click
                            // handler uses it to choose the detail screen.
                            mainOrigin.setScope(scope);
                        }

                        datas.addAll(main_datas);
                        // Three or more rows leave pull-up loading available.
                        carList.setHasMoreData(true);

                        // 返回不足三条时视为已到底部，改为分页加载推荐数据
                        if (main_datas.size() < 3) {
                            // Example: a phase-1 page returns 2 rows. They are appended, the list
                            // reports no more data, scope becomes 2, and recommand_page is
                            // requested at once, before page is incremented below.
                            carList.setHasMoreData(false);
                            if (scope == 1) {
                                scope = 2;
                                initData(cityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, recommand_page, scope);
                            }
                        }
                    } else {
                        // An empty page in phase 1 switches to phase 2 starting at page 0. An
                        // empty page in phase 2 ends loading with a toast.
                        carList.setHasMoreData(false);

                        if (scope == 1) {
                            scope = 2;
                            page = 0;
                            //到达底部, 更换分页方式
                            initData(cityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                        } else if (scope == 2) {
                            // 推荐数据也为空时提示
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }

                    // The counter of the scope this request was sent under advances here,
                    // even if scope was switched to 2 just above.
                    if (scopeNo == 1) {
                        page++;
                    } else if (scopeNo == 2) {
                        recommand_page++;
                    }

                    // The adapter and empty view are attached on the first successful response.
                    // After that, the same adapter is refreshed with datas.
                    if (mSeachCarAdapter == null) {
                        mSeachCarAdapter = new SeachCarAdapter(datas, getActivity());
                        carList.getRefreshableView().setAdapter(mSeachCarAdapter);
                        carList.getRefreshableView().setEmptyView(noCarView);
                    } else {
                        mSeachCarAdapter.setDatas(datas);
                        mSeachCarAdapter.refresh();
                    }
                } else {
                    // Runs when the array could not be read; the list keeps its previous rows.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), MainSearchCarFragment.this.getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }

                // Reached on every success path, including those that start a phase-2 request.
                carList.onPullDownRefreshComplete();
                carList.onPullUpRefreshComplete();
            }
        });
    }

    public void setListener() {
        // 条目点击
        carList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check skips positions whose item is null or not a MainOrigin.
                Object obj = carList.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof MainOrigin) {
                    MainOrigin mainOrigin = (MainOrigin) obj;

                    // Phase-1 rows open CarDetailActivity with request code 2, and a result code
                    // of 1024 from it reloads the list in onActivityResult. Other rows go through
                    // NavigationHelper.gotoWaiWangDetails.
                    int scope = mainOrigin.getScope();

                    if (scope == 1) {
                        Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                        intent.putExtra("id", mainOrigin.origin.id);
                        intent.putExtra("isFromStore", false);
                        intent.putExtra("isFromChat", false);
                        intent.putExtra("isComment", true);
                        intent.putExtra("isCjj", false);
                        intent.putExtra("resourceType", ResourceType.ORIGIN.getCode());
                        startActivityForResult(intent, 2);
                    } else {
                        NavigationHelper.gotoWaiWangDetails(getActivity(), mainOrigin.origin.id);
                    }

                }
            }
        });

        // The four tabs share this fragment's onClick.
        brandLly.setOnClickListener(this);
        priceLly.setOnClickListener(this);
        ageLly.setOnClickListener(this);
        moreLly.setOnClickListener(this);

        // Retry from the network placeholder: it restarts both counters and reloads phase 1.
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scope = 1;
                page = 0;
                recommand_page = 0;

                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);

            }
        });

        // 停止滑动时显示回到顶部按钮
        carList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button shows when scrolling stops and hides while scrolling.
                // onScroll also hides it whenever the first visible row is index 0.
                if (SCROLL_STATE_IDLE == scrollState) {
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
     * Fills showCity and, when needed, pCityName and pCityId from the saved city selection or from
     * the SharedPreferences file "cityMsg".
     */
    public void setdefaultcity() {
        // 设置默认城市上一个Fragment跳转过来的情况
        if (!TextUtils.isEmpty(pCityName) && pCityName.contains("全国") || !TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName)) {
            showCity = pCityName;
        } else {
            SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            // With a saved selection, an empty id means no city: the label becomes "全国 " and
            // pCityId "", while pCityName keeps its value.
            String id = GetSeleterCity.getSeleteCity().getCityId();
            if (id != null) {
                if (id.length() == 0) {
                    showCity = "全国 ";
                    pCityId = "";
                } else {
                    showCity = GetSeleterCity.getSeleteCity().getCityName();
                    pCityName = showCity;
                    pCityId = GetSeleterCity.getSeleteCity().getCityId();
                }
            } else {
                preferences.getString("province_id", null);
                // With no saved selection, preferences supply the name (default "全国") and id
                // (default ""). The label shows that name only when a province name is also
                // stored. Example: nothing stored gives "全国".
                pCityName = preferences.getString("savaCityName", "全国");
                pProviceName = preferences.getString("saveProName", null);
                pCityId = preferences.getString("city_id", "");
                if (pProviceName != null && pCityName != null) {
                    showCity = pCityName;
                } else {
                    showCity = "全国";
                }
            }
        }
    }

    // 品牌车系
    public View showPopupWindowBrand(View parent, int res) {
        // Creates the full-size popup once. On each call, the display settings and dismiss
        // listener are applied again and the popup drops below the brand tab.
        if (popWindow == null || view == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(res, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // A focusable popup with a background drawable and outside touches enabled closes on the
        // back key or a tap outside it, which fires the dismiss listener.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.setAnimationStyle(R.style.AnimTop2);
        popWindow.showAsDropDown(parent, 0, 0);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On close, the tab keeps red text but its arrow is restored. The popup is reset
                // to the brand list, with the index visible, for the next open.
                brandTv.setTextColor(getActivity().getResources().getColor(R.color.red));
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

    // 价格
    public View showPopupWindowPrice(View parent, int res) {
        // Same lazy creation as the brand popup, sized to fill the window.
        if (popWindowPrice == null || priceView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            priceView = inflater.inflate(res, null);
            popWindowPrice = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindowPrice.setFocusable(true);
        popWindowPrice.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowPrice.setBackgroundDrawable(dw);
        popWindowPrice.setAnimationStyle(R.style.AnimTop2);
        popWindowPrice.showAsDropDown(parent, 0, 0);

        popWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing also returns from the custom price panel to the preset list, so the next
                // open starts on the list.
                priceTv.setTextColor(getActivity().getResources().getColor(R.color.red));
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
     * Unlike the other popups, its height is the root height minus the tab bar and title bar,
     * measured once when the popup is first created.
     */
    public View showPopupWindowMore(View parent, int res) {
        if (popWindowMore == null || moreView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            moreView = inflater.inflate(res, null);

            popWindowMore = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT, mNewShouche.getHeight() - moreLly.getHeight() - titleBarView.getHeight());
        }

        popWindowMore.setFocusable(true);
        popWindowMore.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowMore.setBackgroundDrawable(dw);
        popWindowMore.setAnimationStyle(R.style.AnimTop2);
        popWindowMore.showAsDropDown(parent, 0, 0);
        popWindowMore.showAtLocation(parent,88,0,0);
        popWindowMore.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moreTv.setTextColor(getActivity().getResources().getColor(R.color.red));
                moreDown.setImageResource(R.drawable.back_down);

                // Closing returns to the first-level menu. These views come from setMore, which
                // runs right after this method on each open.
                mMore_first.setVisibility(View.VISIBLE);

                lly_more.setVisibility(View.GONE);
                moreList.setVisibility(View.GONE);
            }
        });

        return moreView;
    }

    // 车龄
    public View showPopupWindowAge(View parent, int res) {
        // Same lazy creation; on close only the tab arrow is restored.
        if (popWindowAge == null || ageView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ageView = inflater.inflate(res, null);
            popWindowAge = new PopupWindow(ageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindowAge.setFocusable(true);
        popWindowAge.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowAge.setBackgroundDrawable(dw);
        popWindowAge.setAnimationStyle(R.style.AnimTop2);
        popWindowAge.showAsDropDown(parent, 0, 0);

        popWindowAge.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ageTv.setTextColor(getActivity().getResources().getColor(R.color.red));
                ageDown.setImageResource(R.drawable.back_down);
            }
        });

        return ageView;
    }

    /**
     * The lists are found once, but the series panel, buttons and sidebar are found again from the
     * given view on each open, and the brand adapter is rebuilt.
     */
    public void setBrandData(View view) {
        if (carmodelList1 == null) {
            carmodelList1 = (ListView) view.findViewById(R.id.carmodel1);
        }

        if (carmodelList2 == null) {
            carmodelList2 = (ListView) view.findViewById(R.id.carmodel2);
        }

        carmodelList1.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        carmodelList2.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        llylistTwo = (RelativeLayout) view.findViewById(R.id.seriestwo);
        back = (Button) view.findViewById(R.id.back_to);
        finish = (Button) view.findViewById(R.id.back_finish);
        finish.setVisibility(View.VISIBLE);
        // The listeners read sidebar and llylistTwo only when a row is tapped, so assigning
        // sidebar after this call is enough.
        carmodelListItemClick();
        sidebar = (Sidebar) view.findViewById(R.id.filter_sidebar);
        sidebar.setPadding(0, 0, 0, 50);
        sidebar.setListView(carmodelList1);
        setAdapter();
    }

    /**
     * Brands come from DbDataUtil and are sorted by first letter. A null list leaves the previous
     * adapter in place.
     */
    public void setAdapter() {
        List<Brands> brandsList = DbDataUtil.getBrands();
        if (brandsList != null) {
            Collections.sort(brandsList, new Comparator<Brands>() {
                @Override
                public int compare(Brands o1, Brands o2) {
                    return o1.getFirst_letter().compareTo(o2.getFirst_letter());
                }
            });

            commonAdapter = new QiugouCommonAdapter(getActivity(), R.layout.comment_item, brandsList);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
        }
    }

    public void carmodelListItemClick() {
        carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every brand tap restarts phase 1.
                scope = 1;
                recommand_page = 0;

                // 判断全部品牌
                if (position != 0) {
                    // 取出所选品牌
                    Brands br = (Brands) commonAdapter.getItem(position);
                    // A different brand drops the previous series; re-picking the same brand keeps
                    // it. No request follows here: one is sent after a series pick. finish only
                    // closes the popup, leaving the new brandId for the next request.
                    brandName = br.getName();
                    if (!TextUtils.equals(brandId, br.getBrand_id())) {
                        seriesId = "";
                    }
                    brandId = br.getBrand_id();
                    List<Series> series = DbDataUtil.getSeries(br.getBrand_id());
                    llylistTwo.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                    // The series adapter also gets the brand name. The series panel covers the
                    // brand list and the index hides.
                    commonAdapter2 = new QiugouCommonAdapter(getActivity(), R.layout.comment_item, series, br.getName());
                    carmodelList2.setAdapter(commonAdapter2);
                } else {
                    // 全部品牌
                    brandId = "";
                    // Position 0 acts as the all-brands row: both ids clear and the list reloads
                    // at once.
                    seriesId = "";
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                    brandTv.setText("全部品牌");
                    popWindow.dismiss();
                }
            }
        });

        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back shows the brand list and index again without changing brandId.
                    llylistTwo.setVisibility(View.GONE);
                    sidebar.setVisibility(View.VISIBLE);
                }
            });
        }

        if (finish != null) {
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                }
            });
        }

        carmodelList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the series list clears only seriesId and labels the tab with the
                // brand alone. Any other row labels it "brand series".
                scope = 1;

                if (position != 0) {
                    Series se = (Series) commonAdapter2.getItem(position);
                    seriesName = se.getName();
                    seriesId = se.getSeries_id();
                    brandTv.setText(brandName + " " + seriesName);
                    brandTv.setTextColor(getActivity().getResources().getColor(R.color.red));
                } else {
                    seriesId = "";
                    brandTv.setText(brandName);
                    brandTv.setTextColor(getActivity().getResources().getColor(R.color.red));
                }
                // The popup closes before the request, and its dismiss listener resets it to the
                // brand list.
                popWindow.dismiss();
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
            }
        });

    }

    /**
     * Views are found once. This fragment's click handling and the price input rules are applied
     * again on each open, and the preset adapter is rebuilt.
     */
    public void setPrice(View view) {
        if (priceList == null) {
            priceList = (ListView) view.findViewById(R.id.price_list);
        }

        if (morePrice == null) {
            morePrice = view.findViewById(R.id.inc_moreprice);
        }

        FontsManager.changeFonts((ViewGroup) morePrice, getActivity());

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

            // back_tv and seach_tv clicks land in onClick.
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
        // Preset ranges come from StrPriceAge.getPriceList(true).
        List<NewPrice> listPrice = StrPriceAge.getPriceList(true);
        priceAdapter = new PriceAdapter(getActivity(), listPrice);
        priceList.setAdapter(priceAdapter);
    }

    public void onClickPrice() {
        priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope = 1;
                recommand_page = 0;
                // 取出某个价格
                NewPrice price = (NewPrice) priceAdapter.getItem(position);

                // Position 11 opens the custom panel and sends nothing. Position 0 clears both
                // bounds, and other rows send the NewPrice bounds unchanged.
                if (position == 11) {
                    priceList.setVisibility(View.GONE);
                    morePrice.setVisibility(View.VISIBLE);
                } else {
                    if (position == 0) {
                        price_min = "";
                        price_max = "";
                    } else {
                        price_min = price.getPrivcemin();
                        price_max = price.getPrivceMax();
                    }

                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                    // The label comes from the tapped item, row 0 included.
                    priceTv.setText(price.getStrPrivce());
                    if (popWindowPrice != null) {
                        popWindowPrice.dismiss();
                    }
                }
            }
        });
    }

    // 筛选操作
    public void setMoreFliter(final int which, final TextView show, final Button finish, final Button back) {
        // Replaces moreList's listener on each row tap, so it writes to the field of the row
        // opened last: 1 emission, 2 color, 3 gear. Example: in the gear list, tapping 自动档 (id 3)
        // stores gear "3" and shows its name.
        moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
                            // A pick restores finish and hides back, then returns to the
                            // first-level menu. No request is sent until finish is tapped.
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

                    if (mMore_first != null && lly_more != null && moreList != null) {
                        mMore_first.setVisibility(View.VISIBLE);
                        lly_more.setVisibility(View.GONE);
                        moreList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // 更多
    public void setMore(View view) {
        // Runs on every More open, finding the rows again in the reused view and registering new
        // listeners; labels already shown keep their text.
        View mGuobiao = view.findViewById(R.id.inc_guobiao);
        TextView tv1 = (TextView) mGuobiao.findViewById(R.id.price_name);
        tv1.setText(getResources().getString(R.string.seach_guobiao));
        mShow_name1 = (TextView) mGuobiao.findViewById(R.id.show_name);
        ImageView into1 = (ImageView) mGuobiao.findViewById(R.id.into);
        into1.setVisibility(View.VISIBLE);
        View mColor = view.findViewById(R.id.inc_color);
        TextView tv2 = (TextView) mColor.findViewById(R.id.price_name);
        tv2.setText(getResources().getString(R.string.seach_color));
        mShow_name2 = (TextView) mColor.findViewById(R.id.show_name);
        ImageView into2 = (ImageView) mColor.findViewById(R.id.into);
        into2.setVisibility(View.VISIBLE);
        View mBiansu = view.findViewById(R.id.inc_biansu);
        TextView tv3 = (TextView) mBiansu.findViewById(R.id.price_name);
        tv3.setText(getResources().getString(R.string.seach_biansu));
        mShow_name3 = (TextView) mBiansu.findViewById(R.id.show_name);
        ImageView into3 = (ImageView) mBiansu.findViewById(R.id.into);
        into3.setVisibility(View.VISIBLE);
        mMore_first = (LinearLayout) view.findViewById(R.id.more_first);
        lly_more = (LinearLayout) view.findViewById(R.id.lly_more);
        moreList = (ListView) view.findViewById(R.id.more_list);

        // Row taps hide finish and show back; back or a pick swaps them again.
        final Button mBtn_back_finish = (Button) view.findViewById(R.id.btn_back_finish);
        final Button mBtn_back = (Button) view.findViewById(R.id.btn_back);

        final Button mBtn_back_clear = (Button) view.findViewById(R.id.btn_back_clear);
        // Clearing sends no request; finish applies it.
        mBtn_back_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears the shown names and the stored emission, color and gear values.
                emission = "";
                color = "";
                gear = "";
                if (mShow_name1 != null) {
                    mShow_name1.setText("");
                }
                if (mShow_name2 != null) {
                    mShow_name2.setText("");
                }
                if (mShow_name3 != null) {
                    mShow_name3.setText("");
                }
            }
        });
        mBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMore_first.setVisibility(View.VISIBLE);
                lly_more.setVisibility(View.GONE);
                moreList.setVisibility(View.GONE);

                mBtn_back_finish.setVisibility(View.VISIBLE);
                mBtn_back.setVisibility(View.GONE);
            }
        });

        // 国标
        mGuobiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row fills the shared mMoreMsg with its own list, then shows the option list
                // and points the pick handler at its field.
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_GuoBiao);
                    setMoreItem();

                    mMore_first.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);
                }
                setMoreFliter(1, mShow_name1, mBtn_back_finish, mBtn_back);

                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);

            }
        });

        // 颜色
        mColor.setOnClickListener(new View.OnClickListener() {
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

                setMoreFliter(2, mShow_name2, mBtn_back_finish, mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);

            }
        });
        // 变速
        mBiansu.setOnClickListener(new View.OnClickListener() {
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

                setMoreFliter(3, mShow_name3, mBtn_back_finish, mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);

            }
        });

        // Finish restarts phase 1, reloads with all current filters, then closes the popup.
        mBtn_back_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scope = 1;
                recommand_page = 0;

                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                if (popWindowMore != null) {
                    popWindowMore.dismiss();
                }
            }
        });
    }

    /**
     * The list, listener and adapter are set up only on the first open. The price popup, by
     * contrast, rebuilds them each time.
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
        ageAdapter = new PriceAdapter(getActivity(), listAge);
        ageList.setAdapter(ageAdapter);
    }

    public void onClickAge() {
        ageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope = 1;
                recommand_page = 0;
                // 取出某个车龄
                NewAge age = (NewAge) ageAdapter.getItem(position);
                // Every row, row 0 included, sends the NewAge bounds as given.
                ageTv.setText(age.getStrAge());
                age_min = age.getAgeMin();
                age_max = age.getAgeMax();
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                if (popWindowAge != null) {
                    popWindowAge.dismiss();
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The reload sends only the city. The filter fields keep their values and are sent again
        // with the next filter or paging request.
        if (opp == 1)
        //刷新数据
        {
            scope = 1;
            recommand_page = 0;
            initData(pCityId, "", "", "", "", "", "", "", "", "", 0, 1);
            opp = 0;
        }

    }

    public void onPause() {
        super.onPause();
    }

    public void setSeach() {
    }

    @Override
    public void onStop() {
        ImageLoaderUtils.clearCache();
        super.onStop();
    }

    /**
     * The adapter is created once over mMoreMsg. Later calls just refresh it, since the list is
     * refilled in place.
     */
    public void setMoreItem() {
        if (mMoreChoseAdapter == null && mMoreMsg != null) {
            mMoreChoseAdapter = new MoreChoseAdapter(getActivity(), mMoreMsg);
            moreList.setAdapter(mMoreChoseAdapter);
        } else {
            mMoreChoseAdapter.refresh();
        }
    }

    /**
     * No dialog is shown once detached or while the activity is finishing.
     */
    protected void showProgressDialog(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            UIUtils.showDialog(getActivity(), message, true);
        }
    }

    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1024 is acted on.
        if (resultCode == 1024) {
            if (requestCode == CITYRESULT) {
                // A null Intent leaves everything unchanged and returns before the super call.
                if (data == null) {
                    return;
                }
                // isSeach makes the next onHiddenChanged push this city to HomeFragment.
                isSeach = true;
                String city = data.getStringExtra("city");
                String cityId = data.getStringExtra("cityId");
                // The pick is saved, so setdefaultcity and setProcessLogic read it later. An empty
                // name shows as "全国 ".
                GetSeleterCity.saveSeleteCity(city, cityId);
                String tag = city;
                if (TextUtils.isEmpty(tag)) {
                    tag = "全国 ";
                }
                tv_city.setText(tag);
                // A null id updates only the label. Otherwise the city fields change and phase 1
                // reloads.
                if (cityId != null) {
                    pCityId = cityId;
                    pCityName = city;
                    scope = 1;
                    recommand_page = 0;
                    initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
                }
            } else {
                // Any other request code, such as 2 from the detail screen, reloads from page 0.
                scope = 1;
                page = 0;
                recommand_page = 0;
                initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, 0, scope);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Always clears isReset. When brand, series, price, age, color, emission, gear and paging are
     * all at their defaults, only the labels are reset and nothing is requested. Otherwise every
     * filter is cleared and the list reloads.
     */
    public void setResetData() {
        // Example: the user only scrolled, so page is 2. The test fails, and the fragment does a
        // full reset that reloads page 0.
        isReset = false;
        if (TextUtils.isEmpty(brandId) && TextUtils.isEmpty(seriesId) && TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max) && TextUtils.isEmpty(age_min) && TextUtils.isEmpty(age_max) && TextUtils.isEmpty(color) && TextUtils.isEmpty(emission) && TextUtils.isEmpty(gear) && page == 0 && recommand_page == 0 && scope == 1) {
            brandTv.setText("品牌");
            priceTv.setText("价格");
            ageTv.setText("车龄");
        } else {
            // The full reset also clears the keyword label, sets all four tabs to the shengyiquan
            // color, and empties the custom price inputs and the More labels.
            tv_shaixuan.setText("");
            brandTv.setText("品牌");
            priceTv.setText("价格");
            ageTv.setText("车龄");
            brandTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
            priceTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
            ageTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
            moreTv.setTextColor(getActivity().getResources().getColor(R.color.shengyiquan));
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
            if (minPrice != null) {
                minPrice.setText("");
            }
            if (maxPrice != null) {
                maxPrice.setText("");
            }
            if (mShow_name1 != null) {
                mShow_name1.setText("");
            }
            if (mShow_name2 != null) {
                mShow_name2.setText("");
            }
            if (mShow_name3 != null) {
                mShow_name3.setText("");
            }
            // The city label gets a trailing space, or reads "全国 " when no name is set.
            tv_city.setText(TextUtils.isEmpty(pCityName) ? "全国 " : pCityName + " ");
            initData(pCityId, brandId, seriesId, price_min, color, emission, gear, price_max, age_min, age_max, page, scope);
        }
    }

    /**
     * Declared last but initialized at construction like the other fields. Each holds a Car_usages
     * id as a string, or "" for no filter.
     */
    private String gear = "";
    private String color = "";
    private String emission = "";

}
