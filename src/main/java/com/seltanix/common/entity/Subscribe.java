/*
 * Subscribe only wraps Data, a subscription's filter ranges and names. Data is not static, so
 * creating one needs an enclosing Subscribe instance.
 */
package com.seltanix.common.entity;

public class Subscribe {

    public class Data {
        public String brand_name;
        public String series_name;
        public long price_min;
        public long price_max;
        public long miles_min;
        public long miles_max;
        public int age_min;
        public int age_max;
        public int unreads;
        public String province_name;
        public String city_name;
        public String origin_type_name;
        public String model_name;
    }
}
