/*
 * Profile fields for a user update, all public strings, including sex and the city and province
 * ids.
 */
package com.seltanix.common.entity;

public class NewSetUserInfo {
    public String name;
    public String remarks;
    public String address;
    public String sex;
    public String company;

    public String city_id;
    public String province_id;
    public String head_pic;
}
