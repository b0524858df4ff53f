/*
 * Shows one demand's criteria and a pageable list of cars matched to it. processLogic reads the
 * "demandId" extra, requests the demand detail to fill the brand, price, age and description
 * labels, and also starts the first match request through initData. initData fetches the page held
 * in the shared page field, appends the results to datas and binds them to a SeachCarAdapter
 * created on the first usable page. Pull-down resets page to 0 and pull-up advances it; a click on
 * a row opens one of two detail screens, chosen by the row's origin scope.
 */
package com.seltanix.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CarMatch;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Demand_Detail;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MatchCarActivity extends BaseActivity {

    private CarMatch mWW_car;//请求的参数模型
    private CarMatch mCJJ_car;//请求的参数模型
    private PullToRefreshListView match_car__lv;//下拉控件
    private SeachCarAdapter adapter;
    /**
     * Accumulates every loaded page in order; a page-0 result clears it first so a refresh
     * replaces the rows.
     */
    private ArrayList<MainOrigin> datas;
    /**
     * Zero-based page sent with each match request; the refresh listener moves it and the failure
     * callback in initData rolls it back.
     */
    private int page = 0;
    private String demandId;
    private TextView match_brand_detail;
    private TextView match_price_detail;
    private TextView match_age_detail;
    private TextView match_des_detail;
    LinearLayout acitivity_match_car;

    @Override
    protected void findViewById() {
        acitivity_match_car = (LinearLayout) findViewById(R.id.acitivity_match_car);
        match_brand_detail = (TextView) findViewById(R.id.match_brand_detail);
        match_price_detail = (TextView) findViewById(R.id.match_price_detail);
        match_age_detail = (TextView) findViewById(R.id.match_age_detail);
        match_des_detail = (TextView) findViewById(R.id.match_des_detail);
        match_car__lv = (PullToRefreshListView) findViewById(R.id.match_car__lv);
        // The two models differ only in scope, 1 here and 2 below; both start at page 0, and a
        // pull-down resets mCJJ_car's page as well.
        mCJJ_car = new CarMatch();
        mCJJ_car.setPage(0);
        mCJJ_car.setScope(1);
        mWW_car = new CarMatch();
        mWW_car.setPage(0);
        mWW_car.setScope(2);
        initListView();
        datas = new ArrayList<>();
    }

    private void initListView() {
        match_car__lv.setPullLoadEnabled(true);
        // Shows the last pull time stored under the "matchcar" key; it is shown again on each
        // pull-down.
        StringUtils.showLastPullTime("matchcar", match_car__lv);
        match_car__lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("matchcar", match_car__lv);
                // Resetting to 0 makes initData clear datas before adding the fresh page.
                page = 0;
                mCJJ_car.setPage(0);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page counter moves forward before the request is sent, and a failed request
                // moves it back.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_match_car);
        setTitleBarView(false, "匹配车源", "", null);
    }

    @Override
    protected void processLogic() {
        // demandId feeds both the detail URL and every match URL built in initData.
        demandId = getIntent().getStringExtra("demandId");
        APIRequest.get(APIURL.getDemandDetailUrl(demandId), new APIRequestListener(MatchCarActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    Demand_Detail item = result.getObj(Demand_Detail.class);
                    if (item != null) {
                        Demand demand = item.demand;
                        if (demand != null) {
                            // With brand and series both empty the label reads "品牌不限"; otherwise
                            // the two are joined with a space, so a brand with no series gives the
                            // brand followed by a trailing space.
                            if (TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)) {
                                match_brand_detail.setText("品牌不限");
                            } else {
                                match_brand_detail.setText("" + (TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " " + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
                            }
                            String price_min = "";
                            String price_max = "";
                            // Prices arrive as strings of yuan; a non-empty value is parsed with
                            // Long.valueOf, which throws NumberFormatException for text that is
                            // not a whole number, and is then converted by yuan2wy.
                            if (TextUtils.isEmpty(demand.price_min)) {
                                price_min = "";
                            }else{
                                price_min = ""+StringUtils.yuan2wy(Long.valueOf(demand.price_min));
                            }
                            if (TextUtils.isEmpty(demand.price_max)) {
                                price_max = "";
                            }else{
                                price_max =  ""+StringUtils.yuan2wy(Long.valueOf(demand.price_max));
                            }
                            String price = "";
                            // The four cases cover every mix of empty and set bounds: only max
                            // gives "<max>万以下", both give "<min>-<max>万元", only min gives
                            // "<min>万以上", and neither gives "价格不限".
                            if (TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) {
                                price = price_max + "万以下";
                            } else if (!TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) {
                                price = price_min + "-" + price_max + "万元";
                            } else if (!TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) {
                                price = price_min + "万以上";
                            } else if (TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) {
                                price = "价格不限";
                            }

                            String ageTxt = "";
                            // Age bounds are shown as given, without conversion; for example
                            // age_min "3" with no age_max yields "3年以上", and both empty yields
                            // "车龄不限".
                            if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
                                ageTxt = demand.age_max + "年以下";
                            } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
                                ageTxt = demand.age_min + "年以上";
                            } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
                                ageTxt = demand.age_min + "-" + demand.age_max + "年";
                            } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
                                ageTxt = "车龄不限";
                            }
                            match_price_detail.setText(price);
                            match_age_detail.setText(ageTxt);
                            // Remarks are trimmed before display; an empty or null value shows
                            // "暂无描述" instead.
                            match_des_detail.setText(TextUtils.isEmpty(demand.remarks) ? "暂无描述" : demand.remarks.trim());
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
            }
        });
        // The match list request is issued right after the detail request, without waiting for the
        // detail callback.
        initData();
    }

    private void initData() {
        // The dialog is closed in both callbacks, so every request that reaches a callback clears
        // it.
        showProgressDialog("马上好了");
        APIRequest.get(APIURL.getMatchJiQiu(demandId, page), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();//关闭提示框
                if (result != null) {
                    // Clearing on page 0 makes a refresh replace the list instead of adding to it.
                    // The adapter is told at once, since an empty page notifies it nowhere below.
                    if (page == 0) {
                        datas.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    TypeToken<ArrayList<MainOrigin>> productsToken = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    // The anonymous TypeToken subclass keeps the generic type
                    // ArrayList<MainOrigin>, which a plain class literal would lose.
                    ArrayList<MainOrigin> cargouInfos = result.getArray(productsToken);
                    if (cargouInfos != null) {
                        if (cargouInfos.size() > 0) {
                            // If the page's first item is already in datas, judged by MainOrigin's
                            // equals, the whole page is skipped, so a repeated response is not
                            // appended twice.
                            if (!datas.contains(cargouInfos.get(0))) {
                                datas.addAll(cargouInfos);
                            }
                        }
                        if (cargouInfos.size() > 0) {
                            // A first item without an origin stops here: both refresh indicators
                            // are closed and the adapter is neither created nor notified.
                            if (cargouInfos.get(0).origin == null) {
                                match_car__lv.onPullDownRefreshComplete();
                                match_car__lv.onPullUpRefreshComplete();
                                return;
                            }
                            // The adapter is created on the first page that reaches this point and
                            // is reused afterwards with the same datas list.
                            if (adapter == null) {
                                adapter = new SeachCarAdapter(datas, MatchCarActivity.this);
                                match_car__lv.getRefreshableView().setAdapter(adapter);
                            } else {
                                adapter.setDatas(datas);
                            }

                            adapter.notifyDataSetChanged();
                            if (datas.size() <= 3) {
                            }
                        }
                    } else {
                        // A null array, unlike an empty one, is reported as a server error; an
                        // empty array adds nothing and shows no message.
                        Toast.makeText(MatchCarActivity.this, getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                    }
                    match_car__lv.onPullDownRefreshComplete();
                    match_car__lv.onPullUpRefreshComplete();
                }
            }

            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();//关闭提示框
                // The guard keeps page at 0 when a refresh fails; after a failed pull-up the next
                // pull-up requests the same page again.
                if (page > 0) {
                    page--;
                }
                Toast.makeText(MatchCarActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                match_car__lv.onPullDownRefreshComplete();
                match_car__lv.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected void setListener() {
        match_car__lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item is fetched from the adapter by its position.
                MainOrigin car = (MainOrigin) adapter.getItem(position);
                if (car != null) {
                    // A non-null scope other than "1" opens the gotoWaiWangDetails screen with the
                    // origin id; a null scope or "1" opens gotoCarDetails with the same id.
                    if (car.origin.scope != null && !car.origin.scope.equals("1")) {
                        if (car.origin.scope != null || car.origin.scope.equals("2")) {
                            NavigationHelper.gotoWaiWangDetails(MatchCarActivity.this, car.origin.id);
                        }
                    } else {
                        NavigationHelper.gotoCarDetails(MatchCarActivity.this, car.origin.id, true, false, true, false);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MatchCarActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MatchCarActivity");
        MobclickAgent.onPause(this);
    }
}
