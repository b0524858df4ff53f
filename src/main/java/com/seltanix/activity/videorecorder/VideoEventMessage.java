/*
 * Carries a recorded clip's file path to EventBus subscribers.
 */
package com.seltanix.activity.videorecorder;

public class VideoEventMessage {

    public String videoPath;

    public VideoEventMessage(String videoPath) {
        this.videoPath = videoPath;
    }

}
