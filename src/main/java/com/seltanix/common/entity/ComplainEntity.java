/*
 * Holds a complaint's content and reason behind setters, plus a boxed proxy_id that stays null
 * until setProxy_id is called.
 */
package com.seltanix.common.entity;

public class ComplainEntity {

    private String content;
    private String reason;
    private Integer proxy_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setProxy_id(Integer proxy_id) {
        this.proxy_id = proxy_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
