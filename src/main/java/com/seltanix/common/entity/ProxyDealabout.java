package com.seltanix.common.entity;

/**
 * One step of a 代办 order's progress: who handled it, when, and what was done.
 */
public class ProxyDealabout {

    private String title;
    private String name;
    private String tel;
    private Long time;
    private int type;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public Long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
