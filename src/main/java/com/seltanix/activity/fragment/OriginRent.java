/*
 * Plain data holder for one rent product: ids, names, prices, status and time strings as public
 * fields, plus lists of key and value pairs for car configuration and program, and a list of image
 * strings.
 */
package com.seltanix.activity.fragment;

import java.util.List;

public class OriginRent {

    public int series_id;
    public String remark;
    public int status;
    public String updated_at;
    public int id;
    public int model_id;
    public int monthly_rent;
    public double down_payment;
    public String model_name;
    public double guide_price;
    public String brand_name;
    public int deadline;
    public int brand_id;
    public String created_at;
    public int product_type;
    public List<CarConfigBean> car_config;
    public List<ProgramBean> program;
    public List<String> images;
    public String updated_at_str;
    public String series_name;

    /**
     * One key and value pair; car_config holds a list of these.
     */
    public static class CarConfigBean {
        public String key;
        public String value;
    }

    /**
     * Same shape as CarConfigBean, used for the program list.
     */
    public static class ProgramBean {
        public String key;
        public String value;
    }
}
