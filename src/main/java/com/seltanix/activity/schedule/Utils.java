package com.seltanix.activity.schedule;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar pager: page 500 is the current month, each page one month on.
 */
public class Utils {

    private static final int CURRENT_PAGE = 500;

    /** Two digits, zero padded: 3 gives "03". */
    public static String LeftPad_Tow_Zero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** The first day of the month that the pager shows at this page. */
    public static Calendar getSelectCalendar(int page) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, page - CURRENT_PAGE);
        return calendar;
    }
}
