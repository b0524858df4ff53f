/*
 * Shows the image paths passed in the intent as a swipeable pager with an "n/total" label, and
 * lets the user delete the current image or edit and re-upload it. At start, each http path is
 * downloaded on a worker thread and saved locally, and a handler records the local copy in
 * localPaths. Editing needs that local copy and swaps the pager for an editing view. Saving
 * compresses the edited file, uploads it with up to three retries, then replaces the entry in
 * place. Deletions and replacements are reported to the list screen through EventBus events
 * carrying curIndex.
 */
package com.seltanix.activity.carsource.publishcar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.http.CookieHelper;
import com.seltanix.network.http.ImageFromHttp;
import com.seltanix.view.gallerywidget.GalleryViewPager;
import com.seltanix.view.ui.mosaic.MosaicView;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 图片查看
 */
public class PhotoActivity2 extends Activity implements View.OnClickListener {

    private static final String TAG = PhotoActivity2.class.getSimpleName();

    /**
     * Message code the download workers send to handler; the handler ignores any other code.
     */
    private static final int DOWN_LOAD_IMAGE = 0x0b;

    private static final String MOCHEPAI_PATH = Environment.getExternalStorageDirectory() + "/seltanix/cjj_chepai/";

    RelativeLayout photo_relativeLayout;
    ProgressDialog progressDialog;
    private Button photo_bt_del;
    private Button photo_bt_enter;

    private TextView mPicCount;
    private GalleryViewPager pager;
    private PreviewMoreImgPagerAdapter adapter;
    private ArrayList<String> smallPaths;
    /**
     * Position of the shown page, kept in step by the page listener; delete, edit and replace all
     * act on this index.
     */
    private int curIndex;


    private String newStr;

    private int failCount = 0;

    /**
     * Maps each entry of smallPaths to a local file. Local entries map to themselves at once,
     * while remote ones get an entry only after their download finishes, so a missing key means
     * the image is not ready for editing.
     */
    private HashMap<String, String> localPaths = new HashMap<>();

    protected ScreenInfo screenInfo;

    private MosaicView mvImage;

    Button photo_bt_edit;
    Button photo_bt_restore;
    Button photo_bt_save;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo2);

        // The intent's list is used directly and changed in place by deletes and replacements.
        smallPaths = getIntent().getStringArrayListExtra("smallPaths");
        curIndex = getIntent().getIntExtra("curIndex", 0);

        progressDialog = new ProgressDialog(this);

        screenInfo = new ScreenInfo(this);

        photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        mvImage = (MosaicView) findViewById(R.id.iv_content);

        mPicCount = (TextView) findViewById(R.id.gallery_count);

        photo_relativeLayout.setBackgroundColor(0x70000000);
        photo_bt_del = (Button) findViewById(R.id.photo_bt_del);

        photo_bt_edit = (Button) findViewById(R.id.photo_bt_edit);
        photo_bt_restore = (Button) findViewById(R.id.photo_bt_restore);
        photo_bt_save = (Button) findViewById(R.id.photo_bt_save);

        photo_bt_edit.setOnClickListener(this);
        photo_bt_restore.setOnClickListener(this);
        photo_bt_save.setOnClickListener(this);

        photo_bt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelItem();
            }
        });

        photo_bt_enter = (Button) findViewById(R.id.photo_bt_back);
        photo_bt_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = (GalleryViewPager) findViewById(R.id.dianpu_viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        adapter = new PreviewMoreImgPagerAdapter(this, smallPaths);
        pager.setAdapter(adapter);
        pager.setCurrentItem(curIndex);
        // The label is one-based, so curIndex 0 of five images reads "1/5".
        mPicCount.setText((curIndex + 1) + "/" + smallPaths.size());

        // Downloads start only after the pager is shown, so pages appear at once while editing
        // waits for localPaths.
        downLoadImgs();
    }

    // 下载图片
    private void downLoadImgs() {
        for (int i = 0; i < smallPaths.size(); i++) {
            final String netPath = smallPaths.get(i);
            if (netPath.startsWith("http") || netPath.startsWith("HTTP")) {
                final int slash = netPath.lastIndexOf("/");
                final int dot = netPath.lastIndexOf(".");
                final String newName = netPath.substring(slash + 1, dot > slash ? dot : netPath.length());
                doDownLoadImg(netPath, newName);
            } else {
                // Paths not starting with http or HTTP are treated as local files and are usable
                // for editing at once.
                localPaths.put(netPath, netPath);
            }
        }
    }

    private void doDelItem() {
        // 通知列表删除
        EventBus.getDefault().post(new DelImageItemEvent(curIndex));
        smallPaths.remove(curIndex);
        if (smallPaths.size() == 0) {
            finish();
        } else {
            // After deleting the last page, curIndex is clamped: with three images at index 2, one
            // delete leaves size 2 and index 1, shown as "2/2".
            if (curIndex > smallPaths.size() - 1) {
                curIndex = smallPaths.size() - 1;
            }
            mPicCount.setText((curIndex + 1) + "/" + smallPaths.size());
            // A new adapter is built so the pager redraws from the shortened list.
            adapter = new PreviewMoreImgPagerAdapter(this, smallPaths);
            pager.setAdapter(adapter);
            pager.setCurrentItem(curIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_bt_edit:
                // 编辑按钮事件，进入编辑状态
                String netPath = smallPaths.get(curIndex);
                // Null until this image's download has been recorded by handler.
                String localPath = localPaths.get(netPath);
                if (localPath == null) {
                    Toast.makeText(PhotoActivity2.this, "图片载入中,请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    initButton();
                    mvImage.setSrcPath(localPath);
                }

                break;
            case R.id.photo_bt_restore:
                // 恢复初始状态
                mvImage.clear();
                mvImage.setErase(false);
                break;
            case R.id.photo_bt_save:
                // The pager view returns whether or not anything is saved; the upload runs only
                // when the editing view's getFlag is true.
                reInitButton();
                if (mvImage.getFlag()) {
                    String mNewFlieName = mvImage.save();
                    LogUtil.e(TAG, "save fileName==" + mNewFlieName);
                    replaceItem(mNewFlieName);
                }
                break;
        }
    }

    /**
     * Carries a remote path and its saved local path from a worker thread to handler in one
     * Message.
     */
    class DownLoadEntity {
        String netPath;
        String localPath;
    }

    // 图片滑动监听
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps curIndex and the label in step as the user swipes.
            curIndex = position;
            mPicCount.setText((curIndex + 1) + "/" + smallPaths.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    /**
     * 下载图片
     *
     * @param netPath  网络路径
     * @param newName  新的名字
     */
    public void doDownLoadImg(final String netPath, final String newName) {

        // Download and file save run on the long-task pool; the result goes back through handler,
        // so localPaths is written only on the thread that created handler.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap = ImageFromHttp.downloadBitmap(netPath);
                String localPath = com.seltanix.common.utils.FileUtils.saveToLocal(bitmap, newName);

                Message msg = Message.obtain();
                msg.what = DOWN_LOAD_IMAGE;
                DownLoadEntity downLoadEntity = new DownLoadEntity();
                downLoadEntity.netPath = netPath;
                downLoadEntity.localPath = localPath;
                msg.obj = downLoadEntity;
                handler.sendMessage(msg);
            }
        });

    }


    /**
     * A no-argument Handler binds to the looper of the thread that creates it; built with this
     * activity, it runs on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case DOWN_LOAD_IMAGE:
                    DownLoadEntity downLoadEntity = (DownLoadEntity) msg.obj;
                    localPaths.put(downLoadEntity.netPath, downLoadEntity.localPath);
                    break;

            }
        }
    };

    public void replaceItem(String originPath) {
        // An empty path from save leaves the screen unchanged and shows no dialog.
        if (!TextUtils.isEmpty(originPath)) {
            progressDialog.setMessage("图片处理中……");
            progressDialog.show();
            // Compression runs on the calling thread while the dialog shows; a null result has
            // already shown its own toast.
            String smallPath = compression(originPath);
            if (!TextUtils.isEmpty(smallPath)) {
                progressDialog.setMessage("图片上传中……");
                // 开始上传处理好的图片
                uploadImage(smallPath);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    public String compression(String path) {
        // A millisecond timestamp names the compressed file, so each save writes a new file.
        String newStr = System.currentTimeMillis() + "";
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            if (bm == null) {
                Toast.makeText(PhotoActivity2.this, "图片为空,请重新选择", Toast.LENGTH_SHORT).show();
                return null;
            }
            FileUtils.saveBitmap(bm, "" + newStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The path is built from FileUtils.SDPATH, the timestamp name given to saveBitmap and a
        // .JPEG suffix; null means the image loaded as null or a step threw.
        return FileUtils.SDPATH + newStr + ".JPEG";
    }

    private void uploadImage(final String smallPath) {
        String imageKey = "imageFile";
        String url = APIURL.OKHTTPS_UPLOAD_IMAGE_URL;

        File file = new File(smallPath);

        // Sends the file as multipart part "imageFile" named "img.jpg", with the session cookie
        // from CookieHelper as a header.
        OkHttpUtils.post().addFile(imageKey, "img.jpg",
                new File(smallPath))
                .url(url).addHeader("Cookie", CookieHelper.instance.getCookieStr()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG, "上传失败了…" + smallPath);
                // failCount is shared across attempts of one upload: failures 1 to 3 each retry,
                // so at most four attempts run, and the fourth failure gives up and resets the
                // count to zero.
                failCount++;

                if (failCount <= 3) {
                    progressDialog.setMessage("上传失败，正在重试" + failCount + "/3");
                    uploadImage(smallPath);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PhotoActivity2.this, "上传失败，请重新选择", Toast.LENGTH_SHORT).show();
                    failCount = 0;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e(TAG, "上传成功了：" + response);
                CusloanUploadImageItem uploadImageItem = null;
                // A parse error shows "解析出错" and then also the failure toast below, because
                // uploadImageItem stays null.
                try {
                    APIResult apiResult = APIRequest.getAPIResultFromJsonStr(response);
                    if (apiResult != null) {
                        uploadImageItem = apiResult.getObj(CusloanUploadImageItem.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PhotoActivity2.this, "解析出错", Toast.LENGTH_SHORT).show();
                }
                if (uploadImageItem != null) {
                    // The server item is tagged with the local compressed path, which becomes the
                    // new entry for this page.
                    uploadImageItem.filePath = smallPath;
                } else {
                    Toast.makeText(PhotoActivity2.this, "上传失败，请重新选择", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                replaceSuccess(uploadImageItem);
            }
        });
    }

    private void replaceSuccess(CusloanUploadImageItem cusloanUploadImageItem) {
        progressDialog.dismiss();
        // The compressed local file replaces the entry and maps to itself, so it can be edited
        // again without a download.
        smallPaths.set(curIndex, cusloanUploadImageItem.filePath);
        localPaths.put(cusloanUploadImageItem.filePath, cusloanUploadImageItem.filePath);
        // The adapter is rebuilt and curIndex restored so the current page shows the new file.
        adapter = new PreviewMoreImgPagerAdapter(this, smallPaths);
        pager.setAdapter(adapter);
        pager.setCurrentItem(curIndex);
        adapter.notifyDataSetChanged();

        UploadImageEntity imageItem = new UploadImageEntity(cusloanUploadImageItem.filePath, cusloanUploadImageItem.filePath);
        imageItem.uploadImageItem = cusloanUploadImageItem;
        imageItem.uploadState = 2;
        // 通知列表处理,完成上传
        EventBus.getDefault().post(new ReplaceImageItemEvent(curIndex, cusloanUploadImageItem.filePath, imageItem));
        // Resets the retry count so the next upload starts with three retries.
        failCount = 0;
    }

    /**
     * Edit mode: hides the pager and the delete and back buttons, and shows the editing view with
     * restore and save.
     */
    private void initButton() {
        pager.setVisibility(View.GONE);
        mvImage.setVisibility(View.VISIBLE);

        photo_bt_edit.setVisibility(View.GONE);
        photo_bt_restore.setVisibility(View.VISIBLE);
        photo_bt_del.setVisibility(View.GONE);
        photo_bt_enter.setVisibility(View.GONE);
        photo_bt_save.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses initButton and returns to the gallery with edit, delete and back shown.
     */
    private void reInitButton() {
        pager.setVisibility(View.VISIBLE);
        mvImage.setVisibility(View.GONE);

        photo_bt_edit.setVisibility(View.VISIBLE);
        photo_bt_restore.setVisibility(View.GONE);
        photo_bt_del.setVisibility(View.VISIBLE);
        photo_bt_enter.setVisibility(View.VISIBLE);
        photo_bt_save.setVisibility(View.GONE);
    }
}
