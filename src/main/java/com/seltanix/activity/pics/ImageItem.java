package com.seltanix.activity.pics;

/**
 * 图片文件夹（ImageBucket）中的一张图片。
 */
public class ImageItem {
}
