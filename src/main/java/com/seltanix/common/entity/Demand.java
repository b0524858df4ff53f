/*
 * Serializable description of a demand covering brand, series and model, and min/max bounds for
 * year, miles, price, age and displacement. It also holds colour, gear and emission choices,
 * location names, a Tags block, and several counters and customer fields.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class Demand implements Serializable{
    public String id;
    public int status;
    public String brand;
    public String series;
    public String emission_id;
    public String year_min;
    public String year_max;
    public String miles_min;
    public String miles_max;
    public String price_min;
    public String price_max;
    public String age_min;
    public String age_max;
    /**
     * Displacement bounds are floats, while every other min/max pair in this class is a String.
     */
    public float displacement_min;
    public float displacement_max;
    public String gear_arr;
    public String gear_id;
    public String color_arr;
    public String color;
    public String updated_at;
    public String created_at;
    public String brand_name;
    public String series_name;
    public String color_name;
    public String emission_name;
    public String province;
    public String province_name;
    public String city;
    public String city_name;
    public String emission_arr;
    public Tags tags;
    public int prove_type;
    public String remarks;
    public String access;
    public int matches;
    public String secondLeft;
    public int unreads;

    /**
     * praise_id is public and also has a getter and setter; both paths change the same field.
     */
    public String praise_id;

    public String getPraise_id() {
        return praise_id;
    }

    public void setPraise_id(String praise_id) {
        this.praise_id = praise_id;
    }

    public String model_name;
    public String custom_id;
    public int isdormer;
    public String customer_name;
    public String customer_tel;
    public int count;

    /**
     * Tags is a non-static inner class, so each instance keeps a reference to its enclosing
     * Demand. Serializing a Tags therefore also writes that Demand.
     */
    public class Tags implements Serializable {
        public String XuanShang;
        public String QuanKuan;
        public String BuChaQian;
    }
}
