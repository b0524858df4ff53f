/*
 * Maintenance quote: a warning text, price lines and couponNum, which is boxed and so is null when
 * absent.
 */
package com.seltanix.common.entity;

import java.util.List;

public class BaoYangInfo {

    public String warning;
    public List<ListBean> list;
    public Integer couponNum;

    public static class ListBean {
        public int unit_price;
        public int total_price;
        public int counts;
        public int is_seckill;
    }
}
