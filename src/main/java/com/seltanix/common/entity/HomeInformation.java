/*
 * A single information entry with a title, a link string and an int status.
 */
package com.seltanix.common.entity;

public class HomeInformation {

    public String title;
    public String link;
    public int status;


}
