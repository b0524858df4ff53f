package com.seltanix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public class BitmapUtil {

    /**
     * Message code sent by getNetWorkVideoThumbnail, with the frame as obj.
     */
    public static final int VIDEO_THUMBNAIL = 101;

    public static Bitmap adjustPhotoRotation(Bitmap bm, int degree) {
        Matrix m = new Matrix();
        m.setRotate(degree, bm.getWidth() / 2f, bm.getHeight() / 2f);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * First frame of a local or resource video; null when it cannot be read.
     */
    public static Drawable getRawVideoThumbnail(Context context, Uri videoUri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, videoUri);
            Bitmap frame = retriever.getFrameAtTime();
            return frame == null ? null : new BitmapDrawable(context.getResources(), frame);
        } catch (RuntimeException e) {
            LogUtil.e("BitmapUtil", e.getMessage());
            return null;
        } finally {
            release(retriever);
        }
    }

    /**
     * Reads the first frame of a remote video (blocking: call it off the main thread) and sends it
     * to handler as message VIDEO_THUMBNAIL; nothing is sent when no frame could be read.
     */
    public static void getNetWorkVideoThumbnail(Handler handler, String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                Message msg = Message.obtain(handler, VIDEO_THUMBNAIL, frame);
                handler.sendMessage(msg);
            }
        } catch (RuntimeException e) {
            LogUtil.e("BitmapUtil", e.getMessage());
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtil.e("BitmapUtil", e.getMessage());
        }
    }
}
