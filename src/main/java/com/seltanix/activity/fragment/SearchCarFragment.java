/*
 * Shows a paged, pull-to-refresh feed of MainData entries for a chosen city, loaded from the
 * main-data endpoint. onCreateView wires the views and listeners and resolves the starting city
 * through setdefaultcity, then asks for the first page. Pull-down reloads page 0, and pull-up asks
 * for the next page with the ext value the server last returned. The initMainData callback owns
 * the shared state: the datas list the adapter reads, the page counter, mExt and the list's
 * has-more flag. Tapping an entry opens a screen chosen by its event category, and picking a city
 * or an opp of 1 or 2 seen in onResume restarts from page 0.
 */
package com.seltanix.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.NewSeachCarActivity;
import com.seltanix.activity.fragment.adapter.HomeAdapter;
import com.seltanix.activity.home.HisDianpuActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Event;
import com.seltanix.common.entity.MainData;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 首页
 * 
 */
@SuppressLint("ValidFragment")
public class SearchCarFragment extends BaseFragment {

	private LinearLayout default_fragment;
	private PullToRefreshListView pulltofresh_home;
	/**
	 * Counts pages loaded. It is reset to 0 on a page-0 success and incremented after each
	 * non-empty response, so it holds the index the next pull-up requests.
	 */
	public int page = 0;
	private ArrayList<MainData> datas;
	private HomeAdapter homeAdapter;
	/**
	 * Holds the ext value from the last successful response. It is sent back on pull-up and
	 * replaced by null on pull-down.
	 */
	private String mExt;
	private TextView iv_shaixuan;
	private TextView mTv_city;
	private ImageView mDownicon;
	private String pCityName;
	private View noCarView;
	private String pProviceName;
	private String pCityId;
	private String showCity;
	private ImageView mIvTotop;
	/**
	 * Request code for the city picker, matched in onActivityResult.
	 */
	public final static int CITYRESULT = 0;
	private ScreenInfo screenInfo;
	/**
	 * Static, so it is shared by every instance. When onResume finds it at 1 or 2, it reloads from
	 * page 0 and then resets both this flag and NewSeachCarActivity.opp.
	 */
	public static int opp = 0;

	public SearchCarFragment() {
	}

	/**
	 * screenInfo is only handed on to HomeAdapter. The no-argument constructor leaves it null.
	 */
	public SearchCarFragment(ScreenInfo screenInfo) {
		this.screenInfo = screenInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.default_fragment, null);

		default_fragment = (LinearLayout) view.findViewById(R.id.default_fragment);
		FontsManager.changeFonts(default_fragment, getActivity());
		// The adapter keeps this same list, so the callbacks change its contents rather than
		// replace it.
		datas = new ArrayList<MainData>();
		pulltofresh_home = (PullToRefreshListView) view.findViewById(R.id.pulltofresh_home);
		iv_shaixuan = (TextView) view.findViewById(R.id.iv_shaixuan);
		mTv_city = (TextView) view.findViewById(R.id.tv_city);
		mDownicon = (ImageView) view.findViewById(R.id.donw_icon);
		noCarView = view.findViewById(R.id.nocar);
		mIvTotop = (ImageView) view.findViewById(R.id.iv_totop);
		FontsManager.changeFonts((ViewGroup) noCarView, getActivity());

		setOncityClick();

		// Must run before the label is set and before the first request, because it fills showCity
		// and pCityId.
		setdefaultcity();
		mTv_city.setText(showCity);
		iv_shaixuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SearchCarFragment.this.getActivity(), "seach");
				Intent intent = new Intent(SearchCarFragment.this.getActivity(), NewSeachCarActivity.class);
				 getActivity().startActivity(intent);
			}
		});

		pulltofresh_home.setPullLoadEnabled(true);
		pulltofresh_home.setScrollLoadEnabled(true);
		// 最后更新时间
		StringUtils.showLastPullTime("shengyiquan", pulltofresh_home);

		// Shown whenever the list has no items, including before the first response arrives.
		pulltofresh_home.getRefreshableView().setEmptyView(noCarView);
		pulltofresh_home.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 0 with a null ext makes the success callback clear datas and turn load-more
				// back on.
				initMainData(0, pCityId, null, false);
				StringUtils.showLastPullTime("shengyiquan", pulltofresh_home);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page with the last ext. The false argument means no loading
				// dialog.
				initMainData(page, pCityId, mExt, false);
			}
		});

		pulltofresh_home.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				final Object obj = pulltofresh_home.getRefreshableView().getItemAtPosition(position);

				if (obj != null && obj instanceof MainData) {

					MainData carInfo = (MainData) obj;

					Event event = carInfo.event;

					// Category 1 and 9 read the origin id, 2 reads the demand id, and 3 needs the
					// user's tel. Any other value ignores the tap.
					switch (event.resource_category) {
					case 1: // 车源
							NavigationHelper.gotoCarDetails(SearchCarFragment.this.getActivity(), carInfo.origin.origin.id , false, false,true,false);
						break;

						case 2: // 求购
							NavigationHelper.gotoDemandDetails(SearchCarFragment.this.getActivity(),carInfo.demand.demand.id , false,false, false);
						break;

						case 3: // 店铺
							if(TextUtils.isEmpty(carInfo.user.tel)){
								showToast("该用户还未拥有店铺");
							}else{
							// Any open HisDianpuActivity, found through its static instance, is
							// finished before a new one starts.
							if(HisDianpuActivity.instance!=null){
								HisDianpuActivity.instance.finish();
							}
								Intent intent=new Intent();
								intent.setClass(SearchCarFragment.this.getActivity(), HisDianpuActivity.class);
								intent.putExtra("his_tel",carInfo.user.tel);
								getActivity().startActivity(intent);
							}
							
							 
						break;
						
						case 9: // 外网车源
							NavigationHelper.gotoWaiWangDetails(SearchCarFragment.this.getActivity(), carInfo.origin.origin.id);
						break;

						default:
						break;
					}
				}
			}

		});
		
		//返回顶部
		mIvTotop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pulltofresh_home.getRefreshableView().setSelection(0);
				
			}
		});


		pulltofresh_home.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The top button shows only when idle with an adapter. With active_position 10, a
				// first visible row of 8 to 11 starts the active scroll. A row above 10 outside
				// that range, or below 7, stops it. A row of exactly 7 matches neither test and
				// leaves it unchanged.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && homeAdapter != null) {

					if(pulltofresh_home.getFirstVisiblePosition() == 0){
						homeAdapter.startScroll();
					}else if( pulltofresh_home.getFirstVisiblePosition() > 0){
						homeAdapter.stopScroll();
					}
					
					if(pulltofresh_home.getFirstVisiblePosition() == homeAdapter.active_position - 2 
								|| pulltofresh_home.getFirstVisiblePosition() == homeAdapter.active_position - 1 
										|| pulltofresh_home.getFirstVisiblePosition() == homeAdapter.active_position
												|| pulltofresh_home.getFirstVisiblePosition() == homeAdapter.active_position + 1 ){
						homeAdapter.startActiveScroll();
					}else if(pulltofresh_home.getFirstVisiblePosition() > homeAdapter.active_position || pulltofresh_home.getFirstVisiblePosition() < homeAdapter.active_position - 3){
						homeAdapter.stopActiveScroll();
					}
					mIvTotop.setVisibility(View.VISIBLE);
				}else{
					mIvTotop.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// The first load shows the dialog and uses the city from setdefaultcity.
		initMainData(0, pCityId, mExt, true);

		return view;
	}
	
	

	/**
	 * The label and the arrow icon both open CityListActivity with CITYRESULT, so the reply
	 * reaches onActivityResult.
	 */
	public void setOncityClick() {
		mDownicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CityListActivity.class);
				startActivityForResult(intent, CITYRESULT);
			}
		});
		mTv_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CityListActivity.class);
				startActivityForResult(intent, CITYRESULT);

			}
		});

	}

	/**
	 * Fetches one page. A pageIndex of 0 replaces the list, and any other index appends to it.
	 * firstIn only controls the modal dialog.
	 */
	protected void initMainData(final int pageIndex, final String city, final String ext, final boolean firstIn) {
		if (firstIn) {
			UIUtils.showDialog(getActivity(), "正在加载", true);
		}

		APIRequest.get(APIURL.getMain_Data(pageIndex, city, ext), new APIRequestListener(getActivity()) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				// The reset happens here and not before the request, so the old list stays on
				// screen until new data arrives.
				if (pageIndex == 0) {
					page = 0;
					datas.clear();
					pulltofresh_home.setHasMoreData(true);
				}

				// mExt is overwritten on every success, even when the page is empty.
				mExt = result.ext;
				TypeToken<ArrayList<MainData>> main_data_Token = new TypeToken<ArrayList<MainData>>() {};
				ArrayList<MainData> main_datas = result.getArray(main_data_Token);

				if (null != main_datas) {
					if (main_datas.size() != 0) {
						// Entries whose activities list exists but is empty are removed, and
						// entries with null activities are kept. page still advances even if
						// filtering leaves nothing.
						main_datas = removeEmpty(main_datas);
						datas.addAll(main_datas);

						page++;
						// The adapter is created on the first non-empty page over the shared datas
						// list. Later pages only refresh it.
						if (null == homeAdapter) {
							homeAdapter = new HomeAdapter(datas, getActivity(),screenInfo);
							pulltofresh_home.getRefreshableView().setAdapter(homeAdapter);
						} else {
							homeAdapter.refresh();
						}

						// Fewer than 3 entries after filtering counts as the last page. For
						// example, 4 entries with 2 empty activity lists leave 2, which turns
						// load-more off.
						if (main_datas.size() < 3) {
							pulltofresh_home.setHasMoreData(false);
						}

					} else {// 没有更多数据
						// An empty array means no more pages: the flag goes off and a toast is
						// shown.
						if (homeAdapter != null) {
							homeAdapter.refresh();
						}
						pulltofresh_home.setHasMoreData(false);
						showToast(AppApplication.applicationContext.getString(R.string.toast_nomore_data));
					}
				} else {
					// A null array gives the server-error toast and leaves the has-more flag
					// unchanged.
					if (homeAdapter != null) {
						homeAdapter.refresh();
					}
					showToast(AppApplication.applicationContext.getString(R.string.toast_serverror));
				}

				// Both complete calls run on every path, so whichever gesture started the request
				// stops its indicator.
				pulltofresh_home.onPullDownRefreshComplete();
				pulltofresh_home.onPullUpRefreshComplete();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// A failure leaves datas, page and mExt unchanged, so the next pull-up asks for
				// the same page again.
				UIUtils.dismissDialog();
				showToast(msg);
				pulltofresh_home.onPullDownRefreshComplete();
				pulltofresh_home.onPullUpRefreshComplete();
			}
		});

	}

	/**
	 * Prefers the city saved through GetSeleterCity and falls back to the cityMsg preferences. The
	 * label shows a city name only when both province and city names are stored, yet pCityId is
	 * taken from the preferences either way and may be null.
	 */
	public void setdefaultcity() {

		SharedPreferences sp = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
		String p_ID = GetSeleterCity.saveShengyiquanCity().getCityId();
		if (p_ID != null) {
			showCity = " " + GetSeleterCity.saveShengyiquanCity().getCityName();
			pCityId = GetSeleterCity.saveShengyiquanCity().getCityId();
		} else {
			sp.getString("province_id", null);
			pCityName = sp.getString("savaCityName", null);
			pProviceName = sp.getString("saveProName", null);
			pCityId = sp.getString("city_id", null);

			LogUtil.d("city", "city====" + pCityName);

			if (pProviceName != null && pCityName != null) {

				showCity = " " + pCityName;

			} else {

				showCity = " 全国";
			}
		}

	}

	@Override
	public void onStop() {
		// The image cache is cleared each time the fragment stops.
		ImageLoaderUtils.clearCache();
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads with the dialog when another screen set opp, then clears it so the reload
		// happens once.
		if (opp == 1 || opp == 2) {
			initMainData(0, pCityId, null, true);
			opp = 0;
			NewSeachCarActivity.opp = 0;
		}

		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the adapter and empties the shared list when the fragment is destroyed.
		if (null != homeAdapter) {
			this.homeAdapter.onDestroy();
			this.homeAdapter = null;
		}

		if (null != datas) {
			datas.clear();
		}
	}

	/**
	 * 清除活动列表为空的条目
	 */
	public ArrayList<MainData> removeEmpty(ArrayList<MainData> datas2) {

		if (datas2 == null) {
			datas2 = null;
		} else {
			// The list passed in is changed in place and returned. After a removal, i is
			// decremented so the element that shifted into slot i is checked next. For [A empty, B
			// empty, C], A goes and i returns to 0, B goes, and C stays.
			for (int i = 0; i < datas2.size(); i++) {

				if (datas2.get(i).activities != null) {
					if (datas2.get(i).activities.size() == 0) { // 没有活动
						datas2.remove(datas2.get(i)); // 去掉
						i--;
					}
				}

			}
		}

		return datas2;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
		MobclickAgent.onPause(getActivity());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// 1024 is the result code this screen expects from the city list. A null cityId updates
		// the label but keeps the old pCityId and does not reload.
		if (resultCode == 1024 && requestCode == CITYRESULT) {
			String result = data.getStringExtra("city");
			String cityId = data.getStringExtra("cityId");

			// 保存选择的城市
			GetSeleterCity.saveShengyiquanCity(result, cityId);
			// An empty name shows the nationwide label with no leading space. Other names get the
			// leading space used in setdefaultcity.
			mTv_city.setText(TextUtils.isEmpty(result) ? "全国" : " " + result);

			if (cityId != null) {
				pCityId = cityId;
				initMainData(0, pCityId, null, true);
			}

		}
	}

	/**
	 * The toast is skipped when the fragment has no activity or the activity is finishing, so late
	 * network callbacks don't fail on a null context. Any exception is printed, not rethrown.
	 */
	public void showToast(String msg) {
		try {
			if (getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
