/*
 * A car brand with its index letter, name and two ids, brand_id and brand_id_old, all strings
 * behind accessors. first_letter is kept as set, so any grouping by letter depends on that value.
 */
package com.seltanix.common.entity;

public class Brands {

    private String first_letter;
    private String name;
    private String brand_id;
    private String brand_id_old;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_id_old() {
        return brand_id_old;
    }

    public void setBrand_id_old(String brand_id_old) {
        this.brand_id_old = brand_id_old;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
