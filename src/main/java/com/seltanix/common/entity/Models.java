/*
 * Holds a model's name, year and model_id as Strings with getters and setters. The year is text,
 * so sorting or comparing years by value needs parsing first.
 */
package com.seltanix.common.entity;

public class Models {

    private String name;
    private String year;
    private String model_id;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
