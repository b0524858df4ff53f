/*
 * Full-screen alarm screen that wakes the device, shows over the lock screen, and plays the
 * default alarm ringtone with repeating vibration. onCreate builds the two-button view, fills its
 * texts from the "content" extra and starts the sound. The sure button stops the sound and closes;
 * the other button opens CalendarViewActivity and closes. onDestroy stops the sound however the
 * screen exits, and a wake lock is held from onResume until onPause.
 */
package com.seltanix.activity.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;

public class ShowDialogActivity extends Activity implements OnClickListener {
    private TextView title;
    private TextView message;
    private RelativeLayout link;
    private Button mButton, mSure;
    private String content;
    private Ringtone rt;
    private Vibrator vb;
    private PowerManager.WakeLock mWakelock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // These flags let the window appear over the keyguard, switch the screen on, and keep it
        // on while the window is visible.
        win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_my_dialog_alarm);
        getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        title = (TextView) findViewById(R.id.title);
        mButton = (Button) findViewById(R.id.btn_cancel);
        mSure = (Button) findViewById(R.id.btn_sure);
        link = (RelativeLayout) findViewById(R.id.mydialog_xian);
        message = (TextView) findViewById(R.id.mydialog_alert_message);
        mButton.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.VISIBLE);
        link.setVisibility(View.VISIBLE);
        mButton.setOnClickListener(this);
        mSure.setOnClickListener(this);
        setDialog();
        playRingtone();
    }

    @Override
    public void onClick(View v) {
        // The sure button stops the sound itself, while the cancel path relies on onDestroy, which
        // runs after finish, to stop it.
        switch (v.getId()) {
            case R.id.btn_sure:
                if (rt != null) {
                    rt.stop();
                }
                if (vb != null) {
                    vb.cancel();
                }
                finish();
                break;
            case R.id.btn_cancel:
                Intent intent = new Intent(this, CalendarViewActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    public void setDialog() {
        content = getIntent().getStringExtra("content");
        setTitle("车经纪提醒您");
        // The left text goes on btn_cancel, which opens the calendar, and the right text goes on
        // btn_sure, which ends the alarm.
        setButtonName("了解详情", "关闭提醒");
        setMessage(TextUtils.isEmpty(content) ? "您的日程提醒时间" : content);
    }

    public void setButtonName(String leftname, String rightName) {
        if (mButton != null && mSure != null) {
            mButton.setText(leftname);
            mSure.setText(rightName);
        }
    }

    public void setMessage(String mess) {
        if (message == null) {
            message = (TextView) findViewById(R.id.mydialog_alert_message);
        }
        message.setText(mess);
    }

    /**
     * This overload takes a String, so the String literal in setDialog resolves here and not to
     * Activity.setTitle(CharSequence). It sets the dialog's title view, not the window title.
     */
    public void setTitle(String tit) {
        if (title == null) {
            title = (TextView) findViewById(R.id.title);
        }
        title.setText(tit);
    }

    private void playRingtone() {
        // rt stays null when there is no URI or no Ringtone for it, and every later stop checks
        // for that.
        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_ALARM);
        rt = notification == null ? null : RingtoneManager.getRingtone(this, notification);
        if (rt != null) {
            rt.play();
        }
        // Vibration starts only above API level 11. The pattern's millisecond values alternate off
        // and on: wait 100, vibrate 10, wait 100, vibrate 1000. Repeat index 0 loops the whole
        // pattern until cancel is called.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vb.vibrate(new long[]{100, 10, 100, 1000}, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rt != null) {
            rt.stop();
        }
        if (vb != null) {
            vb.cancel();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new wake lock is made on each resume and released on each pause, which keeps acquire
        // and release paired. ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
        mWakelock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP), "SimpleTimer");
        mWakelock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakelock != null) {
            mWakelock.release();
        }
    }

}
