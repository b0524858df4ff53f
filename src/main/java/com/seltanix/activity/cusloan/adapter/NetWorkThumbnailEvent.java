/*
 * Holds one Bitmap thumbnail, passed to the constructor, in a public field.
 */
package com.seltanix.activity.cusloan.adapter;

import android.graphics.Bitmap;

public class NetWorkThumbnailEvent {

    public Bitmap thumbnail;

    public NetWorkThumbnailEvent(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

}
