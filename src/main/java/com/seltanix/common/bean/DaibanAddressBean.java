/*
 * Address record with an id, an address and a detailed address text.
 */
package com.seltanix.common.bean;

public class DaibanAddressBean {
    public int id;
    public String jutidizhi;// 具体地址
    public String jutidizhi_detail;// 详细具体地址
}
