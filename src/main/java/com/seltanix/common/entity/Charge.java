/*
 * Holds charge fields; orderNo and order_no are two distinct fields, not aliases of each other.
 */
package com.seltanix.common.entity;

public class Charge {

    public String lakalaInfo;
    public String orderNo;
    public int proxyId;
    public String customWenan;
    public String order_no;
}
