/*
 * A Serializable schedule entry with content, a long time, a remark and int codes for status and
 * type.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class DayScheduleEntity implements Serializable {

    public int id;
    public String content;
    public long time;
    public int info_min;
    public String remark;
    public int status;
    public int info_type;
}
