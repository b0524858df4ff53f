/*
 * Data holder for one image folder: its name, images and count.
 */
package com.seltanix.activity.pics;

import java.util.ArrayList;

/**
 * 封装图片文件夹信息
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public ArrayList<ImageItem> imageList;
}
