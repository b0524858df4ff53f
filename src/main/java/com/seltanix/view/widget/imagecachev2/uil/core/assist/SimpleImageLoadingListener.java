/*
 * Gives every ImageLoadingListener method an empty body, so a subclass overrides only the events
 * it needs; needCallback is the one method whose answer changes behaviour.
 */
package com.seltanix.view.widget.imagecachev2.uil.core.assist;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Listener that ignores every event; override the ones wanted.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public boolean needCallback() {
        // false keeps ImageLoader from building a progress adapter, so onLoadingProgress never
        // runs unless a subclass also overrides this to return true.
        return false;
    }

    @Override
    public void onLoadingProgress(String imageUri, View view, int percent) {
    }

    @Override
    public void onLoadingNoCache(String imageUri, View view) {
    }
}
