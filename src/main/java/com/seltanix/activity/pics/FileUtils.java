package com.seltanix.activity.pics;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder where picked pictures are saved, compressed, before they are uploaded.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

    /** Saves the bitmap as SDPATH + picName + ".JPEG". */
    public static void saveBitmap(Bitmap bm, String picName) {
        File dir = new File(SDPATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the saved pictures. */
    public static void deleteDir() {
        File[] files = new File(SDPATH).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
