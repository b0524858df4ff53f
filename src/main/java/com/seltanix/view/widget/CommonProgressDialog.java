package com.seltanix.view.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog with a message and a horizontal bar from 0 to 100. setProgress may be called from a
 * worker thread.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }
}
