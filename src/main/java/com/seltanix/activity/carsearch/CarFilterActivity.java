/*
 * Builds a used-car filter screen. Each condition row either opens another screen for a result
 * (location, model) or swaps the condition panel for a shared option list (price, age, mileage,
 * emission standard, color, gearbox). initData builds the option lists once. A row click copies
 * one of them into mMoreMsg, attaches the custom-range header for price and age, and installs an
 * item listener keyed by a condition code from 2 to 7. A list pick, a valid custom range, a model
 * result or a city result with an id writes into one SearchConditionsEntity, then calls
 * requestAmount to show the server's match count for those conditions and the current city. The
 * show button returns the conditions and picked city name under result code 102 when there is
 * something to return, and the title bar's right button resets everything.
 */
package com.seltanix.activity.carsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.MoreChoseAdapter;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all filter state in its fields between clicks and results; loadViewLayout must run
 * setDefaultCity and initData before init, because init's listeners read the lists and conditions
 * those create.
 */
public class CarFilterActivity extends BaseMVPActivity implements View.OnClickListener {

    /**
     * These request codes are passed to startActivityForResult by the model and location rows and
     * matched again in onActivityResult to tell the two results apart.
     */
    public static final int REQUEST_CODE_MODEL = 291;// 车型
    public static final int REQUEST_CODE_AREA = 292; // 区域

    private static final String TAG = CarFilterActivity.class.getSimpleName();

    /**
     * lly_more wraps moreList; the two are shown together in place of mConditionsLL while an
     * option list is open, and hidden together when a choice is made or the screen is reset.
     */
    private LinearLayout lly_more;
    private LinearLayout mConditionsLL; // 所有的条件
    private ListView moreList; // 更多条件
    /**
     * Created by the first setMoreItem call and reused after that for every condition, since all
     * option lists go through the single mMoreMsg list.
     */
    private MoreChoseAdapter mMoreChoseAdapter;
    private TextView ageShowNameTv, priceShowNameTv, areaShowNameTv, // 车龄/价格/ 所在地
            colorShowNameTv, emissionShowNamtTv, gearShowNameTv,// 颜色/国标/变速箱
            mileShowNameTv, modelShowNameTv; // 里程/品牌车系

    /**
     * Option sources built once in initData. For price and age each item's id indexes
     * StrPriceAge's min and max arrays; for mileage it is the upper bound itself; for emission,
     * color and gearbox it is sent as the condition value.
     */
    private List<Car_usages> car_ages, car_biansu, car_Color, car_GuoBiao,  car_prices, car_miles;

    /**
     * Refilled in place from one of the lists above each time a list-type condition row is
     * clicked, then handed to the adapter by setMoreItem.
     */
    private List<Car_usages> mMoreMsg; // 更多条件的列表数据

    private TextView matchCountTv, showTv;// 匹配个数和查看车源

    /**
     * Sent with every count request; set from the saved city in setDefaultCity and replaced when
     * the city picker returns an id.
     */
    public String pCityId;// 城市ID
    /**
     * Only the city picker sets this, and reset clears it; a non-empty value alone is enough for
     * the show button to return a result.
     */
    public String pCityName;

    /**
     * The single accumulator for every chosen condition, read by requestAmount and returned to the
     * caller; created in initData.
     */
    private SearchConditionsEntity conditions;
    /**
     * Inflated once in init and attached as a non-selectable header only for the price and age
     * lists, holding the custom range inputs and their confirm buttons.
     */
    private ViewGroup cusHeaderView;
    private EditText startAgeEdit, endAgeEdit, startPriceEdit, endPriceEdit;

    @Override
    protected void loadViewLayout() {
        // The order matters: requestAmount needs the city id, and the option lists and conditions
        // must exist before init wires the listeners that use them.
        setContentView(R.layout.activity_car_filter);
        setTitleBarView(true, "筛选", "重置", null);
        setDefaultCity();
        initData();
        init();
    }

    /**
     * Prefers the id from GetSeleterCity and keeps an empty id as empty; only a null id falls back
     * to the "city_id" key in the "cityMsg" preferences, which gives "" when the key is missing.
     */
    public void setDefaultCity() {
        SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Activity.MODE_PRIVATE);
        String id = GetSeleterCity.getSeleteCity().getCityId();

        if (id != null) {
            if ((id.length() == 0)) {
                pCityId = "";
            } else {
                pCityId = GetSeleterCity.getSeleteCity().getCityId();
            }
        } else {
            preferences.getString("province_id", null);
            String cityId = preferences.getString("city_id", "");

            pCityId = cityId;
        }
    }

    /**
     * Builds the option lists and a fresh SearchConditionsEntity without touching any view, so it
     * can run before init.
     */
    public void initData() {
        // 价格
        car_prices = new ArrayList<>();
        // The last price label is skipped, so n labels give n-1 items with ids 0 to n-2;
        // setMoreFliter later uses each id to index priceMin and priceMax.
        for (int i = 0; i < StrPriceAge.strPrice.length; i++) {
            if (i != StrPriceAge.strPrice.length - 1) {
                Car_usages car_price = new Car_usages();
                car_price.setId(i);
                car_price.setName(StrPriceAge.strPrice[i]);
                car_prices.add(car_price);
            }
        }

        // 里程
        car_miles = new ArrayList<>();
        for (int i = 0; i < StrPriceAge.strMile.length; i++) {
            Car_usages car_mile = new Car_usages();
            // The first mileage item gets id 0 and stands for no limit. The others take their id
            // by parsing mileMax at the same index, so a non-numeric entry there would throw while
            // the screen is built.
            if (i == 0) {
                car_mile.setId(0);
            } else {
                car_mile.setId(Integer.parseInt(StrPriceAge.mileMax[i]));
            }
            car_mile.setName(StrPriceAge.strMile[i]);
            car_miles.add(car_mile);
        }

        // 颜色
        car_Color = DbDataUtil.getCar_Color();


        // 国标
        car_GuoBiao = DbDataUtil.getGuoBiao();

        // 变速箱
        car_biansu = new ArrayList<>();

        // Gearbox options are fixed here with ids 1 to 5. Each id is sent as the gear condition,
        // so changing an id changes what the server is asked to filter by.
        Car_usages common2 = new Car_usages();
        common2.setName("其他");
        common2.setId(1);
        car_biansu.add(common2);

        common2 = new Car_usages();
        common2.setName("手动档");
        common2.setId(2);
        car_biansu.add(common2);

        common2 = new Car_usages();
        common2.setName("自动档");
        common2.setId(3);
        car_biansu.add(common2);

        common2 = new Car_usages();
        common2.setName("手自一体");
        common2.setId(4);
        car_biansu.add(common2);

        common2 = new Car_usages();
        common2.setName("无极变速");
        common2.setId(5);
        car_biansu.add(common2);

        // 车龄
        car_ages = new ArrayList<>();
        // Each age item's id equals its position in strAge, and setMoreFliter uses it to index
        // ageMin and ageMax.
        for (int i = 0; i < StrPriceAge.strAge.length; i++) {
            Car_usages common3 = new Car_usages();
            common3.setId(i);
            common3.setName(StrPriceAge.strAge[i]);
            car_ages.add(common3);
        }

        mMoreMsg = new ArrayList<>();

        conditions = new SearchConditionsEntity();

    }

    /**
     * Binds the eight condition rows, the option panel and the custom range header, then installs
     * click handlers. Location and model open other screens; the other six rows open the shared
     * option list.
     */
    public void init() {

        // 所在地
        View areaLayout = findViewById(R.id.car_filter_area);
        // Every row layout reuses the child ids price_name and show_name, so the lookups run on
        // each row view rather than the activity to reach that row's own labels.
        TextView areaNameTv = (TextView) areaLayout.findViewById(R.id.price_name);
        areaNameTv.setText("所在地");
        areaShowNameTv = (TextView) areaLayout.findViewById(R.id.show_name);
        areaShowNameTv.setText("不限");

        // 车型
        View modelLayout = findViewById(R.id.car_filter_model);
        TextView modelNameTv = (TextView) modelLayout.findViewById(R.id.price_name);
        modelNameTv.setText("车型");
        modelShowNameTv = (TextView) modelLayout.findViewById(R.id.show_name);
        modelShowNameTv.setText("不限");

        // 价格
        View priceLayout = findViewById(R.id.car_filter_price);
        TextView priceNameTv = (TextView) priceLayout.findViewById(R.id.price_name);
        priceNameTv.setText("价格");
        priceShowNameTv = (TextView) priceLayout.findViewById(R.id.show_name);
        priceShowNameTv.setText("不限");

        // 车龄
        View ageLayout = findViewById(R.id.car_filter_age);
        TextView ageNameTv = (TextView) ageLayout.findViewById(R.id.price_name);
        ageNameTv.setText("车龄");
        ageShowNameTv = (TextView) ageLayout.findViewById(R.id.show_name);
        ageShowNameTv.setText("不限");

        // 里程
        View mileLayout = findViewById(R.id.car_filter_mile);
        TextView mileNameTv = (TextView) mileLayout.findViewById(R.id.price_name);
        mileNameTv.setText("里程");
        mileShowNameTv = (TextView) mileLayout.findViewById(R.id.show_name);
        mileShowNameTv.setText("不限");

        // 国标
        View emissionLayout = findViewById(R.id.car_filter_emission);
        TextView emissionNameTv = (TextView) emissionLayout.findViewById(R.id.price_name);
        emissionNameTv.setText("国标");
        emissionShowNamtTv = (TextView) emissionLayout.findViewById(R.id.show_name);
        emissionShowNamtTv.setText("不限");

        // 颜色
        View colorLayout = findViewById(R.id.car_filter_color);
        TextView colorNameTv = (TextView) colorLayout.findViewById(R.id.price_name);
        colorNameTv.setText("颜色");
        colorShowNameTv = (TextView) colorLayout.findViewById(R.id.show_name);
        colorShowNameTv.setText("不限");

        // 变速箱
        View gearLayout = findViewById(R.id.car_filter_gear);
        TextView gearNameTv = (TextView) gearLayout.findViewById(R.id.price_name);
        gearNameTv.setText("变速箱");
        gearShowNameTv = (TextView) gearLayout.findViewById(R.id.show_name);
        gearShowNameTv.setText("不限");

        mConditionsLL = (LinearLayout) findViewById(R.id.car_filter_conditions);
        lly_more = (LinearLayout) findViewById(R.id.lly_more);
        moreList = (ListView) findViewById(R.id.more_list);

        matchCountTv = (TextView) findViewById(R.id.car_filter_match_tv);
        // The title bar's right button is the reset action handled in onClick.
        findViewById(R.id.titlebar_right).setOnClickListener(this);

        showTv = (TextView) findViewById(R.id.car_filter_show_tv);
        showTv.setOnClickListener(this);

        // Inflated without a parent so setHeaderView can add it to moreList as a header and remove
        // it again.
        cusHeaderView = (ViewGroup) View.inflate(mContext, R.layout.car_filter_cus, null);

        cusHeaderView.findViewById(R.id.price_sure_tv).setOnClickListener(this);
        cusHeaderView.findViewById(R.id.age_sure_tv).setOnClickListener(this);

        startPriceEdit = (EditText) cusHeaderView.findViewById(R.id.price_start_edit);
        endPriceEdit = (EditText) cusHeaderView.findViewById(R.id.price_end_edit);
        startAgeEdit = (EditText) cusHeaderView.findViewById(R.id.age_start_edit);
        endAgeEdit = (EditText) cusHeaderView.findViewById(R.id.age_end_edit);

        // ============ 事件
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city comes back in onActivityResult under REQUEST_CODE_AREA.
                startActivityForResult(new Intent(mContext, CityListActivity.class), REQUEST_CODE_AREA);
            }
        });

        modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen brand and series come back in onActivityResult under
                // REQUEST_CODE_MODEL.
                startActivityForResult(new Intent(mContext, CarFilterSelModelActivity.class), REQUEST_CODE_MODEL);
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 价格
                if (mMoreMsg != null) {
                    // The panel swap, header choice and adapter refresh run in this order so the
                    // list shows price items under the price range header. setMoreFliter then
                    // replaces the item click listener with one for code 2.
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_prices);

                    mConditionsLL.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);

                    setHeaderView(1);

                    setMoreItem();
                }
                // The code passed here (2 price, 3 age, 4 mileage, 5 emission, 6 color, 7 gearbox)
                // selects the branch in setMoreFliter. For 2 and 3 it also selects the
                // one-position offset for the header.
                setMoreFliter(2, priceShowNameTv);
            }
        });

        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 车龄
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_ages);

                    mConditionsLL.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);

                    setHeaderView(2);

                    setMoreItem();
                }
                setMoreFliter(3, ageShowNameTv);
            }
        });


        mileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 里程
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_miles);

                    mConditionsLL.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);

                    // Mileage has no custom range, so type 0 removes any header that an earlier
                    // price or age list left on moreList.
                    setHeaderView(0);

                    setMoreItem();
                }
                setMoreFliter(4, mileShowNameTv);
            }
        });

        emissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 国标
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_GuoBiao);

                    mConditionsLL.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);

                    setHeaderView(0);

                    setMoreItem();
                }
                setMoreFliter(5, emissionShowNamtTv);
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 颜色
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_Color);

                    mConditionsLL.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);

                    setHeaderView(0);

                    setMoreItem();
                }
                setMoreFliter(6, colorShowNameTv);
            }
        });

        gearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 变速箱
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_biansu);

                    mConditionsLL.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);

                    setHeaderView(0);

                    setMoreItem();
                }
                setMoreFliter(7, gearShowNameTv);
            }
        });

    }

    /**
     * Keeps at most one copy of cusHeaderView on moreList. Every type removes it first; types 1
     * and 2 add it back with only the matching range row visible.
     */
    public void setHeaderView(int type) {

        if (type == 0) {
            // 里程 ，国标，颜色， 变速箱
            moreList.removeHeaderView(cusHeaderView);
            cusHeaderView.findViewById(R.id.price_ll).setVisibility(View.GONE);
            cusHeaderView.findViewById(R.id.age_ll).setVisibility(View.GONE);

        } else if (type == 1) {

            // 价格
            moreList.removeHeaderView(cusHeaderView);
            // The false flag makes the header non-selectable, so it is not treated as a list
            // choice.
            moreList.addHeaderView(cusHeaderView, null, false);

            cusHeaderView.findViewById(R.id.price_ll).setVisibility(View.VISIBLE);
            cusHeaderView.findViewById(R.id.age_ll).setVisibility(View.GONE);

        } else if (type == 2) {
            // 车龄
            moreList.removeHeaderView(cusHeaderView);
            moreList.addHeaderView(cusHeaderView, null, false);

            cusHeaderView.findViewById(R.id.price_ll).setVisibility(View.GONE);
            cusHeaderView.findViewById(R.id.age_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces moreList's item click listener on each call, so only the last condition row opened
     * decides how a click is read; show is that row's label, which receives the chosen name.
     */
    public void setMoreFliter(final int which, final TextView show) {

        // 更多筛选条件点击事件
        moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Car_usages common = null;
                // 价格和车龄列表带自定义头部，位置需减一
                if (which == 2 || which == 3) {
                    // With a header attached, the header takes position 0, so adapter item k sits
                    // at list position k+1.
                    common = (Car_usages) mMoreChoseAdapter.getItem(position - 1);
                } else {
                    common = (Car_usages) mMoreChoseAdapter.getItem(position);
                }

                if (common != null) {
                    switch (which) {
                        // 价格
                        case 2:
                            Car_usages car_price = (Car_usages) mMoreChoseAdapter.getItem(position - 1);
                            int priceIndex = car_price.getId();

                            // For example, picking the item with id 2 sets price_min to
                            // priceMin[2], price_max to priceMax[2], and priceStr to that item's
                            // label.
                            conditions.price_min = StrPriceAge.priceMin[priceIndex];
                            conditions.price_max = StrPriceAge.priceMax[priceIndex];
                            conditions.priceStr = car_price.getName();


                            if (show != null) {
                                show.setText(car_price.getName());
                            }
                            requestAmount();
                            break;
                        // 车龄
                        case 3:
                            Car_usages car_age = (Car_usages) mMoreChoseAdapter.getItem(position - 1);
                            int index = car_age.getId();

                            conditions.age_min = StrPriceAge.ageMin[index];
                            conditions.age_max = StrPriceAge.ageMax[index];
                            conditions.ageStr = car_age.getName();

                            if (show != null) {
                                show.setText(car_age.getName());
                            }
                            requestAmount();

                            break;
                        // 里程
                        case 4:
                            common = (Car_usages) mMoreChoseAdapter.getItem(position);
                            // Position 0 is the no-limit item and clears both bounds; any other
                            // item sets only an upper bound equal to its id, with no lower bound.
                            if (position == 0) {
                                conditions.mile_min = "";
                                conditions.mile_max = "";
                            } else {
                                conditions.mile_min = "";
                                conditions.mile_max = "" + common.getId();
                            }
                            conditions.mileStr = common.getName();

                            // When the chosen bound equals mileMax[5], the condition is rewritten
                            // to a lower bound of 100000 with no upper bound.
                            if (StrPriceAge.mileMax[5].equals(conditions.mile_max)) { //下拉到10万以上
                                conditions.mile_min = "100000";
                                conditions.mile_max = "";
                            }

                            if (show != null) {
                                show.setText(common.getName());
                            }
                            requestAmount();
                            break;
                        // 国标
                        case 5:
                            // Emission, color and gearbox send the item id as a string and keep
                            // the name for display.
                            conditions.emission = common.getId() + "";
                            conditions.emissionName = common.getName();
                            if (show != null) {
                                show.setText(common.getName());
                            }
                            requestAmount();
                            break;
                        // 颜色
                        case 6:
                            conditions.color = common.getId() + "";
                            conditions.colorName = common.getName();
                            if (show != null) {
                                show.setText(common.getName());
                            }
                            requestAmount();
                            break;
                        // 变速箱
                        case 7:
                            conditions.gear = common.getId() + "";
                            conditions.gearName = common.getName();
                            if (show != null) {
                                show.setText(common.getName());
                            }
                            requestAmount();
                            break;
                    }

                    // After any pick the condition panel comes back and the option list is hidden.
                    if (mConditionsLL != null && lly_more != null && moreList != null) {
                        mConditionsLL.setVisibility(View.VISIBLE);
                        lly_more.setVisibility(View.GONE);
                        moreList.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    // 更新匹配的个数
    public void requestAmount() {
        // The current city id is copied in on each request, so the next count picks up a city
        // change.
        conditions.pCityId = pCityId;

        APIRequest.get(APIURL.getOriginAmount(conditions), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {

                if (result != null) {

                    int amount = 0;

                    // 匹配车辆的个数
                    try {
                        // A non-numeric data field leaves the count at 0; the failure is only
                        // logged.
                        amount = Integer.parseInt(result.data);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                    // The resource is a format string that takes the count as text, and the result
                    // is rendered through Html.fromHtml, so it can carry markup.
                    String amountStr = String.format(getResources().getString(R.string.car_filter_match_count), "" + amount);
                    matchCountTv.setText(Html.fromHtml(amountStr));
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure the shown count keeps its old value and only the message is shown.
                showBaseToast(msg);
            }
        });
    }


    // 设置更多适配器
    public void setMoreItem() {

        // The adapter is created on the first call with mMoreMsg; later calls only refresh it,
        // because the row handler has already refilled mMoreMsg.
        if (mMoreChoseAdapter == null && mMoreMsg != null) {
            mMoreChoseAdapter = new MoreChoseAdapter(this, mMoreMsg);
            moreList.setAdapter(mMoreChoseAdapter);
        } else {
            mMoreChoseAdapter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first for every click, before this switch.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.car_filter_show_tv: // 查看车源
                // 有筛选条件或已选城市时，将条件和城市带回
                int size = conditions.getConditionArrayList().size();
                // A result is set only when some condition exists or a city was picked in the city
                // picker and not reset since; pCityName is never set from the default city.
                // Otherwise the screen just finishes, and the caller gets the default cancelled
                // result instead of 102.
                if (size > 0 || !TextUtils.isEmpty(pCityName)) {
                    Log.e(TAG, "onClick: pCityName =" + conditions.pCityName);
                    Intent intent = new Intent();
                    intent.putExtra("conditions", conditions);
                    intent.putExtra("city", pCityName);
                    setResult(102, intent);
                }
                finish();
                break;
            case R.id.titlebar_right:  // 重置

                // Clears the entity and then marks it as reset. The count below is set to 0
                // locally rather than fetched from the server.
                conditions.resetCondition();
                conditions.isReset = true;
                // 显示选择面板，隐藏更多面板
                mConditionsLL.setVisibility(View.VISIBLE);
                lly_more.setVisibility(View.GONE);
                moreList.setVisibility(View.GONE);
                // 所在地
                areaShowNameTv.setText("不限");
                // The picked city is no longer handed back; pCityId stays the selected city, which
                // the pick saved and which the screen starts with under the same 不限.
                pCityName = null;
                // 车型
                modelShowNameTv.setText("不限");
                // 里程
                mileShowNameTv.setText("不限");
                // 更新名字
                priceShowNameTv.setText("不限");
                // 更新名字
                ageShowNameTv.setText("不限");
                // 重置国标
                emissionShowNamtTv.setText("不限");
                // 颜色
                colorShowNameTv.setText("不限");
                // 变速箱
                gearShowNameTv.setText("不限");
                // 更新个数
                matchCountTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.car_filter_match_count), "0")));
                break;

            case R.id.price_sure_tv:

                try {

                    // scope is set before parsing, so it stays 1 even when parsing fails or the
                    // range is rejected.
                    conditions.scope = 1;

                    String pri_min = startPriceEdit.getText().toString().trim();
                    String pri_max = endPriceEdit.getText().toString().trim();

                    // A typed "0" counts as no bound on that side.
                    if ("0".equals(pri_min)) {
                        pri_min = "";
                    }
                    if ("0".equals(pri_max)) {
                        pri_max = "";
                    }

                    // Inputs are in units of ten thousand and are sent multiplied by 10000 and
                    // truncated to int. For example, "3" and "5.5" give priceStr "3-5.5万",
                    // price_min "30000" and price_max "55000". A lone "5" in the lower box gives
                    // "5万以上" with no upper bound.
                    if (TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
                        conditions.priceStr = pri_max + "万以下";
                        pri_min = "";
                        pri_max = (int) (Double.valueOf(pri_max) * 10000) + "";
                    } else if (!TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
                        // A lower bound above the upper shows a toast and returns, leaving the
                        // option panel open and price_min and price_max unchanged.
                        if ((int) (Double.valueOf(pri_min) * 10000) > (int) (Double.valueOf(pri_max) * 10000)) {
                            Toast.makeText(AppApplication.applicationContext, "数据不合法", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            conditions.priceStr = pri_min + "-" + pri_max + "万";
                            pri_min = (int) (Double.valueOf(pri_min) * 10000) + "";
                            pri_max = (int) (Double.valueOf(pri_max) * 10000) + "";
                        }
                    } else if (!TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
                        conditions.priceStr = pri_min + "万以上";
                        pri_min = (int) (Double.valueOf(pri_min) * 10000) + "";
                        pri_max = "";
                    } else if (TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
                        pri_min = "";
                        pri_max = "";
                        // With both boxes empty the price range is cleared, and the row label then
                        // shows an empty string.
                        conditions.priceStr = "";
                    }
                    conditions.price_min = pri_min;
                    conditions.price_max = pri_max;
                    conditions.scope = 1;

                    // The paging counters go back to 0 whenever a custom price range is applied.
                    conditions.page = 0;
                    conditions.recommand_page = 0;

                    priceShowNameTv.setText(conditions.priceStr);

                    if (mConditionsLL != null && lly_more != null && moreList != null) {
                        mConditionsLL.setVisibility(View.VISIBLE);
                        lly_more.setVisibility(View.GONE);
                        moreList.setVisibility(View.GONE);
                    }
                    hideSoftKeyBoard();
                    requestAmount();
                } catch (Exception e) {
                    // A non-numeric entry makes Double.valueOf throw. The exception is caught and
                    // logged, so no step after the failing conversion runs and the panel stays
                    // open.
                    LogUtil.e(TAG, e.getMessage());
                }

                break;

            case R.id.age_sure_tv:

                try {

                    conditions.scope = 1;

                    String age_min = startAgeEdit.getText().toString().trim();
                    String age_max = endAgeEdit.getText().toString().trim();

                    if ("0".equals(age_min)) {
                        age_min = "";
                    }
                    if ("0".equals(age_max)) {
                        age_max = "";
                    }

                    if (TextUtils.isEmpty(age_min) && !TextUtils.isEmpty(age_max)) {
                        conditions.ageStr = age_max + "年以下";
                        age_min = "";
                        // Integer.valueOf normalises the text, so "05" is sent as "5". Only whole
                        // years parse; decimal input throws and is caught below.
                        age_max = Integer.valueOf(age_max) + "";
                    } else if (!TextUtils.isEmpty(age_min) && !TextUtils.isEmpty(age_max)) {
                        // For example, "2" and "6" give ageStr "2-6年", while "6" and "2" are
                        // rejected with a toast and nothing changes.
                        if (Integer.valueOf(age_min) > Integer.valueOf(age_max)) {
                            Toast.makeText(AppApplication.applicationContext, "数据不合法", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            conditions.ageStr = age_min + "-" + age_max + "年";
                            age_min = Integer.valueOf(age_min) + "";
                            age_max = Integer.valueOf(age_max) + "";
                        }
                    } else if (!TextUtils.isEmpty(age_min) && TextUtils.isEmpty(age_max)) {
                        conditions.ageStr = age_min + "年以上";
                        age_min = Integer.valueOf(age_min) + "";
                        age_max = "";
                    } else if (TextUtils.isEmpty(age_min) && TextUtils.isEmpty(age_max)) {
                        age_min = "";
                        age_max = "";
                        conditions.ageStr = "";
                    }
                    conditions.age_min = age_min;
                    conditions.age_max = age_max;
                    conditions.scope = 1;
                    // The paging counters go back to 0 whenever a custom age range is applied, as
                    // for price.
                    conditions.page = 0;
                    conditions.recommand_page = 0;

                    ageShowNameTv.setText(conditions.ageStr);

                    if (mConditionsLL != null && lly_more != null && moreList != null) {
                        mConditionsLL.setVisibility(View.VISIBLE);
                        lly_more.setVisibility(View.GONE);
                        moreList.setVisibility(View.GONE);
                    }
                    hideSoftKeyBoard();

                    requestAmount();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }

                break;
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideSoftKeyBoard() {
        // Any view in the window supplies the token; the keyboard is hidden after a custom range
        // is confirmed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(priceShowNameTv.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // ===========================车辆品牌车系
            case REQUEST_CODE_MODEL:
                // A reset result clears brand and series first, and any extras in the same result
                // are still applied below, so reset and a new pick can arrive together.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean reset = data.getBooleanExtra("reset", false);
                    if (reset) {
                        modelShowNameTv.setText("不限");
                        conditions.brandId = "";
                        conditions.seriesId = "";
                        conditions.brandName = "";
                        conditions.seriesName = "";
                    } 

                    String brandName = data.getStringExtra("brandName");
                    String brandId = data.getStringExtra("brandId");
                    String seriesName = data.getStringExtra("seriesName");
                    String seriesId = data.getStringExtra("seriesId");

                    // 更新车型名字
                    String show = "";
                    // Each field is replaced only when its extra is non-empty, so an absent extra
                    // keeps the earlier value; a new brand drops the earlier series id.
                    if (!TextUtils.isEmpty(brandName)) {
                        conditions.brandName = brandName;
                        show = brandName;
                    }
                    if (!TextUtils.isEmpty(brandId)) {
                        if (!TextUtils.equals(conditions.brandId, brandId)) {
                            conditions.seriesId = "";
                        }
                        conditions.brandId = brandId;
                    }
                    if (!TextUtils.isEmpty(seriesName)) {
                        conditions.seriesName = seriesName;
                        show += seriesName;
                    }
                    if (!TextUtils.isEmpty(seriesId)) {
                        conditions.seriesId = seriesId;
                    }
                    // show concatenates the brand and series names with no separator. The label
                    // keeps its old text when both names are empty.
                    if (!TextUtils.isEmpty(show)) {
                        modelShowNameTv.setText(show);
                    }

                    requestAmount();
                }

                break;
            // ======================所在地
            case REQUEST_CODE_AREA:
                // Any result code is accepted as long as data is present. The pick is saved
                // through GetSeleterCity, and an empty city name is shown as "全国 ".
                if (data != null) {
                    String city = data.getStringExtra("city");
                    String cityId = data.getStringExtra("cityId");
                    GetSeleterCity.saveSeleteCity(city, cityId);
                    areaShowNameTv.setText(TextUtils.isEmpty(city) ? "全国 " : city);
                    // Without a city id the label and saved city still change, but pCityId,
                    // pCityName and the count keep their old values.
                    if (cityId != null) {
                        pCityId = cityId;
                        pCityName = city;
                        requestAmount();

                    }
                }
                break;
        }
    }
}
