/*
 * Serializable follow-up entry in which id, single_id and type are boxed Integers and user_id is a
 * Long, so they can be null, unlike the int hasCalendar.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class FollowUp implements Serializable{

    public String content;
    public int hasCalendar;
    public Integer id;

    public Integer single_id;
    public String time;
    public String timeStr;
    public Integer type;
    public Long user_id;

}
