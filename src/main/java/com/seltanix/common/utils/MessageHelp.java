/*
 * Opens the SMS app addressed and prefilled, through a SENDTO intent on an smsto: URI.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MessageHelp {

    /**
     * Opens the SMS app with the recipient and text filled in.
     */
    public static void sendSmsWithBody(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        // A non-Activity context has no task to start into, so NEW_TASK is needed for
        // startActivity to work.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
