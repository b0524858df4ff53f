/*
 * Serializable data holder for one comment's text, create and update times, status, and the
 * commenting user's id, name, picture.
 */
package com.seltanix.activity.socializing.bean;

import java.io.Serializable;

/**
 * 黑马评论
 */

public class CommentInfo implements Serializable {
    public int id;
    public String content;
    public long createTime;
    public long updateTime;
    public int status;
    public int commentUserId;
    public String commentUserName;
    public String commentUserHeadPic;
    public int userId;

}
