/*
 * Holds one review with its reply target: the author's and the replied-to user's names and phones,
 * plus the resource it belongs to and that resource's category. All fields are public and also
 * have setters; none has a getter.
 */
package com.seltanix.common.entity;

public class Detail_Reviews {

    public String id;
    public String content;
    public String reply_to;
    public String user_name;
    public String tel;
    public String reply_user_name;
    public String reply_user_tel;
    public String resource_id;
    /**
     * This is the only non-String field. The category is an int here but a String in Praises, so
     * values moved between the two need converting.
     */
    public int resource_category;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public void setReply_user_tel(String reply_user_tel) {
        this.reply_user_tel = reply_user_tel;
    }

    /** The callers' spelling; the value is the review's resource_id. */
    public void setResouce_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setResource_category(int resource_category) {
        this.resource_category = resource_category;
    }
}
