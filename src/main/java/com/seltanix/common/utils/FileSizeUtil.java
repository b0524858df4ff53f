package com.seltanix.common.utils;

import java.io.File;

public class FileSizeUtil {

    /**
     * Size in bytes of a file, or of everything under a directory; 0 when the path does not exist.
     */
    public static Long getAutoFileLong(String filePath) {
        return size(new File(filePath));
    }

    /**
     * The same size formatted for display, such as "1.5KB".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return StringUtils.formatFileSize(getAutoFileLong(filePath));
    }

    static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
