/*
 * Holds two separate CourseInfo lists, listCourses and termContents, as public fields.
 */
package com.seltanix.activity.socializing.bean;

import java.util.List;

public class ListCourseBean {
    public List<CourseInfo>listCourses;
    public List<CourseInfo>termContents;
}
