/*
 * Lets the user pick a city and returns it to the calling screen. Cities are loaded from the local
 * database, sorted by initial, and shown in a ListView with a sidebar index and a search box that
 * filters the adapter. A header view holds the located city and nine hot-city buttons. Every way
 * of choosing a city sets a result with CITYCODE and the extras "city", "cityId" and "provinceId",
 * then finishes. The header is shown only while the search text is empty.
 */
package com.seltanix.activity.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.adapter.CityListAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.CityEntity;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetLoactionCity;
import com.seltanix.view.widget.cleareditext.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityListActivity extends BaseActivity {

    private ListView showCityList;
    private View view;
    private TextView[] hotCity;
    private TextView dingwei;
    /**
     * There are nine hot-city views; setHotCityLister binds each one to the entry at the same
     * index of GetLoactionCity.getHotCity(), so that list needs at least nine entries.
     */
    private int[] hotCityId = {R.id.hotcity_1, R.id.hotcity_2, R.id.hotcity_3
            , R.id.hotcity_4, R.id.hotcity_5, R.id.hotcity_6, R.id.hotcity_7, R.id.hotcity_8
            , R.id.hotcity_9};
    private Sidebar sidebar;
    private List<City> cityList;
    private CityListAdapter cityListAdapter;
    /**
     * Result code passed to setResult on every selection path.
     */
    public static final int CITYCODE = 0x0400;
    private ClearEditText seachEdit;
    private List<CityEntity> cityEntity;
    /**
     * Any non-null "showquanguo" extra causes the first database city to be dropped.
     */
    private String mShowQuanguo;
    private LinearLayout llycity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        showCityList = (ListView) findViewById(R.id.seachcar_showcity);
        // The header is inflated once and reused, so the search watcher can remove it and add it
        // back.
        view = View.inflate(mContext, R.layout.city_dingwei, null);
        llycity = (LinearLayout) findViewById(R.id.morecity);
        showCityList.addHeaderView(view);
        dingwei = (TextView) view.findViewById(R.id.dingwei);
        dingwei.setText(" 定位城市");
        sidebar = (Sidebar) findViewById(R.id.filter_sidebar);
        seachEdit = (ClearEditText) findViewById(R.id.search_city);
        // The sidebar is bound to the list so touching an index letter can move the list.
        sidebar.setListView(showCityList);
        FontsManager.changeFonts(llycity, mContext);
        FontsManager.changeFonts((ViewGroup) view, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.citylist_seachcar);
        setTitleBarView(false, "选择城市", "", null);
    }

    @Override
    protected void processLogic() {
        mShowQuanguo = getIntent().getStringExtra("showquanguo");
        cityList = new ArrayList<City>();
        if (cityList.size() == 0) {
            // The database list is used and then changed in place by the remove and the sort
            // below.
            cityList = DbDataUtil.getCity();
        }
        if (mShowQuanguo != null) {
            cityList.remove(0);
        }
        // Ascending by getInitial; Collections.sort is stable, so cities with the same initial
        // keep their database order.
        Collections.sort(cityList, new Comparator<City>() {

            @Override
            public int compare(City lhs, City rhs) {
                return lhs.getInitial().compareTo(rhs.getInitial());
            }
        });

        cityListAdapter = new CityListAdapter(mContext, R.layout.comment_item, cityList, sidebar);
        showCityList.setAdapter(cityListAdapter);
    }

    @Override
    protected void setListener() {
        seachEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously, and the completion callback does nothing.
                cityListAdapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                    }
                });
                // Clearing the search adds the header back, and typing removes it, so the located
                // and hot cities appear only in the unfiltered view.
                if (s.length() == 0) {
                    if (view != null) {
                        showCityList.addHeaderView(view);
                    }
                } else {
                    if (view != null) {
                        showCityList.removeHeaderView(view);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        showCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With the header present, position 0 is the header and is ignored;
                // parent.getAdapter() is the header-wrapping adapter, so getItem takes the raw
                // position. Without the header, positions map straight to cities.
                if (showCityList.getHeaderViewsCount() > 0) {
                    if (position != 0) {

                        City city = (City) parent.getAdapter().getItem(position);
                        Intent data = new Intent();
                        data.putExtra("city", city.getName());
                        data.putExtra("cityId", city.getId());
                        data.putExtra("provinceId", city.getProvince_id());
                        CityListActivity.this.setResult(CITYCODE, data);
                        CityListActivity.this.finish();
                    }
                } else {
                    City city = (City) parent.getAdapter().getItem(position);
                    Intent data = new Intent();
                    data.putExtra("city", city.getName());
                    data.putExtra("cityId", city.getId());
                    data.putExtra("provinceId", city.getProvince_id());
                    CityListActivity.this.setResult(CITYCODE, data);
                    CityListActivity.this.finish();
                }
            }
        });


        /**定位地点选择*/
        TextView locatedCityTv = (TextView) view.findViewById(R.id.hotcity_dingwei);
        // The located city is read once here; if its name is empty the label shows "未知", and a tap
        // still returns the empty name.
        final CityEntity city = GetLoactionCity.getCity();
        locatedCityTv.setText(TextUtils.isEmpty(city.getCityName()) ? "未知" : city.getCityName());
        locatedCityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("city", city.getCityName());
                data.putExtra("cityId", city.getCityId());
                data.putExtra("provinceId", city.getProviceId());
                CityListActivity.this.setResult(CITYCODE, data);
                CityListActivity.this.finish();
            }
        });

        // Hot-city listeners are set after the header view has been inflated in findViewById.
        setHotCityLister();
    }

    /**
     * 热点城市监听
     */
    public void setHotCityLister() {

        // Each button gets its own listener holding the matching CityEntity, so later changes to
        // cityEntity do not affect buttons that are already bound.
        hotCity = new TextView[hotCityId.length];
        cityEntity = GetLoactionCity.getHotCity();
        for (int i = 0; i < hotCityId.length; i++) {
            hotCity[i] = (TextView) view.findViewById(hotCityId[i]);
            hotCity[i].setOnClickListener(new BtnListener(cityEntity.get(i)));
        }
    }

    /**
     * 热点城市监听事件
     */
    class BtnListener implements View.OnClickListener {
        /**
         * The entity is fixed when the listener is created.
         */
        private CityEntity cityEntityListener;

        public BtnListener(CityEntity cityentity) {
            this.cityEntityListener = cityentity;
        }

        @Override
        public void onClick(View v) {

            // Uses the same extra keys as the list and located-city paths, so the caller reads
            // every selection the same way.
            Intent data = new Intent();
            data.putExtra("city", cityEntityListener.getCityName());
            data.putExtra("cityId", cityEntityListener.getCityId());
            data.putExtra("provinceId", cityEntityListener.getProviceId());
            CityListActivity.this.setResult(CITYCODE, data);
            CityListActivity.this.finish();
        }

    }
}
