package com.seltanix.activity.schedule.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.DayScheduleEntity;
import com.seltanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Month grid of CalendarActivity: 42 cells from the Sunday on or before the 1st of the month that
 * lies jumpYear years and jumpMonth months from the given day. Positions count as in the week
 * header's grid, so the month's first cell is getStartPositon() - 7.
 */
public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private Resources res;
    private Date[] days = new Date[42];
    private int dayOfWeek;
    private int daysOfMonth;
    private int showYear;
    private int showMonth;
    private String currentDay;
    private Map<String, ArrayList<DayScheduleEntity>> allMap;

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c,
                           int day_c, String pressDate, Map<String, ArrayList<DayScheduleEntity>> allMap) {
        this.context = context;
        this.res = rs;
        this.allMap = allMap;
        Calendar today = Calendar.getInstance();
        today.set(year_c, month_c - 1, day_c);
        currentDay = StringUtils.DateFormatYear(today.getTimeInMillis());
        Calendar cal = Calendar.getInstance();
        cal.set(year_c + jumpYear, month_c - 1, 1);
        cal.add(Calendar.MONTH, jumpMonth);
        showYear = cal.get(Calendar.YEAR);
        showMonth = cal.get(Calendar.MONTH) + 1;
        daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        cal.add(Calendar.DATE, -dayOfWeek);
        for (int i = 0; i < days.length; i++) {
            days[i] = cal.getTime();
            cal.add(Calendar.DATE, 1);
        }
    }

    public void setData(Map<String, ArrayList<DayScheduleEntity>> allMap) {
        this.allMap = allMap;
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tvtext);
        TextView point = (TextView) convertView.findViewById(R.id.tv_date_bg);
        String key = StringUtils.DateFormatYear(days[position].getTime());
        text.setText(getDateByClickItem(position));
        boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
        text.setTextColor(!inMonth ? Color.GRAY : key.equals(currentDay) ? res.getColor(R.color.red) : Color.BLACK);
        text.setBackgroundColor(res.getColor(R.color.white));
        point.setVisibility(allMap != null && allMap.get(key) != null ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /** The day of the month shown in the cell. */
    public String getDateByClickItem(int position) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(days[position]);
        return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    }

    /** The first day of the month, counted with the 7 cells of a week header. */
    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    /** The last day of the month, counted with the 7 cells of a week header. */
    public int getEndPosition() {
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }
}
