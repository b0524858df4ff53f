/*
 * Shows a month-paged calendar above a pull-to-refresh list of one day's schedules, and can raise
 * an alarm dialog with ringtone and vibration. initData fetches one month from the calendar list
 * endpoint. Every month page receives the returned calMap through the pager adapter, and the entry
 * for the chosen day feeds the list adapter. loadData fixes the day in mDate and derives the month
 * and day keys from it, while swiping pages only refetches the month. The create, detail and
 * year-picker screens report back through onActivityResult, which either reloads around mDate or
 * jumps the pager to another month.
 */
package com.seltanix.activity.schedule;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.schedule.adapter.CalendarListAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DayScheduleEntity;
import com.seltanix.common.entity.ScheduleListEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.DecoratorViewPager;
import com.seltanix.view.widget.MyDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日历查看Activity
 */
public class CalendarViewActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView titleBarBackBTN;
	private TextView titleBarRightBTN;
	private TextView titleBarMiddleTV;
	private PullToRefreshListView pl_calendar_list;
	private View headerView;
	private DecoratorViewPager viewPager;
	private CalendarListAdapter mCalendarListAdapter;
	private ScreenSlidePagerAdapter screenSlidePagerAdapter;
	/**
	 * Day whose schedules the list shows. loadData and setClickDate set it, and pull-to-refresh
	 * and reloads after a child screen reuse it.
	 */
	private Date mDate;
	/**
	 * Set on the first initData call so the loading dialog appears only once, not on every swipe
	 * or refresh.
	 */
	private boolean firstInto = false;
	private List<DayScheduleEntity> DaySchedulLiset;
	/**
	 * The latest month's calMap. It is shared with the pager adapter and read by setDayData.
	 */
	private Map<String, ArrayList<DayScheduleEntity>> allMap;
	/**
	 * month is the label text; todayMouth and todayDate are the month and day keys that loadData
	 * derives.
	 */
	private String month, todayMouth, todayDate;
	/**
	 * Taken from the launching intent, -1 when absent.
	 */
	private int id;
	private TextView tvMonth;
	private MyDialog myDialog;
	private boolean isclock;
	private String content;
	/**
	 * Started by playRingtone and kept so onPause, onDestroy and the dialog button can stop them.
	 */
	private Ringtone rt;
	private Vibrator vb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so the window setup comes
		// ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initWindow(); // 初始化顶部状态栏
		setContentView(R.layout.calendar);
		findViewById();
		loadViewLayout();
		// processLogic needs the views found above. setListener runs last, so no page listener is
		// attached yet when processLogic sets the initial page.
		processLogic();
		setListener();

	}

	@TargetApi(19)
	private void initWindow() {
		// Translucent bars are available from KitKat on; the tint manager then paints the status
		// bar area behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));// 通知栏所需颜色
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	private void findViewById() {
		titleBarMiddleTV = (TextView) findViewById(R.id.titlebar_mid);
		titleBarBackBTN = (ImageView) findViewById(R.id.titlebar_back);
		titleBarRightBTN = (TextView) findViewById(R.id.titlebar_right);
		pl_calendar_list = (PullToRefreshListView) findViewById(R.id.pl_calendar_list);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		setHeader();
	}

	private void setHeader() {
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_schedule_viewpager, null);
		viewPager = (DecoratorViewPager) headerView.findViewById(R.id.dianpu_viewpager);
		viewPager.setNestedpParent((ViewGroup)viewPager.getParent());
		// Added as a non-selectable list header, which shifts list positions by one;
		// onListViewItemClick subtracts it.
		pl_calendar_list.getRefreshableView().addHeaderView(headerView, null, false);
	}

	private void loadViewLayout() {
		titleBarMiddleTV.setText("日程管理");
		titleBarRightBTN.setVisibility(View.VISIBLE);
		titleBarRightBTN.setText("添加");
	}

	/**
	 * 初始化数据
	 **/
	private void processLogic() {
		myDialog = new MyDialog(this);
		screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(screenSlidePagerAdapter);
		// With 1000 pages, starting at 500 leaves room to swipe both ways. CalendarYearActivity
		// also defaults to page 500.
		viewPager.setCurrentItem(500);
		// Calendar.MONTH is zero-based, so +1 gives 1-12 before LeftPad_Tow_Zero formats it.
		month = Calendar.getInstance().get(Calendar.YEAR) + "年" + Utils.LeftPad_Tow_Zero(Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
		tvMonth.setText(month);
		id = getIntent().getIntExtra("id", -1);
		// A null argument makes loadData use the current time on this first call.
		loadData(null);
	}

	private void setListener() {
		titleBarRightBTN.setOnClickListener(this);
		titleBarBackBTN.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each page position maps to a month through Utils.getSelectCalendar. Only the
				// month is refetched here, with no day key and a non-null position, so an existing
				// day list is left unchanged while swiping.
				Calendar calendar = Utils.getSelectCalendar(position);
				month = calendar.get(Calendar.YEAR) + "年" + Utils.LeftPad_Tow_Zero(calendar.get(Calendar.MONTH) + 1) + "月";
				tvMonth.setText(month);
				initData(calendar.get(Calendar.YEAR) + "-" + Utils.LeftPad_Tow_Zero(calendar.get(Calendar.MONTH) + 1), null, position);
				LogUtil.d("TAG", "onPageSelected" + position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		onListViewItemClick();
		setPullrefreshListener();
		tvMonth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_right:
				Intent intent = new Intent(CalendarViewActivity.this, CreateScheduleActivity.class);
				// id is -1 when the intent had none, so it is forwarded only when one was given.
				if (id >= 0) {
					intent.putExtra("id", id);
				}
				
				// Request code 2 is shared with the detail screen; onActivityResult ignores
				// request codes and acts on resultCode alone.
				startActivityForResult(intent, 2);
				break;
			case R.id.titlebar_back:
				finish();
				break;
			case R.id.tv_month:
				// The current page and its month go to the year screen so it can compute the page
				// of whichever month is tapped; the answer returns as resultCode 1023.
				int pageNum = viewPager.getCurrentItem();
				Calendar calendar = Utils.getSelectCalendar(pageNum);
				String year = calendar.get(Calendar.YEAR) + "";
				String month = Utils.LeftPad_Tow_Zero(calendar.get(Calendar.MONTH) + 1);
				Intent intoyea = new Intent(CalendarViewActivity.this, CalendarYearActivity.class);
				intoyea.putExtra("pageNum", pageNum);
				intoyea.putExtra("month", Integer.parseInt(month));
				intoyea.putExtra("year", Integer.parseInt(year));
				startActivityForResult(intoyea, 1);
				break;
		}
	}

	public void setPullrefreshListener() {
		// Both pull directions refetch the month around mDate, and loading on scroll is disabled.
		pl_calendar_list.setPullLoadEnabled(true);
		pl_calendar_list.setScrollLoadEnabled(false);
		pl_calendar_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(mDate);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(mDate);
			}
		});
	}

	public void onListViewItemClick() {
		pl_calendar_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header holding the pager, so schedule rows start at 1 and map
				// to adapter index position - 1.
				if (position != 0) {
					DayScheduleEntity mdDayScheduleEntity = (DayScheduleEntity) mCalendarListAdapter.getItem(position - 1);
					if (null != mdDayScheduleEntity) {
						Intent intent = new Intent(CalendarViewActivity.this, ScheduleDetailActivity.class);
						intent.putExtra("dayschedule", mdDayScheduleEntity);
						startActivityForResult(intent, 2);
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1024 means a child screen changed schedules, so the day in mDate is reloaded. 1023 comes
		// from CalendarYearActivity with the picked month's key and page.
		if (resultCode == 1024) {
			loadData(mDate);
		} else if (resultCode == 1023) {
			if (data != null) {
				String month = data.getStringExtra("month");
				int clickPageNum = data.getIntExtra("clickPageNum", 500);
				// If this changes the page, onPageSelected also fires and issues its own month
				// request.
				viewPager.setCurrentItem(clickPageNum);
				initData(month, null, null);
			}
		}
	}

	public void loadData(Date date) {
		Date currentTime;
		long nowDay;
		// Three cases: with no argument and no stored date it uses now; with no argument it reuses
		// mDate; an explicit date replaces mDate.
		if (date == null && mDate == null) {
			currentTime = new Date();
			nowDay = currentTime.getTime();
			mDate = currentTime;
		} else if (date == null && mDate != null) {
			nowDay = mDate.getTime();
		} else {
			nowDay = date.getTime();
			mDate = date;

		}
		// Both keys come from the same instant. todayMouth selects the month to request, and
		// todayDate selects the day entry within calMap.
		todayMouth = StringUtils.DateFormatNoDay(nowDay);
		todayDate = StringUtils.DateFormatYear(nowDay);

		initData(todayMouth, todayDate, null);
	}

	public void initData(String monthUrl, final String day, final Integer position) {
		if (!firstInto) {
			firstInto = true;
			UIUtils.showDialog(CalendarViewActivity.this, "马上好了...", true);
		}
		// The month string is appended directly to the endpoint path.
		APIRequest.get(APIURL.CALENDARLIST + monthUrl, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {

				UIUtils.dismissDialog();
				if (result != null) {
					ScheduleListEntity mScheduleListEntity = result.getObj(ScheduleListEntity.class);
					// The previous month's results are cleared before the new map replaces them.
					if (DaySchedulLiset != null && DaySchedulLiset.size() > 0) {
						DaySchedulLiset.clear();
					}
					if (allMap != null) {
						allMap.clear();
					}
					allMap = mScheduleListEntity != null ? mScheduleListEntity.calMap : null;
					if (screenSlidePagerAdapter != null) {
						// Skips the pager update once the activity is finishing.
						if (isFinishing() == true) {
							return;
						}
						runOnUiThread(new Runnable() {
							// getItemPosition returns POSITION_NONE, so this notify recreates
							// every live fragment and instantiateItem hands each one the new map.
							public void run() {
								screenSlidePagerAdapter.setData(allMap);
								screenSlidePagerAdapter.notifyDataSetChanged();
							}
						});
					}
					// A non-empty list for day replaces the list contents, while an empty list
					// leaves the current rows as they were. An existing adapter is updated only
					// when position is null, as in calls from loadData or onActivityResult, not
					// from page swipes.
					if (mScheduleListEntity != null && mScheduleListEntity.calMap != null && mScheduleListEntity.calMap.get(day) != null) {
						if (mScheduleListEntity.calMap.get(day).size() > 0) {
							DaySchedulLiset = mScheduleListEntity.calMap.get(day);
							if (mCalendarListAdapter == null) {
								mCalendarListAdapter = new CalendarListAdapter(DaySchedulLiset, CalendarViewActivity.this);
								pl_calendar_list.getRefreshableView().setAdapter(mCalendarListAdapter);
							} else {
								if (position == null) {
									mCalendarListAdapter.setData(DaySchedulLiset);
									mCalendarListAdapter.notifyDataSetChanged();
								}
							}
						}
					} else if (mScheduleListEntity != null && mScheduleListEntity.calMap != null && mScheduleListEntity.calMap.get(day) == null) {
						DaySchedulLiset = mScheduleListEntity.calMap.get(day);
						if (mCalendarListAdapter == null) {
							mCalendarListAdapter = new CalendarListAdapter(DaySchedulLiset, CalendarViewActivity.this);
							pl_calendar_list.getRefreshableView().setAdapter(mCalendarListAdapter);
						} else {
							if (position == null) {
								mCalendarListAdapter.setData(DaySchedulLiset);
								mCalendarListAdapter.notifyDataSetChanged();
							}
						}
					}
					// Both refresh indicators are reset on success and on failure, since either
					// pull direction may have started the request.
					pl_calendar_list.onPullDownRefreshComplete();
					pl_calendar_list.onPullUpRefreshComplete();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
				pl_calendar_list.onPullDownRefreshComplete();
				pl_calendar_list.onPullUpRefreshComplete();
			}
		});
	}

	/**
	 * Applies the same selection rule as initData, but to the stored allMap and without the
	 * position check. mMonth serves as a key of the same form as initData's day key.
	 */
	public void setDayData(String mMonth) {
		if (allMap != null && allMap.get(mMonth) != null) {
			if (allMap.get(mMonth).size() > 0) {
				DaySchedulLiset = allMap.get(mMonth);
				if (mCalendarListAdapter == null) {
					mCalendarListAdapter = new CalendarListAdapter(DaySchedulLiset, CalendarViewActivity.this);
					pl_calendar_list.getRefreshableView().setAdapter(mCalendarListAdapter);
				} else {
					mCalendarListAdapter.setData(DaySchedulLiset);
					mCalendarListAdapter.notifyDataSetChanged();
				}
			}
		} else if (allMap != null && allMap.get(mMonth) == null) {
			DaySchedulLiset = allMap.get(mMonth);
			if (mCalendarListAdapter == null) {
				mCalendarListAdapter = new CalendarListAdapter(DaySchedulLiset, CalendarViewActivity.this);
				pl_calendar_list.getRefreshableView().setAdapter(mCalendarListAdapter);
			} else {
				mCalendarListAdapter.setData(DaySchedulLiset);
				mCalendarListAdapter.notifyDataSetChanged();
			}
		}
	}

	protected void showBaseToast(final String msg) {
		// Posted to the UI thread because the request callbacks call it.
		CalendarViewActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CalendarViewActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Pages are created on demand as months. Only the shared map is stored here, and it is passed
	 * to each fragment.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		private Map<String, ArrayList<DayScheduleEntity>> allMapData;

		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setData(Map<String, ArrayList<DayScheduleEntity>> allMapData) {
			this.allMapData = allMapData;
		}

		@Override
		public Fragment getItem(int position) {
			return CalendarFragment.create(position, CalendarViewActivity.this);
		}

		@Override
		public int getCount() {
			// Pages 0-999: from the start page 500 there are 500 pages before it and 499 after it.
			return 1000;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Every page comes from CalendarFragment.create, so the cast holds. setData runs for
			// both new and restored fragments.
			CalendarFragment fm = (CalendarFragment) super.instantiateItem(container, position);
			fm.setData(allMapData);
			return fm;
		}

		@Override
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rt != null) {
			rt.stop();
		}
		if (vb != null) {
			vb.cancel();
		}
		// Resets the stored position and page values to 0 when the screen is destroyed.
		SharedPreferencesUtils.savaInt(CalendarViewActivity.this, "position", 0);
		SharedPreferencesUtils.savaInt(CalendarViewActivity.this, "page", 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sound and vibration stop whenever the screen leaves the foreground, not only through the
		// dialog button.
		if (rt != null) {
			rt.stop();
		}
		if (vb != null) {
			vb.cancel();
		}
	}

	public void setClockDialog(Intent intent) {
		// Nothing beyond logging happens unless the intent carries isclock=true. An empty content
		// is replaced by a default message.
		isclock = intent.getBooleanExtra("isclock", false);
		content = intent.getStringExtra("content");
		LogUtil.e("TAG", "isclock");
		if (isclock) {
			isclock = false;
			LogUtil.e("TAG", "isclock");
			playRingtone();
			myDialog.show();
			myDialog.setMessage(TextUtils.isEmpty(content) ? "您的日程提醒时间" : content);
			myDialog.showTwoBtn();
			myDialog.setButtonName("取消", "关闭提醒");
			// The confirm button stops sound and vibration and closes the dialog.
			myDialog.OnSure(new MyDialog.DialogSureListener() {
				@Override
				public void OnSureClick(View v) {
					if (rt != null) {
						rt.stop();
					}
					if (vb != null) {
						vb.cancel();
					}
					myDialog.dismiss();
				}
			});
		} else {
			LogUtil.e("TAG", "isclock false");
		}
	}

	/** 播放提示音 */
	private void playRingtone() {
		// Uses the default alarm sound.
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		rt = RingtoneManager.getRingtone(this, notification);
		rt.play();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Pattern: wait 100 ms, vibrate 10 ms, pause 100 ms, vibrate 1000 ms. Repeat index 0
			// loops it from the start until cancel() is called.
			vb.vibrate(new long[] { 100, 10, 100, 1000 }, 0);
		}
	}

	public void setClickDate(Date date) {
		// Only stores the date. The list changes when loadData(mDate) next runs, for example on a
		// pull or a child result.
		mDate = date;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
}
