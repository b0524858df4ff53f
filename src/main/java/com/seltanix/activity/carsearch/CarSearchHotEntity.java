/*
 * One hot search entry parsed from the hot-keyword answer; only keyword becomes a tag.
 */
package com.seltanix.activity.carsearch;

public class CarSearchHotEntity {
    public String keyword; //关键词
    public String times;
    public String id;     // ID
}
