/*
 * Builds a six-week, 42-cell month grid for a GridView and styles each day cell. The
 * three-argument constructor moves the given Calendar back to the start of the grid and records
 * the shown month, then getDates steps it forward one day per cell. getView reads those dates to
 * choose each cell's text colour and background and whether to show a schedule marker. The marker
 * comes from allMap, looked up by the date's StringUtils.DateFormatYear string, and the
 * highlighted cell comes from clickTemp, set by setSeclection. Neither setter redraws the grid by
 * itself.
 */
package com.seltanix.activity.schedule.adapter;

import android.app.Activity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CalendarGridViewAdapter extends BaseAdapter {
    /**
     * Start of the grid. The three-argument constructor replaces it with the caller's Calendar
     * object itself, and getDates moves it, so afterwards it sits 42 days after the first cell.
     */
    private Calendar calStartDate = Calendar.getInstance();
    private Calendar calToday = Calendar.getInstance();
    /**
     * Month (0-based Calendar.MONTH) the grid is built for; cells outside it are drawn grey.
     */
    private int iMonthViewCurrentMonth = 0;
    private Activity activity;
    /**
     * Position of the selected cell; -1 means none, since no cell position is negative.
     */
    private int clickTemp = -1;

    Resources resources;
    ArrayList<Date> titles;

    /**
     * Schedules grouped by the DateFormatYear string of a day; a key being present marks that day.
     */
    private Map<String, ArrayList<DayScheduleEntity>> allMap;

    public CalendarGridViewAdapter(Activity activity) {
        super();

        this.activity = activity;
        resources = activity.getResources();
    }

    public CalendarGridViewAdapter(Activity activity, Calendar cal, Map<String, ArrayList<DayScheduleEntity>> allMap) {
        calStartDate = cal;
        this.activity = activity;
        resources = activity.getResources();
        titles = getDates();
        this.allMap = allMap;
    }

    /**
     * Only stores the position; cells show it the next time getView runs for them.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * Moves calStartDate to the Sunday before the Monday that starts the week of the 1st. Example:
     * if the 1st is a Wednesday, DAY_OF_WEEK is 4 and iDay is 4 - 2 = 2, so it steps back to
     * Monday and then one more day to Sunday. If the 1st is a Sunday, 1 - 2 is -1, iDay becomes 6,
     * and the grid starts a full week before the 1st.
     */
    private void UpdateStartDateForMonth() {
        calStartDate.set(Calendar.DATE, 1); // 设置成当月第一天
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);// 得到当前日期是哪个月

        int iDay = 0;
        int iFirstDayOfWeek = Calendar.MONDAY;
        int iStartDay = iFirstDayOfWeek;
        if (iStartDay == Calendar.MONDAY) {
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }
        if (iStartDay == Calendar.SUNDAY) {
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }
        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
        calStartDate.add(Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * Calls UpdateStartDateForMonth first, so calStartDate must hold a day of the target month.
     * The start lies at most 7 days before the 1st, so 42 cells (six weeks of seven days) cover
     * any month.
     */
    private ArrayList<Date> getDates() {

        UpdateStartDateForMonth();

        ArrayList<Date> alArrayList = new ArrayList<Date>();

        for (int i = 1; i <= 42; i++) {
            // Calendar.getTime returns a new Date each call, so the later add calls leave the
            // stored entries unchanged.
            alArrayList.add(calStartDate.getTime());
            calStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alArrayList;
    }

    public void setData(Map<String, ArrayList<DayScheduleEntity>> allMap) {
        this.allMap = allMap;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.calendar_item, null);
            viewHolder.textViewNum = (TextView) convertView.findViewById(R.id.tvtext);
            viewHolder.textPoint = (TextView) convertView.findViewById(R.id.tv_date_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //将有日程的天数显示标记。
        Date date = (Date) getItem(position);
        // Key for allMap; when allMap is null the marker keeps whatever visibility the recycled
        // view already had.
        String yearDetail = StringUtils.DateFormatYear(date.getTime());
       if(allMap != null){
           if(allMap.get(yearDetail) != null){
               viewHolder.textPoint.setVisibility(View.VISIBLE);
               // Only the first schedule of the day picks the marker colour: status 0 gives the
               // red shape, any other status the normal one.
               if(allMap.get(yearDetail).get(0).status == 0){
                   viewHolder.textPoint.setBackgroundResource(R.drawable.calendar_red_shape);
               }else {
                   viewHolder.textPoint.setBackgroundResource(R.drawable.calendar_shape);
               }
           }else{
               viewHolder.textPoint.setVisibility(View.GONE);
           }
       }


        int iMonth = 0;
        Date myDate = (Date) getItem(position);
        Calendar calCalendar = Calendar.getInstance();
        calCalendar.setTime(myDate);
        iMonth = calCalendar.get(Calendar.MONTH);
        int iDay = calCalendar.get(Calendar.DAY_OF_WEEK);
        // Selection wins in every branch, so the selected cell always gets calendar_shape with
        // white text. Otherwise today in the shown month is red on white, other days of that month
        // black, and days from neighbouring months grey.
        if (iMonth == iMonthViewCurrentMonth) {
            if (equalsDate(calToday.getTime(), myDate)) {
                if (clickTemp == position) {
                    viewHolder.textViewNum.setBackgroundResource(R.drawable.calendar_shape);
                    viewHolder.textViewNum.setTextColor(activity.getResources().getColor(R.color.white));
                } else {
                    viewHolder.textViewNum.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    viewHolder.textViewNum.setTextColor(activity.getResources().getColor(R.color.red));
                }
            } else {
                if(clickTemp == position){
                    viewHolder.textViewNum.setBackgroundResource(R.drawable.calendar_shape);
                    viewHolder.textViewNum.setTextColor(activity.getResources().getColor(R.color.white));
                }else {
                    viewHolder.textViewNum.setTextColor(Color.BLACK);
                    viewHolder.textViewNum.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
            }
        } else {
            if(clickTemp == position){
                viewHolder.textViewNum.setBackgroundResource(R.drawable.calendar_shape);
                viewHolder.textViewNum.setTextColor(activity.getResources().getColor(R.color.white));
            }else {
                viewHolder.textViewNum.setTextColor(Color.GRAY);
                viewHolder.textViewNum.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        }
        int day = calCalendar.get(Calendar.DAY_OF_MONTH);
        viewHolder.textViewNum.setText(String.valueOf(day));
        return convertView;
    }

    class ViewHolder {
        public TextView textViewNum;
        public TextView textPoint;
    }

    /**
     * Compares only year, month and day in the default time zone, so two different times on the
     * same day match.
     */
    private Boolean equalsDate(Date date1, Date date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String ds1 = sdf.format(date1);
        String ds2 = sdf.format(date2);
        return ds1.equals(ds2);
    }

}
