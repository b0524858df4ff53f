package com.seltanix.common.utils;

import android.os.Environment;

public class PathManager {

    /**
     * Folder where the publish-car screens write camera photos.
     */
    public static String getCropPhotoPath3() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/seltanix/addcar/";
    }
}
