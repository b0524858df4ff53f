/*
 * Contract for a recorder that starts and stops clip recording, takes raw audio buffers and
 * reports audio errors.
 */
package com.seltanix.activity.videorecorder;

import android.content.Context;

public interface IMediaRecorder
{
    MediaObject.MediaPart startRecord(boolean stopB, Context context);

    void stopRecord();

    void receiveAudioData(byte[] data, int size);

    void onAudioError(int what, String message);
}
