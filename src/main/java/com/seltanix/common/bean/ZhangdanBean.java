/*
 * One bill line: an int amount, its type, order number and time text.
 */
package com.seltanix.common.bean;

public class ZhangdanBean {

    public int amount;
    public String type;
    public String created_atstr;
    public String order_no;
}
