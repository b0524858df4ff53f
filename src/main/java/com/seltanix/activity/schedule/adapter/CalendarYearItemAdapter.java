/*
 * Renders one month's small day grid for the year view from a list of dates that the caller
 * supplies. A cell shows its day number only when its date falls in mYear and the 0-based mMonth,
 * and dates of neighbouring months get empty text. A date that matches today's year and day of
 * year is painted red.
 */
package com.seltanix.activity.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The small day grid of one month in the year view: the 42 cells of the month, days of the
 * neighbouring months left blank and today in red.
 */
public class CalendarYearItemAdapter extends BaseAdapter {
    private Context context;
    private int mYear;
    private int mMonth;
    private ArrayList<Date> days;
    /**
     * Read when the adapter is created, so the red mark follows that moment and not later clock
     * changes.
     */
    private Calendar calToday = Calendar.getInstance();

    /** month is 0-based, days holds the month's 42 grid cells. */
    public CalendarYearItemAdapter(Context context, int year, int month, ArrayList<Date> days) {
        this.context = context;
        this.mYear = year;
        this.mMonth = month;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.calendar_item, null);
            // The schedule dot is hidden once, at inflation; recycled views keep it hidden because
            // nothing here shows it again.
            convertView.findViewById(R.id.tv_date_bg).setVisibility(View.GONE);
        }
        TextView day = (TextView) convertView.findViewById(R.id.tvtext);
        Calendar cal = Calendar.getInstance();
        cal.setTime(days.get(position));
        if (cal.get(Calendar.YEAR) != mYear || cal.get(Calendar.MONTH) != mMonth) {
            day.setText("");
            // Returns before the colour is set, so a recycled cell may keep an earlier colour,
            // which is invisible with empty text.
            return convertView;
        }
        day.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        boolean today = cal.get(Calendar.YEAR) == calToday.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == calToday.get(Calendar.DAY_OF_YEAR);
        day.setTextColor(today ? Color.RED : Color.BLACK);
        return convertView;
    }
}
