/*
 * One frozen transaction record: order, user, time strings, float amount, address, status code and
 * text, name and pay status.
 */
package com.seltanix.common.bean;

/**
 * 交易冻结，是对冻结的该条记录进行操作
 */

public class IdentityFreeze {

    public String order_no;
    public String user_id;
    public String created_atstr;
    public String success_atstr;
    public float amount;
    public String address;
    public int status;
    public String statusStr;
    public String name;
    public int pay_status;

}
