/*
 * Serializable purchase order: the order, user, car source, status and message texts, address, and
 * two ints, hasAppraise and isBuyerApply, which are 0 unless set.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class BuyCarEntity implements Serializable {

    public String id;
    public OrderOrigin orderOrigin;
    public User user;
    public Origin originEntity;
    public String status_str1;
    public String message;
    public String address;
    public String sendMessage;
    public int hasAppraise;
    public int isBuyerApply;
}
