/*
 * Supplies the twelve month cells of a year view, each holding a small display-only day grid and a
 * month label. The constructor fixes a Calendar to the given year and fills allMonth with one
 * DateFormatNoDay string per month. getView then builds a new CalendarYearItemAdapter from the
 * matching entry of allMothData and labels the cell with the second dash-separated field of that
 * month string.
 */
package com.seltanix.activity.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarYearAdapter extends BaseAdapter {
    private List<String> allMonth;
    /**
     * only year
     */
    private int mYear;
    private Context context;
    private Calendar mCalendar;
    /**
     * Day lists per month, read by position, so they need one entry for each of the twelve months,
     * in order.
     */
    private List<ArrayList<Date>> allMothData;

    public CalendarYearAdapter(int year, Context context, List<ArrayList<Date>> allMothData) {
        super();
        mYear = year;
        this.context = context;
        mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        this.allMothData = allMothData;
        this.allMonth = new ArrayList<String>();
        getAllMonth();
    }

    @Override
    public int getCount() {
        return allMonth.size();
    }

    @Override
    public Object getItem(int position) {
        return allMonth.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.calendar_year_view_item, null);
            viewHolder.mGridView = (GridView) convertView.findViewById(R.id.calendarView);
            viewHolder.month = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setDayAdpter(position, viewHolder);
        return convertView;
    }

    public void setDayAdpter(int position, ViewHolder viewHolder) {

        // A new item adapter is made on every getView call, recycled views included.
        CalendarYearItemAdapter mCalendarYearItemAdapter = new CalendarYearItemAdapter(context, mYear, position, allMothData.get(position));
        // 显示相应月份的日期表
        viewHolder.mGridView.setAdapter(mCalendarYearItemAdapter);
        // With the inner grid disabled and not clickable, each month cell only displays its days.
        viewHolder.mGridView.setClickable(false);
        viewHolder.mGridView.setPressed(false);
        viewHolder.mGridView.setEnabled(false);
        viewHolder.month.setText(sp(allMonth.get(position)) + "月");
    }

    //获取到所有月份的数据
    public void getAllMonth() {
        // 先定到每月1号，避免从31号切到短月份时跨到下个月
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            // Months 0 to 11 in order, so each allMonth index matches Calendar.MONTH and the
            // allMothData position.
            mCalendar.set(Calendar.MONTH, i);
            allMonth.add(StringUtils.DateFormatNoDay(mCalendar.getTime().getTime()));
        }
    }

    /**
     * Returns the second dash-separated field; a string with no dash throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String sp(String dateString) {
        return dateString.split("-")[1];
    }


    class ViewHolder {
        public TextView month;
        public GridView mGridView;
    }

}
