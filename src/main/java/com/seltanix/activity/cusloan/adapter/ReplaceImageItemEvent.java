/*
 * Bundles a position, a thumbnail path and its UploadImageEntity. This matches the path-to-entity
 * pairs that MoreImgGridAdapter keeps in smallPaths and dataMap.
 */
package com.seltanix.activity.cusloan.adapter;

import com.seltanix.common.entity.UploadImageEntity;

public class ReplaceImageItemEvent {

    public String smallPicPath;

    public UploadImageEntity imageEntity;

    public int index;

    public ReplaceImageItemEvent(int index, String smallPicPath, UploadImageEntity entity) {
        this.index = index;
        this.smallPicPath = smallPicPath;
        this.imageEntity = entity;
    }
}
