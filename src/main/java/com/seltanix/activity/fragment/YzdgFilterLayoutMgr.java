/*
 * Drives a filter bar of three checkable tabs (brand, price, sort), each opening a full-screen
 * drop-down popup with a list or grid. Picking an item writes into the shared
 * SearchConditionsEntity, saves the chosen position in shared preferences, relabels the tab, and
 * calls FilterViewListener.requestData so the host reloads. The constructor zeroes the three
 * stored positions and wires the tab clicks. setProcessLogic must run before the brand or sort tab
 * is first opened, because those lists are built from mBrandList and car_sort. Each popup and its
 * inflated content are created once and reused. A separate two-level brand/series flow works on
 * list and button fields that must be assigned before its methods run.
 */
package com.seltanix.activity.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsearch.AdaptationPopupWindow;
import com.seltanix.activity.carsearch.FilterViewListener;
import com.seltanix.activity.carsearch.SearchConditionsEntity;
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.activity.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.activity.carsource.adapter.YzdgPriceAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Car_sort;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YzdgFilterLayoutMgr implements View.OnClickListener {
    /**
     * Popup backdrop colour in ARGB: black with alpha 0xA0 (160 of 255), so the screen behind
     * stays partly visible.
     */
    private static final int POPUP_BG = 0xA0000000;

    private Context context;
    private ViewGroup filterView;

    private View brandview;
    private CheckedTextView mBrandCtv;
    private CheckedTextView mPriceCtv;
    private CheckedTextView mAgeCtv;
    private CheckedTextView mSortCtv;
    private ListView brandList;
    private ListView priceList;
    private ListView sortList;
    private Sidebar sidebar;
    private RelativeLayout mNewShouche;
    private ListView carmodelList1;
    private ListView carmodelList2;
    private List<Car_sort> car_sort;
    private QiugouCommonAdapter commonAdapter;
    private QiugouCommonAdapter commonAdapter2;
    private RelativeLayout llylistTwo;
    private TextView backToPrice;
    private Button back;
    private Button finish;
    private TextView startSeach;
    private EditText minPrice;
    private EditText maxPrice;
    private PriceAdapter priceAdapter;
    private PriceAdapter sortAdapter;
    private GridView mGvPaice;
    private View morePrice;




    private LinearLayout lly_more;
    private LinearLayout mMore_first;

    private View priceView;
    private View sortView;

    /**
     * Read by the listener when it reloads; every item click updates this object before calling
     * requestData.
     */
    public FilterViewListener filterViewListener;
    /**
     * Shared search state. It stays null if the constructor returns early.
     */
    public SearchConditionsEntity conditions;

    /**
     * One popup per tab. Each is built lazily by its show method and kept for later openings.
     */
    private PopupWindow popWindow;
    private PopupWindow popWindowPrice;
    private PopupWindow popWindowSort;

    public YzdgFilterLayoutMgr(Context context, ViewGroup filterView, FilterViewListener filterViewListener) {
        this.context = context;
        this.filterView = filterView;
        this.filterViewListener = filterViewListener;
        // The stored positions are reset before the null check, so every new manager starts from
        // position 0 on all three tabs.
        SharedPreferencesUtils.savaInt(context, "yzdg_price", 0);
        SharedPreferencesUtils.savaInt(context, "yzdg_sort", 0);
        SharedPreferencesUtils.savaInt(context, "yzdg_brand", 0);
        // With no context or bar, the method returns before conditions is created or any tab
        // listener is attached.
        if (context == null || filterView == null) return;
        conditions = new SearchConditionsEntity();
        buildFilterView();
    }
    /**
     * Supplied by setProcessLogic. A brand click position is used directly as an index into this
     * list.
     */
    private List<YzdgListInfo.BrandBean> mBrandList;
    /**
     * Rebuilt by setPriceAapter. Its indexes match the position branches in onClickPrice and the
     * label lookup in updateConditionText.
     */
    private List<String> mListPrice;
    /**
     * Builds the five sort options with ids 0 to 4 equal to their list positions, so onClickSort
     * can store the position itself as sortway. The sort adapter is created only on the first
     * opening, from whatever car_sort exists at that moment.
     */
    public void setProcessLogic(List<YzdgListInfo.BrandBean> brandList) {
        this.mBrandList = brandList;
        car_sort = new ArrayList<>();
        Car_sort sort0 = new Car_sort();
        sort0.setName("默认排序");
        sort0.setId(0);
        car_sort.add(sort0);


        Car_sort sort5 = new Car_sort();
        sort5.setName("首付最低");
        sort5.setId(1);
        car_sort.add(sort5);

        Car_sort sort1 = new Car_sort();
        sort1.setName("首付最高");
        sort1.setId(2);
        car_sort.add(sort1);

        Car_sort sort2 = new Car_sort();
        sort2.setName("月供最低");
        sort2.setId(3);
        car_sort.add(sort2);

        Car_sort sort3 = new Car_sort();
        sort3.setName("月供最高");
        sort3.setId(4);
        car_sort.add(sort3);



    }

    /**
     * Only the brand, price and sort tabs are looked up here, so mAgeCtv stays null. The layout
     * must contain all three ids.
     */
    private void buildFilterView() {

        mBrandCtv = (CheckedTextView) filterView.findViewById(R.id.brand_ctv);
        mPriceCtv = (CheckedTextView) filterView.findViewById(R.id.price_ctv);
        mSortCtv = (CheckedTextView) filterView.findViewById(R.id.sort_ctv);

        mBrandCtv.setOnClickListener(this);
        mPriceCtv.setOnClickListener(this);
        mSortCtv.setOnClickListener(this);

    }

    /**
     * Checks each tab only while its condition holds text. The brand tab needs both brandId and
     * brandName to be non-empty.
     */
    public void updateConditionTextColor() {
        if (!TextUtils.isEmpty(conditions.brandId) && !TextUtils.isEmpty(conditions.brandName)) {
            mBrandCtv.setChecked(true);
        }else {
            mBrandCtv.setChecked(false);
        }

        if (!TextUtils.isEmpty(conditions.priceStr)) {
            mPriceCtv.setChecked(true);
        }else {
            mPriceCtv.setChecked(false);
        }

        if (!TextUtils.isEmpty(conditions.sortStr)) {
            mSortCtv.setChecked(true);
        }else {
            mSortCtv.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Each case checks its tab, logs an analytics event, sets isReset, then shows the popup
        // before filling it. The show method returns the inflated content view that the fill
        // method searches.
        switch (v.getId()) {
            case R.id.brand_ctv:
                mBrandCtv.setChecked(true);
                MobclickAgent.onEvent(context, "carSource_511_brand");
                conditions.isReset = true;//点击了筛选区后标志变为true

                /** 点击品牌 **/
                View view = showPopupWindowBrand(filterView, R.layout.price_list);
                setBrandData(view);
                break;
            case R.id.price_ctv:
                mPriceCtv.setChecked(true);
                MobclickAgent.onEvent(context, "carSource_511_price");
                conditions.isReset = true;//点击了筛选区后标志变为true
                View viewPrice = showPopupWindowPrice(filterView, R.layout.price_yzdg);
                setPrice(viewPrice);

                break;

            case R.id.sort_ctv:
                mSortCtv.setChecked(true);
                MobclickAgent.onEvent(context, "carSource_511_sort");
                conditions.isReset = true;//点击了筛选区后标志变为true

                View viewSort = showPopupWindowSort(filterView, R.layout.price_list);
                setSort(viewSort);

                break;


            default:
                break;
        }
    }



    /**
     * The view and popup are rebuilt if either is missing. Otherwise the same content, with its
     * adapter and listeners, is shown again. Focus, outside touch, background and animation are
     * re-applied on every call.
     */
    public View showPopupWindowSort(View view,int contentView) {
        if (popWindowSort == null || sortView == null) {
            sortView = View.inflate(context, contentView, null);
            popWindowSort = new AdaptationPopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindowSort.setFocusable(true);
        popWindowSort.setOutsideTouchable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(POPUP_BG);
        // PopupWindow needs a background drawable for outside touches to dismiss it. This one also
        // gives the dimmed backdrop.
        popWindowSort.setBackgroundDrawable(dw);
        // 设置动画
        popWindowSort.setAnimationStyle(R.style.AnimTop2);


        // Anchored directly below the filter bar with no offset, so the popup covers the area
        // under the tabs.
        popWindowSort.showAsDropDown(view, 0, 0);



        // However the popup closes (item, cancel or outside touch), the tab is unchecked.
        popWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSortCtv.setChecked(false);
            }
        });
        return sortView;
    }



    /*********************筛选*********************/

    public void setSort(View view) {
        // Because sortView is reused, the list, adapter and listeners only need attaching once. On
        // later openings this whole block is skipped.
        if (sortList == null) {
            sortList = (ListView)  view.findViewById(R.id.price_list);
            sortAdapter = new PriceAdapter(context, car_sort);

            sortList.setAdapter(sortAdapter);
            onClickSort();

            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindowSort != null) {
                        popWindowSort.dismiss();
                        mSortCtv.setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * The position is used both as sortway and as an index into car_sort. page goes back to 0 so
     * results restart from the first page. Data is requested before the popup closes.
     */
    public void onClickSort() {
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferencesUtils.savaInt(context, "yzdg_sort",position);

                conditions.page = 0;
                conditions.sortway = position;

                conditions.sortStr = car_sort.get(position).getName();
                // Example: tapping item 3 stores 3 under yzdg_sort, sets sortway to 3 and sortStr
                // to the fourth option's name, and the tab then shows that name.
                updateConditionText(1,position);

                filterViewListener.requestData();
                if (popWindowSort != null) {
                    popWindowSort.dismiss();
                    mSortCtv.setChecked(false);
                }
            }
        });
    }

    public void setAge(View view) {






    }

    public void setAgeAdapter() {
    }

    /**
     * Unlike the sort and brand tabs, this runs on every opening. The grid is looked up once, but
     * the click listener, a new option list with a new adapter, and the cancel listener are set
     * each time.
     */
    public void setPrice(View view) {
        if (mGvPaice == null) {
            mGvPaice = (GridView) view.findViewById(R.id.gv_price);
        }

        // Registering the listener before the adapter exists works because the listener reads
        // mYzdgPriceAdapter only when an item is clicked.
        onClickPrice();
        setPriceAapter();


        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popWindowPrice != null) {
                    popWindowPrice.dismiss();
                    mPriceCtv.setChecked(false);
                }
            }
        });
    }


    /**
     * Seven options. Index 0 means no price limit, 1 to 6 are ranges in units of ten thousand, in
     * the same order as the branches in onClickPrice.
     */
    public void setPriceAapter() {


        mListPrice = new ArrayList<String>();
        mListPrice.add("全部");

        mListPrice.add("1万以内");
        mListPrice.add("1-2万");
        mListPrice.add("2-3万");
        mListPrice.add("3-4万");
        mListPrice.add("4-5万");
        mListPrice.add("5万以上");

        mYzdgPriceAdapter = new YzdgPriceAdapter(context, mListPrice);
        mGvPaice.setAdapter(mYzdgPriceAdapter);
    }
    private YzdgPriceAdapter mYzdgPriceAdapter;

    public void onClickPrice() {
        mGvPaice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                conditions.page = 0;

                SharedPreferencesUtils.savaInt(context, "yzdg_price",position);

                // The item text becomes priceStr and, through updateConditionText, the tab label.
                String priceString = mYzdgPriceAdapter.getItem(position);
                //价格[首付]
                if (position == 0) {//---不限
                    conditions.price_min = "";
                    conditions.price_max = "";
                    conditions.priceStr = "";
                } else if (position == 1) {//---1万以内
                    conditions.price_min = "";
                    conditions.price_max = "10000";
                } else if (position == 2) {//---1-2万
                    conditions.price_min = "10000";
                    conditions.price_max = "20000";
                } else if (position == 3) {//---2-3万
                    conditions.price_min = "20000";
                    conditions.price_max = "30000";
                } else if (position == 4){//---3-4万
                    conditions.price_min = "30000";
                    conditions.price_max = "40000";
                } else if (position == 5){//---4-5万
                    conditions.price_min = "40000";
                    conditions.price_max = "50000";
                }else if (position == 6){//---5万以上
                    conditions.price_min = "50000";
                    conditions.price_max = "";
                }
                // Position 0 keeps priceStr empty; every other position sets it to its item text.
                if (position != 0) {
                    conditions.priceStr = priceString;
                }

                // Case 3 looks up mListPrice at the same position, so the label matches the tapped
                // cell.
                updateConditionText(3, position);
                filterViewListener.requestData();
                if (popWindowPrice != null) {
                    popWindowPrice.dismiss();
                    mPriceCtv.setChecked(false);
                }


            }


        });

    }

    /**
     * The first argument picks the tab: 1 for sort, 2 for brand, 3 for price. The position indexes
     * that tab's own list (car_sort, mBrandList or mListPrice). If the matching condition string
     * is empty, the tab falls back to its default label instead.
     */
    private void updateConditionText(int what, int position) {
        switch (what) {
            case 1:

                if (!TextUtils.isEmpty(conditions.sortStr)) {
                    mSortCtv.setText(car_sort.get(position).getName());
                }else {
                    mSortCtv.setText("默认排序");
                }
                break;
            case 2:

                if (!TextUtils.isEmpty(conditions.brandName)) {
                    mBrandCtv.setText(mBrandList.get(position).name);
                }else {
                    mBrandCtv.setText("品牌");
                }
                break;
            case 3:

                if (!TextUtils.isEmpty(conditions.priceStr)) {
                    mPriceCtv.setText(mListPrice.get(position));
                }else {
                    mPriceCtv.setText("首付");
                }


                break;

            default:
                break;
        }

    }


    /*********************筛选*********************/
    public View showPopupWindowPrice(View view, int contentView) {
        // Same lazy build-once pattern as the sort popup, on its own view and popup fields.
        if (popWindowPrice == null || priceView == null) {
            priceView = View.inflate(context, contentView, null);
            popWindowPrice = new AdaptationPopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindowPrice.setFocusable(true);
        popWindowPrice.setOutsideTouchable(true);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(POPUP_BG);
        popWindowPrice.setBackgroundDrawable(dw);
        // 设置动画
        popWindowPrice.setAnimationStyle(R.style.AnimTop2);


        popWindowPrice.showAsDropDown(view, 0, 0);



        // When both views are set, closing the popup leaves priceList visible and morePrice
        // hidden, so the next opening starts from the list.
        popWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {



                if (priceList != null && morePrice != null) {
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
                mPriceCtv.setChecked(false);
            }
        });
        return priceView;
    }
    /**品牌*/
    public View showPopupWindowBrand(View view,int contentView) {
        // Same lazy build-once pattern, on its own view and popup fields.
        if (popWindow == null || brandview == null) {
            brandview = View.inflate(context, contentView, null);
            popWindow = new AdaptationPopupWindow(brandview, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(POPUP_BG);
            popWindow.setBackgroundDrawable(dw);
        // 设置动画
        popWindow.setAnimationStyle(R.style.AnimTop2);


        popWindow.showAsDropDown(view, 0, 0);



        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mBrandCtv.setChecked(false);
            }
        });
        return brandview;
    }


    /**
     * Built on the first opening only. mBrandList must already be set by setProcessLogic, because
     * the adapter is created from it here.
     */
    public void setBrandData(View view) {
        if (brandList == null) {
            brandList = (ListView)  view.findViewById(R.id.price_list);

            mBrandAdapter = new BrandAdapter(context, mBrandList);
            brandList.setAdapter(mBrandAdapter);
            onClickBrand();

            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindow != null) {
                        popWindow.dismiss();
                        mBrandCtv.setChecked(false);
                    }
                }
            });
        }
    }

    private BrandAdapter mBrandAdapter;

    /**
     * The position indexes mBrandList for both the id and the name. The same position is then
     * passed to updateConditionText, which reads the label from that list too.
     */
    private void onClickBrand() {
        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                SharedPreferencesUtils.savaInt(context, "yzdg_brand",position);

                conditions.page = 0;

                conditions.brand_id = mBrandList.get(position).id;
                conditions.brandName = mBrandList.get(position).name;


                updateConditionText(2,position);
                filterViewListener.requestData();
                if (popWindow != null) {
                    popWindow.dismiss();
                    mBrandCtv.setChecked(false);
                }
            }
        });

    }





    /**
     * Loads brands from the local database and sorts them ascending by first letter using
     * String.compareTo, so ordering is by character code. A null result leaves the list untouched.
     * carmodelList1 must be set before this is called.
     */
    public void setBrandAdapter() {
        List<Brands> list = DbDataUtil.getBrands();
        if (list != null) {
            Collections.sort(list, new Comparator<Brands>() {
                @Override
                public int compare(Brands object1, Brands object2) {
                    return object1.getFirst_letter().compareTo(object2.getFirst_letter());
                }
            });
            commonAdapter = new QiugouCommonAdapter(context, R.layout.comment_item, list);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
        }

    }

    /**
     * Two-level selection. Row 0 of the first list clears brand and series, reloads and closes the
     * popup. Any other row stores that brand, loads its series into the second list and swaps the
     * sidebar for that list. In the second list, row 0 clears only the series, and any other row
     * stores it. Both lists close the popup and then reload.
     */
    public void carmodelListItemClick() {
        carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                conditions.page = 0;
                conditions.scope = 1;
                conditions.recommand_page = 0;
                // Row 0 is treated as the no-brand entry, so real brands start at row 1.
                if (position != 0) {
                    Brands brand = (Brands) commonAdapter.getItem(position);
                    conditions.brandName = brand.getName();
                    conditions.brandId = brand.getBrand_id();
                    List<Series> series = DbDataUtil.getSeries(brand.getBrand_id());

                    llylistTwo.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                    commonAdapter2 = new QiugouCommonAdapter(context, R.layout.comment_item, series,
                            brand.getName());

                    carmodelList2.setAdapter(commonAdapter2);
                } else {
                    conditions.brandId = "";
                    conditions.seriesId = "";
                    updateConditionText(2,position);
                    filterViewListener.requestData();
                    popWindow.dismiss();
                    mBrandCtv.setChecked(false);
                }

            }

        });

        // back and finish are optional. Each is wired only if it was assigned. back returns from
        // the series list to the brand list.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
                conditions.scope = 1;
                conditions.page = 0;
                conditions.recommand_page = 0;
                // Row 0 of the series list keeps the chosen brand but clears any series.
                if (position != 0) {
                    Series series = (Series) commonAdapter2.getItem(position);
                    conditions.seriesName = series.getName();
                    conditions.seriesId = series.getSeries_id();
                } else {
                    conditions.seriesId = "";
                }
                popWindow.dismiss();
                filterViewListener.requestData();
            }
        });

    }

    /**
     * 还原View的状态
     */
    public void resetViews() {
        // Only unchecks the tabs. Conditions, labels and stored positions stay as they are.
        // mAgeCtv is guarded because buildFilterView never assigns it.
        mBrandCtv.setChecked(false);
        mPriceCtv.setChecked(false);
        if (mAgeCtv != null) {
            mAgeCtv.setChecked(false);
        }
        mSortCtv.setChecked(false);

    }


}
