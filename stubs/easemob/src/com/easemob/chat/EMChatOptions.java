// Stand-in for the Easemob chat SDK: the chat settings the app sets at start.
package com.easemob.chat;

/**
 * These setters only store their values, and nothing in this stub reads them, so no notification,
 * sound or vibration follows from them.
 */
public class EMChatOptions {

    private boolean acceptInvitationAlways = true;
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean showNotificationInBackgroud = true;
    private boolean useSpeaker = true;
    private OnNotificationClickListener onNotificationClickListener;
    private OnMessageNotifyListener notifyText;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setNotificationEnable(boolean value) {
        notificationEnable = value;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public void setShowNotificationInBackgroud(boolean value) {
        showNotificationInBackgroud = value;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        onNotificationClickListener = listener;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyText = listener;
    }
}
