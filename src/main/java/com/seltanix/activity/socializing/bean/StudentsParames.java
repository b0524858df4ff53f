/*
 * Groups an id, kept as a String, with a StudentInfo member list.
 */
package com.seltanix.activity.socializing.bean;

import java.util.List;

/**
 * 学员成绩条数据的实体类
 */
public class StudentsParames {

    public String id;
    public List<StudentInfo> members;

}
