/*
 * Plain holder for one local video's title, size, file path, ID and duration.
 */
package com.seltanix.module.communicate.domain;

/**
 * 本地视频信息封装
 *
 */

public class VideoEntity {

    public String title;
    public int size;
    public String filePath;
    public int ID;
    public int duration;
    

}
