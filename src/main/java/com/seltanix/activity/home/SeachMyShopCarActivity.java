/*
 * Lists the cars in one user's shop and narrows them by keyword or by filters. On start it loads
 * the option lists for the More filters, reads `userId` from the launching intent, and opens
 * HomeFuzzySearchActivity for a keyword. A keyword that comes back through onActivityResult
 * triggers a search. Both result queries go through fuzzySearch(String, boolean). It builds either
 * a keyword URL or a condition URL from the shared filter fields, pages with `page`, and collects
 * rows into `datas` for SeachCarAdapter. The brand, price, age and More popups are inflated once
 * and kept. Each choice writes those shared fields, resets `page` to 0 and runs the query again.
 * The one-argument fuzzySearch fetches suggestions and hands them to `mHandler`, which fills
 * `list_all_search_car`.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.FuzzySearchEntity;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.StringUtils;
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
 * 我的店铺  搜车页面
 */
public class SeachMyShopCarActivity extends BaseActivity {
    private Button back;
    /**
     * `commonAdapter2` is rebuilt on every brand tap past position 0. A series tap therefore
     * always reads from the series of the brand tapped most recently.
     */
    private QiugouCommonAdapter commonAdapter,commonAdapter2;//品牌,车系
    private Button finish;
    /**
     * Content view of the brand popup, kept between openings. showPopupWindowBrand inflates it
     * again only when it or `popWindow` is null.
     */
    private View view;
    private String cityName,cityID;
    /**
     * Zero-based page index sent with both the keyword URL and the condition URL. Fresh queries
     * set it to 0. The success callback raises it by one after each non-empty response, so a
     * pull-up asks for the next page.
     */
    private int page;
    /**
     * Used only to build the brandTv label after a series is chosen, for example "brandName
     * seriesName".
     */
    private String brandName ="不限品牌";
    private String seriesName = "不限车系";
    /**
     * An empty string means no brand or series filter. Both values go straight into getSouCheUrl.
     * `seriesId` is cleared whenever a different brand id is picked.
     */
    private String brandId= "";
    private String seriesId= "";
    /**
     * Price bounds as sent to the server. They come from a NewPrice preset or from the custom
     * inputs, where the typed amount is multiplied by 10000. An empty value leaves that side open.
     */
    private String price_min="";
    private String price_max="";
    /**
     * Age bounds copied from the chosen NewAge entry. resetCar empties them.
     */
    private String age_min="";
    private String age_max="";
    private SeachCarAdapter mSeachCarAdapter;
    /**
     * All rows loaded so far, across pages. The success callback clears it when it sees `page ==
     * 0` and appends to it otherwise. The same list is handed to SeachCarAdapter through its
     * constructor or setDatas.
     */
    private ArrayList<MainOrigin> datas; 
    private PriceAdapter priceAdapter;
    private PriceAdapter ageAdapter;
    /**
     * Series panel of the brand popup. It is shown while the sidebar is hidden, and the reverse
     * when the popup goes back to the brand level.
     */
    private RelativeLayout llylistTwo; 
    private Sidebar sidebar;
    
    private EditText minPrice,maxPrice;
    private TextView backToPrice,startSeach;
    private int recommand_page=0;
    /**
     * Passed as the last argument of getSouCheUrl. Every assignment in this class sets it to 1.
     */
    private int scope=1;
    //输入搜索头
    private View titleBar;
    /**
     * Text on the `nocar` empty view. fuzzySearch sets it to one of two messages, chosen by its
     * `first` flag.
     */
    private TextView tv_message;
    private TextView tv_search_tab;
    /**
     * Holds the current keyword. A tap on it opens the separate search screen instead of editing
     * in place. Pull-to-refresh reads it to choose between the keyword query and the condition
     * query.
     */
    private TextView et_search_text;
    /**
     * 更多页面
     */
    private PopupWindow popWindowMore;
    /**
     * First level of the More popup, which holds the three category rows. `lly_more` and
     * `moreList` form the second level, which shows the options of one category. The handlers swap
     * the visibility of the two levels.
     */
    private LinearLayout mMore_first;
    private LinearLayout lly_more;
    private ListView moreList;
    /**
     * One list backs the single MoreChoseAdapter. A category tap replaces its contents with the
     * emission, colour or gearbox options, so the adapter shows whichever category was opened.
     */
    private List<Car_usages> mMoreMsg;
    private MoreChoseAdapter mMoreChoseAdapter;
    /**
     * The colour and emission lists come from DbDataUtil in setProcessLogic. The gearbox list is
     * built there in code with ids 1 to 5.
     */
    private List<Car_usages> car_Color;
    private List<Car_usages> car_GuoBiao;
    private List<Car_usages> car_biansu;
    private TextView mShow_name1,mShow_name2,mShow_name3;
    /**
     * Ids of the chosen More options, stored as strings made from Car_usages.getId(). An empty
     * string leaves that filter off. The "clear" button and resetCar empty them.
     */
    private String color= "";
    private String emission= "";
    private String gear= "";
    private TextView moreTv;
    private ImageView moreDown;
    /**
     * `nocar` is the empty view of the results list, and `morePrice` is the custom price panel
     * inside the price popup. `ageView`, `priceView` and `moreView` are the kept popup contents.
     */
    private View nocar, morePrice,ageView,priceView,moreView;
    /**
     * Suggestion list laid over the results. A suggestion tap or the reset button hides it.
     */
    private ListView list_all_search_car;
    /**
     * Latest suggestions. The handler replaces it. The suggestion click handler reads it by
     * position, so it must match what `mAdapter` shows.
     */
    private List<FuzzySearchEntity> searchList=new ArrayList<FuzzySearchEntity>();
    /**
     * Created on the first non-empty suggestion result. After that it is only given new lists.
     */
    private FuzzySearchAdapter mAdapter=null;
    private ImageView btn_weidian_addcar;
    /**
     * One holder field shared by every FuzzySearchAdapter.getView call. It is valid only during
     * the call that set it.
     */
    private ViewHolder mHolder;
    /**
     * Taken from the "userId" intent extra, or 0 when the extra is absent. It is sent with both
     * kinds of result query.
     */
    private int userId;
    
    private String searchText;
    private PullToRefreshListView list_search_car;
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchText = s.toString();
            list_all_search_car.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(searchText)||TextUtils.isEmpty(searchText.trim())){
                return;
            }else{
                fuzzySearch(searchText.trim());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Created while the activity is constructed, so it handles messages on the thread that built
     * the activity. The suggestion callback sends REFRESH_DATA here, and the view updates happen
     * in this callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch(msg.what){
                case REFRESH_DATA:
                    // fuzzySearch(String) posts only non-empty lists. The size check keeps an
                    // empty or null payload from reaching the adapter.
                    searchList = (List<FuzzySearchEntity>) msg.obj;
                    if (searchList != null && searchList.size() > 0) {
                        // The first result creates the adapter and attaches it. Later results swap
                        // the list reference through setDataList, and notifyDataSetChanged then
                        // redraws the rows.
                        if(mAdapter==null){
                            mAdapter = new FuzzySearchAdapter(SeachMyShopCarActivity.this, searchList);
                            list_all_search_car.setAdapter(mAdapter);
                        }else{
                            mAdapter.setDataList(searchList);
                        }
                        try{
                            mAdapter.notifyDataSetChanged();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    }
    );

    @Override
    protected void findViewById() {

        // Binds every view that the listeners and popups use later. This includes fields declared
        // further down, such as the four filter tabs, their labels and arrows, and the back
        // button.
        nocar = findViewById(R.id.nocar);
        list_all_search_car = (ListView) findViewById(R.id.list_all_search_car);
        btn_weidian_addcar = (ImageView) findViewById(R.id.btn_weidian_addcar);
        
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_search_tab = (TextView) findViewById(R.id.tv_search_tab);
        et_search_text = (TextView) findViewById(R.id.et_search_text);
        list_search_car = (PullToRefreshListView) findViewById(R.id.list_search_car);
        
        
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        mNewShouche = (LinearLayout) findViewById(R.id.newsouche);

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
        titleBar = findViewById(R.id.titlebar_top);
        // Relabels the title-bar tab. onClick treats it as the reset button.
        tv_search_tab.setText("重置");
        // Must exist before any More category row is tapped, because those handlers clear it and
        // refill it in place.
        mMoreMsg = new ArrayList<>();

        Drawable drawbleMid = getResources().getDrawable(R.drawable.syq_down_icon);
        if (drawbleMid != null) {
            drawbleMid.setBounds(0, 0, drawbleMid.getMinimumWidth(), drawbleMid.getMinimumHeight());
        }

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_seach_myshop_car);
    }

    @Override
    protected void processLogic() {
        // setProcessLogic prepares the More option lists. They must exist before the More popup's
        // category rows can be tapped.
        setProcessLogic();
        datas = new ArrayList<MainOrigin>();
        // A missing extra gives 0, which is then sent as the user id.
        userId = getIntent().getIntExtra("userId", 0);
        // Opens the keyword screen straight away with request code 1. The first result list is
        // loaded only if it returns result code 1024 with a key. Any other return leaves the list
        // empty until a pull, a reset or a filter choice.
        Intent intent = new Intent(this,HomeFuzzySearchActivity.class);
        intent.putExtra("myshop", "myshop");
        startActivityForResult(intent,1);
    }
    
    

    @Override
    protected void setListener() {
        et_search_text.setOnClickListener(this);
        tv_search_tab.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);
        brandLly.setOnClickListener(this);
        priceLly.setOnClickListener(this);
        ageLly.setOnClickListener(this);
        moreLly.setOnClickListener(this);
        // getItemAtPosition resolves the row through the list's own adapter, which takes account
        // of any header rows. The instanceof check skips anything that is not a car row.
        list_search_car.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = list_search_car.getRefreshableView().getItemAtPosition(position);
                if (obj != null && obj instanceof MainOrigin) {
                    MainOrigin mainOrigin = (MainOrigin) obj;
                    NavigationHelper.gotoWaiWangDetails(SeachMyShopCarActivity.this, mainOrigin.origin.id);
                }
            }
        });
        
        // Pull-up loading is on and loading on scroll is off. The next page is fetched only when
        // the user pulls up at the end of the list.
        list_search_car.setPullLoadEnabled(true);
        list_search_car.setScrollLoadEnabled(false);
        StringUtils.showLastPullTime("seachcar", list_search_car);
        list_search_car.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

          @Override
          public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
              // A pull-down restarts from page 0. A non-empty keyword selects the keyword URL.
              // Otherwise the condition URL is used with `first` true, which picks the first-load
              // empty message if nothing comes back.
              searchText = et_search_text.getText().toString();
              StringUtils.showLastPullTime("seachcar", list_search_car);
              page = 0;
              if (!TextUtils.isEmpty(searchText)) {
                  fuzzySearch(searchText.trim(), false);
              } else {
                  fuzzySearch(null, true);
              }
          }

          @Override
          public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
              // `page` is left as the last successful load set it, so this fetches the following
              // page of the same query. A failed or empty load leaves `page` unchanged, and
              // pulling again requests the same page.
              searchText = et_search_text.getText().toString();
              
              if (!TextUtils.isEmpty(searchText)) {
                  fuzzySearch(searchText.trim(), false);
              } else {
                  fuzzySearch(null, true);
              }
          }
        });
        
        // Hides the suggestions and copies the tapped name into the keyword field. No query is
        // sent from here. The next pull or search decides what runs.
        list_all_search_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list_all_search_car.setVisibility(View.GONE);
                if(searchList!=null&&searchList.size()>position){
                    FuzzySearchEntity search = searchList.get(position);
                    et_search_text.setText(search.name);
                }
              
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Calls the BaseActivity handler first, then dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.et_search_text:
                // Passes the current keyword as "seachKey" only when it has non-blank text. The
                // answer comes back through onActivityResult with request code 1.
                String seachKey = et_search_text.getText().toString();
                Intent intent = new Intent(this,HomeFuzzySearchActivity.class);
                intent.putExtra("myshop", "myshop");
                if(!TextUtils.isEmpty(seachKey)&&!TextUtils.isEmpty(seachKey.trim())){
                    intent.putExtra("seachKey", seachKey);
                }
                startActivityForResult(intent,1);
                break;
            case R.id.tv_search_tab:
                // resetCar empties the keyword field before it is read below. `seachStr` is
                // therefore empty here, and the condition query runs with every filter cleared.
                resetCar();
                list_all_search_car.setVisibility(View.GONE);
                String seachStr = et_search_text.getText().toString();
                if(TextUtils.isEmpty(seachStr)||seachStr.trim().length()<=0){
                    fuzzySearch(null,false);
                }else{
                    fuzzySearch(seachStr,false);
                }
                break;
            case R.id.new_car:
                // Each filter tab clears the keyword first. Later pulls then read empty text and
                // use the condition URL that holds the filters, not the keyword URL.
                if(et_search_text!=null&&!TextUtils.isEmpty(et_search_text.getText().toString()))et_search_text.setText("");
                // The popup method returns its kept content view. setBrandData then wires the
                // lists, buttons and adapter inside it each time the tab is opened.
                View view = showPopupWindowBrand(brandLly,R.layout.activity_model_list);
                setBrandData(view);
                brandTv.setTextColor(getResources().getColor(R.color.red));
                brandDown.setImageResource(R.drawable.red_down);
                break;
            case R.id.new_price:
                if(et_search_text!=null&&!TextUtils.isEmpty(et_search_text.getText().toString()))et_search_text.setText("");
                View viewPrice = showPopupWindowPrice(priceLly,R.layout.price_list);
                setPrice(viewPrice);
                priceTv.setTextColor(getResources().getColor(R.color.red));
                priceDown.setImageResource(R.drawable.red_down);
                break;
            case R.id.new_more:
                if(et_search_text!=null&&!TextUtils.isEmpty(et_search_text.getText().toString()))et_search_text.setText("");
                moreTv.setTextColor(getResources().getColor(R.color.red));
                moreDown.setImageResource(R.drawable.red_down);
                View viewMore = showPopupWindowMore(moreLly,R.layout.seachcar_popu_more_item);
                setMore(viewMore);
                break;
            case R.id.new_age:
                if(et_search_text!=null&&!TextUtils.isEmpty(et_search_text.getText().toString()))et_search_text.setText("");
                View viewAge = showPopupWindowAge(ageLly,R.layout.price_list);
                setAge(viewAge);
                ageTv.setTextColor(getResources().getColor(R.color.red));
                ageDown.setImageResource(R.drawable.red_down);
                break;
            // Back button of the custom price panel. It returns to the preset price list without
            // changing any filter.
            case R.id.back_tv://返回主页面
                if(priceList!=null&&morePrice!=null){
                    priceList.setVisibility(View.VISIBLE);
                    morePrice.setVisibility(View.GONE);
                }
                break;
            case R.id.seach_tv://开始搜索
                // Applies the custom price. Typed values are in units of 10000 and are multiplied
                // by 10000 before sending. For example, min "5" and max "12.5" give the label
                // "5~12.5万", price_min "50000" and price_max "125000". Min "" or "0" with max "8"
                // gives "8万以下" and only price_max "80000".
                scope=1;
                String pri_min = minPrice.getText().toString().trim();
                String pri_max = maxPrice.getText().toString().trim();
                
                // Only the exact text "0" counts as unset. Text such as "0.0" stays and is
                // converted as a number.
                if("0".equals(pri_min))pri_min="";
                if("0".equals(pri_max))pri_max="";
                if(TextUtils.isEmpty(pri_min)&&!TextUtils.isEmpty(pri_max)){
                    priceTv.setText(pri_max+"万以下");
                    pri_min="";
                    pri_max=""+(int)(Double.valueOf(pri_max)*10000);
                }else if(!TextUtils.isEmpty(pri_min)&&!TextUtils.isEmpty(pri_max)){
                    // Compares both bounds after scaling and truncating to int. If min is greater
                    // than max, a toast appears and the switch exits early: the filter fields and
                    // the label stay as they were and the popup stays open.
                    if((int)(Double.valueOf(pri_min)*10000)>(int)(Double.valueOf(pri_max)*10000)){
                        Toast.makeText(AppApplication.applicationContext, "数据不合法", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    
                    priceTv.setText(pri_min+"~"+pri_max+"万");
                    pri_min=""+(int)(Double.valueOf(pri_min)*10000);
                    pri_max=""+(int)(Double.valueOf(pri_max)*10000);
                }else if(!TextUtils.isEmpty(pri_min)&&TextUtils.isEmpty(pri_max)){
                    priceTv.setText(pri_min+"万以上");
                    pri_min=""+(int)(Double.valueOf(pri_min)*10000);
                    pri_max="";
                }else if(TextUtils.isEmpty(pri_min)&&TextUtils.isEmpty(pri_max)){
                    pri_min="";
                    pri_max="";
                    priceTv.setText("价格不限");
                }
                // Both bounds are now scaled strings or empty, ready for getSouCheUrl.
                price_min = pri_min;
                price_max = pri_max;
                page = 0;
                // An empty key makes fuzzySearch choose the condition URL, which carries the new
                // price bounds.
                fuzzySearch("",false);
                if(popWindowPrice!=null)popWindowPrice.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then builds both URLs. A non-empty `key` selects the keyword URL. A
     * null or empty key selects the condition URL built from the filter fields. Both callbacks
     * close the dialog. `first` only chooses which empty-list message is shown.
     */
    private void fuzzySearch(String key,boolean first){
        showProgressDialog("马上好了...");
        String fuzzySeachUrl = "";
        if(!TextUtils.isEmpty(key)){
            // The keyword URL carries only the key, `page` and `userId`. Brand, price, age and
            // More filters are not part of it.
            fuzzySeachUrl = APIURL.getMyShopCar(key,page,userId);
        }
        String conditionUrl=APIURL.getSouCheUrl("",brandId,seriesId,price_min,color,emission,gear,price_max,age_min,age_max,false,page,scope); 
        // The source and user id are appended after getSouCheUrl builds the filter query.
        conditionUrl+="&source=0&userId="+userId;
        String url;
        if(!TextUtils.isEmpty(key)){
            url = fuzzySeachUrl;
        }else{
            url = conditionUrl;
        }
        if(!TextUtils.isEmpty(url)){
            APIRequest.get(url, new APIRequestListener(this){
                @Override
                public void onSuccess(APIResult result) {
                    SeachMyShopCarActivity.this.closeProgressDialog();
                        if (result != null) {
                            // `page` is 0 only for a fresh query, so old rows are dropped before
                            // the new page is added. For later pages the rows are appended.
                            if (page == 0) {
                                datas.clear();
                            }
                            TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {};
                            ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);

                            if (main_datas != null) {
                                // An empty page marks the end of the data and leaves `page` as it
                                // is.
                                if (main_datas.size() == 0) {
                                    list_search_car.setHasMoreData(false);
                                } else {
                                    datas.addAll(main_datas);
                                    // The check looks at the total number of rows, not the size of
                                    // this page. A first page of 2 rows ends loading. A first page
                                    // of 10 keeps it on and moves `page` to 1.
                                    if (datas.size() < 3) {
                                        list_search_car.setHasMoreData(false);
                                    }
                                    page++;
                                }
                                // When there are no rows at all, the empty view `nocar` is
                                // attached with the message chosen by `first`.
                                if (datas.size() == 0) {
                                    if (first) {
                                        tv_message.setText("您的店铺还没有车辆");
                                    } else {
                                        tv_message.setText("店内没有找到您筛选的车");
                                    }
                                    list_search_car.getRefreshableView().setEmptyView(nocar);
                                }
                                // The adapter is created once, on the first successful load. Later
                                // loads pass the same `datas` list and refresh it.
                                if (mSeachCarAdapter == null) {
                                    mSeachCarAdapter = new SeachCarAdapter(datas, SeachMyShopCarActivity.this);
                                    list_search_car.getRefreshableView().setAdapter(mSeachCarAdapter);
                                } else {
                                    mSeachCarAdapter.setDatas(datas);
                                    mSeachCarAdapter.refresh();
                                }
                            }

                        // Ends both the pull-down and pull-up indicators, whichever gesture or
                        // call started the load.
                        list_search_car.onPullDownRefreshComplete();
                        list_search_car.onPullUpRefreshComplete();
                    }
                }
                  @Override
              public void onGetDataFailed(String msg, int code) {
                  // On failure the dialog closes, the server message appears as a toast and both
                  // refresh indicators end. `datas` and `page` are untouched.
                  SeachMyShopCarActivity.this.closeProgressDialog();
                  SeachMyShopCarActivity.this.showBaseToast(msg);
                  list_search_car.onPullDownRefreshComplete();
                  list_search_car.onPullUpRefreshComplete();
              }
            });
        }
        
    }
    
    
    /**
     * 品牌筛选页面
     */
    private PopupWindow popWindow;
    /**
     * The brand list and the series list inside the brand popup. setBrandData looks them up only
     * once because the popup content is kept.
     */
    private ListView carmodelList1;
    private ListView carmodelList2;
    /**
     * //价格筛选页面
     */
    private ListView priceList;
    /**
     * 年龄筛选页面
     */
    private ListView ageList;
    /**
     * 年龄筛选页面
     */
    private PopupWindow popWindowAge;
    // 品牌，型号，价格
    private LinearLayout mNewShouche, brandLly, priceLly, ageLly, moreLly;
    /**
     * Filter tab labels and arrows. A tab's label turns red when its popup opens, and dismissing
     * the popup restores only the arrow.
     */
    private TextView brandTv, priceTv, ageTv;
    private ImageView brandDown, priceDown, ageDown;
    private ImageView titlebar_back;
    /**
     * Caches the name view of a suggestion row in the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder{
        TextView name;
    }
    
    /**
     * Price popup, created on first use and reused afterwards.
     */
    private PopupWindow popWindowPrice;
    /**
     * 点击品牌时弹窗
     * 
     * @param parent
     * @param res
     */
    public View showPopupWindowBrand(final View parent, final int res) {

        // 一个自定义的布局，作为显示的内容
        if (popWindow == null || view == null) {
            // 一个自定义的布局，作为显示的内容
            view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(res, null);
            // Created only on first use, or again if the kept view is gone. The settings below are
            // applied again, and the popup is shown below `parent`, on every call. The returned
            // view lets setBrandData find the lists inside it.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindow.setFocusable(true); // 加了这个popupwindow中的ListView才可以接收点击事件
        // A background drawable is set because PopupWindow needs one for outside taps and the back
        // key to dismiss it on older platform versions.
        popWindow.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindow.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        popWindow.setAnimationStyle(R.style.AnimTop2);

        popWindow.showAsDropDown(parent, 17, 0);

        // A new dismiss listener replaces the previous one on each opening. It restores the arrow
        // icon and returns the popup to the brand level, so the next opening starts from the brand
        // list.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                brandTv.setTextColor(getResources().getColor(R.color.red));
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
     * 点击价格时弹窗
     */
    public View showPopupWindowPrice(final View parent, final int res) {

        // 一个自定义的布局，作为显示的内容
        if (popWindowPrice == null || priceView == null) {
            // 一个自定义的布局，作为显示的内容
            priceView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(res, null);
            // Same caching as the brand popup. `priceView` is reused, so setPrice finds the same
            // list and the same custom panel each time.
            popWindowPrice = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popWindowPrice.setFocusable(true); // 加了这个popupwindow中的ListView才可以接收点击事件
        popWindowPrice.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowPrice.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        popWindowPrice.setAnimationStyle(R.style.AnimTop2);

        popWindowPrice.showAsDropDown(parent, 17, 0);

        // On dismiss, the popup switches back from the custom price panel to the preset list, so
        // the next opening starts at the presets.
        popWindowPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                priceTv.setTextColor(getResources().getColor(R.color.red));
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
     * 点击更多时弹窗
     */
    public View showPopupWindowMore(final View parent, final int res) {

        // The height is computed once, at creation, from the current heights of `mNewShouche`,
        // `moreLly` and `titleBar`. Later layout changes do not resize the popup.
        if (popWindowMore == null || moreView == null) {
            moreView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(res, null);
            popWindowMore = new PopupWindow(moreView, ViewGroup.LayoutParams.MATCH_PARENT,
                    mNewShouche.getHeight() - moreLly.getHeight() - titleBar.getHeight());
        }

        popWindowMore.setFocusable(true); // 加了这个popupwindow中的ListView才可以接收点击事件
        popWindowMore.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowMore.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        popWindowMore.setAnimationStyle(R.style.AnimTop2);
        popWindowMore.showAsDropDown(parent, 17, 0);
        popWindowMore.showAtLocation(parent, Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, 0, 0);

        // `mMore_first`, `lly_more` and `moreList` are assigned in setMore, which runs right after
        // this method returns and before any dismissal. Dismissing returns the popup to the
        // category level.
        popWindowMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                moreTv.setTextColor(getResources().getColor(R.color.red));
                moreDown.setImageResource(R.drawable.back_down);
                mMore_first.setVisibility(View.VISIBLE);
                lly_more.setVisibility(View.GONE);
                moreList.setVisibility(View.GONE);
            }
        });
        return moreView;
    }
    /**
     * 点击年限时弹窗
     */
    public View showPopupWindowAge(final View parent, final int res) {

        // 一个自定义的布局，作为显示的内容
        if (popWindowAge == null || ageView == null) {
            // 一个自定义的布局，作为显示的内容
            ageView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(res, null);
            // Age popup with the same caching. Its dismiss listener restores only the arrow,
            // because the age list has no second level.
            popWindowAge = new PopupWindow(ageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindowAge.setFocusable(true); // 加了这个popupwindow中的ListView才可以接收点击事件
        popWindowAge.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowAge.setBackgroundDrawable(dw);
        popWindowAge.setAnimationStyle(R.style.AnimTop2);
        popWindowAge.showAsDropDown(parent, 17, 0);
        popWindowAge.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ageTv.setTextColor(getResources().getColor(R.color.red));
                ageDown.setImageResource(R.drawable.back_down);
            }
        });
        return ageView;
    }
    /**
     * 初始化品牌数据
     * 
     * @param view
     */
    public void setBrandData(View view) {
        // Both lists are looked up once and kept. The series panel, buttons and sidebar are looked
        // up again on each opening. Those buttons must be assigned before carmodelListItemClick,
        // which skips a listener when its button is null.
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
        
        carmodelListItemClick();
        // The sidebar is bound to the brand list, which setAdapter fills with brands sorted by
        // first letter.
        sidebar = (Sidebar) view.findViewById(R.id.filter_sidebar);
        sidebar.setPadding(0, 0, 0, 50);
        sidebar.setListView(carmodelList1);
        setAdapter();

    }
    /**
     * 显示品牌
     */
    public void setAdapter() {
        // Reads the brands on every opening and sorts them in place by the string order of
        // getFirst_letter. If DbDataUtil returns null, the brand list keeps whatever adapter it
        // already had.
        List<Brands> brandsList = DbDataUtil.getBrands();
        if (brandsList != null) {
            Collections.sort(brandsList, new Comparator<Brands>() {
                @Override
                public int compare(Brands arg0, Brands arg1) {
                    return arg0.getFirst_letter().compareTo(arg1.getFirst_letter());
                }
            });
            commonAdapter = new QiugouCommonAdapter(this, R.layout.comment_item, brandsList);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
        }
    }

    /**
     * A brand tap past position 0 stores the brand and opens its series panel, and sends no query
     * yet. Position 0 clears both brand and series, runs the condition query from page 0 and
     * closes the popup.
     */
    public void carmodelListItemClick() {
        carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope=1;
                recommand_page = 0;
                if (position != 0) {
                    Brands brand = (Brands) commonAdapter.getItem(position);
                    brandName = brand.getName();
                    // The series is cleared only when the brand id changes. Reopening and tapping
                    // the same brand keeps the current series until another series is tapped.
                    if (!TextUtils.equals(brandId, brand.getBrand_id())) {
                        seriesId = "";
                    }
                    brandId = brand.getBrand_id();
                    List<Series> series = DbDataUtil.getSeries(brand.getBrand_id());
                    llylistTwo.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);
                    
                    commonAdapter2 = new QiugouCommonAdapter(SeachMyShopCarActivity.this, R.layout.comment_item, series, brand.getName());
                    carmodelList2.setAdapter(commonAdapter2);
                } else {//全部品牌
                    brandId = "";
                    seriesId = "";
                    page=0;
                    fuzzySearch(null,false);
                    brandTv.setText("全部品牌");
                    popWindow.dismiss();
                }
            }
        });

        // `back` closes the series panel and shows the sidebar again. `finish` closes the popup
        // without running a query.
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
                    if (popWindow != null)
                        popWindow.dismiss();
                }
            });
        }
        // A series tap past position 0 filters by that series. Position 0 clears the series and
        // keeps the brand. For example, brand id "A" with position 0 queries brandId "A" and
        // seriesId "", and the label shows brandName alone. Either way the popup closes and the
        // query restarts at page 0.
        carmodelList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope=1;
                if (position != 0) {
                    Series series = (Series) commonAdapter2.getItem(position);
                    seriesName = series.getName();
                    seriesId = series.getSeries_id();
                    brandTv.setText(brandName + " " + seriesName);

                    brandTv.setTextColor(getResources().getColor(R.color.red));
                } else {//全部车系
                    seriesId = "";
                    brandTv.setText(brandName);
                    brandTv.setTextColor(getResources().getColor(R.color.red));
                }
                popWindow.dismiss();
                page=0;
                fuzzySearch(null,false);
            }
        });
    }
    /**
     * 初始化价格
     * 
     * @param view
     */
    public void setPrice(View view) {
        // The views are looked up once and kept. inputPrice is applied to both inputs on every
        // opening. The two text buttons route to onClick, under back_tv and seach_tv. The list
        // listener and adapter are rebuilt on each opening.
        if (priceList == null) {
            priceList = (ListView) view.findViewById(R.id.price_list);
        }
        if (morePrice == null) {
            morePrice = view.findViewById(R.id.inc_moreprice);
        }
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
     * Builds a new adapter from StrPriceAge.getPriceList(true) each time the price popup opens.
     */
    public void setPriceAapter() {
        List<NewPrice> listPrice = StrPriceAge.getPriceList(true);
        priceAdapter = new PriceAdapter(this, listPrice);
        priceList.setAdapter(priceAdapter);
    }

    public void onClickPrice() {
        priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope=1;
                recommand_page = 0;
                // Position 0 clears both bounds. Other preset positions copy the bounds of their
                // NewPrice entry. The label takes that entry's text, the query restarts at page 0
                // and the popup closes.
                NewPrice newPrice = (NewPrice) priceAdapter.getItem(position);
                // 第11项打开自定义价格输入
                if (position == 11) {
                    priceList.setVisibility(View.GONE);
                    morePrice.setVisibility(View.VISIBLE);
                } else {
                    if (position == 0) {
                        price_min = "";
                        price_max = "";
                    }else{
                        price_min = newPrice.getPrivcemin();
                        price_max = newPrice.getPrivceMax();
                    }
                    page = 0;
                    fuzzySearch(null,false);
                    priceTv.setText(newPrice.getStrPrivce());
                    if (popWindowPrice != null)
                        popWindowPrice.dismiss();
                }

            }
        });
    }
    /***
     * 设置更多筛选条件
     */
    public void setMoreFliter(final int which,final TextView show,final Button finish,final Button back) {
        // Called each time a More category opens. It replaces the listener so that `which` sends
        // taps to the right field: 1 for emission, 2 for colour, 3 for gearbox. A pick stores the
        // id, shows the option name, swaps back to the finish button and returns to the category
        // level. No query runs until finish.
        moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Car_usages common = (Car_usages) mMoreChoseAdapter.getItem(position);
                if (common != null) {
                    switch (which) {
                        case 1:
                            // 国标
                            emission = common.getId()+"";
                            if (show != null){
                                show.setText(common.getName());
                            }
                            finish.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            break;
                        case 2:
                            // 颜色
                            color = common.getId()+"";
                            if (show != null)
                                show.setText(common.getName());
                            finish.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            break;
                        case 3:
                            // 变速箱
                            gear = common.getId()+"";
                            if (show != null){
                                show.setText(common.getName());
                            }
                            finish.setVisibility(View.VISIBLE);
                            back.setVisibility(View.GONE);
                            break;
                    }
                    // Returns to the category level so the next category can be chosen before
                    // pressing finish.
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
     * 更多界面初始化
     * 
     * @param view
     */
    public void setMore(View view) {
        // Runs on every opening of the More popup and looks up the views and listeners of the
        // three category rows again. The inflated view is kept, so the labels keep showing earlier
        // picks.
        View mGuobiao = view.findViewById(R.id.inc_guobiao);
        TextView tv1 = (TextView) mGuobiao.findViewById(R.id.price_name);
        tv1.setText(getResources().getString(R.string.seach_guobiao));
        mShow_name1 = (TextView) mGuobiao.findViewById(R.id.show_name);
        ImageView mInto1 = (ImageView) mGuobiao.findViewById(R.id.into);
        mInto1.setVisibility(View.VISIBLE);

        View mColor = view.findViewById(R.id.inc_color);
        TextView tv2 = (TextView) mColor.findViewById(R.id.price_name);
        tv2.setText(getResources().getString(R.string.seach_color));
        mShow_name2 = (TextView) mColor.findViewById(R.id.show_name);
        ImageView mInto2 = (ImageView) mColor.findViewById(R.id.into);
        mInto2.setVisibility(View.VISIBLE);

        View mBiansu = view.findViewById(R.id.inc_biansu);
        TextView tv3 = (TextView) mBiansu.findViewById(R.id.price_name);
        tv3.setText(getResources().getString(R.string.seach_biansu));
        mShow_name3 = (TextView) mBiansu.findViewById(R.id.show_name);
        ImageView mInto3 = (ImageView) mBiansu.findViewById(R.id.into);
        mInto3.setVisibility(View.VISIBLE);

        mMore_first = (LinearLayout) view.findViewById(R.id.car_filter_conditions);
        lly_more = (LinearLayout) view.findViewById(R.id.lly_more);
        moreList = (ListView) view.findViewById(R.id.more_list);
        final Button mBtn_back_finish = (Button) view.findViewById(R.id.btn_back_finish);//完成
        final Button mBtn_back = (Button) view.findViewById(R.id.btn_back);//返回
        Button mBtn_back_clear = (Button) view.findViewById(R.id.btn_back_clear);
        // Clears the three More ids and their labels without running a query. The next finish tap
        // searches without them.
        mBtn_back_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emission = "";
                color = "";
                gear = "";
                if (mShow_name1 != null)
                    mShow_name1.setText("");
                if (mShow_name2 != null)
                    mShow_name2.setText("");
                if (mShow_name3 != null)
                    mShow_name3.setText("");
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
        mGuobiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the emission options into the shared list. setMoreItem then creates the
                // adapter on first use, or refreshes it, so the same list instance now shows these
                // options.
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(car_GuoBiao);
                    setMoreItem();
                    mMore_first.setVisibility(View.GONE);
                    lly_more.setVisibility(View.VISIBLE);
                    moreList.setVisibility(View.VISIBLE);
                }
                // The listener is bound before the second level is used. While it shows, finish is
                // hidden and back is visible, so leaving needs either a pick or back.
                setMoreFliter(1,mShow_name1,mBtn_back_finish,mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);
            }
        });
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
                setMoreFliter(2,mShow_name2,mBtn_back_finish,mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);
            }
        });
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
                setMoreFliter(3,mShow_name3,mBtn_back_finish,mBtn_back);
                mBtn_back_finish.setVisibility(View.GONE);
                mBtn_back.setVisibility(View.VISIBLE);
            }
        });
        // Runs the condition query from page 0 with the current emission, colour and gearbox ids,
        // then closes the popup.
        mBtn_back_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scope=1;
                recommand_page = 0;
                page=0;
                fuzzySearch(null,false);
                if (popWindowMore != null){
                    popWindowMore.dismiss();
                }
            }
        });
    }
    /**
     * 年龄列表初始化
     * 
     * @param view
     */
    public void setAge(View view) {
        // Binds the listener and adapter only on the first call. The age popup view is kept, so
        // they stay attached on later openings.
        if (ageList == null) {
            ageList = (ListView) view.findViewById(R.id.price_list);
            onClickAge();
            setAgeAdapter();
        }

    }

    public void setAgeAdapter() {
        // Built once, from StrPriceAge.getAgeList(true).
        List<NewAge> listAge = StrPriceAge.getAgeList(true);
        ageAdapter = new PriceAdapter(this, listAge);
        ageList.setAdapter(ageAdapter);
    }

    public void onClickAge() {
        // Unlike the price list, position 0 gets no special case. Every entry, including the
        // first, copies its own age bounds and label, then reruns the query from page 0.
        ageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scope=1;
                recommand_page = 0;
                NewAge newAge = (NewAge) ageAdapter.getItem(position);
                ageTv.setText(newAge.getStrAge());
                age_min = newAge.getAgeMin();
                age_max = newAge.getAgeMax();
                page=0;
                fuzzySearch(null,false);
                if (popWindowAge != null)
                    popWindowAge.dismiss();
            }
        });
    }
    
    public void setProcessLogic(){
        // Loads the colour and emission options from DbDataUtil. The lists created just before are
        // replaced by what DbDataUtil returns. The gearbox options are built here with ids 1 to 5,
        // and those ids become the `gear` value sent to the server.
        datas = new ArrayList<MainOrigin>();

        car_Color = new ArrayList<Car_usages>();
        car_Color = DbDataUtil.getCar_Color();
        car_GuoBiao = new ArrayList<Car_usages>();
        car_GuoBiao = DbDataUtil.getGuoBiao();
        car_biansu = new ArrayList<Car_usages>();
        Car_usages c0 = new Car_usages();
        c0.setName("其他");
        c0.setId(1);
        car_biansu.add(c0);
        Car_usages c1 = new Car_usages();
        c1.setName("手动档");
        c1.setId(2);
        car_biansu.add(c1);
        Car_usages c2 = new Car_usages();
        c2.setName("自动档");
        c2.setId(3);
        car_biansu.add(c2);
        Car_usages c3 = new Car_usages();
        c3.setName("手自一体");
        c3.setId(4);
        car_biansu.add(c3);
        Car_usages c4 = new Car_usages();
        c4.setName("无极变速");
        c4.setId(5);
        car_biansu.add(c4);
    }
    
    
    public void setMoreItem(){
        // The first call creates the adapter over `mMoreMsg`. Later calls only refresh, because
        // the category handlers change that same list in place.
        if (mMoreChoseAdapter == null && mMoreMsg != null) {
            mMoreChoseAdapter = new MoreChoseAdapter(this, mMoreMsg);
            moreList.setAdapter(mMoreChoseAdapter);
        } else if (mMoreChoseAdapter != null) {
            mMoreChoseAdapter.refresh();
        }
    }
    /**
     * `what` code of the suggestion-result message handled by `mHandler`.
     */
    private static final int REFRESH_DATA = 1;
    /**
     * Suggestion lookup for a keyword. It sends no page or user id and shows no progress dialog.
     * It posts results to `mHandler` instead of touching views here. An empty or null result posts
     * nothing, so the previous suggestions stay, and a failure is ignored.
     */
    private void fuzzySearch(String key){
            APIRequest.get(APIURL.getFuzzySearch(key), new APIRequestListener(this){
                @Override
                public void onSuccess(APIResult result) {
                    if(result==null){
                        return;
                    }
                    TypeToken<ArrayList<FuzzySearchEntity>> search_datas = new TypeToken<ArrayList<FuzzySearchEntity>>() {};
                    
                    ArrayList<FuzzySearchEntity> search_data =result.getArray(search_datas);
                    
                    if (search_data != null && search_data.size() > 0) {
                        Message msg = mHandler.obtainMessage(REFRESH_DATA);
                        msg.obj = search_data;
                        mHandler.sendMessage(msg);
                    }
                }
                @Override
                public void onGetDataFailed(String msg, int code) {
                }
            });
    }
    
    /**
     * Shows suggestion names in `list_all_search_car`. It keeps the list reference it is given,
     * and setDataList only swaps that reference, so the caller must call notifyDataSetChanged
     * afterwards. getItemId returns 0 for every row.
     */
    class FuzzySearchAdapter extends BaseAdapter{
        
        private Context mContext=null;
        private List<FuzzySearchEntity> searchList; 
        
        public FuzzySearchAdapter(Context context,List<FuzzySearchEntity> searchList) {
            mContext=context;
            this.searchList=searchList;
        }
        
        public void setDataList(List<FuzzySearchEntity> searchList) {
            this.searchList=searchList;
        }

        @Override
        public int getCount() {
            return searchList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and tagged with a holder. Recycled rows take the holder back
            // from the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_fuzzy_search, null);
                mHolder = new ViewHolder();
                mHolder.name = (TextView) convertView.findViewById(R.id.search_name);
                
              convertView.setTag(mHolder);
          }else{
              mHolder=(ViewHolder) convertView.getTag();
          }
            
          mHolder.name.setText(searchList.get(position).name);
            
            return convertView;
        }
        
    }
    
    /**
     * requestCode is not checked. Result code 1024 with a non-empty "key" extra puts the key in
     * the field and runs the keyword query from page 0. An empty key does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024：带回搜索关键字；1023：关闭本页
        if(resultCode==1024){
            if(data!=null){
                String key = data.getStringExtra("key");
                if(!TextUtils.isEmpty(key)){
                    et_search_text.setText(key);
                    page=0;
                    fuzzySearch(key,false);
                }
            }
        }else if(resultCode==1023){
            finish();
        }
    }
    
    //重置搜索条件
    public void resetCar(){
        // Clears the keyword, every filter id, both price and age bounds, the custom price inputs
        // and the More labels, and returns the tab labels and colours to their defaults. It sends
        // no request. The reset button runs the query after calling it.
        et_search_text.setText("");
        brandTv.setText("品牌");
        priceTv.setText("价格");
        ageTv.setText("车龄");
        brandTv.setTextColor(getResources().getColor(R.color.shengyiquan));
        priceTv.setTextColor(getResources().getColor(R.color.shengyiquan));
        ageTv.setTextColor(getResources().getColor(R.color.shengyiquan));
        moreTv.setTextColor(getResources().getColor(R.color.shengyiquan));
        brandId= "";
        seriesId= "";
        price_min="";
        price_max="";
        age_min="";
        age_max="";
        page=0;
        recommand_page = 0;
        scope=1;
        color= "";
        emission= "";
        gear= "";
        if (minPrice != null)
            minPrice.setText("");
        if (maxPrice != null)
            maxPrice.setText("");
        if (mShow_name1 != null)
            mShow_name1.setText("");
        if (mShow_name2 != null)
            mShow_name2.setText("");
        if (mShow_name3 != null)
            mShow_name3.setText("");
    }
    
}
