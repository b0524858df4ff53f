package com.seltanix.activity.communicate.activity;

/**
 * 视频通话页面，和语音通话一样只说明无法通话
 */
public class VideoCallActivity extends VoiceCallActivity {
}
