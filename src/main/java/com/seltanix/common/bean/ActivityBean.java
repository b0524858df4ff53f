/*
 * Plain holder for an image address, title, text content and target address, set and read through
 * accessors with no checks or defaults; unset fields stay null.
 */
package com.seltanix.common.bean;

public class ActivityBean {

    private String imageUrl;
    private String content;
    private String title;
    private String targetUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
