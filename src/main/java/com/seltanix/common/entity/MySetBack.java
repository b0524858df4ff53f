/*
 * BaseEntity response whose Data returns profile fields; sex and the province and city ids arrive
 * as strings, not numbers.
 */
package com.seltanix.common.entity;

public class MySetBack extends BaseEntity {

    public Data data;

    public class Data {
        public String name;
        public String remarks;
        public String head_pic;
        public String sex;
        public String province_id;
        public String city_id;


    }

}
