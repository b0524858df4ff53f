/*
 * Stand-in for the Umeng feedback SDK. Its feedback screen and service can't be had, so opening
 * it does nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
