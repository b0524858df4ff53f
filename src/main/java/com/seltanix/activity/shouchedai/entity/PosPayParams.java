package com.seltanix.activity.shouchedai.entity;

/**
 * Carries a POS payment request's type, amount and order id.
 */
public class PosPayParams {
    public int type;
    public double amount;//单位是：分
    public String orderId;
}
