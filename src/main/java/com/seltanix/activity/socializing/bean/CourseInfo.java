/*
 * Plain data holder for one course entry: title, several image sources, user count, city, creation
 * time as text, and a web view URL.
 */
package com.seltanix.activity.socializing.bean;

public class CourseInfo {
    public int id;
    public String title;
    public String src;// 标题图片
    public String backgroundImageSrc;
    public String imageSrc;// 图文简介图片
    public int userCount;
    public int cityId;
    public String createTime;
    public String url;// web view url
    public String activityImageSrc;// 活动图片
    public String activityImageUrl;// 活动图片url
}
