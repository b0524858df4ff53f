/*
 * Lets the user pick a city and hands it back to the caller as "city" and "cityId" extras with
 * RESULT_OK. loadViewLayout sets the layout. findViewById adds a header view holding the located
 * city and the hot-city buttons above the city list. processLogic loads and sorts the cities from
 * the database. setListener wires search, list, located-city and hot-city clicks; it uses the
 * header view and the adapter, so it needs findViewById and processLogic to have run first. The
 * same header view is removed while search text is present and added back when the text is
 * cleared, and the list click handler reads the header count to map positions to cities.
 */
package com.seltanix.module.carsource;

import android.app.Activity;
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
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.CityEntity;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetLoactionCity;
import com.seltanix.common.widget.cleareditext.ClearEditText;
import com.seltanix.module.carsource.adapter.CityListAdapter;
import com.seltanix.module.communicate.widget.Sidebar;
import com.seltanix.module.home.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityListActivity extends BaseActivity {
    private TextView dingwei;
    //显示所有的城市
    private ListView showCityList;
    private List<City> cityList;
    private CityListAdapter cityListAdapter;
    private ClearEditText seachEdit;
    private Sidebar sidebar;
    private View view;
    /**
     * Nine header view ids. setHotCityLister pairs index i with the i-th entry of the hot-city
     * list, so that list must hold at least nine entries.
     */
    private int[] hotCityId = new int[]{R.id.hotcity_1, R.id.hotcity_2, R.id.hotcity_3, R.id.hotcity_4,
            R.id.hotcity_5, R.id.hotcity_6, R.id.hotcity_7, R.id.hotcity_8, R.id.hotcity_9};
    private TextView[] hotCity;
    private List<CityEntity> cityEntity;
    private LinearLayout llycity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getStringExtra("mainFragment");
    }

    @Override
    protected void findViewById() {
        showCityList = (ListView) findViewById(R.id.seachcar_showcity);
        view = View.inflate(mContext, R.layout.city_dingwei, null);
        llycity = (LinearLayout) findViewById(R.id.morecity);
        // Adding the located-city and hot-city block as a header makes it scroll with the cities
        // and occupy position 0, which the item click listener accounts for.
        showCityList.addHeaderView(view);
        dingwei = (TextView) view.findViewById(R.id.dingwei);
        dingwei.setText(" 定位城市");
        sidebar = (Sidebar) findViewById(R.id.filter_sidebar);
        seachEdit = (ClearEditText) findViewById(R.id.search_city);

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
        // The list is freshly created and therefore always empty, so the cities always come from
        // DbDataUtil.getCity.
        cityList = new ArrayList<City>();
        if (cityList.size() == 0){
            cityList = DbDataUtil.getCity();
        }
        // Sorting by getInitial in ascending order groups cities that share an initial before the
        // adapter receives the list.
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
        //搜索城市的功能
        seachEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously and the completion callback does nothing, so the
                // adapter alone decides which cities stay visible.
                cityListAdapter.getFilter().filter(s.toString(), new Filter.FilterListener() {

                    public void onFilterComplete(int count) {


                    }
                });
                // An empty query restores the header and any typed text removes it. This shifts
                // list positions by one and decides which branch of the item click listener runs.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With a header present, position 0 is the header and is ignored.
                // parent.getAdapter() is then the header-aware wrapper, so position 3 returns the
                // third city. Without a header, position 0 is already the first filtered city.
                if (showCityList.getHeaderViewsCount() > 0) {
                    if (position != 0) {
                        City city = (City) parent.getAdapter().getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("city", city.getName());
                        intent.putExtra("cityId", city.getId());
                        CityListActivity.this.setResult(Activity.RESULT_OK, intent);
                        CityListActivity.this.finish();
                    }
                } else {
                    City city = (City) parent.getAdapter().getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("city", city.getName());
                    intent.putExtra("cityId", city.getId());
                    CityListActivity.this.setResult(Activity.RESULT_OK, intent);
                    CityListActivity.this.finish();
                }
            }
        });
        //定位城市的监听
        final TextView dingweicity = (TextView) view.findViewById(R.id.hotcity_dingwei);
        // The located city is read once, when listeners are set. An empty name is shown as 未知, but
        // a click still returns the empty name together with its id.
        final CityEntity city = GetLoactionCity.getCity();
        dingweicity.setText(TextUtils.isEmpty(city.getCityName()) ? "未知" : city.getCityName());
        dingweicity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("city", city.getCityName());
                intent.putExtra("cityId", city.getCityId());
                CityListActivity.this.setResult(Activity.RESULT_OK, intent);
                CityListActivity.this.finish();
            }
        });
        setHotCityLister();
    }

    /**
     * Creates one listener per hot-city button. Each listener captures its own CityEntity, so
     * button i always returns the i-th hot city, whatever the search state.
     */
    public void setHotCityLister() {
        hotCity = new TextView[hotCityId.length];


        cityEntity = GetLoactionCity.getHotCity();

        for (int i = 0; i < hotCityId.length; i++) {
            hotCity[i] = (TextView) view.findViewById(hotCityId[i]);

            hotCity[i].setOnClickListener(new BtnListener(cityEntity.get(i)));

        }

    }

    /**
     * Returns the city captured at setup with RESULT_OK and the same two extras as the list and
     * located-city paths, so the caller reads all three kinds of pick the same way.
     */
    class BtnListener implements View.OnClickListener {

        private CityEntity cityEntityListener;

        public BtnListener(CityEntity cityEntityListener) {
            this.cityEntityListener = cityEntityListener;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("city", cityEntityListener.getCityName());
            intent.putExtra("cityId", cityEntityListener.getCityId());
            CityListActivity.this.setResult(Activity.RESULT_OK, intent);
            CityListActivity.this.finish();
        }
    }
}
