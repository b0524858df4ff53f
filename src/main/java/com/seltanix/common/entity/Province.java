/*
 * Holds one province row, shaped like City but without a province link. Only id and name can be
 * read back; initial, initials, pingyin and sort have setters alone. The id is a String, the same
 * type City.getProvince_id returns.
 */
package com.seltanix.common.entity;

public class Province {

    private String name;
    private String id;
    private String initial;
    private String initials;
    private String pingyin;
    private int sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setInitials(String initials) {
        this.initials = initials;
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

    public void setSort(int sort) {
        this.sort = sort;
    }
}
