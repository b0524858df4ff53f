/*
 * One call-log entry: number, name and date can be set and read, while id and type have setters
 * only; date is a string, so its format is whatever the caller puts in.
 */
package com.seltanix.common.bean;

public class CallLogBean {

    private String number;
    private int id;
    private String name;
    private int type;
    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }
}
