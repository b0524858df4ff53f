/*
 * Bean holding hour, week and year as strings, each with its own getter and setter. No value is
 * parsed or checked, so any string, null included, is kept as given.
 */
package com.seltanix.common.entity;

public class TimeEntity {

    private String hour;
    private String week;
    private String year;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
