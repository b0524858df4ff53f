/*
 * Holds two texts, content and weixinCircleContent, plus a showBatchPrice flag.
 */
package com.seltanix.common.entity;

public class SharedCarSourceContent {

    public String content;
    public String weixinCircleContent;
    public boolean showBatchPrice;
}
