/*
 * Public-field record pairing a name with a description string.
 */
package com.seltanix.activity.fragment;

public class YzdgConfigInfo {
    public String desc;
    public String name;
}
