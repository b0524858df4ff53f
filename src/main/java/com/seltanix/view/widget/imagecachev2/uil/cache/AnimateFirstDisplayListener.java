/*
 * An image loading listener that fades an ImageView in after a completed load, but only the first
 * time that address is seen in the process.
 */
package com.seltanix.view.widget.imagecachev2.uil.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.seltanix.view.widget.imagecachev2.uil.core.assist.SimpleImageLoadingListener;
import com.seltanix.view.widget.imagecachev2.uil.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades a picture in the first time its address is shown; later showings appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so it is shared by all listeners and threads. It gains one entry
     * for each new address and is never emptied here.
     */
    private static final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // add returns false for an address already seen, so later loads show without fading. add
        // runs only once the bitmap and view checks pass, and the fade lasts 500 ms.
        if (loadedImage != null && view instanceof ImageView && displayedImages.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
