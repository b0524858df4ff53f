/*
 * Profile fields the user edits: name, company, contact details, address, province and city ids,
 * picture address and remarks, all set-only and null until set.
 */
package com.seltanix.common.bean;

public class MySet {

    private String remarks;
    private String company;
    private String name;
    private String city_id;
    private String province_id;
    private String head_pic;
    private String address;
    private String email;
    private String wx_id;
    /**
     * Boxed, so a sex that was never set stays null rather than 0 and can be told apart; the
     * setter takes an int, so once set it cannot go back to null.
     */
    private Integer sex;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
    }
}
