package com.seltanix.common.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time picked for a schedule, and its two text forms: for the screen and for the server.
 */
public class Note {

    private Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String dateFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd EEEE HH:mm", Locale.CHINA).format(date);
    }

    public String dateFormatServer(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
