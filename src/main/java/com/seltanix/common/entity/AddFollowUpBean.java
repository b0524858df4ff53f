/*
 * Wraps a single DayScheduleEntity under the name calendar.
 */
package com.seltanix.common.entity;

public class AddFollowUpBean {

    public DayScheduleEntity calendar;
}
