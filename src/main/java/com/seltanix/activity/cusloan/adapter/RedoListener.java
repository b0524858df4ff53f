/*
 * Receives the thumbnail path whose retry text was tapped in MoreImgGridAdapter.
 */
package com.seltanix.activity.cusloan.adapter;

public interface RedoListener {

    void onReUpload(String smallPic);

}
