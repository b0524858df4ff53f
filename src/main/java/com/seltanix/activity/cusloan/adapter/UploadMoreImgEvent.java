/*
 * Wraps a list of CusloanUploadImageItem objects and stores the given list itself. Later changes
 * the sender makes to that list show through.
 */
package com.seltanix.activity.cusloan.adapter;

import com.seltanix.common.entity.CusloanUploadImageItem;

import java.util.ArrayList;

public class UploadMoreImgEvent {

    public  ArrayList<CusloanUploadImageItem> uploadImageItems;

    public UploadMoreImgEvent(ArrayList<CusloanUploadImageItem> syn) {
        this.uploadImageItems = syn;
    }
}
