/*
 * Routes the app's display calls to universal-image-loader's loader, through one shared instance
 * made lazily and initialised with the library configuration held inside the app's
 * ImageLoaderConfiguration. displayImage first checks the read-cache-only flag against the memory
 * and disk caches; on a miss it cancels and reports. Otherwise it adapts the app's listener into
 * the library's event and progress listeners and hands over the library options. isCached reads
 * the library's caches, which come from the configuration given to init.
 */
package com.seltanix.view.widget.imagecachev2.uil.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.seltanix.view.widget.imagecachev2.uil.core.assist.FailReason;
import com.seltanix.view.widget.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * The app's image loader: universal-image-loader's, taking the app's options and listeners. A
 * load told to read the cache only cancels the view's earlier load and reports a cache miss
 * instead of downloading.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        // The first check skips the lock once the instance exists; the second check, under the
        // lock, stops two racing threads from making two loaders.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    public synchronized void init(ImageLoaderConfiguration configuration) {
        // Hands the library the configuration wrapped in the app's object, read through its
        // package field.
        super.init(configuration.configuration);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, final ImageLoadingListener listener) {
        // Only a read-cache-only load whose picture isn't cached stops here; a null uri counts as
        // not cached.
        if (options.readCacheOnly && !isCached(uri)) {
            // Cancels the view's earlier display task, so an earlier load can't put its picture in
            // the view after the miss is reported.
            cancelDisplayTask(imageView);
            if (listener != null) {
                listener.onLoadingNoCache(uri, imageView);
            }
            return;
        }
        // Both stay null without a listener, and the library then runs with no callbacks.
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener events = null;
        ImageLoadingProgressListener progress = null;
        if (listener != null) {
            events = new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    listener.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    // Wraps the library reason in the app's FailReason, which copies its type and
                    // cause.
                    listener.onLoadingFailed(imageUri, view, new FailReason(failReason));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            };
            // The progress adapter is built only when the listener asks for it, so a listener
            // answering false never sees onLoadingProgress.
            if (listener.needCallback()) {
                progress = new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Skips updates whose total is 0 or less, which would divide by zero. For
                        // current 512 and total 2048: 512 * 100 / 2048 = 25 percent. The long
                        // product keeps current * 100 from overflowing int for downloads past
                        // about 21 MB.
                        if (total > 0) {
                            listener.onLoadingProgress(imageUri, view, (int) (current * 100L / total));
                        }
                    }
                };
            }
        }
        // ImageViewAware is how the library holds the view.
        displayImage(uri, new ImageViewAware(imageView), options.options, events, progress);
    }

    private boolean isCached(String uri) {
        if (uri == null) {
            return false;
        }
        // Memory cache first: any cached bitmap for this uri counts as cached.
        if (!MemoryCacheUtils.findCachedBitmapsForImageUri(uri, getMemoryCache()).isEmpty()) {
            return true;
        }
        // Then disk: findInCache gives the cached file, or null when there is none.
        return DiskCacheUtils.findInCache(uri, getDiskCache()) != null;
    }
}
