/*
 * Tracks one recording as an ordered list of segments, each with its own mp4 path and timing.
 * buildMediaPart names and appends a segment before it starts, getCurrentPart returns the newest,
 * and getDuration sums all of them; deleteCurrentVideo drops the newest entry only when its path
 * matches.
 */
package com.seltanix.activity.videorecorder;

import android.os.SystemClock;

import java.io.File;
import java.util.LinkedList;

/**
 * 一次录制：依次录下的各段视频（MediaPart），文件在 outputDirectory 下，以 key 开头命名。
 */
public class MediaObject {

    private final String key;
    private final String outputDirectory;
    private final LinkedList<MediaPart> mediaList = new LinkedList<>();

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    /** 新的一段，文件如 …/1490000000000_0.mp4 */
    public MediaPart buildMediaPart() {
        MediaPart part = new MediaPart();
        // The number is the count before adding, so parts are 0, 1, 2 in order; after the last is
        // deleted its number is reused.
        part.mediaPath = new File(outputDirectory, key + "_" + mediaList.size() + ".mp4").getPath();
        mediaList.add(part);
        return part;
    }

    public MediaPart getCurrentPart() {
        // Null before the first part is built.
        return mediaList.isEmpty() ? null : mediaList.getLast();
    }

    /** 所有段的时长之和（毫秒），正在录的一段算到此刻。 */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mediaList) {
            duration += part.getDuration();
        }
        return duration;
    }

    /** 删除这一段的文件，并把它从录制中去掉。 */
    public void deleteCurrentVideo(String mediaPath) {
        MediaPart part = getCurrentPart();
        // Only the last part can be removed from the list; for any other path just the file is
        // deleted and the entry stays.
        if (part != null && part.mediaPath.equals(mediaPath)) {
            mediaList.removeLast();
        }
        new File(mediaPath).delete();
    }

    public static class MediaPart {
        public String mediaPath;
        private long startTime;
        private long endTime;
        private boolean recording;

        void start() {
            startTime = SystemClock.uptimeMillis();
            recording = true;
        }

        void stop() {
            endTime = SystemClock.uptimeMillis();
            recording = false;
        }

        int getDuration() {
            // A part started at 5000 ms reads 1200 at uptime 6200; one built but never started has
            // both times 0 and reads 0.
            return (int) ((recording ? SystemClock.uptimeMillis() : endTime) - startTime);
        }
    }
}
