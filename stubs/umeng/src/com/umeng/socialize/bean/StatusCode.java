/*
 * Stand-in for the Umeng share SDK: the status code that a finished post reports.
 */
package com.umeng.socialize.bean;

public class StatusCode {

    public static final int ST_CODE_SUCCESSED = 200;
}
