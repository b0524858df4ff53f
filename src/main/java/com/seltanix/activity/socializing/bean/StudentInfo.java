/*
 * Member name, head image source, mobile and score, all kept as strings.
 */
package com.seltanix.activity.socializing.bean;

public class StudentInfo {
    public String name;
    public String headSrc;
    public String mobile;
    public String score;
}
