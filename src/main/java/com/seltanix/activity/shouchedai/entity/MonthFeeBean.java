package com.seltanix.activity.shouchedai.entity;

/**
 * Holds one month's settlement for a partner: its order count and amount.
 */
public class MonthFeeBean {

    public int id;
    public String settlement_month;//201705
    public int order_count;//结算订单
    /**
     * Amount is in fen, so 12345 means 123.45 yuan.
     */
    public int amount;//金额 单位：分
    public int partner_id;
}
