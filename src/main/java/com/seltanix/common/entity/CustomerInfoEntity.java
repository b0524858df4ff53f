/*
 * Holds a customer's profile and car list. Sex and status are boxed Integers, so an absent value
 * stays null and unboxing it throws; xuqiu is a list of Strings.
 */
package com.seltanix.common.entity;

import com.seltanix.common.bean.CustomCarinfoBean;

import java.util.List;

public class CustomerInfoEntity {

    public String custom_id;
    public String custom_desc;
    public String custom_image_url;
    public String lever;
    public List<CustomCarinfoBean> customCarinfos;
    public String customer_name;
    public String customer_tel;
    public Integer custom_sex;
    public String custom_birthday;
    public String custom_weixin;
    public List<String> xuqiu;
    public Integer custom_status;
}
