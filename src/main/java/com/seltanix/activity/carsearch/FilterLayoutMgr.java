/*
 * Runs the four filter tabs (brand, price, age, sort) above a car-source search list. Each tab
 * opens a full-screen dropdown popup holding a list. A tap in that list writes into the shared
 * SearchConditionsEntity `conditions`, refreshes which tabs show as checked and calls
 * filterViewListener.requestData(). Each popup and its list views are created on the first tap and
 * reused after that. The brand tab has two levels: a brand list, then a series list. The price tab
 * also has a custom min/max panel whose values are scaled by 10,000. setProcessLogic must run
 * before the sort tab is first opened, because the sort adapter reads car_sort.
 */
package com.seltanix.activity.carsearch;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.adapter.MoreChoseAdapter;
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.activity.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.application.AppApplication;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.StrPriceAge;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 车源搜索页，查找车源下面的筛选条件选框
 *
 */
public class FilterLayoutMgr implements OnClickListener {

    private Context context;
    /**
     * setProcessLogic fills these option lists. Of them, only car_sort is read in this class, as
     * the sort popup's adapter data.
     */
    private List<Car_usages> car_Color, car_biansu, car_sort, car_ages;
    /**
     * ARGB colour for each popup's background drawable. The A0 alpha byte makes it partly
     * see-through over the page.
     */
    private static final int POPUP_BG = 0xA0000000;

    private View brandview;
    private View priceView, ageView, sortView;
    private ListView carmodelList1, carmodelList2, priceList, ageList, sortList;
    private QiugouCommonAdapter commonAdapter, commonAdapter2;
    private EditText minPrice, maxPrice;
    private RelativeLayout llylistTwo;
    private Sidebar sidebar;
    private Button back, finish;
    private TextView startSeach, backToPrice, mShow_name, mShow_name1,
            mShow_name2, mShow_name3;
    /**
     * One popup per tab (popWindow is the brand one). Each is built on the first tap and shown
     * again on later taps.
     */
    private PopupWindow popWindow;
    private PopupWindow popWindowPrice;
    private PopupWindow popWindowAge;
    private PopupWindow popWindowSort;
    private PriceAdapter priceAdapter, ageAdapter, sortAdapter;
    private List<Car_usages> car_GuoBiao;
    private View morePrice;
    private MoreChoseAdapter mMoreChoseAdapter;
    private LinearLayout lly_more, mMore_first;
    private RelativeLayout mNewShouche;
    private CheckedTextView mBrandCtv, mPriceCtv, mAgeCtv, mSortCtv;
    public List<Car_usages> mMoreMsg;
    private ViewGroup filterView;
    public FilterViewListener filterViewListener;
    /**
     * Shared, mutable search state that every selection handler writes before calling requestData.
     * It stays null if the constructor got a null context or filterView.
     */
    public SearchConditionsEntity conditions;

    /**
     * 车源搜索页，查找车源下面的筛选条件选框
     *
     * @param context
     * @param filterView         筛选条件所在的布局
     * @param filterViewListener 筛选条件变化时的回调
     */
    public FilterLayoutMgr(Context context, ViewGroup filterView, FilterViewListener filterViewListener) {
        this.context = context;
        this.filterView = filterView;
        this.filterViewListener = filterViewListener;
        // Both are needed to bind the tabs. If either is null, no tab listener is set and
        // conditions stays null.
        if (context != null && filterView != null) {
            conditions = new SearchConditionsEntity();
            buildFilterView();
        }
    }

    /**
     * 初始化筛选用的数据
     */
    public void setProcessLogic() {
        //静态数据
        car_Color = new ArrayList<Car_usages>();
        // car_Color and car_GuoBiao come from DbDataUtil. The transmission, sort and age lists
        // below are built in code.
        car_Color = DbDataUtil.getCar_Color();
        car_GuoBiao = new ArrayList<Car_usages>();
        car_GuoBiao = DbDataUtil.getGuoBiao();

        car_biansu = new ArrayList<Car_usages>();
        // Transmission options, with ids 1 to 5 in list order.
        Car_usages car_usages = new Car_usages();
        car_usages.setName("其他");
        car_usages.setId(1);
        car_biansu.add(car_usages);

        Car_usages car_usages2 = new Car_usages();
        car_usages2.setName("手动档");
        car_usages2.setId(2);
        car_biansu.add(car_usages2);

        Car_usages car_usages3 = new Car_usages();
        car_usages3.setName("自动档");
        car_usages3.setId(3);
        car_biansu.add(car_usages3);

        Car_usages car_usages5 = new Car_usages();
        car_usages5.setName("手自一体");
        car_usages5.setId(4);
        car_biansu.add(car_usages5);

        Car_usages car_usages6 = new Car_usages();
        car_usages6.setName("无极变速");
        car_usages6.setId(5);
        car_biansu.add(car_usages6);

        car_sort = new ArrayList<Car_usages>();
        // The id, not the list position, becomes conditions.sortId. So the second entry sends id 5
        // while the third sends 1.
        Car_usages car_usages7 = new Car_usages();
        car_usages7.setName("默认排序");
        car_usages7.setId(0);
        car_sort.add(car_usages7);

        Car_usages car_usages77 = new Car_usages();
        car_usages77.setName("只看批发");
        car_usages77.setId(5);
        car_sort.add(car_usages77);

        Car_usages car_usages4 = new Car_usages();
        car_usages4.setName("价格最低");
        car_usages4.setId(1);
        car_sort.add(car_usages4);

        Car_usages car_usages8 = new Car_usages();
        car_usages8.setName("价格最高");
        car_usages8.setId(2);
        car_sort.add(car_usages8);

        Car_usages car_usages9 = new Car_usages();
        car_usages9.setName("车龄最短");
        car_usages9.setId(3);
        car_sort.add(car_usages9);

        Car_usages car_usages10 = new Car_usages();
        car_usages10.setName("里程最少");
        car_usages10.setId(4);
        car_sort.add(car_usages10);

        car_ages = new ArrayList<Car_usages>();
        // One age option per StrPriceAge.strAge entry, with its array index as the id.
        for (int i = 0; i < StrPriceAge.strAge.length; i++) {
            Car_usages car_ages1 = new Car_usages();
            car_ages1.setId(i);
            car_ages1.setName(StrPriceAge.strAge[i]);
            car_ages.add(car_ages1);
        }

    }

    /**
     * 初始加载
     */
    private void buildFilterView() {
        // Binds the four tab views and routes their clicks to this object's onClick. The popups
        // are only created when a tab is tapped.
        mBrandCtv = (CheckedTextView) filterView.findViewById(R.id.brand_ctv);
        mPriceCtv = (CheckedTextView) filterView.findViewById(R.id.price_ctv);
        mAgeCtv = (CheckedTextView) filterView.findViewById(R.id.age_ctv);
        mSortCtv = (CheckedTextView) filterView.findViewById(R.id.sort_ctv);
        mBrandCtv.setOnClickListener(this);
        mPriceCtv.setOnClickListener(this);
        mAgeCtv.setOnClickListener(this);
        mSortCtv.setOnClickListener(this);
    }

    public void updateConditionTextColor() {
        // A tab shows as checked exactly when its condition text is non-empty. Brand needs both id
        // and name, so picking the first brand row (which clears brandId but keeps brandName)
        // unchecks it.
        if (!TextUtils.isEmpty(conditions.brandId) && !TextUtils.isEmpty(conditions.brandName)) {
            mBrandCtv.setChecked(true);
        } else {
            mBrandCtv.setChecked(false);
        }
        if (!TextUtils.isEmpty(conditions.priceStr)) {
            mPriceCtv.setChecked(true);
        } else {
            mPriceCtv.setChecked(false);
        }
        if (!TextUtils.isEmpty(conditions.ageStr)) {
            mAgeCtv.setChecked(true);
        } else {
            mAgeCtv.setChecked(false);
        }
        if (!TextUtils.isEmpty(conditions.sortStr)) {
            mSortCtv.setChecked(true);
        } else {
            mSortCtv.setChecked(false);
        }

    }

    @Override
    public void onClick(View view) {
        // Handles the four tabs plus the back and search buttons of the custom price panel, which
        // setPrice also wires to this listener.
        switch (view.getId()) {
            case R.id.brand_ctv:
                MobclickAgent.onEvent(context, "carSource_511_brand"); // 汽车品牌
                // Each tab sets conditions.isReset, opens its popup, then binds that popup's list.
                // The bind methods need the view returned by the show call.
                conditions.isReset = true;
                View brandview = showPopupWindowBrand(filterView, R.layout.activity_model_list);
                setBrandData(brandview);
                break;
            case R.id.price_ctv:
                MobclickAgent.onEvent(context, "carSource_511_price"); // 价格
                conditions.isReset = true;
                View priceview = showPopupWindowPrice(filterView, R.layout.price_list);
                setPrice(priceview);
                break;
            case R.id.age_ctv:
                MobclickAgent.onEvent(context, "carSource_511_carYear"); // 车龄
                conditions.isReset = true;
                View ageview = showPopupWindowAge(filterView, R.layout.price_list);
                setAge(ageview);
                break;
            case R.id.sort_ctv:
                MobclickAgent.onEvent(context, "carSource_511_sort"); // 排序
                conditions.isReset = true;
                View sortview = showPopupWindowSort(filterView, R.layout.price_list);
                setSort(sortview);
                break;
            case R.id.back_tv:
                // Back on the custom price panel brings the preset price list back in the same
                // popup without dismissing it.
                if (priceList != null && morePrice != null) {
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
                break;
            case R.id.seach_tv:
                conditions.scope = 1;
                String pri_min = minPrice.getText().toString().trim();
                String pri_max = maxPrice.getText().toString().trim();
                // A typed 0 counts as no bound.
                if ("0".equals(pri_min)) {
                    pri_min = "";
                }
                if ("0".equals(pri_max)) {
                    pri_max = "";
                }
                // There are four cases, by which bounds are present. Min 3 and max 5 give priceStr
                // "3-5万", price_min 30000 and price_max 50000. Only max 8 gives "8万以下" and 80000.
                // Only min 3 gives "3万以上" and 30000. Neither clears the price filter. Input is in
                // 万, and the (int) cast truncates after scaling.
                if (TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
                    conditions.priceStr = pri_max + "万以下";
                    pri_min = "";
                    pri_max = "" + (int) (Double.valueOf(pri_max) * 10000);
                } else if (!TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
                    // Compared after scaling and truncation. If min is above max, a toast shows
                    // and the method returns with the popup still open and the price fields of
                    // conditions unchanged.
                    if ((int) (Double.valueOf(pri_min) * 10000) > (int) (Double.valueOf(pri_max) * 10000)) {
                        Toast.makeText(AppApplication.applicationContext, "数据不合法", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        conditions.priceStr = pri_min + "-" + pri_max + "万";
                        pri_min = ""
                                + (int) (Double.valueOf(pri_min) * 10000);
                        pri_max = ""
                                + (int) (Double.valueOf(pri_max) * 10000);
                    }
                } else if (!TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
                    conditions.priceStr = pri_min + "万以上";
                    pri_min = ""
                            + (int) (Double.valueOf(pri_min) * 10000);
                    pri_max = "";
                } else if (TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
                    pri_min = "";
                    pri_max = "";
                    conditions.priceStr = "";
                }
                // The paging counters are zeroed, as in every other selection handler, before the
                // tabs are refreshed and data is requested.
                conditions.price_min = pri_min;
                conditions.price_max = pri_max;
                conditions.scope = 1;
                conditions.page = 0;
                conditions.recommand_page = 0;
                updateConditionTextColor();
                this.filterViewListener.requestData();
                if (popWindowPrice != null) {
                    popWindowPrice.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public View showPopupWindowSort(View parent, int res) {
        // Created once. Later taps reuse sortView, so setSort's sortList == null guard binds the
        // list and its listeners only on the first open.
        if (popWindowSort == null || sortView == null) {
            sortView = View.inflate(context, res, null);
            popWindowSort = new AdaptationPopupWindow(sortView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // 使其聚集
        popWindowSort.setFocusable(true);
        // 设置允许在外点击消失
        popWindowSort.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(POPUP_BG);
        popWindowSort.setBackgroundDrawable(dw);
        popWindowSort.setAnimationStyle(R.style.AnimTop2);

        // Drops down right below the filter bar passed as parent and covers the rest of the screen
        // at match-parent size.
        popWindowSort.showAsDropDown(parent, 0, 0);
        return sortView;
    }

    public void setSort(View view) {
        // car_sort must already be filled by setProcessLogic, otherwise the adapter is given a
        // null list.
        if (sortList == null) {
            sortList = (ListView) view
                    .findViewById(R.id.price_list);
            sortAdapter = new PriceAdapter(context, car_sort);
            sortList.setAdapter(sortAdapter);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindowSort.dismiss();
                }
            });
            onClickSort();
        }
    }

    public void onClickSort() {
        sortList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A sort row tap stores the row's name and id, refreshes the tabs, asks the
                // listener to reload and closes the popup.
                conditions.scope = 1;
                conditions.recommand_page = 0;
                conditions.page = 0;
                Car_usages car_usages = (Car_usages) sortAdapter
                        .getItem(position);
                conditions.sortStr = car_usages.getName();
                // Tapping 价格最高 gives sortStr "价格最高" and sortId "2". Every sort name is non-empty,
                // so the sort tab stays checked even after 默认排序 is picked.
                conditions.sortId = car_usages.getId() + "";
                updateConditionTextColor();
                filterViewListener.requestData();
                if (popWindowSort != null) {
                    popWindowSort.dismiss();
                }

            }
        });

    }

    public void setAge(View view) {
        // Guarded like setSort, so the adapter and item listener are attached only once to the
        // reused view.
        if (ageList == null) {
            ageList = (ListView) view.findViewById(R.id.price_list);
            view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindowAge.dismiss();
                }
            });
            // onClickAge dereferences ageList, so it must run after the lookup above.
            onClickAge();
            setAgeAdapter();

        }
    }

    public void setAgeAdapter() {
        // Age presets come from StrPriceAge, not from the car_ages list built in setProcessLogic.
        List<NewAge> listAge = StrPriceAge.getAgeList(true);
        ageAdapter = new PriceAdapter(context, listAge);
        ageList.setAdapter(ageAdapter);
    }

    public void onClickAge() {
        ageList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                conditions.scope = 1;
                conditions.recommand_page = 0;
                conditions.page = 0;
                // Copies the chosen preset's bounds and label into conditions.
                NewAge newAge = (NewAge) ageAdapter.getItem(position);
                conditions.age_min = newAge.getAgeMin();
                conditions.age_max = newAge.getAgeMax();
                conditions.ageStr = newAge.getStrAge();
                // A preset whose bounds are both empty counts as no age filter, so ageStr is
                // cleared and the age tab unchecks.
                if ("".equals(conditions.age_max) && "".equals(conditions.age_min)) {
                    conditions.ageStr = "";
                }
                updateConditionTextColor();
                filterViewListener.requestData();
                if (popWindowAge != null) {
                    popWindowAge.dismiss();
                }
            }
        });
    }

    public View showPopupWindowAge(View parent, int res) {
        // Same build-once-and-reuse pattern as the sort popup.
        if (popWindowAge == null || ageView == null) {
            ageView = View.inflate(context, res, null);
            popWindowAge = new AdaptationPopupWindow(ageView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // 使其聚集
        popWindowAge.setFocusable(true);
        // 设置允许在外点击消失
        popWindowAge.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(POPUP_BG);
        popWindowAge.setBackgroundDrawable(dw);
        popWindowAge.setAnimationStyle(R.style.AnimTop2);

        popWindowAge.showAsDropDown(parent, 0, 0);
        return ageView;
    }

    public void setPrice(View view) {
        // Unlike setSort and setAge, this runs its wiring on every open and attaches a fresh
        // adapter and listeners each time. Only the view lookups are cached in fields.
        if (priceList == null) {
            priceList = (ListView) view
                    .findViewById(R.id.price_list);
        }
        if (morePrice == null) {
            morePrice = view
                    .findViewById(R.id.inc_moreprice);
        }
        FontsManager.changeFonts((ViewGroup) morePrice, context);
        if (morePrice != null) {
            if (minPrice == null) {
                minPrice = (EditText) morePrice
                        .findViewById(R.id.minprice);
            }
            // Applies InputEditUtils' price input handling to both bound fields on each open.
            InputEditUtils.inputPrice(minPrice);
            if (maxPrice == null) {
                maxPrice = (EditText) morePrice
                        .findViewById(R.id.maxprice);
            }
            InputEditUtils.inputPrice(maxPrice);
            if (backToPrice == null) {
                backToPrice = (TextView) morePrice.findViewById(R.id.back_tv);
            }
            // Back and search route to this object's onClick, in the back_tv and seach_tv cases.
            backToPrice.setOnClickListener(this);
            if (startSeach == null) {
                startSeach = (TextView) morePrice.findViewById(R.id.seach_tv);
            }
            startSeach.setOnClickListener(this);
        }
        // Cancel dismisses the popup. The dismiss listener set in showPopupWindowPrice then brings
        // the preset list back.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowPrice.dismiss();
            }
        });
        onClickPrice();
        setPriceAapter();
    }

    public void setPriceAapter() {
        List<NewPrice> listPrice = StrPriceAge.getPriceList(true);
        priceAdapter = new PriceAdapter(context, listPrice);
        priceList.setAdapter(priceAdapter);
    }

    public void onClickPrice() {
        priceList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row 11 opens the custom min/max panel instead of filtering. Row 0 clears the
                // price filter. Any other row copies the preset's bounds and label.
                conditions.scope = 1;
                conditions.recommand_page = 0;
                conditions.page = 0;
                NewPrice newPrice = (NewPrice) priceAdapter.getItem(position);
                // Switches to the custom panel inside the same popup. Nothing is requested until
                // that panel's search button is pressed.
                if (position == 11) {
                    priceList.setVisibility(View.GONE);
                    morePrice.setVisibility(View.VISIBLE);
                } else {
                    if (position == 0) {
                        conditions.price_min = "";
                        conditions.price_max = "";
                        conditions.priceStr = "";
                    } else {
                        conditions.price_min = newPrice.getPrivcemin();
                        conditions.price_max = newPrice.getPrivceMax();
                        conditions.priceStr = newPrice.getStrPrivce();
                    }
                    updateConditionTextColor();
                    filterViewListener.requestData();
                    if (popWindowPrice != null) {
                        popWindowPrice.dismiss();
                    }
                }
            }
        });
    }

    public View showPopupWindowPrice(View parent, int res) {
        // Built once and reused, like the other popups.
        if (popWindowPrice == null || priceView == null) {
            priceView = View.inflate(context, res, null);
            popWindowPrice = new AdaptationPopupWindow(priceView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // 使其聚集
        popWindowPrice.setFocusable(true);
        // 设置允许在外点击消失
        popWindowPrice.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(POPUP_BG);
        popWindowPrice.setBackgroundDrawable(dw);
        popWindowPrice.setAnimationStyle(R.style.AnimTop2);

        popWindowPrice.showAsDropDown(parent, 0, 0);
        // Every dismiss, whatever its cause, puts the preset list back in front, so the next open
        // starts there rather than on the custom panel.
        popWindowPrice.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (priceList != null && morePrice != null) {
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
            }
        });
        return priceView;
    }

    public View showPopupWindowBrand(View parent, int res) {
        // Brand popup, reused like the others. Its dismiss listener also unchecks the brand tab
        // and returns the popup to the brand list.
        if (popWindow == null || brandview == null) {
            brandview = View.inflate(context, res, null);
            popWindow = new AdaptationPopupWindow(brandview,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // 使其聚集
        popWindow.setFocusable(true);
        // 设置允许在外点击消失
        popWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(POPUP_BG);
        popWindow.setBackgroundDrawable(dw);
        popWindow.setAnimationStyle(R.style.AnimTop2);
        popWindow.showAsDropDown(parent, 0, 0);
        popWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Unchecks the brand tab on every dismiss. Handlers that should leave it checked
                // must call updateConditionTextColor after dismissing.
                mBrandCtv.setChecked(false);
                if (carmodelList1 != null && carmodelList2 != null) {
                    carmodelList1.setVisibility(View.VISIBLE);
                    llylistTwo.setVisibility(View.GONE);
                    if (sidebar != null) {
                        sidebar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        return brandview;
    }

    /**
     * 设置品牌全部品牌的数据
     */
    public void setBrandData(View view) {
        // The two list lookups are cached, but the series panel, buttons and sidebar are looked up
        // and rewired on every open.
        if (carmodelList1 == null) {
            carmodelList1 = (ListView) view
                    .findViewById(R.id.carmodel1);
        }
        if (carmodelList2 == null) {
            carmodelList2 = (ListView) view
                    .findViewById(R.id.carmodel2);
        }
        carmodelList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        carmodelList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        llylistTwo = (RelativeLayout) view.findViewById(R.id.seriestwo);
        back = (Button) view.findViewById(R.id.back_to);
        finish = (Button) view.findViewById(R.id.back_finish);
        finish.setVisibility(View.VISIBLE);
        // Must follow the back and finish lookups, because carmodelListItemClick only wires those
        // buttons when they are non-null.
        carmodelListItemClick();
        sidebar = (Sidebar) view.findViewById(R.id.filter_sidebar);
        // The sidebar is tied to the brand list, carmodelList1.
        sidebar.setPadding(0, 0, 0, 50);
        sidebar.setListView(carmodelList1);
        setBrandAdapter();
    }

    public void setBrandAdapter() {
        List<Brands> brandsList = DbDataUtil.getBrands();
        // Brands are sorted in place by first letter before being shown. If DbDataUtil returns
        // null, the brand list keeps whatever adapter it had.
        if (brandsList != null) {
            Collections.sort(brandsList, new Comparator<Brands>() {
                @Override
                public int compare(Brands arg0, Brands arg1) {
                    return arg0.getFirst_letter().compareTo(
                            arg1.getFirst_letter());
                }
            });
            commonAdapter = new QiugouCommonAdapter(context,
                    R.layout.comment_item, brandsList);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
        }
    }

    public void carmodelListItemClick() {
//        从品牌选框选品牌后
        carmodelList1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Any brand tap zeroes the paging counters first.
                conditions.page = 0;
                conditions.scope = 1;
                conditions.recommand_page = 0;
//                非首项时展开该品牌的车系，首项为不限品牌
                if (position != 0) {
                    final Brands brandsEntry = (Brands) commonAdapter
                            .getItem(position);
                    conditions.brandName = brandsEntry.getName();
                    // Switching to a different brand drops the stored series. Picking the same
                    // brand again keeps it.
                    if (!TextUtils.equals(conditions.brandId, brandsEntry.getBrand_id())) {
                        conditions.seriesId = "";
                    }
                    conditions.brandId = brandsEntry.getBrand_id();
                    // Opening the series list does not request data. That happens on a series tap,
                    // or not at all if the popup is closed by finish or an outside touch.
                    List<Series> seriesList = DbDataUtil.getSeries(brandsEntry
                            .getBrand_id());
                    llylistTwo.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                    commonAdapter2 = new QiugouCommonAdapter(context,
                            R.layout.comment_item, seriesList, brandsEntry.getName());
                    carmodelList2.setAdapter(commonAdapter2);

                } else {
                    // brandName is left as it was. The empty brandId alone makes
                    // updateConditionTextColor uncheck the brand tab.
                    conditions.brandId = "";
                    conditions.seriesId = "";
                    updateConditionTextColor();
//                    通知主页面 数据有改动
                    filterViewListener.requestData();
                    popWindow.dismiss();

                }

            }
        });
        if (back != null) {
            back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back hides the series panel and shows the sidebar again, leaving the brand
                    // list as it is.
                    llylistTwo.setVisibility(View.GONE);
                    sidebar.setVisibility(View.VISIBLE);
                }
            });
        }
        if (finish != null) {
            finish.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finish only closes the popup. Any brandId set by an earlier brand tap stays
                    // in conditions with no data request.
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                }
            });
        }
        // 车系选择，首项为不限车系
        carmodelList2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                conditions.scope = 1;
                conditions.page = 0;
                conditions.recommand_page = 0;
                // Series row 0 clears only seriesId, so the brand chosen before stays in place.
                if (position != 0) {
                    Series series = (Series) commonAdapter2.getItem(position);
                    conditions.seriesName = series.getName();
                    conditions.seriesId = series.getSeries_id();
                } else {
                    conditions.seriesId = "";
                }
                // Dismiss comes before updateConditionTextColor because the dismiss listener
                // unchecks the brand tab. The update then re-checks it when brandId and brandName
                // are set.
                popWindow.dismiss();
                updateConditionTextColor();
                filterViewListener.requestData();
            }
        });
    }

    /**
     * 重置mbrand,mPrice,mAge,mSort的状态
     */
    public void resetViews() {
        // Only the tab check marks are cleared. The conditions keep their values, so the next
        // updateConditionTextColor can check the tabs again.
        mBrandCtv.setChecked(false);
        mPriceCtv.setChecked(false);
        mAgeCtv.setChecked(false);
        mSortCtv.setChecked(false);
    }
}
