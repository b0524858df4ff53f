/*
 * Shows a paged, pull-to-refresh list of purchase requests (OneQiuGou) for one city, which the
 * user changes by tapping the city label. The city id is kept in pCityId: setdefaultcity fills it
 * from the saved selection or from the "cityMsg" preferences, and onActivityResult replaces it
 * with the city picker's result. Every load goes through initData, which requests page number
 * `page` for that city and appends the results to mShowDemands, the list the adapter shows. The
 * shared page counter is set back to 0 before each fresh load (resume, pull-down, city change) and
 * moves forward only on non-empty responses. processLogic and setListener rely on the views bound
 * in findViewById.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.home.adapter.MyQiugouAdapter;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 同城急求
 */
public class CityQiugouActivity extends BaseActivity {
    private View noCarView;
    private PullToRefreshListView mRefreshListView;
    private MyQiugouAdapter mMyQiugouAdapter;
    /**
     * Next page index to request; 0 means the next response replaces the list instead of extending
     * it.
     */
    private int page = 0;
    private String pCityId, showCity, pCityName, pProviceName;
    private TextView mTv_city;
    private RelativeLayout mRll_city;
    private LinearLayout mLinearLayout;
    /**
     * Backing list handed to MyQiugouAdapter by reference, so the list view is updated by clearing
     * or extending this list and then calling notifyDataSetChanged.
     */
    private ArrayList<OneQiuGou> mShowDemands = new ArrayList<OneQiuGou>();
    private View mDefualtView_qiugou;
    private ImageView iv_default_pic_qiugou;
    private TextView tv_default_two_qiugou;
    private Button btn_query_qiugou;
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    public static final int CITYRESULT = 0;
    private OneQiuGou qiugou;

    @Override
    protected void findViewById() {
        noCarView = this.findViewById(R.id.nocar);
        mRll_city = (RelativeLayout) findViewById(R.id.rll_city);
        mTv_city = (TextView) findViewById(R.id.tv_city);
        mRll_city.setVisibility(View.VISIBLE);
        mLinearLayout = (LinearLayout) findViewById(R.id.lly_myqiugou_parent);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pl_myqiugou);
        mDefualtView_qiugou = this.findViewById(R.id.default_list_qiugou);
        iv_default_pic_qiugou = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two_qiugou = (TextView) findViewById(R.id.tv_default_two);
        btn_query_qiugou = (Button) findViewById(R.id.btn_query);
        //初始化默认视图
        iv_default_pic_qiugou.setBackgroundResource(R.drawable.car_default_qiugou);
        tv_default_two_qiugou.setText("该城市还没有求购信息");
        btn_query_qiugou.setBackgroundResource(R.drawable.default_addqiugou);
        // When a city has no requests, the placeholder's button opens AddQiuGouActivity so a
        // request can be posted.
        btn_query_qiugou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTo(AddQiuGouActivity.class);
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_home_myqiugou);

        setTitleBarView(false, "同城急求", null, null);
    }

    @Override
    protected void processLogic() {
        setdefaultcity();
        // The label starts from the city chosen in setdefaultcity; no data load is started here,
        // because onResume starts it.
        mTv_city.setText(showCity);
    }

    @Override
    protected void setListener() {

        setListViewListener();
        setOnitemClick();
        getCityId();
    }

    /**
     * city goes straight into the request URL; setdefaultcity sets pCityId to "" for nationwide.
     */
    public void initData(String city) {
        UIUtils.showDialog(this, "正在加载", true);
        // The page is captured when the request is sent, so the response can tell whether it was a
        // first-page load even if `page` changes while the request is in flight.
        final int requestPage = page;
        APIRequest.get(APIURL.getCityQiugouUrl(page, city), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                TypeToken<ArrayList<OneQiuGou>> qiugouToken = new com.google.gson.
                        reflect.TypeToken<ArrayList<OneQiuGou>>() {
                };
                ArrayList<OneQiuGou> demands = result.getArray(qiugouToken);
                // A first-page response replaces everything: the old rows are cleared and the
                // counter is reset before the new rows are appended.
                if (requestPage == 0) {
                    page = 0;
                    mShowDemands.clear();
                    if (mMyQiugouAdapter != null) {
                        mMyQiugouAdapter.notifyDataSetChanged();
                    }
                }
                if (demands != null && demands.size() > 0) {
                    // The counter only moves when data arrives, so after a first page of 10 items
                    // the next pull-up asks for page 1, and an empty response leaves the counter
                    // where it is.
                    page++;
                    mShowDemands.addAll(demands);
                    // Three or fewer items in total turns off further loading; more turn it on.
                    if (mShowDemands.size() <= 3) {
                        mRefreshListView.setHasMoreData(false);
                    } else {
                        mRefreshListView.setHasMoreData(true);
                    }
                    // The adapter is created on the first non-empty response; after that it keeps
                    // showing mShowDemands and only needs a change notice.
                    if (mMyQiugouAdapter == null) {
                        mMyQiugouAdapter = new MyQiugouAdapter(mShowDemands, CityQiugouActivity.this, mLinearLayout, true);
                        mRefreshListView.getRefreshableView().setEmptyView(noCarView);
                        mRefreshListView.getRefreshableView().setAdapter(mMyQiugouAdapter);

                    } else {
                        mMyQiugouAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty response after earlier rows just means the end was reached; with no
                    // rows at all the city has no requests, so the add-request placeholder becomes
                    // the empty view and loading more is turned off.
                    if (mShowDemands.size() > 0) {
                        Toast.makeText(CityQiugouActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
                    } else {
                        mRefreshListView.getRefreshableView().setEmptyView(mDefualtView_qiugou);
                        mRefreshListView.setHasMoreData(false);
                    }
                }
                // Both refresh indicators are closed whichever way the load went.
                mRefreshListView.onPullDownRefreshComplete();
                mRefreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                // On failure the list and page counter are left as they were, so a retry asks for
                // the same page.
                Toast.makeText(CityQiugouActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                mRefreshListView.onPullDownRefreshComplete();
                mRefreshListView.onPullUpRefreshComplete();
            }
        });
    }

    /*监听ListView item*/
    public void setOnitemClick() {
        mRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /*设置下拉刷新监听*/
    private void setListViewListener() {

        // Both pulling up and scrolling to the bottom load more; "myqiugou" is the key under which
        // the last pull time is kept and shown.
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setScrollLoadEnabled(true);

        StringUtils.showLastPullTime("myqiugou", mRefreshListView);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the call so initData treats the response as a fresh first page.
                page = 0;
                initData(pCityId);
                StringUtils.showLastPullTime("myqiugou", mRefreshListView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                /*上拉加载更多*/
                initData(pCityId);
                // The indicators are closed straight away here, without waiting for the response;
                // onSuccess and onGetDataFailed close them again when the response arrives.
                mRefreshListView.onPullDownRefreshComplete();
                mRefreshListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 设置默认城市
     */

    public void setdefaultcity() {


        // Fields that already hold a nationwide name, or both an id and a name, are shown as they
        // are; otherwise the city comes from stored state.
        if ((!TextUtils.isEmpty(pCityName)) && (pCityName.contains("全国")) ||
                (!TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName))) {
            showCity = " " + pCityName;
        } else {
            SharedPreferences cityMsg = AppApplication.applicationContext.
                    getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            // A saved picker selection takes priority over the preference values; an empty saved
            // id means nationwide and maps to a pCityId of "".
            String cityid = GetSeleterCity.getQiugouSeleteCity().getCityId();
            if (cityid != null) {
                if (cityid != null && cityid.length() == 0) {
                    showCity = " 全国 ";
                    pCityId = "";
                } else {
                    showCity = " " + GetSeleterCity.getQiugouSeleteCity().
                            getCityName();
                    pCityId = GetSeleterCity.getQiugouSeleteCity().getCityId();
                }
            } else {
                cityMsg.getString("province_id", null);
                // Without a saved selection, the city falls back to the "cityMsg" preference
                // values, with " 全国" and an empty id as defaults; the stored name is shown only
                // when a province name is also stored.
                pCityName = cityMsg.getString("savaCityName", " 全国");
                pProviceName = cityMsg.getString("saveProName", null);
                pCityId = cityMsg.getString("city_id", "");
                if (pProviceName != null && pCityName != null) {
                    showCity = " " + pCityName;
                } else {
                    showCity = " " + "全国";
                }
            }
        }
    }

    /**
     * 点 击 切 换 城 市 获 取 城 市 ID
     */
    public void getCityId() {

        mTv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, CityListActivity.class);
                // The picker reports back through onActivityResult with result code 1024 and the
                // "city" and "cityId" extras.
                startActivityForResult(intent, CITYRESULT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1024 is handled; if there is no data the method returns before calling
        // super.
        if (resultCode == 1024) {
            if (data == null) {
                return;
            }
            if (requestCode == CITYRESULT) {
                String city = data.getStringExtra("city");
                String cityId = data.getStringExtra("cityId");
                // The selection is saved so that setdefaultcity picks it up next time.
                GetSeleterCity.saveQiugouSeleteCity(city, cityId);
                mTv_city.setText(TextUtils.isEmpty(city) ? "全国" : " " + city);
                // A null cityId leaves pCityId and the list alone; any other id, "" included,
                // hides the placeholder and reloads from page 0 for that city.
                if (cityId != null) {
                    if (mDefualtView_qiugou.getVisibility() == View.VISIBLE) {
                        mDefualtView_qiugou.setVisibility(View.GONE);
                    }
                    pCityId = cityId;

                    page = 0;
                    initData(pCityId);
                }
            }
        }

        if (resultCode == 1024) {
            if (mShowDemands != null && mShowDemands.size() > 0 && qiugou != null) {
                mShowDemands.remove(qiugou);
            }
            // After any 1024 result the adapter is notified so the list view matches mShowDemands.
            if (mMyQiugouAdapter != null) {
                mMyQiugouAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads the first page for the current city and replaces what
        // was shown.
        page = 0;
        initData(pCityId);
    }

}
