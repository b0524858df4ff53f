/*
 * Holds one refund message with its User and its times as text. isBuyer and status are boxed
 * Integers that can be null, unlike the int show_type and type.
 */
package com.seltanix.common.entity;

public class RefundUserMessage {

    public String id;
    public String order_no;
    public int amount;
    public String reason;
    public String created_at_str;
    public User user;
    public Integer isBuyer;
    public int show_type;
    public int type;
    public Integer status;
    public String message;
    public String message1;
    public String message2;
    public String refund_at_str;
    public String agree_at_str;
}
