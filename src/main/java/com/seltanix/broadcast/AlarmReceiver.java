/*
 * Turns an alarm broadcast into a reminder screen, and builds the ringing reminder dialog.
 * onReceive passes the "content" extra on to ShowDialogActivity. setClockDialog first starts the
 * default alarm tone and a looping vibration through playRingtone. It then fills the dialog held
 * in myDialog with a title, the message and two buttons. The rt and vb fields are shared:
 * playRingtone sets them, and the button and dismiss handlers stop them, so playRingtone must run
 * before those handlers can silence anything.
 */
package com.seltanix.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import com.seltanix.activity.schedule.CalendarViewActivity;
import com.seltanix.activity.schedule.ShowDialogActivity;
import com.seltanix.view.widget.MyDialog;

public class AlarmReceiver extends BroadcastReceiver {

    private MyDialog myDialog;
    private Ringtone rt;
    private Vibrator vb;

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        // The application context is not an Activity, so the launch below needs
        // FLAG_ACTIVITY_NEW_TASK or Android rejects it.
        Context context = ctx.getApplicationContext();

        String content = intent.getStringExtra("content");
        //跳转到activity 显示提醒dialog
        Intent in = new Intent(context, ShowDialogActivity.class);
        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.putExtra("content", content);
        // NEW_TASK is required because the context is not an Activity; EXCLUDE_FROM_RECENTS keeps
        // the reminder screen out of the recent-apps list.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(in);
    }

    /**
     * Starts sound and vibration, then wires the dialog's buttons; each call replaces rt, and it
     * replaces vb only on API levels above 11.
     */
    public void setClockDialog(Intent intent, final Context context) {

        String content = intent.getStringExtra("content");
        //播放手机铃声和震动
        playRingtone(context);
        myDialog.show();
        myDialog.setTitle("车经纪提醒您");
        // A null or empty content falls back to the default reminder text.
        myDialog.setMessage(TextUtils.isEmpty(content) ? "您的日程提醒时间" : content);
        myDialog.showTwoBtn();
        myDialog.setButtonName("了解详情", "关闭提醒");
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                Intent in = new Intent(context, CalendarViewActivity.class);
                in.addCategory(Intent.CATEGORY_DEFAULT);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(in);
                myDialog.dismiss();

            }
        });
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                if (rt != null) {
                    rt.stop();
                }
                // vb stays null if no call has yet reached the vibration branch, for example on
                // API level 11 or lower.
                if (vb != null) {
                    vb.cancel();
                }
                myDialog.dismiss();
            }
        });
        // The "了解详情" handler stops neither rt nor vb itself, so on that path only this listener
        // can silence them.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (rt != null) {
                    rt.stop();
                }
                if (vb != null) {
                    vb.cancel();
                }
            }

        });

    }

    private void playRingtone(Context context) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        rt = RingtoneManager.getRingtone(context, notification);
        rt.play();
        // Only above API level 11 is vb replaced; otherwise it keeps its earlier value or stays
        // null.
        if (Build.VERSION.SDK_INT > 11) {
            vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern waits 100 ms, vibrates 10 ms, waits 100 ms, then vibrates 1000 ms;
            // repeat index 0 loops this 1210 ms cycle until cancel().
            vb.vibrate(new long[]{100, 10, 100, 1000}, 0);
        }
    }

}
