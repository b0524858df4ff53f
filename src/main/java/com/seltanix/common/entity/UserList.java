/*
 * One user entry: telephone, head picture, name and reduceTime, all kept as strings.
 */
package com.seltanix.common.entity;

public class UserList {

    public String tel;
    public String head_pic;
    public String name;
    public String reduceTime;
}
