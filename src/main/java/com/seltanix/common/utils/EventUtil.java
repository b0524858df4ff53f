/*
 * Wraps one message string, set at construction and exposed read-only.
 */
package com.seltanix.common.utils;

public class EventUtil {
    private String msg;

    public EventUtil(String msg){
        this.msg=msg;
    }

    public String getMsg(){
        return msg;
    }
}
