package com.seltanix.common.entity;

/**
 * One picked picture and its upload: uploadState 0 未上传, 1 上传中, 2 已上传, 3 上传失败.
 */
public class UploadImageEntity {

    public String originPath;
    public String smallPath;
    public CusloanUploadImageItem uploadImageItem;
    public int uploadState;

    public UploadImageEntity() {
    }

    public UploadImageEntity(String originPath, String smallPath) {
        this.originPath = originPath;
        this.smallPath = smallPath;
    }
}
