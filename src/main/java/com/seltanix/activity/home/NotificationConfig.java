package com.seltanix.activity.home;

/**
 * Used by NotificationActivity
 */
public class NotificationConfig {
    /**
     * switch 0 or 1
     * 系统通知和静默(所有)
     */
    public int dnd_mode;
    /**
     * switch 0 or 1
     * 夜间接收通知
     */
    public int night_mode;

}
