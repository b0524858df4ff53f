package com.seltanix.common.utils;

/**
 * A row of the origin_types table (车辆来源) in the bundled car database.
 */
public class Origin_types {

    private int id;
    private String name;
    private int sort;
    private int version;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
