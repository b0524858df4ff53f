/*
 * Mutable holder for a car listing being added or edited. It carries customer and owner contacts,
 * brand, series and model ids, prices, registration and technical ids, image lists, tags and sync
 * channels. Private fields have plain pass-through accessors with no validation or conversion.
 * Several fields are public with no accessors, so callers read and write them directly. The
 * previous brand and series ids are kept separately from the current ones.
 */
package com.seltanix.common.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class AddCar  {

    private String customer_name;//客户名字
    private String customer_tel;//客户电话
    private String brand_id;
    private String model_id;
    private String series_id;
    private String custom_id;
    private String real_name;

    private String title;
    /**
     * Public and also reachable through getTags/setTags; null until a Tags instance is assigned.
     */
    public Tags tags;
    private String city_id;
    /**
     * Defaults to 0; its accessors are named getDispachable/setDispachable, not after the field.
     */
    private int dispatchable;
    private String price;
    private String batch_price;
    private String cover_image;

    private String regist_date;
    private String displacement;
    private String gear_id;
    private String color_id;
    private String emission_id;
    private String miles;

    /**
     * setImages and setThumbs store the caller's list itself, so later changes to that list show
     * through this object.
     */
    private List<String> images;
    private List<String> thumbs;
    private String descriptions;
    private String parent_origin_id;
    private String contact_name;//车主姓名
    private String phone;//车主电话

    private String version;//1,2 增量版  2,3 标准版  3,3 尊崇版
    /**
     * Stored by reference through setSync_channel_list; null until set.
     */
    private ArrayList<Integer> sync_channel_list;

    /**
     * These public fields have no accessors and are read and written directly.
     */
    public String chejiahao;
    public String car_prefix;
    public String car_number;
    /**
     * Defaults to 0 when never assigned.
     */
    public int licence;
    public String owner_tel;
    public String fadongji;
    /**
     * Defaults to 0 when never assigned, which matches neither listed value.
     */
    public int editType;//是否是编辑车源：1.编辑 , 2.续车

    /**
     * Kept apart from brand_id and series_id; setting one pair never changes the other.
     */
    private String brand_id_old;
    private String series_id_old;
    /**
     * Null until setId is called.
     */
    private String id;

    public String getEmission_id() {
        return emission_id;
    }

    public void setEmission_id(String emission_id) {
        this.emission_id = emission_id;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getGear_id() {
        return gear_id;
    }

    public void setGear_id(String gear_id) {
        this.gear_id = gear_id;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getRegist_date() {
        return regist_date;
    }

    public void setRegist_date(String regist_date) {
        this.regist_date = regist_date;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getParent_origin_id() {
        return parent_origin_id;
    }

    public void setParent_origin_id(String parent_origin_id) {
        this.parent_origin_id = parent_origin_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Tags getTags() {
        return tags;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * The accessor spells the name "Dispachable" while the field is "dispatchable"; code that
     * finds the property by accessor name sees the former.
     */
    public int getDispachable() {
        return dispatchable;
    }

    public void setDispachable(int dispachable) {
        this.dispatchable = dispachable;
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

    public ArrayList<Integer> getSync_channel_list() {
        return sync_channel_list;
    }

    public void setSync_channel_list(ArrayList<Integer> sync_channel_list) {
        this.sync_channel_list = sync_channel_list;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getBatch_price() {
        return batch_price;
    }

    public void setBatch_price(String batch_price) {
        this.batch_price = batch_price;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Non-static inner class: creating one needs an enclosing AddCar, as in addCar.new Tags(). Its
     * four public String fields also have getter/setter pairs, and each is null until set.
     */
    public class Tags {
        public String ZhunXinChe;//准新车
        public String XuanShang;//悬赏
        public String KeAnJie;//可按揭
        public String QuanBao;//全包

        public String getKeAnJie() {
            return KeAnJie;
        }

        public void setKeAnJie(String keAnJie) {
            this.KeAnJie = keAnJie;
        }

        public String getQuanBao() {
            return QuanBao;
        }

        public void setQuanBao(String quanBao) {
            this.QuanBao = quanBao;
        }

        public String getXuanShang() {
            return XuanShang;
        }

        public void setXuanShang(String xuanShang) {
            this.XuanShang = xuanShang;
        }

        public String getZhunXinChe() {
            return ZhunXinChe;
        }

        public void setZhunXinChe(String zhunXinChe) {
            this.ZhunXinChe = zhunXinChe;
        }

    }

}
