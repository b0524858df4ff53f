/*
 * Shows two DianpuJiqiuFragment pages in a ViewPager, the user's own list and a list for one city,
 * with two radio buttons and a location label kept in step with the page. loadViewLayout binds the
 * views, then resolves the city, then builds the pager, because the city page gets pCityId when it
 * is created. Swiping and tapping a radio button both set the same checked and visibility state.
 * Tapping the label opens CityListActivity, and its result updates the label, pCityId and
 * pCityName, and the city page if it is showing.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.dianpu.DianpuJiqiuFragment;
import com.seltanix.application.AppApplication;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.network.auth.cjj.AuthManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求购
 */
public class MyQiugouActivity2 extends BaseMVPActivity implements ViewPager.OnPageChangeListener {

	public static final String TAG = MyQiugouActivity2.class.getSimpleName();

	@Bind(R.id.back_image)
	ImageView mBackImage;
	@Bind(R.id.qiugou_mine_rb)
	RadioButton mQiugouMineRb;
	@Bind(R.id.qiugou_city_rb)
	RadioButton mQiugouCityRb;
	@Bind(R.id.qiugou_location_tv)
	TextView mQiugouLocationTv;
	@Bind(R.id.jiqiu_viewpager)
	ViewPager mJiqiuViewpager;
	
	/**
	 * Text for the location label, built in setdefaultcity with a leading space before the city
	 * name.
	 */
	private String showCity;
	
	/**
	 * Read by setdefaultcity before it may assign them: if the name contains "全国", or both values
	 * are non-empty, they are used as they are.
	 */
	public String pCityName;
	public String pCityId;

	private DianpuJiqiuFragment mineQiugouFragment;
	private DianpuJiqiuFragment cityQiugouFragment;

	/**
	 * Request code for the city picker, checked again in onActivityResult.
	 */
	public static final int CITYRESULT = 0;

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_home_myqiugou);
		// Binding must come first, because setdefaultcity writes to mQiugouLocationTv and
		// setupViewpager uses mJiqiuViewpager.
		ButterKnife.bind(this);
		// Must run before setupViewpager, since the city fragment's arguments copy pCityId when it
		// is created.
		setdefaultcity();
		setupViewpager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void init() {

	}

	/**
	 * Picks the city in priority order: preset pCityName/pCityId, then the city id from
	 * GetSeleterCity, then values saved in the "cityMsg" preferences. Example: if GetSeleterCity
	 * gives an id of "", the label reads " 全国 " and pCityId becomes "".
	 */
	public void setdefaultcity() {
		// 是否为全国或者展厅求购
		boolean isStoreOrNationQiugou = (!TextUtils.isEmpty(pCityName) && pCityName.contains("全国"))
				|| (!TextUtils.isEmpty(pCityId) && !TextUtils.isEmpty(pCityName));
		if (isStoreOrNationQiugou) {
			showCity = " " + pCityName;
		} else {
			SharedPreferences m_preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
			String city_id = GetSeleterCity.getQiugouSeleteCity().getCityId();
			if (city_id != null) {
				if (city_id.length() == 0) {
					showCity = " 全国 ";
					pCityId = "";
				} else {
					showCity = " " + GetSeleterCity.getQiugouSeleteCity().getCityName();
					pCityId = GetSeleterCity.getQiugouSeleteCity().getCityId();
				}
			} else {
				// With no selected city id, falls back to the saved name (default " 全国") and the
				// saved id (default ""). The saved name is shown only when a saved province name
				// also exists.
				m_preferences.getString("province_id", null);
				pCityName = m_preferences.getString("savaCityName", " 全国");
				String mProvinceName = m_preferences.getString("saveProName", null);
				pCityId = m_preferences.getString("city_id", "");
				if (mProvinceName != null && pCityName != null) {
					showCity = " " + pCityName;
				} else {
					showCity = " 全国";
				}
			}
		}
		mQiugouLocationTv.setText(showCity);
	}

	/**
	 * The order of the addFrag calls fixes page 0 as the user's own list and page 1 as the city
	 * list. onPageSelected and onClick depend on these indices.
	 */
	public void setupViewpager() {
		mineQiugouFragment = new DianpuJiqiuFragment();
		cityQiugouFragment = new DianpuJiqiuFragment();
		
		Bundle bundle1 = new Bundle();
		bundle1.putBoolean("isSelf", true);
		// getUserInfo() is used without a null check, so a logged-in user is a precondition.
		bundle1.putString("his_tel", AuthManager.instance.getUserInfo().tel);
		bundle1.putBoolean("showOperation", true);
		bundle1.putBoolean("itemCanNotClick", true);
		mineQiugouFragment.setArguments(bundle1);
		
		Bundle bundle2 = new Bundle();
		bundle2.putBoolean("isCityQiuGou", true);
		bundle2.putBoolean("isSelf", false);
		bundle2.putBoolean("showOperation", true);
		// The city id is fixed in the arguments here. Later changes reach the fragment only
		// through resetCity in onActivityResult.
		bundle2.putString("cityId", pCityId);
		bundle2.putBoolean("itemCanNotClick", true);
		cityQiugouFragment.setArguments(bundle2);

		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFrag(mineQiugouFragment, "我的急求");
		adapter.addFrag(cityQiugouFragment, "同城急求");
		mJiqiuViewpager.setAdapter(adapter);
		mJiqiuViewpager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Mirrors the radio buttons to the swiped page. The location label shows only on the city
		// page, since only that page depends on a city.
		if(position==0){
			mQiugouMineRb.setChecked(true);
			mQiugouCityRb.setChecked(false);
			mQiugouLocationTv.setVisibility(View.GONE);
		}else if(position ==1 ){
			mQiugouMineRb.setChecked(false);
			mQiugouCityRb.setChecked(true);
			mQiugouLocationTv.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Keeps the fragments and their titles in two parallel lists. addFrag appends to both so that
	 * one position indexes both lists.
	 */
	static class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFrag(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	@OnClick({ R.id.back_image, R.id.qiugou_mine_rb, R.id.qiugou_city_rb, R.id.qiugou_location_tv })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			finish();
			break;
		case R.id.qiugou_mine_rb:
			mQiugouMineRb.setChecked(true);
			mQiugouCityRb.setChecked(false);
			mJiqiuViewpager.setCurrentItem(0);
			mQiugouLocationTv.setVisibility(View.GONE);
			break;
		case R.id.qiugou_city_rb:
			mQiugouMineRb.setChecked(false);
			mQiugouCityRb.setChecked(true);
			mJiqiuViewpager.setCurrentItem(1);
			mQiugouLocationTv.setVisibility(View.VISIBLE);
			break;
		// The choice comes back through onActivityResult with request code CITYRESULT.
		case R.id.qiugou_location_tv:
			Intent intent = new Intent(this, CityListActivity.class);
			startActivityForResult(intent, CITYRESULT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying data with result code 1024 is used. Anything else, such as
		// backing out of the picker, leaves the city unchanged.
		if (data != null && resultCode == 1024) {
			if (requestCode == CITYRESULT) {
				String city = data.getStringExtra("city");
				String cityId = data.getStringExtra("cityId");
				// An empty city name is shown as "全国". A null cityId changes only the label and
				// leaves pCityId and pCityName as they were.
				mQiugouLocationTv.setText(TextUtils.isEmpty(city) ? "全国" : city);
				if (cityId != null) {
					pCityId = cityId;
					pCityName = TextUtils.isEmpty(city) ? "全国" : city;
					// The city fragment is refreshed only when the city tab is checked and the
					// fragment is visible. Otherwise only the fields change.
					if(mQiugouCityRb.isChecked() && cityQiugouFragment != null && cityQiugouFragment.isVisible()){
						cityQiugouFragment.resetCity(pCityId);
					}
				}
			}
		}
	}
}
