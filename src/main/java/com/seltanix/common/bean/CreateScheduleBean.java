/*
 * Mutable holder for a schedule entry being created. It holds content, time string, type, remark,
 * entry id, reminder minutes and follow id, all behind plain pass-through accessors.
 */
package com.seltanix.common.bean;

public class CreateScheduleBean {
    private String content;//日常控制
    private String time_str;//时间控制
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int info_type;
    private String remark;//备注
    /**
     * Boxed Integer, so null means no id, unlike info_type, which defaults to 0.
     */
    private Integer id;//日程对应的id
    /**
     * Also boxed, so a missing reminder time stays null rather than 0.
     */
    private Integer info_min;//提醒时间
    private String follow_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }

    public int getInfo_type() {
        return info_type;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getInfo_min() {
        return info_min;
    }

    public void setInfo_min(Integer info_min) {
        this.info_min = info_min;
    }

    public String getFollow_id() {
        return follow_id;
    }

    public void setFollow_id(String follow_id) {
        this.follow_id = follow_id;
    }
}
