/*
 * BaseEntity response whose data is a list of records. Each Data has the same fields as
 * DetailQiuGou.Data except that user_id replaces user_name.
 */
package com.seltanix.common.entity;

import java.util.List;

public class DetailSubscribe  extends BaseEntity{


    /**
     * Holds many Data entries, where DetailQiuGou holds exactly one.
     */
    public List<Data> data;


    public  class Data {
        public int id;
        public int user_id;
        public String tel;
        public String created_at;
        public int type;
        public int brand;
        public String brand_name;
        public int series;
        public int series_name;
        public String model_name;
        public int price_min;
        public int price_max;
        public long miles_min;
        public long miles_max;
        public int age_min;
        public int age_max;
        public String remarks;
        public int status;
        public int channel;
        public int unreads;
        public String origin_type_name;
        public int province;
        public int city;
        public int color;
        public int model;
        public String city_name;
        public String color_name;
        public String province_name;

    }
}
