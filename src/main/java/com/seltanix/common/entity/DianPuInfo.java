/*
 * Nested response model with a code and a message, plus a DataBean holding one store block and a
 * list of origin entries. The store block pairs a StatisticsBean with a UserBean, and each origin
 * entry pairs an OriginBean with its own StatisticsBean and UserBean. StoreInfoBean and
 * OriginsBean each declare their own StatisticsBean and UserBean, so the same simple name means a
 * different type depending on the enclosing class. Every nested class is static, so none needs an
 * outer instance.
 */
package com.seltanix.common.entity;

import java.io.Serializable;
import java.util.List;

public class DianPuInfo {

    /**
     * DianPuInfo extends nothing and declares code and message itself, unlike the BaseEntity-based
     * responses.
     */
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public StoreInfoBean storeInfo;

        /**
         * Each list element is an OriginsBean, not an OriginBean; the actual origin fields sit one
         * level deeper, in its origin field.
         */
        public List<OriginsBean> origins;

        public static class StoreInfoBean {

            public StatisticsBean statistics;

            public UserBean user;

            /**
             * These counters describe the store as a whole and share no fields with the per-origin
             * StatisticsBean below.
             */
            public static class StatisticsBean {
                public int favoritesId;
                public int demands;
                public int shopbackgroudId;
                public int offline;
                public int origins;
                public int access;
                public int appraises;
            }

            /**
             * This store-level UserBean is the only Serializable class in the tree, so it alone
             * can go through Java serialization without its parent. It also has more fields than
             * the origin-level UserBean.
             */
            public static class UserBean implements Serializable{
                public String id;
                public String tel;
                public String chat_name;
                public String company;
                public String name;
                public String cheng_jiu;
                public int manyidu;
                public int sex;
                public String remarks;
                public String static_vcard;
                public String head_pic;
                public int rank;
                public String qrcode;
                public String email;
                public int xinyong;
                public String wx_id;
                public int dealership_identify;
                public int identify_lever;
                public int province_id;
                public int city_id;
                public String province_name;
                public String city_name;
                public String address;
                public int jifen;
                public int originsOnSell;
                public int role;
            }
        }

        public static class OriginsBean {

            public OriginBean origin;

            public StatisticsBean statistics;

            public UserBean user;

            public static class OriginBean {
                public String id;
                public int user_id;
                public int series_id;
                public int model_id;
                public int brand_id;
                public int pool_age;
                public int color_id;
                public int price;
                public int batch_price;
                public int miles;
                public int emission_id;
                public int licence;
                public String regist_date;
                public int gear_id;
                public String contact_name;
                public int status;
                public int dispatchable;
                public String province_name;
                public int city_id;
                public String city_name;
                public String series_name;
                public String brand_name;
                public String model_name;
                public String color_name;
                public String channel_name;
                public String channel;
                public String created_at;
                public String phone;
                public String address;
                public int evluation_price_min;
                public int evluation_price_max;
                public int channel_id;
                public String cover_image;
                public int has_pay_amount;
                public int proxyCount;
                public String gear_name;
                public int has_order;
                public int has_shouche;
                public String emission_name;
                public String updated_at;
                public int unreads;
                /**
                 * images and thumbs are separate string lists, and nothing here ties their lengths
                 * or order to each other.
                 */
                public List<String> images;
                public List<String> thumbs;
            }

            /**
             * This is a reduced user shape: it has the identity and rating fields but lacks rank,
             * qrcode, email and role from the store-level UserBean.
             */
            public static class UserBean {
                public String id;
                public String tel;
                public String chat_name;
                public String company;
                public String name;
                public String head_pic;
                public int manyidu;
                public int xinyong;
                public String address;
                public int dealership_identify;
                public int identify_lever;
                public int originsOnSell;
            }

            public static class StatisticsBean {
                public int proxy;
                /**
                 * matches is a String, while every other counter in this StatisticsBean is an int.
                 */
                public String matches;
                public int last_read_match_id;
                public int praise;
                public int review;
            }
        }
    }
}
