/*
 * Holds a single short link as a public string.
 */
package com.seltanix.common.bean;

public class ShortUrlBean {

    public String shortUrl;
}
