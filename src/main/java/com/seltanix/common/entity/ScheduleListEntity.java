/*
 * Maps String keys to lists of DayScheduleEntity; get returns null for a key with no entry.
 */
package com.seltanix.common.entity;

import java.util.ArrayList;
import java.util.Map;

public class ScheduleListEntity {

    public Map<String, ArrayList<DayScheduleEntity>> calMap;
}
