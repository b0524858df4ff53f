/*
 * Record holding user and order ids, an int amount, begin and end validity strings, a scope code,
 * and int has_use and is_expire flags.
 */
package com.seltanix.common.entity;

public class HongbaoBean {

    public int id;
    public int user_id;
    public String order_id;
    public int amount;
    public String validtime_begin;
    public String validtime_end;
    public int scope;
    public int has_use;
    public int is_expire;


}
