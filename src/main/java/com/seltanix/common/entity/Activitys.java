/*
 * An activity's cover image and link, as public strings.
 */
package com.seltanix.common.entity;

public class Activitys {

    public String cover_image;
    public String link;
}
