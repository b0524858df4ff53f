/*
 * Lets the user pick an address on a Baidu map, either from points of interest near their current
 * position or by typing a search. The location listener reads the city and a street or district
 * keyword from each new fix, marks the fix on the map and starts a city POI search with that
 * keyword. onGetPoiResult uses the shared isFirstLocation flag to decide whether results fill the
 * nearby-address list or the search list. No results or an ambiguous keyword fall back to a
 * suggestion search. Tapping any entry returns its address to the caller.
 */
package com.seltanix.activity.systemset;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.systemset.adapter.SetAddressBaiduAdapter;
import com.seltanix.common.bean.AddressBaiduBean;
import com.seltanix.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: SetAddressBaiduMapActivity 
 * @Description: 百度地图设置地址界面 
 *
 */
public class SetAddressBaiduMapActivity extends BaseActivity implements
		OnGetPoiSearchResultListener,OnGetSuggestionResultListener {
	// 地图相关
	MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient; // 定位相关
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	// 定位相关
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Static, so it is shared across instances. It is cleared in onPause so that the first fix
	 * after resuming is never skipped as a duplicate.
	 */
	static BDLocation lastLocation = null;
	/**
	 * Routes the next POI result: true sends it to mLocationAddresslist, false to
	 * mSeachAddressList. It is set only by the location listener and reset after a location
	 * result, a not-found result or a search exception.
	 */
	private boolean isFirstLocation = false;
	// 搜索关键字
	private String mLoctionCity, mLocationKey, chehang;

	// 控件
	private ImageView weidian_top_back, seach_top_back;
	private TextView tv_seach_shop, tv_cancel_seach;
	private ListView lv_address, lv_seach_address;
	private View inc_seach_list;
	private EditText edt_seach_shop;
	private ProgressBar pb_loadcity, pb_seach_loadcity;

	// 地址列表
	private List<AddressBaiduBean> mLocationAddresslist, mSeachAddressList;
	// 地址Bean
	private AddressBaiduBean mLocation;
	// 适配器 mSeachAdapter
	private SetAddressBaiduAdapter mLocationAdapter, mSeachAdapter;

	@Override
	protected void findViewById() {
		lv_seach_address = (ListView) findViewById(R.id.lv_seach_address);
		pb_seach_loadcity = (ProgressBar) findViewById(R.id.pb_seach_loadcity);
		inc_seach_list = findViewById(R.id.inc_seach_list);
		tv_cancel_seach = (TextView) findViewById(R.id.tv_cancel_seach);
		tv_seach_shop = (TextView) findViewById(R.id.tv_seach_shop);
		edt_seach_shop = (EditText) findViewById(R.id.edt_seach_shop);
		weidian_top_back = (ImageView) findViewById(R.id.weidian_top_back);
		seach_top_back = (ImageView) findViewById(R.id.seach_top_back);
		lv_address = (ListView) findViewById(R.id.lv_address);
		mMapView = (MapView) findViewById(R.id.map);
		pb_loadcity = (ProgressBar) findViewById(R.id.pb_loadcity);

		// processLogic calls setMapStatus on this map, so it must be fetched here first.
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void loadViewLayout() {
		// The SDK must be initialized before setContentView, because the layout inflates a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());//百度地图
		setContentView(R.layout.activity_baidumap_setaddress);
	}

	@Override
	protected void processLogic() {
		chehang = getIntent().getStringExtra("chehang");
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// 初始化建议搜索模块，注册建议搜索事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		// 初始化地址列表
		mLocationAddresslist = new ArrayList<AddressBaiduBean>();
		mSeachAddressList = new ArrayList<AddressBaiduBean>();
		mLocation = new AddressBaiduBean();

		// Prefills the search box. Tapping tv_seach_shop later also runs a search with this value.
		if (!TextUtils.isEmpty(chehang)) {
			edt_seach_shop.setText(chehang);

		}

		// 设置地图显示元素
		initMapView();

		// 控制地图放大倍数
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo((float) 15);
		// Initial zoom 15; each new location fix animates to zoom 17.
		mBaiduMap.setMapStatus(msu);
		// 设置地图定位
		showMapWithLocationClient();
	}

	@Override
	protected void setListener() {
		weidian_top_back.setOnClickListener(this);
		seach_top_back.setOnClickListener(this);
		tv_seach_shop.setOnClickListener(this);
		edt_seach_shop.setOnClickListener(this);
		tv_cancel_seach.setOnClickListener(this);

		// 设置搜索框内容改变监听
		setSeachChangedListener();

		// 设置ListView Item点击事件
		setLocationListViewClick();
	}

	/*
	 * 设置搜索框内容改变监听
	 */
	public void setSeachChangedListener() {

		// Every keystroke that leaves text in the box starts a new city POI search, so results
		// follow the typing.
		edt_seach_shop.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only truly empty text clears the list. Whitespace-only text such as "  " has
				// length 2 and still reaches the search.
				if (s.toString() != null
						&& TextUtils.isEmpty(s.toString().trim())
						&& s.length() <= 0) {
					// There is nothing to clear before the search adapter exists, since the list
					// stays empty until a search result arrives.
					if (mSeachAddressList.size() > 0 && mSeachAdapter != null) {
						mSeachAddressList.clear();
						mSeachAdapter.setData(mSeachAddressList);
						mSeachAdapter.notifyDataSetChanged();
					}
				} else {
					searchButtonProcess(s.toString());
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

	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		// Stops periodic fixes while the activity is hidden; onResume starts them again.
		if (mLocClient != null)
			mLocClient.stop();
		super.onPause();
		// Clearing lastLocation forces the next fix to refresh the map, even at unchanged
		// coordinates.
		lastLocation = null;
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		// mLocClient is created in showMapWithLocationClient but only started here.
		if (mLocClient != null)
			mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 释放poi检索实例
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		// 释放建议搜索实例
		if (mSuggestionSearch != null)
			mSuggestionSearch.destroy();
		if (mLocClient != null)
			mLocClient.stop();
		// Map destruction is wrapped so that an exception is logged and super.onDestroy still
		// runs.
		try {
			// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
			if (mMapView != null)
				mMapView.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("MAP", e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * @Title: initMapView
	 * @Description:[设置地图显示元素]
	 * @return void
	 */
	private void initMapView() {
		// 允许地图长按回调
		mMapView.setLongClickable(true);

	}

	/**
	 * 处理建议搜索结果
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {

		// Replaces the search list with suggestions, using the district as the name and the
		// suggested keyword as the address.
		if (res != null
				&& null != res.getAllSuggestions()) {
			if (mSeachAddressList.size() > 0) {
				mSeachAddressList.clear();
			}
			for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
				Log.d("GetPoibaidu", info.key + ": " + info.district);
				AddressBaiduBean mAddress = new AddressBaiduBean();
				mAddress.setName(info.district);
				mAddress.setAddress(info.key);
				mSeachAddressList.add(mAddress);
			}
			// The adapter is created lazily by whichever callback fills the search list first;
			// later results only swap its data.
			if (mSeachAdapter == null) {
				mSeachAdapter = new SetAddressBaiduAdapter(mContext,
						mSeachAddressList, true);
				lv_seach_address.setAdapter(mSeachAdapter);
			} else {
				mSeachAdapter.setData(mSeachAddressList);
				mSeachAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 获取POI详情搜索结果，得到searchPoiDetail返回的搜索结果
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SetAddressBaiduMapActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(SetAddressBaiduMapActivity.this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 获取POI检索结果，得到searchInCity返回的搜索结果
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		// On a null or not-found result, the spinners are hidden and the untrimmed text of the
		// search box is sent as a suggestion request.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// 未找到结果时请求Suggestion建议
			pb_loadcity.setVisibility(View.GONE);
			pb_seach_loadcity.setVisibility(View.GONE);
			// Resetting here makes sure that a later result is not taken for a location result.
			isFirstLocation = false;
			String mKey = edt_seach_shop.getText().toString();
			if (!TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mKey.trim())) {
				suggestionSeach(mKey);
			}
			return;
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			if (pb_loadcity != null) {
				pb_loadcity.setVisibility(View.GONE);

			}
			if (pb_seach_loadcity != null) {
				pb_seach_loadcity.setVisibility(View.GONE);
			}

			if (mLocationAddresslist != null && mSeachAddressList != null) {
				// When the location list has more than one entry it is emptied first. For example,
				// [current, poiA, poiB] becomes only the new POIs, while [current] keeps its entry
				// and the POIs are appended after it.
				if (isFirstLocation) {
					if (mLocationAddresslist.size() > 1) {
						mLocationAddresslist.clear();
					}
				}
				if (mSeachAddressList.size() > 0) {
					mSeachAddressList.clear();
				}

				// Only page 0 is requested, so the list holds just the first page of results.
				for (int i = 0; i < result.getAllPoi().size(); i++) {
					AddressBaiduBean mAddress = new AddressBaiduBean();
					mAddress.setName(result.getAllPoi().get(i).name);
					mAddress.setAddress(result.getAllPoi().get(i).address);
					if (isFirstLocation) {
						mLocationAddresslist.add(mAddress);
					} else {
						mSeachAddressList.add(mAddress);
					}
				}

				if (isFirstLocation) {
					if (mLocationAdapter == null) {
						mLocationAdapter = new SetAddressBaiduAdapter(mContext,
								mLocationAddresslist, false);
						lv_address.setAdapter(mLocationAdapter);
					} else {
						mLocationAdapter.setData(mLocationAddresslist);
						mLocationAdapter.notifyDataSetChanged();
					}

					// The flag is consumed so that later typed searches fill the search list.
					isFirstLocation = false;
				} else {
					if (mSeachAdapter == null) {
						mSeachAdapter = new SetAddressBaiduAdapter(mContext,
								mSeachAddressList, true);
						lv_seach_address.setAdapter(mSeachAdapter);
					} else {
						mSeachAdapter.setData(mSeachAddressList);
						mSeachAdapter.notifyDataSetChanged();
					}
				}

			}

			return;
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 搜索关键字有歧义，请求Suggestion建议
			String mKey = edt_seach_shop.getText().toString();
			// An ambiguous keyword asks for suggestions using the trimmed text. Any other error
			// code leaves the lists and spinners unchanged.
			if (!TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mKey.trim())) {
				suggestionSeach(mKey.trim());
			}
		}

	}

	/**
	 * 定位 locClient可以定时定位，也可以只定位一次，定位一次时setScanSpan()设置<=0即可。定位服务
	 * 
	 * @Title: showMapWithLocationClient
	 * @Description:[ 设置地图定位]
	 * @return void
	 */
	private void showMapWithLocationClient() {

		// The client is only configured here; location starts when onResume calls start().
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// gcj02 coordinates match the COMMON source type that the listener converts from before it
		// draws on the map.
		option.setCoorType("gcj02"); // 设置坐标类型
		// A fix is requested every 30 s; the listener ignores fixes whose coordinates equal the
		// previous one.
		option.setScanSpan(30000);// 设置发起定位请求的间隔时间为30000ms
		// Requesting address information is what fills getAddrStr, getCity, getStreet and
		// getDistrict in the listener.
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
	}

	/**
	 * 主动请求Suggestion建议
	 * 
	 * @param mKey
	 */
	public void suggestionSeach(String mKey) {

		// mLoctionCity stays null until the first location fix arrives.
		mSuggestionSearch
				.requestSuggestion((new SuggestionSearchOption()).keyword(mKey)
						.city(mLoctionCity));
	}

	/**
	 * 
	 * @Title: searchButtonProcess
	 * @Description:[搜索]
	 * @param str
	 * @return void
	 */
	public void searchButtonProcess(String str) {

		// The spinner is hidden again in onGetPoiResult or in the catch block below.
		pb_seach_loadcity.setVisibility(View.VISIBLE);
		try {
			// The search runs in the city from the last location fix, with the given keyword as
			// the query.
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(mLoctionCity)
					.keyword(str).pageNum(0));
		} catch (Exception e) {
			e.printStackTrace();
			// A failed request is handled like a not-found result, but with a toast instead of a
			// suggestion request.
			pb_loadcity.setVisibility(View.GONE);
			pb_seach_loadcity.setVisibility(View.GONE);
			isFirstLocation = false;
			Toast.makeText(SetAddressBaiduMapActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.weidian_top_back:
		case R.id.seach_top_back:
			finish();
			break;
		case R.id.tv_seach_shop:// 搜索框
			// Opens the search overlay and focuses the box so that the keyboard can attach to it.
			inc_seach_list.setVisibility(View.VISIBLE);
			edt_seach_shop.setFocusable(true);
			edt_seach_shop.setFocusableInTouchMode(true);
			edt_seach_shop.requestFocus();
			if (!TextUtils.isEmpty(chehang)) {
				searchButtonProcess(chehang);
			}
			openInputMethod();
			break;
		case R.id.tv_cancel_seach:// cancel
			inc_seach_list.setVisibility(View.GONE);
			closeInputMethod(edt_seach_shop);
			break;

		default:
			break; 
		}
	}

	/*
	 * 设置ListView Item点击事件
	 */
	public void setLocationListViewClick() {
		// lv_address receives an adapter only when mLocationAdapter is created, so rows exist to
		// tap only after that.
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddressBaiduBean address = (AddressBaiduBean) mLocationAdapter
						.getItem(position);
				setOnitem(address);
			}
		});

		lv_seach_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddressBaiduBean address = (AddressBaiduBean) mSeachAdapter
						.getItem(position);
				setOnitem(address);

			}
		});

	}

	/**
	 * Only the address string is returned, under "used_address" with result code 302, the same key
	 * and code that Used_AddressActivity returns.
	 */
	public void setOnitem(AddressBaiduBean address) {
		String detailAddress = address.getAddress();
		Intent data = new Intent();
		data.putExtra("used_address", detailAddress);
		setResult(302, data);
		finish();
	}

	/**
	 * @ClassName: MyLocationListenner
	 * @Description:[定位监听类，显示定位用户当前位置]
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			Log.d("map", "On location change received:" + location);
			Log.d("map", "addr:" + location.getAddrStr());
			
			String addr = location.getAddrStr();
			// Drops everything up to and including "中国", so "中国北京市海淀区" becomes "北京市海淀区".
			if (!TextUtils.isEmpty(addr) && addr.contains("中国")) {
				addr = addr.substring(addr.indexOf("中国") + "中国".length());
			}

			// Exact equality of both coordinates counts as the same place, so the map and the
			// lists are left untouched.
			if (null != lastLocation
					&& (lastLocation.getLatitude() == location.getLatitude())
					&& (lastLocation.getLongitude() == location.getLongitude())) {
				Log.d("map", "same location, skip refresh");
			} else {

				mLoctionCity = location.getCity();
				// Prefers the street as the search keyword and falls back to the district when the
				// street is empty.
				mLocationKey = TextUtils.isEmpty(location.getStreet()) ? location
						.getDistrict() : location.getStreet();
				lastLocation = location;
				
				// Removes the previous marker so that only the latest fix is shown.
				mBaiduMap.clear();
				//坐标转换
				LatLng llA = new LatLng(lastLocation.getLatitude(),
						lastLocation.getLongitude());
				
				// Converts the gcj02 fix into Baidu map coordinates so that the marker lines up
				// with the map tiles.
				CoordinateConverter converter  = new CoordinateConverter();
				converter.coord(llA);
				converter.from(CoordinateConverter.CoordType.COMMON);
				
				LatLng convertLatLng = converter.convert();	
				
				OverlayOptions ooA = new MarkerOptions().position(convertLatLng).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))
						.zIndex(4).draggable(true);
				mBaiduMap.addOverlay(ooA);

				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(convertLatLng, 17.0f);
				mBaiduMap.animateMapStatus(u);

				// The same mLocation object is updated in place and moved to index 0, so the list
				// keeps a single current-location entry at the top.
				mLocation.setName(mLocationKey);
				mLocation.setAddress(addr);
				if (!mLocationAddresslist.contains(mLocation)) {
					mLocationAddresslist.add(0, mLocation);
				} else {
					mLocationAddresslist.remove(mLocation);
					mLocationAddresslist.add(0, mLocation);
				}
				// The keyword is null only when both street and district are missing; in that case
				// no nearby search is started.
				if (mLocationKey != null) {
					isFirstLocation = true;
					pb_loadcity.setVisibility(View.VISIBLE);
					searchButtonProcess(mLocationKey);
				}

			}

		}

		/**
		 * Empty callback; this class does nothing with POI fixes.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
