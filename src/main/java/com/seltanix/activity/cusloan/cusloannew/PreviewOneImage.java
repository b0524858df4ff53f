/*
 * Shows a single image full screen through the gallery pager, with its counter hidden. Delete
 * returns RESULT_DEL at once. Replace opens a one-photo picker; the chosen photo is compressed and
 * uploaded, and on success the returned CusloanUploadImageItem goes back under RESULT_REPLACE. A
 * failed pick, compression or upload leaves the preview open.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.cusloan.adapter.CusLoanUtils;
import com.seltanix.activity.cusloan.adapter.PreviewMoreImgPagerAdapter;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.gallerywidget.GalleryViewPager;

import java.util.Collections;
import java.util.List;

/**
 * 预览一张图片 ("imgPath": a link or a local file). "showDel" offers 删除, answered with result 51;
 * "showReplace" offers 替换: the picked photo is compressed and uploaded, and its links come back as
 * "replaceItem" with result 52.
 */
public class PreviewOneImage extends FragmentActivity implements View.OnClickListener {

    /**
     * The caller tells delete from replace by these codes; only RESULT_REPLACE carries data.
     */
    public static final int RESULT_DEL = 51;
    public static final int RESULT_REPLACE = 52;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so both calls come before
        // setContentView.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cusloan_previewimage);

        findViewById(R.id.gallery_count).setVisibility(View.GONE);
        // A missing "imgPath" still gives a one-element list, holding null.
        List<String> items = Collections.singletonList(getIntent().getStringExtra("imgPath"));
        ((GalleryViewPager) findViewById(R.id.viewer)).setAdapter(new PreviewMoreImgPagerAdapter(this, items));
        initButton(R.id.del_btn, getIntent().getBooleanExtra("showDel", false));
        initButton(R.id.replace_btn, getIntent().getBooleanExtra("showReplace", false));
    }

    private void initButton(int id, boolean show) {
        View button = findViewById(id);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hidden buttons also get the listener, but a GONE view cannot be clicked.
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del_btn) {
            setResult(RESULT_DEL);
            finish();
        } else if (v.getId() == R.id.replace_btn) {
            CusLoanUtils.doSelecOnePhoto(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an answer to request code 233 with RESULT_OK and data is handled. The first entry
        // of "SELECTED_PHOTOS" is used and any others are ignored.
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            List<String> picked = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (picked != null && picked.size() > 0) {
                String smallPath = CusLoanUtils.compression(this, picked.get(0));
                // A null result from compression ends the replace silently, and the preview stays
                // open.
                if (smallPath != null) {
                    uploadImage(smallPath);
                }
            }
        }
    }

    private void uploadImage(final String filePath) {
        // Kept in a field so that both callbacks can dismiss the dialog.
        progressDialog = ProgressDialog.show(this, null, "图片上传中……");
        APIRequest.postImage(filePath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                progressDialog.dismiss();
                CusloanUploadImageItem item = result == null ? null : result.getObj(CusloanUploadImageItem.class);
                // An answer with no parsable item, or with no image_link, counts as a failed
                // upload, and the user can pick again.
                if (item == null || item.image_link == null) {
                    Toast.makeText(PreviewOneImage.this, "上传失败，请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // filePath is set to the compressed file, not the photo originally picked.
                item.filePath = filePath;
                Intent intent = new Intent();
                intent.putExtra("replaceItem", item);
                setResult(RESULT_REPLACE, intent);
                finish();
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // A missing answer is reported on the upload thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing the dialog and showing the toast touch the UI, so they run
                        // inside this Runnable on the main thread.
                        progressDialog.dismiss();
                        Toast.makeText(PreviewOneImage.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
