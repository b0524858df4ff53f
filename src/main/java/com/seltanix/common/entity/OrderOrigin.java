/*
 * Serializable order row linking an order number to an origin, buyer and seller, with timestamps
 * stored both raw and as *_str variants.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class OrderOrigin implements Serializable {

    public String order_no;
    public String origin_id;
    public String created_at;
    public String buyer;
    public String seller;
    public String refund_reason;
    public String cancel_reason;
    public String created_at_str;
    public String updated_at_str;
    public String success_at;
    public String success_at_str;
    public String charge_id;
    public String dead_day;
    /**
     * amount and pay_amount are double while retainage is long, so a sum mixing them converts
     * retainage to double.
     */
    public double amount;
    public double pay_amount;
    public String updated_at;
    public String channel_order_no;
    public String address;
    public int buyer_status;
    public int seller_status;
    public long retainage;
}
