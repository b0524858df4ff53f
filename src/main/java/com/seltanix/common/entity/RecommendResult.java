/*
 * Holds a recommended person's phone, nick name, remarks, company, buddy name and picture.
 */
package com.seltanix.common.entity;

public class RecommendResult {

    public String tel;
    public String nick_name;
    public String remarks;
    public String company;
    public String buddy_name;
    public String head_pic;
}
