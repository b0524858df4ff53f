package com.seltanix.common.entity;

/**
 * 我的订单返回的实体类
 */

public class MyOrderStatu {

    //获得下单邀请人数
    public int count;
    //获得中介提供的黄点0不显示1显示
    public int hongdian;
}
