package com.seltanix.activity.schedule;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.seltanix.R;
import com.seltanix.activity.schedule.adapter.CalendarGridViewAdapter;
import com.seltanix.common.entity.DayScheduleEntity;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * A fragment showing the month grid for one page of the calendar.
 * 
 * This class is used by the {@link CalendarViewActivity} class.
 */
public class CalendarFragment extends Fragment {
	
	private Map<String, ArrayList<DayScheduleEntity>> allMapDatas;
	/**
	 * The argument key for the page number this fragment represents.
	 */
	public static final String ARG_PAGE = "page";

	private static int LASTPOSITION = 0;
	private static ColorStateList lastColor = null;
	/**
	 * Set by create for this page, and taken from the host activity when the page is attached,
	 * so a page rebuilt by the system uses its current activity.
	 */
	private CalendarViewActivity mCalendarViewActivity;
	private GridViewItemClickListener listener;
	private GridView calendarView;
	private CalendarGridViewAdapter calendarGridViewAdapter;
	private Calendar mCalendar;
	private int mPageNumber;

	public CalendarFragment() {
		
	}

	public static Fragment create(int pageNumber,
			CalendarViewActivity mCalendarView) {
		Fragment fragment = new CalendarFragment();
		Bundle args = new Bundle();
		// The page number goes into the arguments, which the fragment keeps across recreation; the
		// activity reference does not.
		args.putInt(ARG_PAGE, pageNumber);
		fragment.setArguments(args);
		((CalendarFragment) fragment).mCalendarViewActivity = mCalendarView;
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof CalendarViewActivity) {
			mCalendarViewActivity = (CalendarViewActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPageNumber = getArguments().getInt(ARG_PAGE);
		mCalendar = Utils.getSelectCalendar(mPageNumber);
		// allMapDatas is set here only if setData ran before onCreate; onCreateView passes it to
		// the adapter again.
		calendarGridViewAdapter = new CalendarGridViewAdapter(getActivity(),mCalendar,allMapDatas);
		setCalendarGridViewAdapter(calendarGridViewAdapter);
		// Restores the last clicked cell only on the page it was saved from; with nothing saved
		// both default to 0, so page 0 selects cell 0.
		int position = SharedPreferencesUtils.getInt(getActivity(),
				"position", 0);
		int page = SharedPreferencesUtils.getInt(getActivity(), "page", 0);
		if (page == mPageNumber) {
			Date date = (Date) calendarGridViewAdapter.getItem(position);
			if (mCalendarViewActivity != null) {
				mCalendarViewActivity.setDayData(StringUtils
						.DateFormatYear(date.getTime()));
			}
			calendarGridViewAdapter.setSeclection(position);
			calendarGridViewAdapter.notifyDataSetChanged();
		}
	}
	
	public void setData(Map<String, ArrayList<DayScheduleEntity>> allMapData){
		this.allMapDatas = allMapData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout containing the calendar grid.
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.calendar_view, container, false);
		calendarView = (GridView) rootView.findViewById(R.id.calendarView);
		initGridView(calendarView, calendarGridViewAdapter);
		// A map given by setData after the view exists is only stored, not pushed to the adapter.
		if(allMapDatas != null && calendarGridViewAdapter != null){
			calendarGridViewAdapter.setData(allMapDatas);
			calendarGridViewAdapter.notifyDataSetChanged();
		}
		calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Date date = (Date) calendarGridViewAdapter.getItem(position);
				if (listener != null) {
					listener.onItemClickDate(date);
				}
				if (mCalendarViewActivity != null) {
					mCalendarViewActivity.setDayData(StringUtils
							.DateFormatYear(date.getTime()));
					mCalendarViewActivity.setClickDate(date);
				}
				
				// Saved so onCreate can reselect this cell when the page is built again.
				SharedPreferencesUtils.savaInt(getActivity(),
						"position", position);
				SharedPreferencesUtils.savaInt(getActivity(),
						"page", mPageNumber);
				
			    calendarGridViewAdapter.setSeclection(position);
			    calendarGridViewAdapter.notifyDataSetChanged();
			}
		});

		return rootView;
	}

	private void initGridView(GridView gridView, BaseAdapter adapter) {
		gridView.setAdapter(adapter);// 填充控件
	}

	public void setOnGridViewItemClickListener(GridViewItemClickListener listener) {
		this.listener = listener;
	}

	public interface GridViewItemClickListener {
		public void onItemClickDate(Date date);
	}

	public CalendarGridViewAdapter getCalendarGridViewAdapter() {
		return calendarGridViewAdapter;
	}

	public void setCalendarGridViewAdapter(
			CalendarGridViewAdapter calendarGridViewAdapter) {
		this.calendarGridViewAdapter = calendarGridViewAdapter;
	}
	
}
