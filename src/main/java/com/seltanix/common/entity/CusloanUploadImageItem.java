package com.seltanix.common.entity;

public class CusloanUploadImageItem {

    public String filePath;
    public String image_link;
    public String thumb_link;
}
