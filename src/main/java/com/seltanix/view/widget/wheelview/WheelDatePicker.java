/*
 * Fills two NumberPickers found in the given view. The date wheel holds 60 days from today, each
 * labelled with month, day and weekday in Chinese. The year wheel is disabled, and the date
 * wheel's change listener keeps it on the chosen day's year. initDateTimePicker must run before
 * the getters, which index the days array it fills.
 */
package com.seltanix.view.widget.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.seltanix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A year wheel and a day wheel ("03月05日 周六") for the days of the coming weeks, in a view made
 * from R.layout.timepicker_daiban.
 */
public class WheelDatePicker {

    /**
     * Number of days offered, today included: index 0 is today and index 59 is 59 days ahead.
     */
    private static final int DAYS = 60;

    /** Screen height, set by the caller before initDateTimePicker. */
    public int screenheight;
    private final NumberPicker yearWheel;
    private final NumberPicker dateWheel;
    /**
     * One Calendar per wheel position; the date wheel's value is an index into this array.
     */
    private final Calendar[] days = new Calendar[DAYS];

    public WheelDatePicker(View view) {
        yearWheel = (NumberPicker) view.findViewById(R.id.wheel_year);
        dateWheel = (NumberPicker) view.findViewById(R.id.wheel_date);
    }

    /** Starts at today, with the year following the chosen day. */
    public void initDateTimePicker() {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
        String[] labels = new String[DAYS];
        for (int i = 0; i < DAYS; i++) {
            days[i] = Calendar.getInstance();
            // Calendar carries the addition over month and year ends, so later entries can fall in
            // the next year.
            days[i].add(Calendar.DAY_OF_MONTH, i);
            labels[i] = format.format(days[i].getTime());
        }
        dateWheel.setMinValue(0);
        dateWheel.setMaxValue(DAYS - 1);
        // Set after the 0 to 59 range, so the 60 labels cover it one to one.
        dateWheel.setDisplayedValues(labels);
        // No wrapping, so scrolling can't jump from the last day back to today.
        dateWheel.setWrapSelectorWheel(false);
        // The year range spans only the years the 60 days touch: one year, or two near a year's
        // end.
        yearWheel.setMinValue(days[0].get(Calendar.YEAR));
        yearWheel.setMaxValue(days[DAYS - 1].get(Calendar.YEAR));
        // Disabled so that only the date wheel's listener moves it.
        yearWheel.setEnabled(false);
        dateWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                yearWheel.setValue(days[newVal].get(Calendar.YEAR));
            }
        });
        // Starts on today's year, matching today at index 0.
        yearWheel.setValue(days[0].get(Calendar.YEAR));
    }

    public String getSelYear() {
        // The year is read from the chosen day, not from the year wheel.
        return String.valueOf(days[dateWheel.getValue()].get(Calendar.YEAR));
    }

    /** "03-05" */
    public String getSelDate() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("MM-dd", Locale.US).format(days[dateWheel.getValue()].getTime());
    }
}
