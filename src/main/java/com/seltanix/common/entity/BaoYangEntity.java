/*
 * One maintenance order row: status code and text, description, time, brand and image.
 */
package com.seltanix.common.entity;

public class BaoYangEntity {

    public int orderStatus;
    public String result_description;
    public String stautsStr;
    public String created_atstr;
    public String car_brand;
    public String img_url;
}
