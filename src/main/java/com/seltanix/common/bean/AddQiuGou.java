/*
 * Serializable holder for a purchase request. It carries customer contact and tags, along with
 * min/max ranges for price, mileage, year and age stored as strings. It also holds brand, series,
 * location, emission, gear and colour ids, a Float displacement range, and remarks. Accessors pass
 * values through unchanged with no range checks, so a min may exceed its max. getColor/setColor
 * and getGear/setGear work on color_id and gear_id.
 */
package com.seltanix.common.bean;

import java.io.Serializable;

public class AddQiuGou implements Serializable {

    private String customer_name;//客户名字
    private String customer_tel;//客户电话

    /**
     * Public and also reachable through getTags/setTags; null until assigned.
     */
    public Tags tags;
    /**
     * Defaults to 0; public and also reachable through its accessors.
     */
    public int isdormer;
    private String color;
    private String city;
    private String province;
    private String price_max;

    private String price_min;
    private String miles_max;
    private String miles_min;
    private String emission_id;
    private String brand;
    private String series;
    /**
     * Public with no accessors, read and written directly.
     */
    public String year_max;
    public String year_min;
    /**
     * Held as raw strings; nothing parses them or checks that age_min is at most age_max.
     */
    private String age_min;
    private String age_max;
    private String owner_tel;
    private String remarks;//备注
    /**
     * Public, and also read and written by getGear/setGear and getColor/setColor under the shorter
     * names.
     */
    public String gear_id;
    public String color_id;
    private String parent_demand_id;

    /**
     * These three are plain pass-through fields, each null until its setter runs.
     */
    private String custom_id;
    private String brand_id_old;
    private String series_id_old;
    private String version;//1,2 增量版  2,3 标准版  3,3 尊崇版
    /**
     * Boxed Float, so null means unset, unlike a primitive float that would default to 0.
     */
    public Float displacement_max;
    public Float displacement_min;


    public Tags getTags() {
        return tags;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }


    public String getOwner_tel() {
        return owner_tel;
    }

    public void setOwner_tel(String owner_tel) {
        this.owner_tel = owner_tel;
    }

    public String getAge_min() {
        return age_min;
    }

    public void setAge_min(String age_min) {
        this.age_min = age_min;
    }

    public String getAge_max() {
        return age_max;
    }

    public void setAge_max(String age_max) {
        this.age_max = age_max;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMiles_min() {
        return miles_min;
    }

    public void setMiles_min(String miles_min) {
        this.miles_min = miles_min;
    }

    public String getMiles_max() {
        return miles_max;
    }

    public void setMiles_max(String miles_max) {
        this.miles_max = miles_max;
    }

    public String getParent_demand_id() {
        return parent_demand_id;
    }

    public void setParent_demand_id(String parent_demand_id) {
        this.parent_demand_id = parent_demand_id;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCustomer_tel() {
        return customer_tel;
    }

    public void setCustomer_tel(String customer_tel) {
        this.customer_tel = customer_tel;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /**
     * Returns color_id, the same value as the public field.
     */
    public String getColor() {
        return color_id;
    }

    /**
     * Writes color_id, so it overwrites whatever was assigned to the public field.
     */
    public void setColor(String color) {
        this.color_id = color;
    }

    public String getGear() {
        return gear_id;
    }

    /**
     * Writes gear_id, the same field callers can assign directly.
     */
    public void setGear(String gear) {
        this.gear_id = gear;
    }

    public int getIsdormer() {
        return isdormer;
    }

    public void setIsdormer(int isdormer) {
        this.isdormer = isdormer;
    }

    public String getEmission_id() {
        return emission_id;
    }

    public void setEmission_id(String emission_id) {
        this.emission_id = emission_id;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBrand_id_old() {
        return brand_id_old;
    }

    public void setBrand_id_old(String brand_id_old) {
        this.brand_id_old = brand_id_old;
    }

    public String getSeries_id_old() {
        return series_id_old;
    }

    public void setSeries_id_old(String series_id_old) {
        this.series_id_old = series_id_old;
    }

    /**
     * Non-static and Serializable: serializing a Tags also writes its enclosing AddQiuGou, which
     * is Serializable too.
     */
    public class Tags implements Serializable {

        public String XuanShang;//悬赏客
        public String BuChaQian;//不差钱
        public String QuanKuan;//全款

        public String getBuChaQian() {
            return BuChaQian;
        }

        public void setBuChaQian(String buChaQian) {
            BuChaQian = buChaQian;
        }

        public String getQuanKuan() {
            return QuanKuan;
        }

        public void setQuanKuan(String quanKuan) {
            QuanKuan = quanKuan;
        }

        public String getXuanShang() {
            return XuanShang;
        }

        public void setXuanShang(String xuanShang) {
            XuanShang = xuanShang;
        }
    }
}
