/*
 * Holds one option with an id, a name, a sort value and a boolean check flag. The id, name and
 * check fields have getters and setters, while sort can only be set.
 */
package com.seltanix.common.entity;

public class Car_usages {

    private boolean check;
    private String name;
    private int id;
    private int sort;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
