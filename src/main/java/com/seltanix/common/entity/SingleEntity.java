/*
 * A serializable customer record that combines contact details, demand filter ranges and one car's
 * listing fields with lists of proxies, cars and follow-ups. It implements Serializable, so the
 * ProxyBean, CustomCarinfoBean and FollowUp objects in its lists must serialize too for a write to
 * succeed.
 */
package com.seltanix.common.entity;

import com.seltanix.common.bean.CustomCarinfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户 (single): the customer with its demand and car fields.
 */
public class SingleEntity implements Serializable {

    public int id;
    public String custom_id;
    public String customer_name;
    public String customer_tel;
    public String custom_image_url;
    public String lever;
    public String custom_desc;
    public String custom_weixin;
    /**
     * This is a boxed Integer, unlike the int fields, so it stays null when unset instead of
     * defaulting to 0; type and price work the same way.
     */
    public Integer custom_sex;
    public String custom_birthday;
    public int custom_status;
    public Integer type;
    public List<String> xuqiu;
    public List<String> xuqiu_new;
    public List<String> label;
    public List<ProxyBean> proxyList;
    public List<CustomCarinfoBean> customCarinfos;
    public List<FollowUp> followUps;
    public int related_num_1;
    public int related_num_2;
    public int related_num_3;
    public int need;
    public int status;
    public int isBuyer;
    public int isSeller;
    public int isDraft;
    public String demand_id;
    public String origin_id;
    public String descriptions;
    public String remarks;
    public String regist_date;
    public int miles;
    public Integer price;
    public String city_name;
    public String model_name;
    public String brand_name;
    public String series_name;
    public List<String> images;
    public String age_min;
    public String age_max;
    public String price_min;
    public String price_max;
    public String brand_name_demand;
    public String series_name_demand;
    public String color_name_demand;
    public String emission_name_demand;
    public String created_at;
    public String updated_at;
    public int hasNewYearCheck;
    public int hasNewViolation;
    public int violationTotalCounts;
    public int violationSelfCounts;
}
