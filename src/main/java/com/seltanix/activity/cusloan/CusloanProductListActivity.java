/*
 * Shows one car passed in by intent, above a list of loan products filtered by two spinners. The
 * car comes from the "originToDaiKuan" extra and fills the header views, and initData fetches the
 * full product list into data. Each spinner selection and each non-empty response runs
 * onFilterData. That method maps both spinner positions to a term limit and a shoufu limit,
 * refills dataList from data and passes the limits to the adapter. The adapter is built over
 * dataList, so data keeps every fetched item while the list shows the filtered subset. Tapping an
 * item opens a WebViewActivity for that product's id.
 */
package com.seltanix.activity.cusloan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.cusloan.adapter.CusloanProductListAdapter;
import com.seltanix.activity.dianpu.RecyclerItemClickListener;
import com.seltanix.activity.dianpu.SimpleItemDecoration;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanProductEntity;
import com.seltanix.common.entity.OriginToDaiKuan;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分期贷
 */
public class CusloanProductListActivity extends BaseMVPActivity implements RecyclerItemClickListener {

    private static final String TAG = CusloanProductListActivity.class.getSimpleName();

    /**
     * Holds the car read from the launching intent. It is null when the extra is absent, and then
     * init sets nothing up and adapter stays null.
     */
    OriginToDaiKuan originToDaiKuan;
    @Bind(R.id.car_cover_img)
    ImageView mCarCoverImg;
    @Bind(R.id.car_cover_yishou)
    ImageView mCarCoverYishou;
    @Bind(R.id.tv_newseach_city)
    TextView mTvNewseachCity;
    @Bind(R.id.tv_newseach_miles)
    TextView mTvNewseachMiles;
    @Bind(R.id.tv_newseach_registime)
    TextView mTvNewseachRegistime;

    @Bind(R.id.layout_miles_registime)
    RelativeLayout mLayoutMilesRegistime;
    @Bind(R.id.chehang_tv)
    TextView mChehangTv;
    @Bind(R.id.danbao_tv)
    TextView mDanbaoTv;
    @Bind(R.id.shiming_tv)
    TextView mShimingTv;
    @Bind(R.id.tv_newseach_price)
    TextView mTvNewseachPrice;
    @Bind(R.id.tv_newseach_batch_price)
    TextView mTvNewseachBatchPrice;
    @Bind(R.id.tv_newseach_brandname)
    TextView mTvNewseachBrandname;

    @Bind(R.id.shoufu_sel_spinner)
    Spinner mShoufuSelSpinner;
    @Bind(R.id.qishu_sel_spinner)
    Spinner mQishuSelSpinner;

    @Bind(R.id.recycler)
    XRecyclerView recyclerView;
    /**
     * data holds every product from the last response. dataList is the filtered subset that the
     * adapter displays.
     */
    CusloanProductListAdapter adapter;
    List<CusloanProductEntity> data = new ArrayList<CusloanProductEntity>();
    List<CusloanProductEntity> dataList = new ArrayList<CusloanProductEntity>();

    /**
     * Order matters here. setContentView must run before ButterKnife.bind so the ids resolve, and
     * bind must run before init because showCarInfo and the list setup write to the bound fields.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cusloan_producelist);
        setTitleBarView(false, "分期贷", null, null);
        ButterKnife.bind(this);

        init();
    }

    public void init() {
        originToDaiKuan = getIntent().getParcelableExtra("originToDaiKuan");
        // Without the car extra nothing else is set up, since both the header and the adapter read
        // its fields.
        if (originToDaiKuan != null) {
            showCarInfo();
            initRecyclerView();

            // onFilterData, reached from spinner selections, uses adapter, so initRecyclerView
            // creates the adapter before the spinners get their listeners.
            initSpinnerView();
            initData();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SimpleItemDecoration(1,2));
        recyclerView.setArrowImageView(R.drawable.pull_arrow_down);
        // The adapter receives the dataList object itself plus the car's price. Filtering later
        // mutates this same list rather than replacing it.
        adapter = new CusloanProductListAdapter(this, dataList, this, originToDaiKuan.price);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off, so the list changes only through initData
        // and the spinners.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }


    public void showCarInfo() {
        if (originToDaiKuan != null) {
            UILAgent.showCarImage(originToDaiKuan.car_image, mCarCoverImg);
            // An empty city name falls back to the country-wide default label.
            mTvNewseachCity.setText((TextUtils.isEmpty(originToDaiKuan.city_name)) ? "全国" : originToDaiKuan.city_name);

            String showName;
            // model_name is used when present. Otherwise brand and series are joined by a space,
            // each empty part becoming "", so with both empty the text is a single space.
            if (TextUtils.isEmpty(originToDaiKuan.model_name)) {
                showName = ((TextUtils.isEmpty(originToDaiKuan.brand_name)) ? "" : originToDaiKuan.brand_name)
                        + " " + (TextUtils.isEmpty(originToDaiKuan.series_name) ? "" : originToDaiKuan.series_name);
            } else {
                showName = originToDaiKuan.model_name;
            }
            mTvNewseachBrandname.setText(showName);


            mTvNewseachMiles.setText((TextUtils.isEmpty("" + originToDaiKuan.miles) ? "未知/" : StringUtils.mi2gl(originToDaiKuan.miles) + "万公里/"));
            mTvNewseachRegistime.setText(StringUtils.formatDate_Year(originToDaiKuan.regist_date));
            mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(originToDaiKuan.price) + "万元");


            // identify_lever 1 or 2 shows mShimingTv, 0 hides it, and any other value leaves it as
            // the layout had it. Only 2 also shows mDanbaoTv: for example, 1 gives mShimingTv
            // visible and mDanbaoTv gone.
            if (originToDaiKuan.identify_lever == 1 || originToDaiKuan.identify_lever == 2) {
                mShimingTv.setVisibility(View.VISIBLE);
            } else if (originToDaiKuan.identify_lever == 0) {
                mShimingTv.setVisibility(View.GONE);
            }
            if (originToDaiKuan.identify_lever == 2) {
                mDanbaoTv.setVisibility(View.VISIBLE);
            } else {
                mDanbaoTv.setVisibility(View.GONE);
            }
            // mChehangTv depends on CommonUtil.isChehangIdentify, not on any field of the car.
            if (CommonUtil.isChehangIdentify()) {
                mChehangTv.setVisibility(View.VISIBLE);
            } else {
                mChehangTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化二个下拉列表筛选条件控件对应的事件
     */
    public void initSpinnerView() {
        //首付spiner响应
        String[] vehicleArray = getResources().getStringArray(R.array.cusloan_shoufu_type); //获取字符串数组资源
        // Spinner positions follow the array order, and getShoufu relies on that order to turn a
        // position into a limit.
        ArrayAdapter<String> applyScopeAdpater = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, vehicleArray);
        applyScopeAdpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mShoufuSelSpinner.setAdapter(applyScopeAdpater);
        mShoufuSelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection, including the spinner's initial one, re-filters using the current
                // positions of both spinners, not just this one.
                onFilterData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //期数spiner响应
        String[] deadlineArray = getResources().getStringArray(R.array.cusloan_qishu_type); //获取字符串数组资源
        // getQishu relies on this array's order in the same way.
        ArrayAdapter<String> qishuAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, deadlineArray);
        qishuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mQishuSelSpinner.setAdapter(qishuAdapter);
        mQishuSelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onFilterData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 对列表进行筛选
     */
    public void onFilterData() {

        // Both spinners are read every time, so the result does not depend on which one changed.
        // Neither step here notifies the adapter; initData calls notifyDataSetChanged itself after
        // calling this method.
        int sel_qishu = getQishu(mQishuSelSpinner.getSelectedItemPosition());
        float sel_shoufu = getShoufu(mShoufuSelSpinner.getSelectedItemPosition());
        filterDataList(sel_qishu, sel_shoufu);
        adapter.setFilterCondition(sel_shoufu, sel_qishu);

    }

    /**
     * 对数据按二个筛选条件进行过滤
     *
     * @param qishu  期数
     * @param shoufu 首付
     */
    public void filterDataList(int qishu, float shoufu) {

        // The list is cleared and refilled in place, not reassigned, because the adapter holds
        // this same list object.
        dataList.clear();
        for (int i = 0; i < data.size(); i++) {
            CusloanProductEntity item = data.get(i);
            // A negative shoufu means no down-payment limit, and a qishu of 0 or less means no
            // term limit. For example, qishu 24 with shoufu 0.2f keeps an item with
            // deadline_lowest 24 and down_payment "0.2", but drops one with deadline_lowest 36.
            if (shoufu >= 0) {
                if (qishu > 0) {
                    // down_payment is a string parsed for each item whenever a shoufu limit
                    // applies, so it must hold a number. Float.parseFloat throws on null or
                    // non-numeric text, which ends the loop.
                    if (item.deadline_lowest <= qishu && Float.parseFloat(item.down_payment) <= shoufu) {
                        dataList.add(item);
                    }
                } else {
                    if (Float.parseFloat(item.down_payment) <= shoufu) {
                        dataList.add(item);
                    }
                }
            } else {
                if (qishu > 0) {
                    if (item.deadline_lowest <= qishu) {
                        dataList.add(item);
                    }
                } else {
                    dataList.add(item);
                }

            }
        }
    }

    /**
     * 根据期数的spiner下标得到对应的期数
     */
    public int getQishu(int position) {
        // Position 0 yields 0, as does any position outside 0 to 3, such as Spinner's invalid
        // position -1. filterDataList treats 0 as no term limit. Positions 1 to 3 give 12, 24 and
        // 36.
        int qishu = 0;
        if (position == 0) {
            qishu = 0;
        } else if (position == 1) {
            qishu = 12;
        } else if (position == 2) {
            qishu = 24;
        } else if (position == 3) {
            qishu = 36;
        }
        return qishu;
    }

    /**
     * 根据首付的spiner下标得到对应的首付金额
     */
    public float getShoufu(int position) {
        // -1 is the no-limit value, returned for position 0 or any unmapped position. Position 1
        // gives 0, a real limit that keeps only a zero down payment. Positions 2 to 10 step by 0.1
        // up to 0.9; for example, position 3 gives 0.2f.
        float shoufu = -1;
        if (position == 0) {
            shoufu = -1; //全部
        } else if (position == 1) {
            shoufu = 0;
        } else if (position == 2) {
            shoufu = 0.1f;
        } else if (position == 3) {
            shoufu = 0.2f;
        } else if (position == 4) {
            shoufu = 0.3f;
        } else if (position == 5) {
            shoufu = 0.4f;
        } else if (position == 6) {
            shoufu = 0.5f;
        } else if (position == 7) {
            shoufu = 0.6f;
        } else if (position == 8) {
            shoufu = 0.7f;
        } else if (position == 9) {
            shoufu = 0.8f;
        } else if (position == 10) {
            shoufu = 0.9f;
        }
        return shoufu;
    }

    public void initData() {
        // The progress dialog opened here is closed in both callbacks.
        showProgressDialog(null);
        APIRequest.get(APIURL.CUSLOAN_PRODUCT_LIST, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    // data is replaced by the parsed array, not appended to, so each call discards
                    // the previous results.
                    data = result.getArray(new TypeToken<ArrayList<CusloanProductEntity>>() {
                    });
                    if (data == null) {
                        data = new ArrayList<CusloanProductEntity>();
                    }
                    // A null or empty response leaves the list as it was. Otherwise dataList is
                    // refilled from the full list under the current filters.
                    if (data != null && data.size() > 0) {
                        onFilterData();
                        // Runs after dataList has been refilled, so the view redraws with the new
                        // contents.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();
                // A failure leaves data and dataList unchanged and shows msg as a toast.
                showBaseToast(msg);
            }
        });
    }


    @Override
    public void onItemClick(View view) {   //点击每一项的回调

        // Any exception is caught and only logged, so the tap then does nothing. Causes include a
        // view tag that is null or not an Integer, or missing user info.
        try {
            // The product id for the tapped item is read from its view tag.
            int id = (int) view.getTag();
            String tel = AuthManager.instance.getUserInfo().tel;

            String url;
            // CommonUtil.isTestEnvironment picks the host. The product id and the user's tel are
            // appended as query parameters.
            if (CommonUtil.isTestEnvironment()) {
                url = "http://ppe.app.example/home/loan_explain.html?id=" + id + "&tel=" + tel; //打开测试环境
            } else {
                url = "http://m2.app.example/home/loan_explain.html?id=" + id + "&tel=" + tel;
            }

            // WebViewActivity receives the page through the "link" extra and its header text
            // through the "title" extra.
            Intent webviewIntent = new Intent(this, WebViewActivity.class);
            webviewIntent.putExtra("title", "分期贷");
            webviewIntent.putExtra("link", url);
            startActivity(webviewIntent);
        } catch (Exception ee) {
            LogUtil.e(TAG, ee.getMessage());
        }
    }
}
