/*
 * Links to a full image and to its thumbnail.
 */
package com.seltanix.common.entity;

public class BackImage {

    public String image_link;
    public String thumb_link;
}
