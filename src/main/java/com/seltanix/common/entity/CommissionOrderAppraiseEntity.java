/*
 * Holds an appraisal of one order: the proxy id, the order number, the text and two star ratings.
 */
package com.seltanix.common.entity;

public class CommissionOrderAppraiseEntity {

    public int proxy_id;
    public String order_no;
    public String content;
    public int star_sudu;
    public int star_taidu;
}
