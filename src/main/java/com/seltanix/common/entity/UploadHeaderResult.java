/*
 * Upload result holding two links: the image and its thumbnail.
 */
package com.seltanix.common.entity;

public class UploadHeaderResult {

    public String image_link;
    public String thumb_link;
}
