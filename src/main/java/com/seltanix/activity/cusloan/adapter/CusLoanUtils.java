/*
 * Static helpers for the loan screens: they open an image preview, start a screen with more
 * images, launch a one-photo picker, and shrink a photo into a new file. None of them keeps state
 * between calls.
 */
package com.seltanix.activity.cusloan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.seltanix.activity.cusloan.cusloannew.CustomerLoanMoreImageActivity2;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class CusLoanUtils {
    /**
     * Opens the preview on index pos of alPreviewImages, with the delete button hidden.
     */
    public static void showPreviewImages(ArrayList alPreviewImages, int pos, Activity context) {
        PhotoPreview.builder()
                .setPhotos(alPreviewImages)
                .setCurrentItem(pos)
                .setShowDeleteButton(false)
                .start(context);
    }

    //查看更多图片
    public static void goMore(final ArrayList preViewImgs, final ArrayList preViewImgThumbs, Context context, boolean editable) {
        // The extra keys previewImages, previewImageThumbs and editable must match the names the
        // target activity reads, and both lists are expected to hold strings.
        Intent intent = new Intent(context,
                CustomerLoanMoreImageActivity2.class);
        intent.putStringArrayListExtra("previewImages", preViewImgs);
        intent.putStringArrayListExtra("previewImageThumbs", preViewImgThumbs);
        intent.putExtra("editable", editable);
        context.startActivity(intent);
    }

    public static void doSelecOnePhoto(Activity activity) {
        // The picked photo comes back to the activity's result handling under request code 233, so
        // that handling must check the same code.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(activity, 233);
    }

    /**
     * 将原图片压缩得到新的图片。
     *
     * @param path 原图片路径。
     * @return 新图片路径。
     */
    public static String compression(Context context, String path) {
        // The new file is named after the current time in milliseconds, and the return path below
        // is built from the same value. saveBitmap and that return must therefore agree on the
        // folder and the .JPEG suffix.
        String newStr = "" + System.currentTimeMillis();
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            if (bm == null) {
                Toast.makeText(context, "压缩失败……", Toast.LENGTH_SHORT).show();
                // Null is returned when the image cannot be decoded (the user then sees a toast)
                // or cannot be saved.
                return null;
            }
            FileUtils.saveBitmap(bm, "" + newStr);
            bm.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return FileUtils.SDPATH + newStr + ".JPEG";
    }
}
