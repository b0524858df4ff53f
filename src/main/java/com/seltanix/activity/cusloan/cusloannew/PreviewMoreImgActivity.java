/*
 * Shows a swipeable gallery of image paths passed in through the launching intent, with a
 * "current/total" counter, and lets the user delete or replace the image on screen when the intent
 * marks it editable. Deleting posts a DelImageItemEvent on the default EventBus and rebuilds the
 * pager. Replacing opens a single-photo picker; its chosen path is stored in onActivityResult and
 * then handled in onResume, where the photo is compressed to a new file and uploaded with the
 * session cookie. A successful upload swaps the new path into the list and posts a
 * ReplaceImageItemEvent carrying the server's reply. The fields curIndex, originPath, smallPath
 * and failCount carry state between these callbacks.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.cusloan.adapter.DelImageItemEvent;
import com.seltanix.activity.cusloan.adapter.PreviewMoreImgPagerAdapter;
import com.seltanix.activity.cusloan.adapter.ReplaceImageItemEvent;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.UploadImageEntity;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.http.CookieHelper;
import com.seltanix.view.gallerywidget.BasePagerAdapter;
import com.seltanix.view.gallerywidget.GalleryViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 预览多张图片
 */

public class PreviewMoreImgActivity extends FragmentActivity {

    /**
     * Mutable copy of the intent's path array, so entries can be removed or overwritten; its order
     * matches the pager pages and the indices posted in events.
     */
    private List<String> items;
    private GalleryViewPager mViewPager;
    private TextView gallery_count;
    private TextView delBtn;
    private TextView replaceBtn;
    private BasePagerAdapter pagerAdapter;
    /**
     * Index of the page on screen, kept current by the page listener and used as the target of
     * delete and replace.
     */
    private int curIndex;
    private boolean isEditable;

    /**
     * The orientation lock and title removal come before setContentView because Android rejects
     * window features requested after the content is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cusloan_previewimage);

        String[] images = getIntent().getStringArrayExtra("images");
        curIndex = getIntent().getIntExtra("position", 0);
        isEditable = getIntent().getBooleanExtra("editable", false);
        items = new ArrayList(Arrays.asList(images));

        if (items != null) {
            gallery_count = (TextView) findViewById(R.id.gallery_count);
            delBtn = (TextView) findViewById(R.id.del_btn);
            replaceBtn = (TextView) findViewById(R.id.replace_btn);
            if (isEditable) {
                delBtn.setOnClickListener(onClickListener);
                replaceBtn.setOnClickListener(onClickListener);
            }else {
                delBtn.setVisibility(View.GONE);
                replaceBtn.setVisibility(View.GONE);
            }
            // The counter is one-based: a start position of 0 among 5 images reads "1/5".
            gallery_count.setText((curIndex + 1) + "/" + items.size());

            mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
            // Keeps up to three pages on each side of the current one alive, so nearby images need
            // not be rebuilt when swiping back.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(new PreviewMoreImgPagerAdapter(this, items));

            if (curIndex <= items.size()) {
                mViewPager.setCurrentItem(curIndex);
            } else {
                mViewPager.setCurrentItem(0);
            }

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Records the page so a later delete or replace acts on the image the user
                    // sees.
                    curIndex = position;
                    gallery_count.setText((curIndex + 1) + "/" + items.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        }
    }

    /**
     * Shared by both buttons and only attached when the screen is editable, so the handlers below
     * cannot be reached otherwise.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.del_btn) {
                doDelItem();

            } else if (i == R.id.replace_btn) {
                doReplaceItem();

            }
        }
    };

    /**
     * Request code 233 ties the picker result to the check in onActivityResult; only one photo can
     * be chosen, with camera capture allowed and GIFs hidden.
     */
    private void doReplaceItem() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(this, 233);
    }

    private void doDelItem() {

        // The event is posted before removal, so subscribers receive the index the image had in
        // the list before deletion.
        EventBus.getDefault().post(new DelImageItemEvent(curIndex));

        items.remove(curIndex);
        // Closes the screen once the last image is gone.
        if (items.size() == 0) {
            finish();
        } else {
            // Clamps the index after the last page is deleted: with 3 images and index 2, the list
            // shrinks to 2, the index becomes 1 and the counter reads "2/2".
            if (curIndex > items.size() - 1) {
                curIndex = items.size() - 1;
            }
            gallery_count.setText((curIndex + 1) + "/" + items.size());
            // A new adapter is set instead of notifying the old one, and the position is restored
            // afterwards.
            pagerAdapter = new PreviewMoreImgPagerAdapter(PreviewMoreImgActivity.this, items);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(curIndex);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops cached images when leaving the gallery.
        ImageLoaderUtils.clearCache();
        super.onDestroy();
    }


    /**
     * Reused across replacements; while it is showing, an upload is in progress.
     */
    ProgressDialog progressDialog;
    /**
     * Path picked in the photo picker, set in onActivityResult and cleared when a replacement
     * finishes or is abandoned.
     */
    String originPath;
    private String smallPath;

    /**
     * Android delivers onActivityResult before onResume on return from the picker, so a freshly
     * picked path is processed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        replaceItem();
    }

    public void replaceItem() {

        // Runs only when a picked path is waiting and no dialog is up, so repeated onResume calls
        // during an upload do not start a second one.
        if (!TextUtils.isEmpty(originPath) && (progressDialog == null || !progressDialog.isShowing())) {

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage("图片处理中……");
            progressDialog.show();

            smallPath = compression(originPath);

            if (!TextUtils.isEmpty(smallPath)) {

                progressDialog.setMessage("图片上传中……");

                uploadImage(smallPath);
            } else {
                // Clearing originPath when compression fails stops the next onResume from trying
                // the same file again.
                progressDialog.dismiss();
                originPath = null;
            }
        }
    }

    /**
     * Sends the file as the multipart field "imageFile" with the name "img.jpg", plus the cookie
     * string from CookieHelper as a header.
     */
    private void uploadImage(final String filePath) {

        String key = "imageFile";
        File file = new File(filePath);

        OkHttpUtils.post()
                .addFile(key, "img.jpg", new File(filePath))
                .url(APIURL.OKHTTPS_UPLOAD_IMAGE_URL)
                .addHeader("Cookie", CookieHelper.instance.getCookieStr())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("TAG", "上传失败了…" + filePath);
                        // failCount is shared across attempts: failures 1 to 3 each retry, giving
                        // at most four attempts; the fourth failure makes it 4, closes the dialog
                        // and resets it to 0.
                        failCount++;
                        if (failCount <= 3) {
                            progressDialog.setMessage("上传失败，正在重试" + failCount + "/3");
                            uploadImage(filePath);

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(PreviewMoreImgActivity.this, "上传失败，请重新选择", Toast.LENGTH_SHORT).show();
                            failCount = 0;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("TAG", "上传成功了：" + response);

                        CusloanUploadImageItem uploadImageItem = null;
                        try {
                            // Parses the reply into an APIResult and reads its object as a
                            // CusloanUploadImageItem; a parse error or a missing object falls
                            // through to the failure branch below.
                            APIResult apiResult = APIRequest.getAPIResultFromJsonStr(response);
                            if (apiResult != null) {
                                uploadImageItem = apiResult.getObj(CusloanUploadImageItem.class);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PreviewMoreImgActivity.this, "解析出错", Toast.LENGTH_SHORT).show();
                        }

                        if (uploadImageItem != null) {
                            // Attaches the local compressed path to the server's reply before
                            // passing it on.
                            uploadImageItem.filePath = filePath;
                            replaceSuccess(uploadImageItem);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(PreviewMoreImgActivity.this, "上传失败，请重新选择", Toast.LENGTH_SHORT).show();
                            originPath = null;
                            failCount = 0;
                        }
                    }
                });
    }

    /**
     * Count of consecutive failed attempts for the current upload.
     */
    private int failCount = 0;

    /**
     * Overwrites the current entry with the compressed path and rebuilds the pager at the same
     * page, then posts an entity holding both the picked and compressed paths with uploadState 2;
     * the entity is built before originPath is cleared.
     */
    private void replaceSuccess(CusloanUploadImageItem cusloanUploadImageItem) {
        progressDialog.dismiss();
        items.set(curIndex, smallPath);
        pagerAdapter = new PreviewMoreImgPagerAdapter(PreviewMoreImgActivity.this, items);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(curIndex);

        UploadImageEntity imageItem = new UploadImageEntity(originPath, smallPath);
        imageItem.uploadImageItem = cusloanUploadImageItem;
        imageItem.uploadState = 2;

        EventBus.getDefault().post(new ReplaceImageItemEvent(curIndex, smallPath, imageItem));

        // Clearing both paths and the failure count lets the next pick start fresh and keeps
        // onResume from uploading again.
        originPath = null;
        smallPath = null;
        failCount = 0;
    }

    /**
     * Names the output file from the current time in milliseconds: with 12345 the result is
     * FileUtils.SDPATH + "12345.JPEG".
     */
    public String compression(String path) {
        Bitmap bm;
        String newStr = "" + System.currentTimeMillis();
        try {
            bm = Bimp.revitionImageSize(path);
            // Null is returned when no bitmap could be decoded or saving fails; otherwise the
            // built path is returned.
            if (bm == null) {
                Toast.makeText(this, "图片为空,请重新选择", Toast.LENGTH_SHORT).show();
                return null;
            }
            FileUtils.saveBitmap(bm, "" + newStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return FileUtils.SDPATH + newStr + ".JPEG";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 233 is used, and the first entry of
        // "SELECTED_PHOTOS" becomes originPath; a cancelled pick leaves originPath unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 233) {
                    if (data != null) {
                        List<String> picList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (picList != null && picList.size() > 0) {
                            originPath = picList.get(0);
                        }
                    }
                }
                break;
        }
    }
}
