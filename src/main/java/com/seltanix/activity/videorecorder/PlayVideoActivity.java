package com.seltanix.activity.videorecorder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;

/**
 * 播放视频: the video at "path" (a local file or a link), or with "playLocal" the app's demo video
 * (the resource id that CusloanCarInfoManager shows the demo's first frame from). With "isEditable"
 * the title bar offers 删除, answered with result RESULT_DEL.
 */
public class PlayVideoActivity extends BaseMVPActivity {

    public static final int RESULT_DEL = 257;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_play_video);
        setTitleBarView(getIntent().getBooleanExtra("isEditable", false), "视频", "删除", null);

        Uri video;
        if (getIntent().getBooleanExtra("playLocal", false)) {
            video = Uri.parse("android.resource://" + getPackageName() + "/2131165185");
        } else {
            video = Uri.parse(getIntent().getStringExtra("path"));
        }
        VideoView videoView = (VideoView) findViewById(R.id.play_video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showBaseToast("视频无法播放");
                finish();
                return true;
            }
        });
        videoView.setVideoURI(video);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.titlebar_right) {
            setResult(RESULT_DEL);
            finish();
        }
    }
}
