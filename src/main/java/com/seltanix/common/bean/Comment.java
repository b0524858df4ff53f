/*
 * Body of a comment post: its content, the target it replies to, and the resource it belongs to by
 * category and id, all with setters only.
 */
package com.seltanix.common.bean;

public class Comment {

    private String content;
    private String reply_to;
    private String resource_category;
    private String resource_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    public void setResource_category(String resource_category) {
        this.resource_category = resource_category;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }
}
