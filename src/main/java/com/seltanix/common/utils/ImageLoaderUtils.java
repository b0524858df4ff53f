/*
 * Wraps the Universal-Image-Loader singleton: getOptions builds display settings per call, and the
 * other three methods forward to ImageLoader.getInstance().
 */
package com.seltanix.common.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Universal-Image-Loader helpers. Calls before ImageLoader is initialised are ignored.
 */
public class ImageLoaderUtils {

    /**
     * The fail image also stands in for an empty url, and images are cached in memory and on disk,
     * so a repeated url loads from cache.
     */
    public static DisplayImageOptions getOptions(int stubResId, int failResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(stubResId)
                .showImageForEmptyUri(failResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static void LoadShowImage(ImageView imageView, String url, DisplayImageOptions options) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    // 释放内存缓存
    public static void clearCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /**
     * This removes the cached files, so later loads of the same url download again.
     */
    public static void clearDiskCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearDiskCache();
        }
    }
}
