/*
 * Holds one city row: name, id, province_id, an initial and initials, pingyin and a sort value.
 * Every field except sort has a getter and a setter, and sort can only be set. The id and
 * province_id are Strings, so comparing them takes equals rather than ==.
 */
package com.seltanix.common.entity;

public class City {

    private String name;
    private String id;
    private String initial;
    private String province_id;
    private String initials;
    private String pingyin;
    private int sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getPingyin() {
        return pingyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
