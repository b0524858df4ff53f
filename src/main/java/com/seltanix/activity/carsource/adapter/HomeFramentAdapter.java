/*
 * Binds home-screen list rows from HomeData. Each row inflates one layout, caches its views in a
 * ViewHolder, and shows counters, match hints, rotating hot headlines and a banner pager with
 * indicator dots. Taps on the row's tiles go to this adapter's onClick, which usually logs an
 * analytics event and starts the matching activity. The headline list, its rotation index, the dot
 * views and the banner pager adapter are adapter fields, not per-row state, so whichever row was
 * bound last overwrites them. A Handler rotates headlines by re-posting a message that carries the
 * text view, and clear() cancels those messages and stops the banner.
 */
package com.seltanix.activity.carsource.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.MyCarManageActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.customer.CustomerManagerActivity;
import com.seltanix.activity.customer.QiangDanActivity;
import com.seltanix.activity.home.AddCarSourceActivity;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.BaoYangActivity;
import com.seltanix.activity.home.CarInformationActivity;
import com.seltanix.activity.home.CityQiugouActivity;
import com.seltanix.activity.home.LimitMoveActivity;
import com.seltanix.activity.schedule.CalendarViewActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.HomeData;
import com.seltanix.common.entity.HomeHot;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.autoscrollviewpager.ActiveViewPagerAdapter;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.ui.AutoTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the list adapter and the single click listener for every tile registered in
 * initView, so new tiles need both a listener registration and a case in onClick.
 */
public class HomeFramentAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Backing rows; must be non-null before the list asks for getCount, since size() is called on
	 * it directly.
	 */
	private ArrayList<HomeData> mHomeList;
	private Context mContext;
	/**
	 * Message code reserved with no case in the handler.
	 */
	private final int MSG_HOME_REFRESH = 1;
	/**
	 * Code for the self-reposting headline rotation message; msg.obj must be the AutoTextView to
	 * update.
	 */
	private final int MSG_HOME_HOT_REFRESH = 2;
	/**
	 * Delay in milliseconds between headline rotations.
	 */
	private final int delayTime = 5000;
	/**
	 * Created in the constructor, so it uses the Looper of the constructing thread, and the
	 * TextView updates it posts run there.
	 */
	private Handler mHandler;

	/**
	 * Copy of the last bound row's hot headlines; rotation reads it on every tick, so replacing it
	 * changes what the next tick shows.
	 */
	private ArrayList<HomeHot> cjjHots;

	private String link;

	private ActiveViewPagerAdapter activeViewPagerAdapter;

	/**
	 * Indicator dot views handed to the banner pager adapter; rebuilt by initDot on every banner
	 * bind.
	 */
	private List<View> dotLists;

	public HomeFramentAdapter(Context context, ArrayList<HomeData> mHomeList) {
		this.mContext = context;
		this.mHomeList = mHomeList;

		// Rotates the hot news text every delayTime ms while more than one item exists
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				case MSG_HOME_HOT_REFRESH:
					// Rotation stops on its own when the list has zero or one headline, because no
					// further message is posted.
					if (cjjHots != null && cjjHots.size() > 1) {
						hotIndex++;
						// Wraps the shared index. With 3 headlines, 2 becomes 3 and then 0. If the
						// list was replaced by a shorter one, a stale index such as 5 with 2 items
						// becomes 6 and then 0, so get() stays in range.
						if (hotIndex >= cjjHots.size()) {
							hotIndex = 0;
						}
						try {
							// The reposted message carries the same view forward, so one view
							// keeps rotating until its messages are removed.
							AutoTextView textView = (AutoTextView) msg.obj;
							textView.setText(cjjHots.get(hotIndex).message);

							Message message = mHandler.obtainMessage(MSG_HOME_HOT_REFRESH);
							message.obj = textView;
							mHandler.sendMessageDelayed(message, delayTime);

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
				// Returning false lets the Handler's own handleMessage also run, after the
				// callback.
				return false;
			}
		});

	}

	/**
	 * Only swaps the reference; callers still need notifyDataSetChanged for the list to rebind.
	 */
	public void setDataList(ArrayList<HomeData> mHomeList) {
		this.mHomeList = mHomeList;
	}

	@Override
	public int getCount() {
		return mHomeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses convertView when given one, so findViewById and listener wiring happen once per
	 * inflated view, while refreshHomeData runs on every bind to overwrite stale content.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_fragment_home, null);
			holder = new ViewHolder();
			initView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		refreshHomeData(holder, mHomeList.get(position));
		return convertView;
	}

	/**
	 * Looks up every child view once and registers this adapter as their click listener. The
	 * banner container starts hidden until initViewPager finds activities to show.
	 */
	private void initView(ViewHolder holder, View convertView) {

		holder.item_customer = (LinearLayout) convertView.findViewById(R.id.item_customer);
		holder.item_daikuan = (LinearLayout) convertView.findViewById(R.id.item_daikuan);
		holder.item_recommend = (LinearLayout) convertView.findViewById(R.id.item_recommend);
		holder.item_add_friend = (LinearLayout) convertView.findViewById(R.id.item_add_friend);
		holder.item_traffic_violation = (LinearLayout) convertView.findViewById(R.id.item_traffic_violation);
		holder.item_car_assess = (LinearLayout) convertView.findViewById(R.id.item_car_assess);
		holder.item_car_removal = (LinearLayout) convertView.findViewById(R.id.item_car_removal);

		holder.item_switcher_newsInfo = (AutoTextView) convertView.findViewById(R.id.item_switcher_newsInfo);
		holder.layout_switcher_newsInfo = (LinearLayout) convertView.findViewById(R.id.layout_switcher_newsInfo);

		holder.item_also_customer = (TextView) convertView.findViewById(R.id.item_also_customer);
		holder.item_has_customer = (TextView) convertView.findViewById(R.id.item_has_customer);

		holder.item_new_qiugou = (TextView) convertView.findViewById(R.id.item_new_qiugou);
		holder.item_new_sell = (TextView) convertView.findViewById(R.id.item_new_sell);
		holder.layout_rob_customer = (RelativeLayout) convertView.findViewById(R.id.layout_rob_customer);
		holder.layout_information = (LinearLayout) convertView.findViewById(R.id.layout_information);
		holder.tv_unreadnews = (TextView) convertView.findViewById(R.id.tv_unreadnews);
		holder.top_cars_viewpager = (AutoScrollViewPager) convertView.findViewById(R.id.top_cars_viewpager);
		holder.dots_ll = (LinearLayout) convertView.findViewById(R.id.dots_ll);
		holder.rootLayout_ViewPager = (LinearLayout) convertView.findViewById(R.id.rootLayout_ViewPager);
		holder.rootLayout_ViewPager.setVisibility(View.GONE);

		holder.mLly_homefragment = (LinearLayout) convertView.findViewById(R.id.lly_homefragment);

		holder.lly_home_publish_car = (LinearLayout) convertView.findViewById(R.id.lly_home_publish_car);
		holder.lly_home_publish_demad = (LinearLayout) convertView.findViewById(R.id.lly_home_publish_demad);
		holder.lly_home_cumstom_manager = (LinearLayout) convertView.findViewById(R.id.lly_home_cumstom_manager);
		holder.lly_home_city_demad = (LinearLayout) convertView.findViewById(R.id.lly_home_city_demad);
		holder.lly_car = (LinearLayout) convertView.findViewById(R.id.lly_car);
		holder.lly_demand = (LinearLayout) convertView.findViewById(R.id.lly_demand);

		holder.lly_home_publish_car.setOnClickListener(HomeFramentAdapter.this);
		holder.lly_home_publish_demad.setOnClickListener(HomeFramentAdapter.this);
		holder.lly_home_cumstom_manager.setOnClickListener(HomeFramentAdapter.this);
		holder.lly_home_city_demad.setOnClickListener(HomeFramentAdapter.this);
		holder.lly_car.setOnClickListener(HomeFramentAdapter.this);
		holder.lly_demand.setOnClickListener(HomeFramentAdapter.this);

		holder.item_customer.setOnClickListener(HomeFramentAdapter.this);
		holder.item_daikuan.setOnClickListener(HomeFramentAdapter.this);
		holder.item_recommend.setOnClickListener(HomeFramentAdapter.this);
		holder.item_add_friend.setOnClickListener(HomeFramentAdapter.this);
		holder.item_traffic_violation.setOnClickListener(HomeFramentAdapter.this);
		holder.item_car_assess.setOnClickListener(HomeFramentAdapter.this);
		holder.item_car_removal.setOnClickListener(HomeFramentAdapter.this);
		holder.layout_switcher_newsInfo.setOnClickListener(HomeFramentAdapter.this);

		holder.layout_rob_customer.setOnClickListener(HomeFramentAdapter.this);
		holder.layout_information.setOnClickListener(HomeFramentAdapter.this);

	}

	/**
	 * Dispatches on the clicked view's id. Each case names an analytics event, then launches its
	 * screen with mContext. Because no new-task flag is added, mContext has to be an Activity
	 * context.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.lly_home_publish_car:
				MobclickAgent.onEvent(mContext, "add_car");
				Intent cIntent = new Intent(mContext, AddCarSourceActivity.class);
				mContext.startActivity(cIntent);
				break;
			case R.id.lly_home_publish_demad:
				MobclickAgent.onEvent(mContext, "add_qiugou");
				Intent lyIntent = new Intent(mContext, AddQiuGouActivity.class);
				mContext.startActivity(lyIntent);
				break;
			case R.id.lly_home_cumstom_manager:
				MobclickAgent.onEvent(mContext, "home_customer_manage");
				Intent tIntent = new Intent(mContext, CustomerManagerActivity.class);
				startIntent(tIntent);
				break;
			case R.id.lly_home_city_demad:
				MobclickAgent.onEvent(mContext, "home_local_jiqiu");
				Intent cyIntent = new Intent();
				cyIntent.setClass(mContext, CityQiugouActivity.class);
				startIntent(cyIntent);
				break;

			case R.id.item_recommend:
				MobclickAgent.onEvent(mContext, "my_scheedule_manage");
				Intent scheduleIntent = new Intent(mContext, CalendarViewActivity.class);
				scheduleIntent.putExtra("first", true);
				mContext.startActivity(scheduleIntent);
				break;

			case R.id.layout_rob_customer:
				MobclickAgent.onEvent(mContext, "home_rob_customer");
				Intent robIntent = new Intent(mContext, QiangDanActivity.class);
				startIntent(robIntent);
				break;

			case R.id.item_car_assess:
				MobclickAgent.onEvent(mContext, "home_car_assess");
				Intent assessIntent = new Intent(mContext, WebViewActivity.class);
				assessIntent.putExtra("link", APIURL.CarAssess);
				startIntent(assessIntent);
				break;

			case R.id.layout_information:
				MobclickAgent.onEvent(mContext, "home_information");
				// Clears the unread badge locally before opening the info screen. Only the first
				// row's count is reset, and notifyDataSetChanged makes getView rebind so the
				// default text and color replace the unread message.
				if (mHomeList != null && mHomeList.size() > 0) {
					if (mHomeList.get(0) != null) {
						if (mHomeList.get(0).unreadInfoCount > 0) {
							mHomeList.get(0).unreadInfoCount = 0;
							notifyDataSetChanged();
						}
					}
				}
				Intent informtinActivityIntent = new Intent(mContext, CarInformationActivity.class);
				startIntent(informtinActivityIntent);
				break;

			case R.id.item_car_removal:
				MobclickAgent.onEvent(mContext, "home_car_removal");
				Intent removalIntent = new Intent(mContext, LimitMoveActivity.class);
				startIntent(removalIntent);
				break;
			case R.id.item_add_friend:
				MobclickAgent.onEvent(mContext, "home_certifition");
				Intent addFriendIntent = new Intent(mContext, CertifitionManagerActivity.class);
				startIntent(addFriendIntent);
				break;
			case R.id.item_traffic_violation:
				MobclickAgent.onEvent(mContext, "home_traffic_violation");
				Intent trafficIntent = new Intent(mContext, WeiZhangActivity.class);
				startIntent(trafficIntent);
				break;
			case R.id.item_daikuan:
				MobclickAgent.onEvent(mContext, "home_daikuan_service");
				Intent daiKuanIntent = new Intent(mContext, BaoYangActivity.class);
				startIntent(daiKuanIntent);
				break;
			// Opens the same screen as lly_car with an extra type of 1 and logs no analytics
			// event.
			case R.id.layout_switcher_newsInfo:
				Intent intent = new Intent(mContext, MyCarManageActivity.class);
				intent.putExtra("status", "car");
				intent.putExtra("type", 1);
				startIntent(intent);
				break;
			case R.id.lly_car:
				MobclickAgent.onEvent(mContext, "home_new_sell");
				Intent carIntent = new Intent(mContext, MyCarManageActivity.class);
				carIntent.putExtra("status", "car");
				startIntent(carIntent);
				break;
			case R.id.lly_demand:
				MobclickAgent.onEvent(mContext, "home_new_qiugou");
				Intent seedIntent = new Intent(mContext, MyCarManageActivity.class);
				seedIntent.putExtra("status", "qiugou");
				startIntent(seedIntent);
				break;

		}

	}

	/**
	 * Thin wrapper over mContext.startActivity; some cases call startActivity directly with the
	 * same effect.
	 */
	private void startIntent(Intent intent) {
		mContext.startActivity(intent);
	}

	/**
	 * Fills one row. Counters are shown as plain numbers, and match flags choose text and color.
	 * The headline list is copied when present, rotation is restarted, and the banner is rebuilt.
	 * A null row leaves the recycled views showing the previous row's content.
	 */
	@SuppressLint("ResourceAsColor")
	private void refreshHomeData(ViewHolder holder, HomeData data) {
		if (data != null) {
			holder.item_also_customer.setText("" + data.remainSingleCount);
			holder.item_has_customer.setText("" + data.hasGrabSingleCount);

			try {
				// Zero means no matching demand and picks the "no" string and color; any non-zero
				// value, including negatives, picks the "has" pair. The same rule holds for
				// originMatch below.
				if (data.demandMatch == 0) {
					holder.item_new_qiugou.setTextColor(mContext.getResources().getColor(R.color.aboutme_color));
					holder.item_new_qiugou.setText(getString(R.string.home_txt_no_qiugou));
				} else {
					holder.item_new_qiugou.setTextColor(mContext.getResources().getColor(R.color.tabcolor));
					holder.item_new_qiugou.setText(getString(R.string.home_txt_has_qiugou));
				}

				if (data.originMatch == 0) {
					holder.item_new_sell.setTextColor(mContext.getResources().getColor(R.color.aboutme_color));
					holder.item_new_sell.setText(getString(R.string.home_txt_no_car));
				} else {
					holder.item_new_sell.setTextColor(mContext.getResources().getColor(R.color.tabcolor));
					holder.item_new_sell.setText(getString(R.string.home_txt_has_car));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (data.information != null && data.information.size() > 0
					&& !TextUtils.isEmpty(data.information.get(0).link)) {
				link = data.information.get(0).link;
			}

			// The list is copied only when non-empty, so a row without headlines keeps the
			// previous list and its rotation running.
			if (data.cjjHot != null && data.cjjHot.size() > 0) {
				cjjHots = new ArrayList<HomeHot>();

				for (int i = 0, iSize = data.cjjHot.size(); i < iSize; i++) {
					cjjHots.add(data.cjjHot.get(i));
				}
				// Shows the first headline at once, while the handler starts advancing from
				// whatever hotIndex holds, so the next tick need not show the second item.
				holder.item_switcher_newsInfo.setText(cjjHots.get(0).message);
			}
			// A positive count shows a message embedding the count in the highlight color; zero or
			// negative falls back to the default resource string.
			if (data.unreadInfoCount > 0) {
				holder.tv_unreadnews.setText("您有" + data.unreadInfoCount + "条未读新闻!查看详情发现大事件~");
				holder.tv_unreadnews.setTextColor(mContext.getResources().getColor(R.color.tabcolor));
			} else {
				holder.tv_unreadnews.setText(mContext.getResources().getString(R.string.txt_home_car_info));
				holder.tv_unreadnews.setTextColor(mContext.getResources().getColor(R.color.aboutme_color));
			}

			// The message is obtained before removeMessages, which is harmless because it is not
			// yet queued. Removing first keeps a single pending rotation even though every bind
			// calls this.
			if (cjjHots != null && cjjHots.size() > 1) {
				Message message = mHandler.obtainMessage(MSG_HOME_HOT_REFRESH);
				message.obj = holder.item_switcher_newsInfo;
				mHandler.removeMessages(MSG_HOME_HOT_REFRESH);
				mHandler.sendMessageDelayed(message, delayTime);
			}
			try {
				initViewPager(holder, data);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows the banner only when the row has at least one activity. Each activity contributes its
	 * cover image and link at the same index, so the two lists stay aligned by position.
	 */
	private void initViewPager(ViewHolder holder, HomeData data) {
		if (data != null && data.activity != null && data.activity.size() > 0) {
			holder.rootLayout_ViewPager.setVisibility(View.VISIBLE);
			// Dots must be rebuilt before the pager adapter is created, because it is handed the
			// new dotLists.
			initDot(holder.dots_ll, data.activity.size());
			// The pager adapter is built on every call from the current images and links, since it
			// keeps its page count and page views from its first images.
			List<String> imageLists = new ArrayList<String>();
			List<String> linkUrlLists = new ArrayList<String>();
			for (int i = 0; i < data.activity.size(); i++) {
				imageLists.add(data.activity.get(i).cover_image);
				linkUrlLists.add(data.activity.get(i).link);
			}
			// A new pager adapter is created on every bind and replaces the field. clear() only
			// stops the one stored last.
			activeViewPagerAdapter = new ActiveViewPagerAdapter(mContext, dotLists,
					imageLists.toArray(new String[data.activity.size()]), holder.top_cars_viewpager);
			activeViewPagerAdapter.setLinkUrlLists(linkUrlLists);
			activeViewPagerAdapter.setImageUrlLists(imageLists);

			holder.top_cars_viewpager.setAdapter(activeViewPagerAdapter);
			// Banner auto-scroll interval in milliseconds, the same value as delayTime.
			holder.top_cars_viewpager.setInterval(5000);
			// Every rebind resets the banner to its first page before restarting auto-scroll.
			holder.top_cars_viewpager.setCurrentItem(0);
			holder.top_cars_viewpager.startAutoScroll();

		} else {
			holder.rootLayout_ViewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the indicator dots, one per banner page, removing old dots from the container first
	 * so counts never accumulate across binds.
	 */
	private void initDot(LinearLayout dots_ll, int size) {
		// Empties the previous list before a fresh one replaces the field.
		if (dotLists != null && dotLists.size() > 0) {
			dotLists.clear();
		}
		dotLists = new ArrayList<View>();
		dots_ll.removeAllViews();
		for (int i = 0; i < size; i++) {
			// Each dot is 6dp square, converted to pixels, while its side margins of 5 are raw
			// pixels.
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 6),
					CommonUtil.dip2px(mContext, 6));
			View m = new View(mContext);
			mParams.setMargins(5, 0, 5, 0);
			m.setLayoutParams(mParams);
			// Only the first dot gets the focus drawable. For size 3 this gives focus, normal,
			// normal, matching setCurrentItem(0).
			if (i == 0) {
				m.setBackgroundResource(R.drawable.dot_focus);
			} else {
				m.setBackgroundResource(R.drawable.dot_normal);
			}
			dotLists.add(m);
			dots_ll.addView(m);
		}
	}

	/**
	 * Per-row cache of view references, stored as the inflated view's tag so recycled views skip
	 * lookups.
	 */
	static class ViewHolder {
		private LinearLayout item_customer;
		private LinearLayout item_daikuan;
		private LinearLayout item_recommend;
		private LinearLayout item_add_friend;
		private LinearLayout item_traffic_violation;

		private LinearLayout item_car_assess;
		private LinearLayout item_car_removal;

		private AutoTextView item_switcher_newsInfo;
		private LinearLayout layout_switcher_newsInfo;

		private TextView item_also_customer;
		private TextView item_has_customer;

		private TextView item_new_qiugou;
		private TextView item_new_sell;

		private RelativeLayout layout_rob_customer;

		private LinearLayout layout_information;
		private TextView tv_unreadnews;

		private AutoScrollViewPager top_cars_viewpager;
		private LinearLayout dots_ll;
		private LinearLayout rootLayout_ViewPager;

		private LinearLayout mLly_homefragment;

		private LinearLayout lly_home_publish_car;
		private LinearLayout lly_home_publish_demad;
		private LinearLayout lly_home_cumstom_manager;
		private LinearLayout lly_home_city_demad;
		private LinearLayout lly_car;
		private LinearLayout lly_demand;
	}

	private String getString(int resId) {
		return mContext.getString(resId);
	}

	/**
	 * Shared rotation index for the headline handler. It is not reset when cjjHots is replaced,
	 * and the wrap in the handler keeps it valid.
	 */
	private int hotIndex = 0;

	/**
	 * Removes every pending handler message, which ends headline rotation, then stops and releases
	 * the last banner adapter. Binding rows again afterwards restarts both.
	 */
	public void clear() {
		try {
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
			}

			if (activeViewPagerAdapter != null) {
				activeViewPagerAdapter.stopScroll();
				activeViewPagerAdapter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
