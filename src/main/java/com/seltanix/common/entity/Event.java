/*
 * Plain event record holding initiator and intermediate ids, a category and a resource category
 * each kept as both an int and a string, a resource id, and timestamps.
 */
package com.seltanix.common.entity;

public class Event {
    public String id;
    public String initiator;
    public String intermediate;
    public int event_category;
    public String eventCategory;
    public String resource_id;
    public int resource_category;
    public String resourceCategory;
    public String created_at;
    public String updated_at;
}
