/*
 * Holds a name with a getter and a setter, and an id that can be set but not read back.
 */
package com.seltanix.common.entity;

public class Car_sort {

    private String name;
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
