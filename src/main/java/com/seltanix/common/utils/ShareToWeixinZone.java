/*
 * Sends several images and a caption straight to WeChat's timeline share screen, and shows a toast
 * when that screen cannot be started.
 */
package com.seltanix.common.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 多图分享到微信朋友圈（WeChat's own timeline share screen; the text rides along as its caption).
 */
public class ShareToWeixinZone {

    public static void share(Context context, String text, ArrayList<Uri> images) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The explicit component skips the system chooser. If WeChat is absent, startActivity
        // throws ActivityNotFoundException, which is caught below.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A non-Activity context needs NEW_TASK for startActivity to work.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
