/*
 * Holds a share's title, content, URL and image, all as Strings.
 */
package com.seltanix.common.entity;

public class ShareEntity {

    public String title;
    public String content;
    public String url;
    public String image;
}
