/*
 * Plain data holder for a video's id, size, duration, title and file path.
 */
package com.seltanix.activity.communicate.domain;

public class VideoEntity {
    public int ID;
    public int size;
    public int duration;
    public String title;
    public String filePath;
}
