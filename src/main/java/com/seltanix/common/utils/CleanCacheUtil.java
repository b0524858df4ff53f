/*
 * Sizes and empties both cache directories. Sizes come from FileSizeUtil.size and deletion from a
 * local recursive walk; the external directory counts only while storage reports mounted.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache: the internal cache dir and, when storage is mounted, the external one.
 */
public class CleanCacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = FileSizeUtil.size(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += FileSizeUtil.size(context.getExternalCacheDir());
        }
        return StringUtils.formatFileSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
        ImageLoaderUtils.clearCache();
    }

    /**
     * Empties dir but keeps it: each child is emptied depth-first before it is deleted, because
     * File.delete fails on a non-empty directory. A null dir, a missing path or a plain file is
     * skipped.
     */
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteChildren(child);
                child.delete();
            }
        }
    }
}
