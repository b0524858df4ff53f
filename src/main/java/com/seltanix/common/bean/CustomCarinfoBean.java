/*
 * Display record for one customer car entry, with public fields for navigation ids, names, labels,
 * plate fields, violation counts and annual-check status.
 */
package com.seltanix.common.bean;

import java.util.List;

/**
 * 客户信息展示(我的车辆，帮卖车辆，卖车历史)
 */

public class CustomCarinfoBean {
    public Integer id;//用于跳转到二手车详情页下的信息
    public String single_id;//用于跳转到二手车详情页下信息
    public String car_name;//车辆名称
    public String customerName;//客户名称
    public String customerTel;//客户电话
    public List<String> label;//购买状况或者帮卖车辆
    public int violation_label;//用于标记是否是违章标签
    public String brand_id;
    public String car_number;
    public int violation_red_mark;
    public String car_prefix;
    public String chejiahao;
    public String fadongji;
    public int violationSelfCounts;
    public int yearCheckStatus;
    public String year_check_date;
    public int violationTotalCounts;

    /**
     * Defaults to 0 when absent.
     */
    public int hasNewYearCheck;

}
