package com.seltanix.view.widget.imagecachev2.uil.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Events of one picture load. Beyond universal-image-loader's: the download's progress (only
 * when needCallback answers true) and a cache miss of a load told to read the cache only.
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    /** Whether onLoadingProgress is wanted. */
    boolean needCallback();

    /** percent from 0 to 100 of the download. */
    void onLoadingProgress(String imageUri, View view, int percent);

    /** The options said to read the cache only, and the picture was not cached. */
    void onLoadingNoCache(String imageUri, View view);
}
