package com.seltanix.common.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's folders on external storage. Directory paths end with '/'.
 */
public class FileUtils {

    private static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/seltanix/";
    }

    private static String dir(String name) {
        String path = root() + name + "/";
        new File(path).mkdirs();
        return path;
    }

    /**
     * Creates a folder given relative to the external storage root.
     */
    public static void createDirs(String relativePath) {
        new File(Environment.getExternalStorageDirectory(), relativePath).mkdirs();
    }

    // 分享车源时下载的图片
    public static String getIconDir() {
        return dir("icon");
    }

    // 新版本安装包
    public static String getDownloadDir() {
        return dir("download");
    }

    public static String getUpdateApkName() {
        return "seltanix_update.apk";
    }

    /**
     * Downloaded share images are numbered by their place in the car's image list.
     */
    public static String getShareCarImageName(int index) {
        return "share_car_" + index + ".jpg";
    }

    /**
     * Uris of the first count numbered images under dir that exist.
     */
    public static ArrayList<Uri> getShareCarLocalImages(String dir, int count) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : getLoalImages(dir, count)) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return uris;
    }

    public static ArrayList<String> getLoalImages(String dir, int count) {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir + getShareCarImageName(i));
            if (file.exists()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Writes bitmap as JPEG under &lt;external&gt;/seltanix/images/ and returns the path; null when
     * it could not be written.
     */
    public static String saveToLocal(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(dir("images"), name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("FileUtils", e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
