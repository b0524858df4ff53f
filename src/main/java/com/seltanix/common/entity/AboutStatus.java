/*
 * Two activity counts with user names and operation texts, one set prefixed con_.
 */
package com.seltanix.common.entity;

public class AboutStatus {

    public String user_name;
    public String operation_new;
    public int count;
    public String con_user_name;
    public int con_count;
    public String con_operation;
    public String operation;
}
