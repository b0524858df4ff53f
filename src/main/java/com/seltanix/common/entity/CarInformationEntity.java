/*
 * Holds one item's head picture, link, title and creation time, the time kept as preformatted
 * text.
 */
package com.seltanix.common.entity;

public class CarInformationEntity {

    public String head_pic;
    public String link;
    public String title;
    public String created_at_str;
}
