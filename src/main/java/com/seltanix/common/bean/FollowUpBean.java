/*
 * Follow-up entry tied to a calendar item: id is public, type has both accessors, and single_id,
 * calendar_id and content are set-only; an unset calendar_id is 0.
 */
package com.seltanix.common.bean;

public class FollowUpBean {

    public int id;
    private String type;
    private String single_id;
    private int calendar_id;
    private String content;

    public void setCalendar_id(int calendar_id) {
        this.calendar_id = calendar_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSingle_id(String single_id) {
        this.single_id = single_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
