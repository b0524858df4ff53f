package com.seltanix.view.widget.imagecachev2.uil.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache folders, from universal-image-loader's StorageUtils.
 */
public final class StorageUtils {

    /** The folder cacheDir on external storage when it can be used, else the app's cache folder. */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
