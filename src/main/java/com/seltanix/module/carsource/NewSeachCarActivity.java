/*
 * Shows a city's car listings, filtered by brand and series, price and age, drawn from two sources
 * that the scope field tells apart. A filter change, reset or city change sets scope back to 1 and
 * calls initData for page 0. Each response is added to the shared datas list behind one adapter.
 * When the own source returns fewer than three rows, or none, initData switches scope to 2 and
 * asks for the external source. The page and recommand_page fields count pages for each source
 * separately, so pulling up continues whichever source scope names. The three filter popups are
 * built on first use, reused afterwards, and restore their header label and arrow when they close.
 */
package com.seltanix.module.carsource;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.getSeleterCity;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.carsource.adapter.NewSeachCarAdapter;
import com.seltanix.module.carsource.adapter.PriceAdapter;
import com.seltanix.module.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.module.communicate.widget.Sidebar;
import com.seltanix.module.home.BaseActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Extends BaseActivity by overriding its layout, view lookup, listener and logic hooks; mContext,
 * the title bar views and the progress dialog helpers come from that base class.
 */
public class NewSeachCarActivity extends BaseActivity {

    /**
     * Request code for the city list screen; onActivityResult does not compare it and acts on any
     * OK result that carries data.
     */
    public static final int CITYRESULT = 0;
    public static final int CAR_SUCCESS = 101;
    protected static final int MORE_SUCCESS = 3;

    private LinearLayout brandLly, priceLly, ageLly;
    private TextView brandTv, priceTv, ageTv;
    private PullToRefreshListView carList;
    private ImageView brandDown, priceDown, ageDown;
    private RelativeLayout llylistTwo;
    private String showCity;

    /**
     * Static flag read in onResume, where a value of 1 triggers an unfiltered reload and is then
     * set back to 0; being static, it is shared by every instance and can be set without a
     * reference to this activity.
     */
    public static int opp = 0;

    /**
     * adapter
     */
    private NewSeachCarAdapter homeAdapter;
    /**
     * Backing list for the result adapter; it is created in processLogic, cleared by a first-page
     * own-source response and appended to by every non-empty response.
     */
    private ArrayList<MainOrigin> datas;

    private QiugouCommonAdapter commonAdapter;
    private QiugouCommonAdapter commonAdapter2;
    /**
     * The brand popup and its content view (the view field) are created together on first open and
     * reused after that; the price and age popups below follow the same pattern.
     */
    private PopupWindow popWindow;

    private PopupWindow popWindowPrice;
    private PriceAdapter priceAdapter;
    private View priceView;

    private PopupWindow popWindowAge;
    private PriceAdapter ageAdapter;
    private View ageView;

    private View view;

    /**
     * taptab under toobar
     */
    private ListView carmodelList1, carmodelList2, priceList, ageList;
    /**
     * Custom price panel inside the price popup, shown in place of priceList when the custom row
     * is picked; it holds the min and max fields and the back and search buttons.
     */
    private View morePrice;
    private EditText maxPrice, minPrice;

    private TextView backToPrice, startSeach;
    private Button back, finish;
    private Sidebar sidebar;
    private String pCityName;
    private String pProviceName;
    private String pProviceId;
    private String pCityId;
    /**
     * Prefix of the brand header label when a series is chosen; a brand row click replaces it.
     */
    private String brandName = "不限品牌";
    private String seriesName = "不限车系";
    /**
     * Filter values passed to the search URL, where an empty string leaves that filter out; custom
     * prices are stored after the times-10000 conversion in onClick.
     */
    private String brandId = "", seriesId = "", price_min = "", price_max = "", age_min = "", age_max = "";
    /**
     * Next own-source page to request; each scope-1 response advances it, and pull-down, reset and
     * the empty-result fallback set it back to 0.
     */
    private int page = 0;

    private View noCarView;

    private int recommand_page = 0; //外网车源的页码

    /**
     * Decides which page counter a pull-up uses and whether a page-0 response clears the list;
     * every filter change sets it back to 1, and initData moves it to 2 when own results run
     * short.
     */
    private int scope = 1; //作用域 1 车井的用户数据 2外网

    private boolean showDialog = true;

    /**
     * Window features must be requested before any content view is set, so this runs ahead of
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
    }

    @Override
    protected void findViewById() {

        // Inflated with no parent; initData attaches it as the list's empty view only when it
        // first creates the adapter.
        noCarView = View.inflate(mContext, R.layout.nocars_bg, null);
        brandLly = (LinearLayout) findViewById(R.id.new_car);
        priceLly = (LinearLayout) findViewById(R.id.new_price);
        ageLly = (LinearLayout) findViewById(R.id.new_age);
        brandTv = (TextView) findViewById(R.id.tv_new_car);
        priceTv = (TextView) findViewById(R.id.tv_new_price);
        ageTv = (TextView) findViewById(R.id.tv_new_age);
        brandDown = (ImageView) findViewById(R.id.branddown);
        priceDown = (ImageView) findViewById(R.id.pricedown);
        ageDown = (ImageView) findViewById(R.id.agedown);
        FontsManager.changeTextViewFonts(brandTv, NewSeachCarActivity.this.mContext);
        FontsManager.changeTextViewFonts(priceTv, NewSeachCarActivity.this.mContext);
        FontsManager.changeTextViewFonts(ageTv, NewSeachCarActivity.this.mContext);
        carList = (PullToRefreshListView) findViewById(R.id.newseach_refreshlist);
        // Title bar right button, given its label by setTitleBarView in loadViewLayout, which
        // resets every filter.
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All six filters empty, both counters at 0 and scope 1 means there is nothing to
                // reset, so only the header labels are restored and no request is sent; otherwise
                // every filter and counter is cleared and page 0 is loaded again.
                if (   TextUtils.isEmpty(brandId)&&
                        TextUtils.isEmpty(seriesId)&&
                        TextUtils.isEmpty(price_min)&&
                        TextUtils.isEmpty(price_max)&&
                        TextUtils.isEmpty(age_min) &&
                        TextUtils.isEmpty(age_max)&& page==0&&recommand_page == 0&&scope==1
                        ) {
                    brandTv.setText("品牌");
                    priceTv.setText("价格");
                    ageTv.setText("车龄");
                }else {
                    brandTv.setText("品牌");
                    priceTv.setText("价格");
                    ageTv.setText("车龄");
                    brandId = "";seriesId="";price_min= "";
                    price_max="";age_min="";age_max="";page = 0;
                    recommand_page = 0;scope = 1;
                    initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, page, scope);
                }
            }
        });

        // Pull-down restarts the own source from page 0; pull-up continues with whichever source
        // scope points at.
        carList.setPullLoadEnabled(true);
        carList.setScrollLoadEnabled(true);
        carList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("下拉加载");
                // With scope back at 1, the page-0 response passes the clearing check in initData,
                // so the list is rebuilt rather than extended.
                scope = 1;page = 0;recommand_page=0;//下拉刷新将其清除为零
                initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("上啦加载");
                // Example: after own pages 0 and 1 have loaded, page is 2 and a pull-up requests
                // own page 2; once the fallback has set scope to 2 and one external page has
                // arrived, recommand_page is 1 and that page is requested instead.
                if (scope == 1) //在查询车井用户的数据
                {
                    initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, page, scope);
                }
                else if (scope == 2)//查询外网
                {
                    initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, recommand_page, scope);
                }

            }
        });

    }


    @Override
    protected void loadViewLayout() {
        // Must run before setTitleBarView because showCity is the title text.
        setdefaultcity();
        setContentView(R.layout.activity_new_seach_car);
        Drawable drawbleMid = getResources().getDrawable(R.drawable.dingwei_icon);
        setTitleBarView(true, showCity, "重置", drawbleMid);
    }

    @Override
    protected void processLogic() {
        // Created before the first request because the success callback clears and appends to this
        // list.
        datas = new ArrayList<MainOrigin>();
        showProgressDialog("正在加载数据...");
        // A saved city selection wins; otherwise pCityId from setdefaultcity is used, which is
        // null when the preferences never stored a city id.
        String id = getSeleterCity.getSeleteCity().getCityId();
        if (!TextUtils.isEmpty(id)) {
            initData(id, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);
        }
        else {
            initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);
        }
    }

    /**
     * The parameters hide the fields of the same names: the URL and any follow-up request are
     * built from the parameters, while the callback also reads and writes the current scope and
     * page fields, whose values may have changed by the time the response arrives.
     */
    private void initData(String pCityId, String brandId, String seriesId, String price_min, String price_max, String age_min, String age_max, final int page, final int scope) {
        System.out.println("搜车的url" + APIURL.getSouCheUrl(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, page, scope));
        APIRequest.get(APIURL.getSouCheUrl(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, page, scope), new APIRequestListener(NewSeachCarActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                // The check combines the requested page with the scope field at response time; a
                // page-0 external request made after the fallback finds scope already 2, so the
                // own rows already shown are kept.
                if (page ==0&&NewSeachCarActivity.this.scope == 1)//在外网的时候不能清除掉
                {
                    NewSeachCarActivity.this.page = 0;
                    datas.clear();
                }
                closeProgressDialog();
                // The anonymous TypeToken subclass keeps the generic element type so Gson can
                // build MainOrigin items.
                TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                };

                ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                // A null array goes to the server-failure toast; an empty array means this source
                // has no more rows.
                if (main_datas != null) {
                    if (main_datas.size() != 0) {
                        for(MainOrigin mainOrigin : main_datas) {
                            // Each row is tagged with the source it came from so the item click
                            // can pick the right details screen.
                            mainOrigin.setScope(scope);
                        }
                        datas.addAll(main_datas);
                        // A short own-user page of fewer than 3 items stops pull-up loading, switches to
                        // the external feed and requests it at recommand_page.
                        if (main_datas.size() < 3 && scope == 1) //如果少于3条显示外网的数据
                        {
                            carList.setHasMoreData(false);
                            showProgressDialog("正在加载数据...");
                            // Example: own page 0 returns 2 rows, so the list holds those 2, scope
                            // becomes 2 and external page recommand_page (0 after a filter change)
                            // is requested, while the counter step below moves page to 1.
                            NewSeachCarActivity.this.scope = 2;
                            initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, recommand_page, NewSeachCarActivity.this.scope);
                        }
                    } else { //如果返回数据为0

                        // An empty response stops further pull-up loading for the list.
                        carList.setHasMoreData(false);

                        // Uses the scope field: an empty own-source response falls back to
                        // external page 0, and an empty external response only shows the
                        // no-more-data toast.
                        if (NewSeachCarActivity.this.scope == 1) {
                            NewSeachCarActivity.this.scope = 2;
                            NewSeachCarActivity.this.page = 0;
                            initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, NewSeachCarActivity.this.scope);
                        } else if (NewSeachCarActivity.this.scope == 2) {
                            Toast.makeText(NewSeachCarActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Advances the counter of the source this response came from.
                    if (scope == 1) {
                        NewSeachCarActivity.this.page += 1;
                    } else if (scope == 2) {
                        NewSeachCarActivity.this.recommand_page += 1;
                    }

                    // The adapter is built once over datas with the empty view attached; later
                    // responses change datas in place and call refresh.
                    if (homeAdapter == null) {
                        homeAdapter = new NewSeachCarAdapter(datas, NewSeachCarActivity.this, new ScreenInfo(NewSeachCarActivity.this));
                        ((ListView) carList.getRefreshableView()).setAdapter(homeAdapter);
                        ((ListView) carList.getRefreshableView()).setEmptyView(noCarView);
                    } else {
                        homeAdapter.refresh();
                    }
                } else {

                    Toast.makeText(NewSeachCarActivity.this, "访问服务器失败,请检查网络", Toast.LENGTH_SHORT).show();
                }

                // Both indicators are completed on every success outcome, so whichever pull
                // started the request stops spinning.
                carList.onPullDownRefreshComplete();
                carList.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // A failure leaves scope and both counters unchanged, so the next pull asks for
                // the same page again.
                closeProgressDialog();
                Toast.makeText(NewSeachCarActivity.this, "加载数据失败,请联系开发人员", Toast.LENGTH_SHORT).show();

                carList.onPullDownRefreshComplete();
                carList.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected void setListener() {
        // getItemAtPosition is asked on the inner ListView, and the instanceof check skips any
        // entry that is not a car row.
        carList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object obj = ((ListView) carList.getRefreshableView()).getItemAtPosition(position);
                if (obj != null && obj instanceof MainOrigin) {

                    MainOrigin mainOrigin = (MainOrigin) obj;
                    // The scope stamped in initData picks the screen: 1 opens the car details, any
                    // other value opens the external details.
                    int scope = mainOrigin.getScope();
                    if (scope == 1){
                        NavigationHelper.gotoCarDetails(NewSeachCarActivity.this, mainOrigin.origin.id, false, false, true, false);
                    } else {
                        NavigationHelper.gotoWaiWangDetails(NewSeachCarActivity.this, mainOrigin.origin.id);
                    }

                }
            }
        });

        // Tapping the city title opens the city list; the chosen city comes back through
        // onActivityResult.
        titleBarMiddleTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, CityListActivity.class);
                startActivityForResult(intent, CITYRESULT);
            }
        });

        // The activity is the listener; its onClick switch handles these headers as well as the
        // back and search buttons of the custom price panel.
        brandLly.setOnClickListener(this);
        priceLly.setOnClickListener(this);
        ageLly.setOnClickListener(this);
    }

    /**
     * Takes the saved city selection first; otherwise reads the city and province from the cityMsg
     * preferences.
     */
    public void setdefaultcity() {
        SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", MODE_PRIVATE);
        String id = getSeleterCity.getSeleteCity().getCityId();
        if (!TextUtils.isEmpty(id)) {
            showCity = " " + getSeleterCity.getSeleteCity().getCityName();
            pCityId = getSeleterCity.getSeleteCity().getCityId();
        } else {
            pProviceId = preferences.getString("province_id", null);
            pCityName = preferences.getString("savaCityName", null);
            pProviceName = preferences.getString("saveProName", null);
            pCityId = preferences.getString("city_id", null);
            LogUtil.d("city",  "city====" + pCityName );
            // Both names are needed to show the city; without them the nationwide label is shown,
            // though pCityId still takes whatever city_id the preferences hold.
            if (pProviceName != null && pCityName != null) {

                showCity = " " + pCityName;
            } else {
                showCity = " 全国";
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs before this screen's own ids are checked.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.new_car:
                // Each header opens its popup, fills it and turns red; the popup's dismiss
                // listener turns it back.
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
            case R.id.new_age:
                View viewAge = showPopupWindowAge(ageLly, R.layout.price_list);
                setAge(viewAge);
                ageTv.setTextColor(getResources().getColor(R.color.red));
                ageDown.setImageResource(R.drawable.red_down);

                break;

            // Back in the custom panel returns to the preset price list without sending a request.
            case R.id.back_tv:
                if(priceList != null && morePrice != null){
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
                break;
            case R.id.seach_tv:

                // Custom search: both fields are entered in units of ten thousand and become whole
                // numbers after multiplying by 10000.
                String pri_min = "", pri_max = "";
                scope = 1;
                recommand_page = 0;
                pri_min = minPrice.getText().toString().trim();
                pri_max = maxPrice.getText().toString().trim();
                // A literal 0 counts as no bound, so 0 to 5 is searched as under 5; an entry such
                // as 0.0 does not match and stays as 0.
                if("0".equals(pri_min))
                {
                    pri_min = "";
                }
                if("0".equals(pri_max))
                {
                    pri_max = "";
                }
                // Example: min empty and max 5 gives a label of 5 plus the under-suffix and a
                // stored max of 50000.
                if((TextUtils.isEmpty(pri_min)&&(!TextUtils.isEmpty(pri_max))))
                {
                    priceTv.setText(pri_max + "万以下");
                    pri_min = "";pri_max = (((int) (Double.valueOf(pri_max)*10000)) + "");
                }
                else if((!TextUtils.isEmpty(pri_min))&&(!TextUtils.isEmpty(pri_max)))
                {
                    // Bounds are compared after conversion; min 8 with max 5 gives 80000 over
                    // 50000, so a toast appears and the break leaves the popup open and the stored
                    // prices unchanged, although scope and recommand_page were already reset
                    // above.
                    int min = (int) ((Double.valueOf(pri_min)*10000));
                    int max = (int) ((Double.valueOf(pri_max)*10000));
                    if( min > max)
                    {
                        Toast.makeText(getApplicationContext(), "数据不合法", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    else {
                        priceTv.setText(pri_min + "~" + pri_max + "万");
                        // Example: 3.5 and 10 are stored as 35000 and 100000; the int cast drops
                        // any fraction, so 0.00001 becomes 0.
                        pri_min = ((int) (Double.valueOf(pri_min)*10000)) + "";pri_max = ((int) (Double.valueOf(pri_max)*10000)) + "";
                    }

                }else if(!TextUtils.isEmpty(pri_min)&&TextUtils.isEmpty(pri_max)){
                    priceTv.setText(pri_min + "万以上");
                    pri_min = ((int) (Double.valueOf(pri_min)*10000)) + "";pri_max = "";
                }
                else if (TextUtils.isEmpty(pri_min)&&TextUtils.isEmpty(pri_max))
                {
                    pri_min = ""; pri_max ="";
                    priceTv.setText("价格不限");
                }
                // Stores the bounds and requests page 0; the popup closes only after the request
                // has started.
                price_min = pri_min;
                price_max = pri_max;
                initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);



                if (popWindowPrice != null) {
                    popWindowPrice.dismiss();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Inflates the layout only on the first call and reuses it after that; focus, background,
     * animation and dismiss listener are set again on every open, and the content view is returned
     * for setBrandData.
     */
    public View showPopupWindowBrand(View parent, int res) {
        if (popWindow == null || view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(res, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000); // 显示背景阴影
        popWindow.setBackgroundDrawable(dw);
        popWindow.setAnimationStyle(R.style.AnimTop2);
        popWindow.showAsDropDown(parent, Gravity.CENTER, 0);
        // Besides restoring the header, this puts the two-level panel back on the brand list so
        // the next open starts there; the null checks cover lists that setBrandData has not looked
        // up yet.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                brandTv.setTextColor(getResources().getColor(R.color.shengyiquan));
                brandDown.setImageResource(R.drawable.back_down);
                if(carmodelList1 != null && carmodelList2 != null){
                    carmodelList1.setVisibility(View.VISIBLE);
                    llylistTwo.setVisibility(View.GONE);
                    if(sidebar != null){
                        sidebar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Same pattern as the brand popup; on dismiss it also swaps the custom panel back to the
     * preset list.
     */
    public View showPopupWindowPrice(View parent, int res) {
        if (popWindowPrice == null || priceView == null) {
            LayoutInflater layoutInflaterPrice = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            priceView = layoutInflaterPrice.inflate(res, null);
            popWindowPrice = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindowPrice.setFocusable(true);
        popWindowPrice.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000); // 显示背景阴影
        popWindowPrice.setBackgroundDrawable(dw);
        popWindowPrice.setAnimationStyle(R.style.AnimTop2);
        popWindowPrice.showAsDropDown(parent, Gravity.CENTER, 0);

        popWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                priceTv.setTextColor(getResources().getColor(R.color.shengyiquan));
                priceDown.setImageResource(R.drawable.back_down);

                if(priceList != null && morePrice != null){
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
            }
        });

        return priceView;
    }

    /**
     * Same pattern again; the age popup has a single list, so dismissing only restores the header.
     */
    public View showPopupWindowAge(View parent, int res) {
        if (popWindowAge == null || ageView == null) {

            LayoutInflater layoutInflaterAge = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            ageView = layoutInflaterAge.inflate(res, null);
            popWindowAge = new PopupWindow(ageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindowAge.setFocusable(true);
        popWindowAge.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000); // 显示背景阴影
        popWindowAge.setBackgroundDrawable(dw);
        popWindowAge.setAnimationStyle(R.style.AnimTop2);
        popWindowAge.showAsDropDown(parent, Gravity.CENTER, 0);

        popWindowAge.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                ageTv.setTextColor(getResources().getColor(R.color.shengyiquan));
                ageDown.setImageResource(R.drawable.back_down);
            }
        });

        return ageView;
    }

    /**
     * 搜车品牌
     *
     * @param view
     */
    public void setBrandData(View view) {
        // The two lists are looked up once and cached; the other children are found again each
        // time, from the same reused view.
        if (carmodelList1 == null)
            carmodelList1 = (ListView) view.findViewById(R.id.carmodel1);
        if (carmodelList2 == null)
            carmodelList2 = (ListView) view.findViewById(R.id.carmodel2);
        carmodelList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        carmodelList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        llylistTwo = (RelativeLayout) view.findViewById(R.id.seriestwo);
        back = (Button) view.findViewById(R.id.back_to);
        finish = (Button) view.findViewById(R.id.back_finish);
        finish.setVisibility(View.VISIBLE);
        // Must follow the back and finish lookups, since carmodelListItemClick attaches listeners
        // to them only when they are non-null.
        carmodelListItemClick();
        sidebar = (Sidebar) view.findViewById(R.id.filter_sidebar);
        sidebar.setPadding(0, 0, 0, 50);
        sidebar.setListView(carmodelList1);
        // Builds a new brand adapter on every open.
        setAdapter();
    }

    /**
     * 品牌数据 adapter
     */
    public void setAdapter() {

        // When the database gives no brand list, no adapter is set and the list keeps whatever it
        // had before.
        List<Brands> brandsList = DbDataUtil.getBrands();
        if (brandsList != null) {
            // Collections.sort is stable, so brands sharing a first letter keep their database
            // order.
            Collections.sort(brandsList, new Comparator<Brands>() {

                @Override
                public int compare(Brands arg0, Brands arg1) {

                    return arg0.getFirst_letter().compareTo(arg1.getFirst_letter());
                }
            });
            List<? extends Object> obj = brandsList;
            commonAdapter = new QiugouCommonAdapter(mContext, R.layout.comment_item, obj);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
        }
    }

    /**
     * 搜车品牌 车系点击事件
     */
    public void carmodelListItemClick() {

        // Position 0 is handled as every brand and searches at once; any other row picks a brand
        // and opens the series level without a request.
        carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope=1;
                recommand_page = 0;
                if (position != 0) {
                    // Picking a brand already stores brandId and clears seriesId; if the popup is
                    // then closed with finish, no request is sent, but the next request, such as a
                    // pull, uses this brand.
                    Brands brand = ((Brands) commonAdapter.getItem(position));
                    brandName = brand.getName();
                    brandId = brand.getBrand_id();
                    seriesId = "";

                    // Series come from the database by brand id; the sidebar is hidden while the
                    // series panel is shown.
                    List<Series> series = DbDataUtil.getSeries(brand.getBrand_id());//获取车系
                    llylistTwo.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                    List<? extends Object> obj = series;
                    commonAdapter2 = new QiugouCommonAdapter(mContext, R.layout.comment_item, obj, brand.getName());
                    carmodelList2.setAdapter(commonAdapter2);
                } else {
                    brandId = "";
                    seriesId = "";
                    initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);
                    brandTv.setText("全部品牌");
                    popWindow.dismiss();
                }

            }
        });

        // back and finish were looked up in setBrandData just before this runs, hence only a null
        // check.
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
                    if(popWindow != null){
                        popWindow.dismiss();
                    }
                }
            });
        }
        // Position 0 means every series of the chosen brand; other rows label the header as brand
        // and series, for example brand X with series Y shows X Y. Every click closes the popup
        // and requests page 0.
        carmodelList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope=1;
                if (position != 0) {
                    Series series = ((Series) commonAdapter2.getItem(position));
                    seriesName = series.getName();
                    seriesId = series.getSeries_id();
                    brandTv.setText(brandName + " " + seriesName);
                } else {
                    seriesId = "";
                    brandTv.setText(brandName);
                }
                popWindow.dismiss();

                initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);
            }
        });
    }

    /**
     * The views are looked up once, while the input filters and click listeners are attached again
     * on every open, before the list listener and a new adapter are set.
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

    /**
     * Builds a new price adapter from the preset list each time the popup opens.
     */
    public void setPriceAapter() {
        List<NewPrice> listPrice = StrPriceAge.getPriceList();
        List<? extends Object> obj = listPrice;
        priceAdapter = new PriceAdapter(mContext, obj);
        priceList.setAdapter(priceAdapter);
    }

    public void onClickPrice() {
        priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                scope = 1;
                recommand_page = 0;
                NewPrice newPrice = (NewPrice) priceAdapter.getItem(position);

                // Position 11 swaps the preset list for the custom min and max panel; no request
                // is sent and the popup stays open until that panel's search button is used.
                if (position == 11) {
                    priceList.setVisibility(View.GONE);
                    morePrice.setVisibility(View.VISIBLE);

                } else {
                    // Position 0 clears both bounds; other presets copy their bounds from the
                    // entry, the header shows the entry's text, and the popup closes.
                    if (position == 0) {
                        price_min = "";
                        price_max = "";

                    } else {
                        price_min = newPrice.getPrivcemin();
                        price_max = newPrice.getPrivceMax();
                    }

                    initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);
                    priceTv.setText(newPrice.getStrPrivce());
                    if (popWindowPrice != null) {
                        popWindowPrice.dismiss();
                    }
                }
            }

        });
    }

    /**
     * Runs only on the first open, since the age view is reused and its list and adapter persist.
     */
    public void setAge(View view) {
        if (ageList == null) {

            ageList = (ListView) view.findViewById(R.id.price_list);
            onClickAge();
            setAgeAdapter();
        }
    }

    public void setAgeAdapter() {
        List<NewAge> listAge = StrPriceAge.getAgeList();
        List<? extends Object> obj = listAge;
        ageAdapter = new PriceAdapter(mContext, obj);
        ageList.setAdapter(ageAdapter);
    }

    /**
     * Every row, including the first, copies both bounds from its entry, unlike the price list
     * where position 0 clears them explicitly.
     */
    public void onClickAge() {
        ageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope = 1;
                recommand_page = 0;
                NewAge newAge = (NewAge) ageAdapter.getItem(position);
                ageTv.setText(newAge.getStrAge());

                age_min = newAge.getAgeMin();
                age_max = newAge.getAgeMax();

                initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);

                if (popWindowAge != null) {
                    popWindowAge.dismiss();
                }
            }

        });
    }

    /**
     * Saving the selection lets setdefaultcity and processLogic find it later; an empty city shows
     * the nationwide title, and only a non-empty city id changes pCityId and triggers a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            if (resultCode == RESULT_OK) { // 回调城市列表
                String city = data.getStringExtra("city");
                String cityId = data.getStringExtra("cityId");
                getSeleterCity.saveSeleteCity(city, cityId);
                titleBarMiddleTV.setText(TextUtils.isEmpty(city) ? "全国" : " " + city);
                if (TextUtils.isEmpty(cityId) == false) {
                    pCityId = cityId;
                    scope = 1;
                    recommand_page = 0;
                    initData(pCityId, brandId, seriesId, price_min, price_max, age_min, age_max, 0, scope);
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updata() {
        setSeach();
        new Thread(runnable).start();
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {

        }
    };
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {


            }

        }
    };

    private void loadMoreData(String moreUrl) {

        carList.setHasMoreData(true);

        new Thread(new Runnable() {
            @Override
            public void run() {

                final Message msg = Message.obtain();
                msg.what = MORE_SUCCESS;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onResume() {
        // When opp is 1, only this request is unfiltered: the stored filter fields and header
        // labels stay as they are, so the next pull or filter change uses them again.
        super.onResume();
        if(opp == 1){
            initData(pCityId, "", "", "", "", "", "", 0, 1);
            opp = 0;
        }
        // The Umeng page start and resume calls pair with the end and pause calls in onPause.
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }


    public void setSeach() {
    }

    /**
     * Clears the image loader cache each time the screen stops, before the base stop runs.
     */
    @Override
    protected void onStop() {
        ImageLoaderUtils.clearCache();
        super.onStop();
    }
}
