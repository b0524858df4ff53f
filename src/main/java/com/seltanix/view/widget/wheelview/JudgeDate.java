package com.seltanix.view.widget.wheelview;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Tells whether a text is a real date in a given pattern.
 */
public class JudgeDate {

    /** "2016-2-30" is no date in "yyyy-MM-dd"; unpadded "2016-3-5" is one. */
    public static boolean isDate(String date, String pattern) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(date);
            ParsePosition position = new ParsePosition(0);
            return format.parse(date, position) != null && position.getIndex() == date.length();
        } catch (ParseException e) {
            return false;
        }
    }
}
