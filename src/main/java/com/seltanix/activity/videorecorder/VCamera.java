/*
 * Holds one path for recorded video files for the whole process, which may be set before
 * initialize and is replaced by a recoder folder under the app's cache when unusable.
 */
package com.seltanix.activity.videorecorder;

import android.content.Context;

import java.io.File;

/**
 * 录制视频的缓存目录：每次录制的文件都放在这里（MediaRecorderBase.setOutputDirectory）。
 */
public class VCamera {

    private static String sVideoCachePath;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    /**
     * 设置的目录不可用时改用应用自己的缓存目录。
     */
    public static void initialize(Context context) {
        File dir = sVideoCachePath == null ? null : new File(sVideoCachePath);
        // A null path, or one that is not a directory and cannot be created, falls back.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            // External cache is preferred, internal cache used when it is null; the result ends
            // with a slash.
            sVideoCachePath = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                    : context.getCacheDir(), "recoder").getPath() + "/";
        }
    }
}
