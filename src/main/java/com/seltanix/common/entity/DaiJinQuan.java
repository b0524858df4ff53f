/*
 * Holds an amount, an id, validity begin and end Strings, and the two int flags isToExpire and
 * has_use.
 */
package com.seltanix.common.entity;

public class DaiJinQuan {

    public int amount;
    public int daijinquan_user_id;
    public String validtime_begin;
    public String validtime_end;
    public int isToExpire;
    public int has_use;
}
