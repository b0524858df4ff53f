package com.seltanix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    /**
     * Month precision ("yyyy-MM", a trailing day is ignored): true when yourDate is not after
     * currDate. Unreadable dates give false.
     */
    public static boolean compare_date(String yourDate, String currDate) {
        return notAfter("yyyy-MM", yourDate, currDate);
    }

    /**
     * Day precision ("yyyy-MM-dd"): true when first is not after second.
     */
    public static boolean compare_date2(String first, String second) {
        return notAfter("yyyy-MM-dd", first, second);
    }

    private static boolean notAfter(String pattern, String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return !format.parse(first).after(format.parse(second));
        } catch (ParseException | NullPointerException e) {
            LogUtil.e("DateUtils", e.getMessage());
            return false;
        }
    }

    /**
     * True when the date (month counted from 0, as DatePicker gives it) is before today.
     */
    public static boolean isBoforeCurrentDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, monthOfYear, dayOfMonth);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.before(today);
    }
}
