/*
 * Shows one year as a grid of twelve month calendars and returns the tapped month to the calling
 * screen. processLogic reads the caller's month, year and pager page. It then builds twelve 42-day
 * date lists on a background thread and hands them to the handler, which sets the grid adapter and
 * closes the progress dialog. A tap maps the month to a pager page relative to the caller's page
 * and finishes with result code 1023.
 */
package com.seltanix.activity.schedule;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.schedule.adapter.CalendarYearAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarYearActivity extends BaseActivity {


	private TextView tv_year;
	private GridView mYearGridView;
	private CalendarYearAdapter mCalendarYearAdapter;
	private Calendar calStartDate = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	/**
	 * Defaults, replaced by the intent extras in processLogic.
	 */
	private int mYear = 2015;
	private List<ArrayList<Date>> allMothData;
	private int fromMonth = 1;
	private int pageNum = 500;
	private int iMonthViewCurrentMonth = 0;
	/**
	 * Runs on the main thread, where the adapter can be attached. Message 1 carries the finished
	 * month lists.
	 */
	private Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				allMothData = (List<ArrayList<Date>>) msg.obj;
				mCalendarYearAdapter = new CalendarYearAdapter(mYear, CalendarYearActivity.this, allMothData);
				mYearGridView.setAdapter(mCalendarYearAdapter);
				closeProgressDialog();
				break;
			default:
				closeProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void findViewById() {
		tv_year = (TextView) findViewById(R.id.tv_year);
		mYearGridView = (GridView) findViewById(R.id.gd_calendarView);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.calendar_year_view);

	}

	@Override
	protected void processLogic() {
		allMothData = new ArrayList<ArrayList<Date>>();
		showProgressDialog("马上好了...");
		
		fromMonth = getIntent().getIntExtra("month", 1);
		mYear = getIntent().getIntExtra("year", 2015);
		pageNum = getIntent().getIntExtra("pageNum", 500);
		tv_year.setText(mYear + "年");
		new Thread(new Runnable() {
			@Override
			public void run() {
				getAllData();
				Message msg = handle.obtainMessage();
		        msg.what = 1;
		        msg.obj = allMothData;
		        // Delivered to the handler after 100 ms.
		        handle.sendMessageDelayed(msg, 100);
			}
		}) .start();
	}

	@Override
	protected void setListener() {
		setOnItemClick();
	}

	public void getAllData() {
		for (int i = 0; i < 12; i++) {
			// Month index i is zero-based, with January first.
			ArrayList<Date> mMonthDatasList = getDates(i);
			allMothData.add(mMonthDatasList);
		}
	}

	/**
	 * 42 cells make six weeks, enough for any month's layout.
	 */
	private ArrayList<Date> getDates(int mMonth) {
		UpdateStartDateForMonth(mMonth);
		ArrayList<Date> alArrayList = new ArrayList<Date>();
		for (int i = 1; i <= 42; i++) {
			alArrayList.add(calStartDate.getTime());
			calStartDate.add(Calendar.DATE, 1);
		}
		return alArrayList;
	}

	private void UpdateStartDateForMonth(int mMonth) {
		calStartDate.set(Calendar.YEAR, mYear);
		calStartDate.set(Calendar.MONTH, mMonth);
		calStartDate.set(Calendar.DATE, 1);
		iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
		int iDay = 0;
		int iFirstDayOfWeek = Calendar.MONDAY;
		int iStartDay = iFirstDayOfWeek;
		if (iStartDay == Calendar.MONDAY) {
			// With the start fixed to Monday, iDay is the number of days since the last Monday. A
			// Wednesday 1st gives 4-2=2, and a Sunday 1st gives -1, which becomes 6.
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
			if (iDay < 0)
				iDay = 6;
		}
		if (iStartDay == Calendar.SUNDAY) {
			iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			if (iDay < 0)
				iDay = 6;
		}
		calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
		// One extra day back: a Wednesday 1st then starts the grid on the preceding Sunday with
		// the 1st at cell 3, and a Sunday 1st lands at cell 7.
		calStartDate.add(Calendar.DATE, -1);
	}

	public void setOnItemClick(){
		mYearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String month = (String) mCalendarYearAdapter.getItem(position);
				// Example: the caller is on page 500 showing May (fromMonth 5). Tapping position
				// 7, August, gives 500+8-5=503.
				int clickMonth = position + 1;
				int temp = clickMonth - fromMonth;
				int clickPageNum = pageNum + temp;
				Intent data = new Intent();
				data.putExtra("clickPageNum", clickPageNum);
				data.putExtra("month", month);
				// 1023 is the result code that CalendarViewActivity's onActivityResult handles,
				// reading clickPageNum and month.
				setResult(1023, data);
				finish();
			}
		});
	}
}
