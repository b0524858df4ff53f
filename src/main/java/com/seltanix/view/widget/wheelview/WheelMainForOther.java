package com.seltanix.view.widget.wheelview;

import android.view.View;

import java.util.Calendar;

/**
 * WheelMain for past dates such as a first registration: the years end at this year.
 */
public class WheelMainForOther extends WheelMain {

    public WheelMainForOther(View view) {
        super(view);
    }

    @Override
    protected int getEndYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
