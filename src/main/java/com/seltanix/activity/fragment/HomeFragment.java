/*
 * Runs the home tab: a pull-to-refresh list filled from one home-info request, a city selector and
 * a search entry. The chosen city is kept in pCityName and pCityId. It is resolved at creation
 * from in-memory fields, the stored selection or the "cityMsg" preferences. The city list result
 * updates it, and it is copied from the fragment tagged "index1" whenever this tab becomes visible
 * again. Search passes the current city on to the fuzzy-search screen.
 */
package com.seltanix.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.adapter.HomeFramentAdapter;
import com.seltanix.activity.home.HomeFuzzySearchActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.HomeData;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 类描述：首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code used for the city picker; onActivityResult matches against it.
     */
    public static final int CITYRESULT = 0;
    private static String TAG = HomeFragment.class.getSimpleName();

    private PullToRefreshListView home_refreshlist;

    private HomeFramentAdapter mAdapter;
    private ArrayList<HomeData> mHomeList;

    private TextView tv_shaixuan; //搜索框
    private TextView tv_city;// 城市选择
    private LinearLayout mLly_homefragment;
    private ImageView donw_icon;
    private String pProviceName;  //保存省
    public String pCityName; //保存市
    public String pCityId;
    private String showCity;
    private FragmentManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated with a null parent, so the root element's layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_home, null);
        manager = getFragmentManager();
        // Must run before initView, because initView writes showCity into the city label.
        setdefaultcity();
        initView(view);

        initHomeData();

        return view;

    }



    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {
        // 首页整个布局
        mLly_homefragment = (LinearLayout) view.findViewById(R.id.lly_homefragment);
        FontsManager.changeFonts(mLly_homefragment,getActivity());

        home_refreshlist = (PullToRefreshListView) view.findViewById(R.id.home_refreshlist);

        tv_shaixuan = (TextView) view.findViewById(R.id.tv_shaixuan);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        donw_icon = (ImageView) view.findViewById(R.id.donw_icon);
        //给控件设置监听事件
        tv_shaixuan.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        donw_icon.setOnClickListener(this);

        tv_city.setText(showCity);
        home_refreshlist.setMyhomeBg();
        // Pull-up is enabled, but both pull directions reload the same single home record; there
        // is no paging.
        home_refreshlist.setPullLoadEnabled(true);

        StringUtils.showLastPullTime("home_refreshlist", home_refreshlist);
        home_refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the last pull time stored under the "home_refreshlist" key before starting
                // a reload.
                StringUtils.showLastPullTime("home_refreshlist", home_refreshlist);
                initHomeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initHomeData();
            }
        });

        // 先放一条空数据
        mHomeList = new ArrayList<HomeData>();
        // One empty HomeData seeds the list so the adapter has a row before the network reply
        // arrives. initHomeData later replaces it.
        HomeData homeData = new HomeData();
        mHomeList.add(homeData);
        mAdapter = new HomeFramentAdapter(getActivity(), mHomeList);
        home_refreshlist.getRefreshableView().setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Clears the adapter's data when the fragment is destroyed.
            mAdapter.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            // Only resultCode 1024 with request code CITYRESULT is handled. Any other combination,
            // or a null intent, leaves the city unchanged.
            switch (resultCode) {
                case 1024: // 选择城市

                    switch (requestCode) {
                        case CITYRESULT: // 返回选择城市参数
                            String city = data.getStringExtra("city");
                            String cityId = data.getStringExtra("cityId");
                            GetSeleterCity.saveSeleteCity(city, cityId);
                            tv_city.setText(TextUtils.isEmpty(city) ? "全国" : city);

                            // If cityId is null, the label and the stored selection still change
                            // but the fields keep their old values. Search then keeps using the
                            // previous city.
                            if (cityId != null) {
                                pCityId = cityId;
                                // 判断城市是否为空
                                pCityName = TextUtils.isEmpty(city) ? "全国" : city;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 监听Button单击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The city text and its arrow icon open the same picker.
        switch (v.getId()) {
            case R.id.tv_city:
            case R.id.donw_icon:
                Intent intent = new Intent(getActivity(), CityListActivity.class);
                startActivityForResult(intent, CITYRESULT);
                break;
            case R.id.tv_shaixuan:
                MobclickAgent.onEvent(getActivity(), "seach");
                intent = new Intent(getActivity(), HomeFuzzySearchActivity.class);
                // The city extras are added only when the id or the name is non-empty.
                if(!TextUtils.isEmpty(pCityId) || !TextUtils.isEmpty(pCityName)) {
                    intent.putExtra("cityID", pCityId);
                    intent.putExtra("cityName", pCityName);
                }
                startIntent(intent); // 模糊查询搜索
                break;
            default:
                break;
        }
    }

    public void setdefaultcity() {
        // && binds tighter than ||. The in-memory city is kept when the name contains "全国", or
        // when both id and name are set. Example: name "全国" with id null keeps "全国".
        if (!TextUtils.isEmpty(pCityName) && pCityName.contains("全国") || !TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName)) {
            showCity = pCityName;
        } else {
            SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
            String id = GetSeleterCity.getSeleteCity().getCityId();
            // A stored selection with an empty id means nationwide. The label then gets a trailing
            // space and pCityId becomes "".
            if (id != null) {

                if(id.length() == 0) {
                    showCity = "全国 ";
                    pCityId = "";
                } else {
                    showCity = GetSeleterCity.getSeleteCity().getCityName();
                    pCityName = showCity;
                    pCityId = GetSeleterCity.getSeleteCity().getCityId();
                }

            } else {
                // Preference fallback: the name defaults to "全国" and the id to "". The label uses
                // the name only when a province name was also saved.
                id = preferences.getString("province_id", null);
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

    /**
     * 从网络中获取首页的数据
     */
    private void initHomeData() {
        // On success the single list entry is replaced. Both refresh indicators are reset on
        // success and on failure.
        APIRequest.get(APIURL.URL_GET_HOME_INFO, new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                // If the result is null, neither refresh indicator is reset.
                if (result != null) {
                    HomeData homeData = result.getObj(HomeData.class);
                    if (homeData != null) {
                        mHomeList.clear();
                        mHomeList.add(homeData);
                        mAdapter.setDataList(mHomeList);
                        mAdapter.notifyDataSetChanged();
                    }
                    home_refreshlist.onPullDownRefreshComplete();
                    home_refreshlist.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showToast(msg);
                home_refreshlist.onPullDownRefreshComplete();
                home_refreshlist.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 显示Toast，加了容错
     *
     * @param msg
     */
    public void showToast(String msg) {
        try {
            // The callback may arrive after the fragment is detached or its activity is finishing;
            // the toast is skipped then.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动页面
     *
     */
    private void startIntent(Intent intent) {
        startActivity(intent);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // "index" + 1 yields the tag "index1". The cast assumes that fragment is a
            // MainSearchCarFragment.
            MainSearchCarFragment fragent = (MainSearchCarFragment) manager.findFragmentByTag("index" + 1);

            if(fragent != null){
                // An empty city on the other fragment means defaults are recomputed; otherwise its
                // name and id are adopted.
                if(TextUtils.isEmpty(fragent.pCityName)) {
                    setdefaultcity();
                    tv_city.setText(showCity);
                }else {

                    pCityName = fragent.pCityName;
                    pCityId = fragent.pCityId;
                    showCity = pCityName;
                    tv_city.setText(showCity);
                }

            }
        }
    }

}
