/*
 * Shows an update prompt built from a VersionModel passed in the intent, downloads the APK when
 * the user confirms, and hands the file to the system package installer. onCreate binds the views,
 * fills them in init and then creates the Handler. The download callback posts progress (what 1)
 * and completion (what 2) messages to that Handler, which moves the progress bar or starts the
 * install. The isDownLoading flag is shared by the click handler and the download callback, and it
 * refuses a second download and the close action while a download runs. The back key is swallowed,
 * and with force_update 1, closing also exits the app through MainActivity.instance.
 */
package com.seltanix.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class CustomUpdateDialogActivity extends Activity {

    /**
     * Read from the "versionModel" intent extra in init, then used by the click and download code.
     */
    VersionModel versionModel;
    @Bind(R.id.update_wifi_indicator)
    ImageView mUpdateWifiIndicator;
    @Bind(R.id.update_close_iv)
    ImageView mUpdateCloseIv;
    @Bind(R.id.update_version_tv)
    TextView mUpdateVersinoTv;
    @Bind(R.id.update_remarks)
    TextView mUpdateRemarks;
    @Bind(R.id.update_force_tv)
    TextView mUpdateForceTv;
    @Bind(R.id.update_ok_btn)
    Button mUpdateOkBtn;
    @Bind(R.id.update_progress_bar)
    ProgressBar mUpdateProgressBar;
    @Bind(R.id.update_progress_text)
    TextView mUpdateProgressText;
    @Bind(R.id.update_progress_ll)
    LinearLayout mUpdateProgressLl;

    Handler handler;

    /**
     * Set to true when a download starts and reset only by onError; after a successful download
     * the activity finishes.
     */
    boolean isDownLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_update_dialog2);
        // Tapping outside the dialog-styled window does not dismiss it, so the user must use the
        // close icon or OK.
        setFinishOnTouchOutside(false);
        // Binding must come before init, because init writes to the bound views.
        ButterKnife.bind(this);
        init();
        initHandler();
    }

    private void initHandler() {
        // A Handler built with no looper uses the current thread's looper, here the main thread,
        // so handleMessage can update views.
        handler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With what 1, arg1 holds a percent: arg1 45 sets the bar to 45 and the text to
                // "45%". With what 2, obj carries the downloaded File.
                if(msg.what==1){
                    int progress = msg.arg1;
                    mUpdateProgressBar.setProgress(progress);
                    mUpdateProgressText.setText(progress+"%");
                }else if(msg.what == 2){
                    onInstallApk((File)msg.obj);
                }
            }
        };
    }

    public void init() {
        versionModel = (VersionModel) getIntent().getParcelableExtra("versionModel");

        // Only a result of 1 hides the indicator; any other value shows it.
        int netType = CommonUtil.isNetworkAvailable(this);
        if (netType != 1) {
            mUpdateWifiIndicator.setVisibility(View.VISIBLE);
        } else {
            mUpdateWifiIndicator.setVisibility(View.GONE);
        }

        // The version is shown with a "V" prefix, so "2.3.1" appears as "V2.3.1".
        mUpdateVersinoTv.setText("V" + versionModel.version);
        mUpdateRemarks.setText(versionModel.remarks);

        if (versionModel.force_update == 1) { //强制更新
            mUpdateForceTv.setVisibility(View.VISIBLE);
        } else {
            mUpdateForceTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.update_ok_btn, R.id.update_close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_ok_btn:
                // While a download runs, both buttons only show a wait toast.
                if (isDownLoading) {
                    Toast.makeText(this, "更新中，请稍候……", Toast.LENGTH_SHORT).show();
                } else {
                    onDownLoadApk();
                }

                break;

            case R.id.update_close_iv:
                if (isDownLoading) {
                    Toast.makeText(this, "更新中，请稍候……", Toast.LENGTH_SHORT).show();
                } else {
                    // finish is requested first, then the app exit is posted 500 ms later on a new
                    // main-thread Handler, and only for forced updates.
                    finish();
                    //点击退出也要退出应用
                    if (versionModel.force_update == 1) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                MainActivity.instance.exitApp();
                            }
                        }, 500);
                    }
                }

                break;

            default:
                break;
        }
    }

    public void onDownLoadApk() {
        // A null or empty link only shows a toast, and no state changes, so the user can tap OK
        // again.
        if(TextUtils.isEmpty(versionModel.link)){
            Toast.makeText(this,"下载链接有误",Toast.LENGTH_SHORT).show();
        }else {
            // The flag is set before the request starts, so further taps on either button are
            // refused.
            isDownLoading = true;
            mUpdateProgressLl.setVisibility(View.VISIBLE);

            String apkName = FileUtils.getUpdateApkName();
            String apkDir = FileUtils.getDownloadDir();

            // FileCallBack saves the response to apkName inside apkDir, and its callbacks pass
            // their results to handler as messages.
            OkHttpUtils.get().url(versionModel.link).build().execute(new FileCallBack(apkDir, apkName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Resetting the flag lets OK start a new download; the progress row stays
                    // visible.
                    isDownLoading = false;
                    Log.e("下载", "onError: Exception = " + e);
                    Toast.makeText(CustomUpdateDialogActivity.this, "下载失败!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(final File response, int id) {

                    Message message = Message.obtain();
                    message.what = 2;
                    message.obj = response;
                    handler.sendMessage(message);

                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    // progress is a fraction, so 0.456 becomes (int) 45.6 = 45.
                    int curProgress = (int) (100 * progress);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = curProgress;
                    handler.sendMessage(message);
                }
            });
        }
    }


    public void onInstallApk(File file) {
        // ACTION_VIEW with the package-archive MIME type on a file URI opens the installer for the
        // downloaded APK.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
        // Right after the installer is started, this dialog finishes and the app exits through
        // MainActivity.instance.
        finish();
        MainActivity.instance.exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields once the activity is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is consumed with no effect, and every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // do nothing...
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
