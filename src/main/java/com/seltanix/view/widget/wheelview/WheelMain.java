package com.seltanix.view.widget.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.seltanix.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels in a view made from R.layout.timepicker. The year wheel reaches ten
 * years ahead, for dates such as an inspection or an insurance expiry; the day wheel shows only
 * after setShowDay(true) and always holds the days of the chosen month.
 */
public class WheelMain {

    private static final int START_YEAR = 1990;

    /** Screen height, set by the caller before initDateTimePicker. */
    public int screenheight;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private boolean showYear = true;
    private boolean showDay = false;

    public WheelMain(View view) {
        yearWheel = (NumberPicker) view.findViewById(R.id.wheel_year);
        monthWheel = (NumberPicker) view.findViewById(R.id.wheel_month);
        dayWheel = (NumberPicker) view.findViewById(R.id.wheel_day);
    }

    protected int getEndYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + 10;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    /** month counts from 0, as in Calendar. */
    public void initDateTimePicker(int year, int month, int day) {
        yearWheel.setMinValue(START_YEAR);
        yearWheel.setMaxValue(Math.max(getEndYear(), year));
        yearWheel.setValue(year);
        yearWheel.setWrapSelectorWheel(false);
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(month + 1);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearWheel.setOnValueChangedListener(fitDays);
        monthWheel.setOnValueChangedListener(fitDays);
        dayWheel.setMinValue(1);
        updateDays();
        dayWheel.setValue(day);
        yearWheel.setVisibility(showYear ? View.VISIBLE : View.GONE);
        dayWheel.setVisibility(showDay ? View.VISIBLE : View.GONE);
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** "2016-03-05": always with the day. */
    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d", yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
    }

    /** "2016-03", or "2016-03-05" when the day wheel shows. */
    public String getFormatTime() {
        String time = String.format(Locale.US, "%d-%02d", yearWheel.getValue(), monthWheel.getValue());
        return showDay ? time + String.format(Locale.US, "-%02d", dayWheel.getValue()) : time;
    }

    /** "2016年03月", with "05日" when the day wheel shows; without the year when it is hidden. */
    public String getAddCarTime() {
        StringBuilder sb = new StringBuilder();
        if (showYear) {
            sb.append(yearWheel.getValue()).append('年');
        }
        sb.append(String.format(Locale.US, "%02d月", monthWheel.getValue()));
        if (showDay) {
            sb.append(String.format(Locale.US, "%02d日", dayWheel.getValue()));
        }
        return sb.toString();
    }
}
