/*
 * Plain item record with total price, seckill flag and count as ints, and unit price as a string.
 */
package com.seltanix.common.bean;

public class BaoYangItemEntity {
    public int total_price;
    public int is_seckill;
    public int counts;
    public String unit_price;
}
