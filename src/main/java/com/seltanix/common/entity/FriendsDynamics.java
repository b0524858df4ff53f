/*
 * BaseEntity response for a paged activity feed, where Data holds count, offset, limit and base
 * together with a list of Behaviors. Each Behaviors entry identifies a user, a resource and a
 * behaviour type by code and description. It also embeds an Origin and a Demand summary, both
 * declared inside this class.
 */
package com.seltanix.common.entity;

import java.util.List;

/**
 * 好友动态列表
 */
public class FriendsDynamics extends BaseEntity {

    public Data data;

    public class Data {
        public int count;
        public int offset;
        public int limit;
        public int base;
        public List<Behaviors> behaviors;

    }

    /**
     * Behaviors, Origin and Demand are inner classes, so each instance needs an enclosing
     * FriendsDynamics.
     */
    public  class Behaviors {
        public int user_id;
        public String user_name;
        public String head_pic;
        public String chat_name;
        public String tel;
        public int resource_type;
        public String resource_type_desc;
        public String resource_id;
        public int behavior_type;
        public String behavior_type_desc;
        public int behavior_id;
        public String created_at;
        public Origin origin;
        public Demand demand;
    }

    public class Origin {
        public String id;
        public String title;
        public int status;
        public int channel_id;
        public String channel_name;
        public int origin_type_id;
        public String origin_type_name;
        public String cover_image;
        /**
         * miles and price are long here, while the Demand bounds below are int.
         */
        public long miles;
        public long price;
        public String published_at;
        public String regist_date;
    }

    /**
     * This member class shadows the package-level Demand inside FriendsDynamics, so
     * Behaviors.demand uses these int-typed fields, not the Serializable top-level class.
     */
    public class Demand {
        public int id;
        public int age_max;
        public int age_min;
        public int brand;
        public int channel;
        public int city;
        public String city_name;
        public int color;
        public String color_name;
        public String created_at;
        public int miles_max;
        public int miles_min;
        public int model;
        public String model_name;
        public int price_max;
        public int price_min;
        public int province;
        public String province_name;
        public String remarks;
        public int series;
        public String series_name;
        /**
         * The status field is spelled stutas, so any code reading it must use that exact name.
         */
        public int stutas;
        public String tel;
        public int type;
        public int unreads;
        public String user_name;
    }

}
