/*
 * BaseEntity response carrying one Data record with a contact, brand, series and model, price,
 * mileage and age ranges, and location, colour, channel and status codes.
 */
package com.seltanix.common.entity;

public class DetailQiuGou  extends BaseEntity{



        public Data data;


        /**
         * Data is an inner class, so an instance needs an enclosing DetailQiuGou.
         */
        public  class Data {
            public int id;
            public String tel;
            public String created_at;
            public String user_name;
            public int type;
            public int brand;
            public String brand_name;
            public int series;
            public int series_name;
            public int model;
            public String model_name;
            public int price_min;
            public int price_max;
            /**
             * Mileage bounds are long, unlike the int price and age bounds.
             */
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
            public String city_name;
            public String color_name;
            public String province_name;
        }


}
