package com.seltanix.activity.schedule;

import android.app.Activity;
import android.app.Service;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import com.seltanix.R;

/**
 * @ClassName: AlarmActivity
 * @Description: 作为闹铃提醒
 */
public class AlarmActivity extends Activity {
    /**
     * Alarm screen: starts the default alarm sound and a looping vibration on creation; the
     * button, onPause and onDestroy stop both.
     */
    Button btn;
    private Ringtone rt;
    private Vibrator vb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        btn = (Button) findViewById(R.id.alarm_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭铃声提示
                if (rt != null) {
                    rt.stop();
                }
                // 关闭振动提示
                if (vb != null) {
                    vb.cancel();
                }
                finish();
            }
        });
        playRingtone();
    }

    /**
     * @Title: playRingtone
     * @Description: 播放铃声和振动提示
     */
    private void playRingtone() {

        // 播放提示音
        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_ALARM);
        rt = RingtoneManager.getRingtone(this, notification);
        rt.play();
        // 让手机震动
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            vb = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            // Waits 100 ms, vibrates 10 ms, pauses 100 ms, vibrates 1000 ms; repeat index 0 loops
            // from the start until cancel().
            vb.vibrate(new long[] { 100, 10, 100, 1000 }, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭铃声提示
        if (rt != null) {
            rt.stop();
        }
        // 关闭振动提示
        if (vb != null) {
            vb.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭铃声提示
        if (rt != null) {
            rt.stop();
        }
        // 关闭振动提示
        if (vb != null) {
            vb.cancel();
        }
    }
}
