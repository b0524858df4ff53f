/*
 * Builds the order detail screen on the base MVP layout. It reuses the fragment already in
 * contentFrame when there is one and wires a new ProxyMgrDetailPresenter to it with the "id"
 * extra, or -1 when that extra is absent. showPicPopupWindow offers the camera or the album. The
 * camera writes to a fixed file in the app's external pictures folder, while an album result is
 * copied into a new file in the cache folder. Either absolute path is passed to
 * setHuizhiLinkLocal, and results other than RESULT_OK are ignored.
 */
package com.seltanix.activity.order.order_mgr;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.utils.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 代办订单管理详情: hosts ProxyMgrDetailFragment and its presenter, and picks the receipt picture
 * (camera or album) that the presenter uploads.
 */
public class ProxyMgrDetailActivity extends BaseMVPActivity {

    /**
     * These request codes let onActivityResult tell the camera answer from the album answer.
     */
    private static final int PHOTO_TAKE = 302;
    private static final int PHOTO_PICK = 301;

    private ProxyMgrContract.Presenter mPresenter;
    /**
     * Set when the camera is launched and read back in onActivityResult, which learns the photo's
     * file from this field rather than from the result.
     */
    private File mCameraFile;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mvp_base);
        setDetailTitleView("订单详情");
        base_shared.setVisibility(View.GONE);

        int id = getIntent().getIntExtra("id", -1);
        ProxyMgrDetailFragment fragment = (ProxyMgrDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ProxyMgrDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // A presenter is created on every call, including after a recreate, around the fragment
        // found or added just above.
        mPresenter = new ProxyMgrDetailPresenter(id, fragment, this);
    }

    @Override
    protected void showBaseToast(String msg) {
        super.showBaseToast(msg);
    }

    @Override
    protected void showProgressDialog(String message) {
        super.showProgressDialog(message);
    }

    @Override
    protected void closeProgressDialog() {
        super.closeProgressDialog();
    }

    public void doFinish() {
        finish();
    }

    /**
     * 选择回执图片: 拍照 or 从相册选择. The chosen file's path goes to the presenter, and the
     * fragment's next onResume shows and uploads it.
     */
    public void showPicPopupWindow() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            // The file name is the same every time, so a new photo overwrites the
                            // previous one.
                            mCameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "huizhi.jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
                            startActivityForResult(intent, PHOTO_TAKE);
                        } else if (index == 1) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, PHOTO_PICK);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album returns here and leaves the presenter's path unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_TAKE && mCameraFile != null) {
            mPresenter.setHuizhiLinkLocal(mCameraFile.getAbsolutePath());
        } else if (requestCode == PHOTO_PICK && data != null && data.getData() != null) {
            // The album answers a content Uri: its bytes are copied to a file the presenter can read.
            File file = new File(getCacheDir(), "huizhi_" + System.currentTimeMillis() + ".jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                mPresenter.setHuizhiLinkLocal(file.getAbsolutePath());
            } catch (Exception e) {
                // Any exception while opening, copying or handing over the picture lands here, and
                // the user is asked to pick again.
                showBaseToast("图片为空,请重新选择");
            }
        }
    }
}
