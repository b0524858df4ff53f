/*
 * Records one video clip from the camera preview and hands its file path to the rest of the app.
 * loadViewLayout binds the views and sizes the layout. The first onResume builds the recorder, its
 * cache folder and an output MediaObject; later resumes only re-prepare it. The record checkbox
 * toggles between startRecord and stopRecord, and a Handler repaints the progress bar every 30 ms
 * while mPressedStatus is set. stopRecord hands over to checkStatus, which discards clips under 10
 * s and starts a fresh MediaObject, or posts the clip path on EventBus and finishes.
 */
package com.seltanix.activity.videorecorder;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.DeviceUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 录制视频Activity
 */
public class MediaRecorderActivity2 extends BaseMVPActivity implements MediaRecorderBase.OnErrorListener, MediaRecorderBase.OnPreparedListener {

    private static final String TAG = MediaRecorderActivity2.class.getSimpleName();
    /**
     * Limits in milliseconds: 30000 sets the progress bar maximum and the remaining-time delay in
     * startRecord, and 10000 is the shortest clip checkStatus accepts.
     */
    public static final int RECORD_TIME_MAX = 30 * 1000;
    public static final int RECORD_TIME_MIN = 10 * 1000;

    /**
     * 刷新进度的消息
     */
    private static final int HANDLE_INVALIDATE_PROGRESS = 0;

    /**
     * 录制结束的消息
     */
    private static final int HANDLE_STOP_RECORD = 1;

    @Bind(R.id.txt_media_recorder_cancel)
    TextView mTxtMediaRecorderCancel;//取消
    @Bind(R.id.cb_media_flash_light)
    CheckBox mCbMediaFlashLight;//闪光灯
    @Bind(R.id.media_recorder_title_bar)
    RelativeLayout mMediaRecorderTitleBar;
    @Bind(R.id.record_preview)
    SurfaceView mRecordPreview;//视频预览
    @Bind(R.id.txt_surface_view_center_label)
    TextView mTxtSurfaceViewCenterLabel;
    @Bind(R.id.record_focusing)
    ImageView mRecordFocusing;
    @Bind(R.id.camera_layout)
    RelativeLayout mCameraLayout;
    @Bind(R.id.record_progress)
    ProgressView mRecordProgress;
    @Bind(R.id.record_delete)
    CheckedTextView mRecordDelete;//删除
    @Bind(R.id.cb_record_controller)
    CheckBox mCbRecordController;//录制按钮
    @Bind(R.id.txt_recorder_label)
    TextView mTxtRecorderLabel;//点击拍摄
    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomLayout;//底部布局

    /**
     * Part returned by the last startRecord call; a null value means the recorder did not start.
     */
    private MediaObject.MediaPart part;
    /**
     * Screen width in pixels, read by setCameraHeight, so init must set it before calling
     * initBottomLayout.
     */
    private int screenW;
    /**
     * Stays null until the first onResume; null checks elsewhere cover clicks or teardown before
     * that point.
     */
    private MediaRecorderBase mMediaRecorder;
    /**
     * Replaced with a new object whenever checkStatus throws away a clip shorter than the minimum.
     */
    private MediaObject mMediaObject;
    /**
     * 是否已经创建
     */
    private boolean mCreated;

    /**
     * Tracks the button's toggle state and is set on the first tap. mPressedStatus only becomes
     * true once the recorder has actually started.
     */
    private boolean isRecording = false;
    /**
     * 是否释放完成
     */
    private volatile boolean mReleased;
    /**
     * 是否重新生成了
     */
    private boolean mRebuild;

    /**
     * 是否正在录制
     */
    private volatile boolean mPressedStatus;

    /**
     * Keeps the screen awake while the preview is visible; ButterKnife.bind must run before init,
     * which reads the bound views.
     */
    @Override
    protected void loadViewLayout() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_media_recorder);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        screenW = ScreenUtils.getScreenWidth(this);
        mCreated = true;

        initBottomLayout();

        // Fixes the preview surface's buffer at 640x480 whatever the view's on-screen size.
        mRecordPreview.getHolder().setFixedSize(640, 480);
        addListener();
    }

    public void addListener() {

        mCbRecordController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label and checked state change on the first tap even when the recorded
                // duration is already at the 30 s cap and startRecord is skipped.
                if (!isRecording) {
                    mTxtRecorderLabel.setText("点击结束");
                    isRecording = true;
                    mCbRecordController.setChecked(true);
                    LogUtil.e(TAG, "长按。。。。。。。。");

                    // 判断录制时间
                    if (mMediaObject.getDuration() < RECORD_TIME_MAX) {

                        startRecord();
                        mTxtSurfaceViewCenterLabel.setVisibility(View.GONE);//不显示 “拍摄视频必须大于10秒”的提示

                    }

                } else {
                    mTxtRecorderLabel.setText("点击拍摄");
                    mCbRecordController.setChecked(false);
                    // Stops only when startRecord actually got the recorder going; otherwise this
                    // branch just resets the label and checkbox.
                    if (mMediaRecorder != null && mPressedStatus) {
                        isRecording = false;
                        stopRecord();
                    }
                }

            }
        });

        // Devices without a flash get no flash checkbox at all.
        if (CommonUtil.isSupportCameraFlash(this)) {
            mCbMediaFlashLight.setOnClickListener(this);
        } else {
            mCbMediaFlashLight.setVisibility(View.GONE);
        }

        // An OutOfMemoryError while decoding the focus image is swallowed, so the screen opens
        // without it rather than crashing.
        try {
            mRecordFocusing.setImageResource(R.drawable.ic_video_focus);
        } catch (OutOfMemoryError e) {
        }

        mRecordProgress.setMaxDuration(RECORD_TIME_MAX);
        // When the bar reports it is finished, recording stops through the same path as a second
        // tap, but only if the recorder is running.
        mRecordProgress.setProgressViewListener(new ProgressView.OnProgressViewListener() {
            @Override
            public void onFinished() {
                if (mPressedStatus) {
                    isRecording = false;
                    stopRecord();
                }
            }
        });

    }

    /**
     * Builds the recorder the first time the activity resumes. The cache path is set before
     * VCamera.initialize, the folder is created before an output directory is requested, and the
     * preview surface is attached before prepare.
     */
    private void initMediaRecorder() {

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                VCamera.setVideoCachePath(dcim + "/recoder/");
            } else {
                // On ZTE devices whose DCIM folder is missing, "/sdcard/" in the path is swapped,
                // so "/sdcard/DCIM" becomes "/sdcard-ext/DCIM/recoder/".
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/recoder/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/cjjRecorder/");
        }

        VCamera.initialize(this);
        mMediaRecorder = new MediaRecorderSystem();
        mRebuild = true;
        mMediaRecorder.setOnErrorListener(this);

        File f = new File(VCamera.getVideoCachePath());
        if (!f.exists()) {
            f.mkdirs();
        }
        // The current time in milliseconds becomes the key for the new output, so each rebuild
        // gets a separate name.
        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath());
        mMediaRecorder.setSurfaceHolder(mRecordPreview.getHolder());
        mMediaRecorder.prepare();

    }

    /**
     * 开始录制
     */
    private void startRecord() {

        // Passes false to startRecord for the front camera and true for the back camera.
        if (mMediaRecorder != null) {
            if (mMediaRecorder.isFrontCamera()) {
                part = mMediaRecorder.startRecord(false, this);
            } else {
                part = mMediaRecorder.startRecord(true, this);
            }
            // On a failed start this returns before mPressedStatus is set, so the progress loop
            // and stop message are not started.
            if (part == null) {
                return;
            }
            mRecordProgress.setData(mMediaObject);
        }

        mRebuild = true;

        mPressedStatus = true;

        // Restarts the 30 ms repaint loop and posts HANDLE_STOP_RECORD after the remaining
        // allowance; with 12000 ms already recorded the delay is 30000 - 12000 = 18000 ms.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_INVALIDATE_PROGRESS);
            mHandler.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);

            mHandler.removeMessages(HANDLE_STOP_RECORD);
            mHandler.sendEmptyMessageDelayed(HANDLE_STOP_RECORD, RECORD_TIME_MAX - mMediaObject.getDuration());
        }

        // The flash cannot be toggled while recording; stopRecord re-enables it.
        mCbMediaFlashLight.setEnabled(false);
    }

    /**
     * 结束录制
     */
    private void stopRecord() {

        // Cleared first so the repaint loop stops rescheduling itself.
        mPressedStatus = false;
        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();
        }

        // Null check needed because onDestroy unbinds the views before calling this method.
        if (mCbMediaFlashLight != null) {
            mCbMediaFlashLight.setEnabled(true);
        }

        // Message 1 is HANDLE_STOP_RECORD, so any pending remaining-time message is dropped.
        mHandler.removeMessages(1);
        checkStatus();

    }

    /**
     * Returns the recorded duration, or 0 when the activity is finishing or has no media object;
     * while finishing it does nothing else.
     */
    private int checkStatus() {
        int duration = 0;
        if (!isFinishing() && mMediaObject != null) {
            duration = mMediaObject.getDuration();
            // A 7000 ms clip falls under 10000: the user is warned, the part's file is deleted and
            // a new output object replaces the old one. Clips of 10000 ms or more are published.
            if (duration < RECORD_TIME_MIN) {
                showBaseToast("拍摄视频必须大于10秒");
                mTxtSurfaceViewCenterLabel.setVisibility(View.VISIBLE);//显示 “拍摄视频必须大于10秒”的提示
                // 当小于10秒的时候   删除视频并创建新的视频
                if(mMediaObject != null && mMediaObject.getCurrentPart() != null) {
                    // Any exception here is swallowed, leaving the old media object in place.
                    try {
                        LogUtil.e(TAG, "视频存储路径为：" + mMediaObject.getCurrentPart().mediaPath);
                        mMediaObject.deleteCurrentVideo(mMediaObject.getCurrentPart().mediaPath); // 删除上次录制的数据

                        String key = String.valueOf(System.currentTimeMillis());
                        mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath()); // 重新创建全局对象

                        // The progress bar is pointed at the new object so it follows the fresh
                        // recording.
                        mRecordProgress.setData(mMediaObject); // 把全局对象传给progress来更新进度条
                    } catch (Exception e) {

                    }
                }

            } else {

                // 取出刚刚录制的视频地址
                String videoPath = mMediaObject.getCurrentPart().mediaPath;
                LogUtil.e(TAG, "视频存储路径为：" + videoPath);

                // Subscribers on the default EventBus receive the clip path before the activity
                // closes.
                VideoEventMessage videoEventMessage = new VideoEventMessage(videoPath);
                EventBus.getDefault().post(videoEventMessage);
                finish();
            }
        }
        return duration;
    }


    /**
     * Built on the thread that creates the activity and handles only the repaint message. Each
     * repaint queues the next one 30 ms later while mPressedStatus is set, the recorder exists and
     * the activity is not finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_INVALIDATE_PROGRESS:
                    if (mMediaRecorder != null) {
                        if (!MediaRecorderActivity2.this.isFinishing()) {
                            if (mRecordProgress != null) {
                                mRecordProgress.invalidate();
                            }
                            if (mPressedStatus) {
                                sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 30);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 初始化底部布局
     */
    private void initBottomLayout() {

        setCameraHeight();

        RelativeLayout.LayoutParams mTxtSurfaceViewCenterLabelLayoutParams = (RelativeLayout.LayoutParams) mTxtSurfaceViewCenterLabel.getLayoutParams();
        // Places the hint at half of 45% of the screen height; a 1920 px screen gives 1920 * 0.45
        // * 0.5 = 432 px.
        mTxtSurfaceViewCenterLabelLayoutParams.topMargin = (int) ((ScreenUtils.getScreenHeight(this) * 0.45) * 0.5);

        mTxtSurfaceViewCenterLabel.setLayoutParams(mTxtSurfaceViewCenterLabelLayoutParams);

    }

    /**
     * On a 1080 px wide screen the bottom bar's top margin is 831 and the preview is 1080 x 1440
     * (4:3). The preview's top margin is -(int)(720 - 415.8) = -304, plus half of the 50 dp title
     * height, minus the status bar height; with 150 px and 72 px that is -304 + 75 - 72 = -301.
     */
    private void setCameraHeight() {
        RelativeLayout.LayoutParams mBottomLayoutLayoutParams = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        mBottomLayoutLayoutParams.topMargin = (int) (screenW * 0.77);
        mBottomLayout.setLayoutParams(mBottomLayoutLayoutParams);

        RelativeLayout.LayoutParams mSurfaceViewLp = (RelativeLayout.LayoutParams) mRecordPreview.getLayoutParams();
        mSurfaceViewLp.width = ScreenUtils.getScreenWidth(this);
        mSurfaceViewLp.height = ScreenUtils.getScreenWidth(this) * 4 / 3;
        // topMargin = 屏幕宽度* 2 /3 - 布局高度/2(double类型的) 是给SurfaceView定位置 + 标题栏高度/2 - 状态栏高度 是给布局加偏移量
        int statusBarHeight = getStatusBarHeight();
        LogUtil.e(TAG, "状态栏的高度为：" + statusBarHeight);
        mSurfaceViewLp.topMargin = -(int) ((screenW * 2 / 3) - 0.385 * screenW) + CommonUtil.dip2px(this, 50f) / 2 - statusBarHeight;

        mRecordPreview.setLayoutParams(mSurfaceViewLp);
    }


    /**
     * Reads the system status_bar_height dimension and falls back to 0 when the platform does not
     * define it.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Teardown order: views are unbound, recording is stopped, then the recorder is released
     * unless mReleased is already set.
     */
    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        stopRecord();
        if (!mReleased && mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mReleased = false;

        super.onDestroy();
    }

    /**
     * Video errors are only logged.
     */
    @Override
    public void onVideoError(int what, int extra) {
        LogUtil.e(TAG, "视频权限被禁止");
    }

    @Override
    public void onAudioError(int what, String message) {
        LogUtil.e(TAG, "音频权限被禁止");
    }


    @Override
    public void onPrepared() {

    }

    /**
     * The first resume builds the recorder; later resumes turn the flash checkbox off, re-prepare
     * the recorder and point the progress bar at the current media object again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaRecorder == null) {
            initMediaRecorder();
        } else {
            mCbMediaFlashLight.setChecked(false);
            mMediaRecorder.prepare();
            mRecordProgress.setData(mMediaObject);
        }
    }

    /**
     * Clicking cancel, flash or delete first drops any pending stop message. Cancel closes the
     * screen, flash toggles only on the back camera, and delete does nothing.
     */
    @Override
    @OnClick({R.id.txt_media_recorder_cancel, R.id.cb_media_flash_light, R.id.record_delete})
    public void onClick(View view) {
        if (mHandler.hasMessages(HANDLE_STOP_RECORD)) {
            mHandler.removeMessages(HANDLE_STOP_RECORD);
        }

        switch (view.getId()) {
            case R.id.txt_media_recorder_cancel:
                finish();
                break;
            case R.id.cb_media_flash_light:

                if (mMediaRecorder != null && mMediaRecorder.isFrontCamera()) {
                    break;
                }
                if (mMediaRecorder != null) {
                    mMediaRecorder.toggleFlashMode();
                }

                break;
            case R.id.record_delete:
                break;
        }
    }

}
