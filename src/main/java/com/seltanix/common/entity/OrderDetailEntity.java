/*
 * Order detail bundled as the order, the user, the origin and a list of process steps. Each part
 * is a static nested class implementing Serializable, so the whole graph can be written with Java
 * serialization without dragging in an outer instance. All fields are public, with no logic.
 */
package com.seltanix.common.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity implements Serializable {

    public OrderBean order;

    public UserBean user;

    public OriginBean origin;


    public List<ProcessBean> process;

    /**
     * One step in the order's process list; its time is raw text, so ordering by time needs
     * parsing.
     */
    public static class ProcessBean implements Serializable {
        public String time;
        public String title;
        public String remark;
    }

    public static class UserBean implements Serializable {
        public String name;
        public String tel;
        public String chat_name;
        public String head_pic;
    }

    /**
     * Prices, miles and ids of model, city and color are ints while id and dates are strings;
     * has_order and has_shouche are int flags rather than booleans.
     */
    public static class OriginBean implements Serializable {
        public String id;
        public String updated_at;
        public String cover_image;
        public int price;
        public int batch_price;
        public int dispatchable;
        public int model_id;
        public int city_id;
        public String city_name;
        public int miles;
        public String model_name;
        public int color_id;
        public String color_name;
        /**
         * 注册日期
         */
        public String regist_date;

        public int has_order;

        public int has_shouche;

        /**
         * 车源同步的平台数量
         */
        public int proxyCount;



    }

    public static class OrderBean implements Serializable {
        public String order_no;

        public String created_at;

        public String updated_at;

        /**
         * An int, so a fractional deposit cannot be held, unlike the double pay_amount in
         * OrderOrigin.
         */
        public int deposit;

        public int id;

        public int status;

    }
}
