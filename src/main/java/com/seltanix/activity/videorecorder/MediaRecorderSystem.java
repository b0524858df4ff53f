/*
 * Records camera video into the current MediaObject, one MediaRecorder per segment. startRecord
 * builds a part, unlocks the camera for the recorder, configures and starts it, then returns the
 * part; stopRecord stops it, stamps the part's end time and locks the camera back. A failure at
 * any setup step deletes the part's file and entry and reports onVideoError.
 */
package com.seltanix.activity.videorecorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;

import com.seltanix.common.utils.LogUtil;

/**
 * 用系统的 MediaRecorder 把摄像头画面（有录音权限时连同声音）录成 mp4，每次开始录一段。
 */
public class MediaRecorderSystem extends MediaRecorderBase implements MediaRecorder.OnErrorListener {

    private static final String TAG = "MediaRecorderSystem";

    private MediaRecorder mediaRecorder;

    /** 开始录新的一段，backCamera 决定画面的旋转；摄像头没打开或录制失败时返回 null。 */
    @Override
    public MediaObject.MediaPart startRecord(boolean backCamera, Context context) {
        // Needs prepare and setOutputDirectory to have run, and refuses while a segment is
        // running, which a non-null mediaRecorder marks.
        if (camera == null || mediaObject == null || mediaRecorder != null) {
            return null;
        }
        boolean audio = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        // Without the audio permission recording still goes ahead, without sound, after
        // onAudioError.
        if (!audio && onErrorListener != null) {
            onErrorListener.onAudioError(0, "no RECORD_AUDIO permission");
        }
        MediaObject.MediaPart part = mediaObject.buildMediaPart();
        try {
            // MediaRecorder can only take the camera once it is unlocked.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setOnErrorListener(this);
            // Sources, then output format, then encoders: MediaRecorder requires this order.
            if (audio) {
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (audio) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(640, 480);
            // 2 * 1024 * 1024 = 2097152 bits per second.
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            // Rotation hint of 90 for the back camera, 270 otherwise.
            mediaRecorder.setOrientationHint(backCamera ? 90 : 270);
            mediaRecorder.setOutputFile(part.mediaPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Timing starts only after start succeeds, so a failed part never reads as recording.
            part.start();
            return part;
        } catch (Exception e) {
            LogUtil.e(TAG, "录制失败：" + e.getMessage());
            // The failed part is still the newest, so both its entry and any partial file go.
            mediaObject.deleteCurrentVideo(part.mediaPath);
            // Also relocks the camera so preview and a retry can use it.
            releaseRecorder();
            if (onErrorListener != null) {
                onErrorListener.onVideoError(MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            }
            return null;
        }
    }

    @Override
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        MediaObject.MediaPart part = mediaObject.getCurrentPart();
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 还没有录到数据就停止
            LogUtil.e(TAG, "停止录制失败：" + e.getMessage());
        }
        // The part is marked stopped even when stop threw, so its duration stops growing.
        if (part != null) {
            part.stop();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        // Handles a recorder that started as well as one that failed mid-setup; the lock returns
        // the camera from MediaRecorder to this object.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (onErrorListener != null) {
            onErrorListener.onVideoError(what, extra);
        }
    }
}
