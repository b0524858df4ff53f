/*
 * Plain data holder for a seller and its list of YzdgCarList entries. It has public fields and no
 * logic.
 */
package com.seltanix.activity.fragment;

import java.util.List;

public class YzdgInfo {
    public SellerBean seller;
    public List<YzdgCarList> list;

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


}
