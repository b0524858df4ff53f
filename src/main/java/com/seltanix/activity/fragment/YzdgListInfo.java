/*
 * Plain data holder for a seller, a brand list and a car list, with public fields only.
 * YzdgFilterLayoutMgr.setProcessLogic takes the brand list.
 */
package com.seltanix.activity.fragment;

import java.util.List;

public class YzdgListInfo {
    public SellerBean seller;
    public List<BrandBean> brands;
    public List<ListBean> list;

    public static class SellerBean {
        public int id;
        public int type_id;
        public String addr;
        public String tel;
        public int store_access;
        public int store_share;
        public int dealership_identify;
        public int shopbackgroud_id;
        public int role;
        public String head_pic;
        public String userNameOrTel;
    }

    /**
     * The filter copies id into conditions.brand_id and uses name as the brand tab label.
     */
    public static class BrandBean {
        public int id;
        public String name;
        public String logo;
    }

    /**
     * One car entry. Payment and guide price are doubles, while monthly_rent is a whole number.
     */
    public static class ListBean {
        public List<String> images;
        public int id;
        public int brand_id;
        public int series_id;
        public int model_id;
        public String series_name;
        public String brand_name;
        public String model_name;
        public String updated_at_str;
        public String updated_at;
        public double down_payment;
        public double guide_price;
        public int monthly_rent;
    }
}
