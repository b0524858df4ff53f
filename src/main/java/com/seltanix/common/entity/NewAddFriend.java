/*
 * Profile of a friend being added. Every field is a public String, including id, city_id,
 * province_id and sex, so numeric use needs parsing and an absent value stays null.
 */
package com.seltanix.common.entity;

public class NewAddFriend {
    /**
     * 环信用户名
     */
    public String chat_name;

    /**
     * 用户id
     */
    public String id;

    /**
     * 用户电话
     */
    public String tel;

    /**
     * 用户姓名
     */
    public String name;

    /**
     * 签名
     */
    public String remarks;
    /**
     * 图像地址
     */
    public String head_pic;

    /**
     * 城市id
     */
    public String city_id;

    /**
     * 省id
     */
    public String province_id;

    /**
     * 性别
     */
    public String sex;

    /**
     * 二维码
     */
    public String qrcode;
}
