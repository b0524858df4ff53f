/*
 * Term record with the HeiMaDetailBean nested term's fields, minus termBackground and members.
 */
package com.seltanix.activity.socializing.bean;

public class TrainingTerm {
    public int id;
    public String userJson;
    public long createTime;
    public String termTitle;
    public String termSrc;
    public String activityUrl;
    public String activitySrc;
}
