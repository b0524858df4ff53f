/*
 * Owns the camera and its preview for a recorder: prepare opens the default camera, and preview
 * starts once both the camera is open and the surface exists, whichever comes second. The
 * surfaceCreated and previewing flags keep startPreview from running twice, and surfaceDestroyed
 * stops preview but keeps the camera open. Subclasses record with the shared camera, mediaObject
 * and onErrorListener; release stops any recording before freeing the camera.
 */
package com.seltanix.activity.videorecorder;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.seltanix.common.utils.LogUtil;

/**
 * 相机与预览：打开后置摄像头，在 SurfaceHolder 上预览，闪光灯开关；录制由子类实现。
 */
public abstract class MediaRecorderBase implements SurfaceHolder.Callback {

    private static final String TAG = "MediaRecorderBase";

    /**
     * onVideoError also reports a camera that could not be opened, with CAMERA_ERROR_UNKNOWN.
     */
    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    protected Camera camera;
    protected SurfaceHolder surfaceHolder;
    protected MediaObject mediaObject;
    protected OnErrorListener onErrorListener;
    private boolean surfaceCreated;
    private boolean previewing;

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    /**
     * Each call starts a new MediaObject, so segments from the previous one are no longer tracked.
     */
    public MediaObject setOutputDirectory(String key, String path) {
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Preview waits for surfaceCreated, which only arrives through this registration.
        holder.addCallback(this);
    }

    /** 打开摄像头；预览在 surface 可用时开始。 */
    public void prepare() {
        if (camera == null) {
            try {
                // Camera.open() with no id opens the first back-facing camera and returns null
                // when there is none; it throws when the camera cannot be opened, for example
                // while in use.
                camera = Camera.open();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "打开摄像头失败：" + e.getMessage());
            }
            if (camera == null) {
                if (onErrorListener != null) {
                    onErrorListener.onVideoError(Camera.CAMERA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            // Turns the on-screen preview 90 degrees for portrait; the recorded file gets its own
            // orientation hint.
            camera.setDisplayOrientation(90);
        }
        // Without a surface yet, surfaceCreated starts the preview later.
        if (surfaceCreated) {
            startPreview();
        }
    }

    private void startPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "预览失败：" + e.getMessage());
        }
    }

    /**
     * Always false, matching prepare, which only opens the default camera.
     */
    public boolean isFrontCamera() {
        return false;
    }

    /** 闪光灯常亮与关闭之间切换。 */
    public void toggleFlashMode() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Any mode other than torch, including null, switches to torch.
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
    }

    public abstract MediaObject.MediaPart startRecord(boolean backCamera, Context context);

    public abstract void stopRecord();

    public void release() {
        // stopRecord runs first so a subclass finishes with the camera before it is released.
        stopRecord();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
        if (surfaceHolder != null) {
            // Later surface events no longer reach this object.
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        // Preview must stop with its surface; the camera stays open so a new surface can resume
        // preview.
        if (camera != null) {
            camera.stopPreview();
        }
        previewing = false;
    }
}
