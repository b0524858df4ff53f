/*
 * Shows a grid of loan images, seeded with already-uploaded images from the intent, and when
 * editable lets the user pick more photos, compress them in the background and upload each one.
 * Photos picked in onActivityResult are consumed in onResume by compressAllPhotos. Each compressed
 * path is added to smallPaths and dataMap, and the completion message starts uploadImages. Upload
 * results come back as handler messages that update the entry's state in dataMap, keyed by small
 * path. EventBus events delete or replace entries, and doFinish posts the uploaded items in grid
 * order.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.cusloan.adapter.CusLoanUtils;
import com.seltanix.activity.cusloan.adapter.DelImageItemEvent;
import com.seltanix.activity.cusloan.adapter.MoreImgGridAdapter;
import com.seltanix.activity.cusloan.adapter.RedoListener;
import com.seltanix.activity.cusloan.adapter.ReplaceImageItemEvent;
import com.seltanix.activity.cusloan.adapter.UploadMoreImgEvent;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.UploadImageEntity;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.http.CookieHelper;
import com.seltanix.view.widget.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Acts as the grid's click listener and as the adapter's retry listener, which is registered only
 * when the screen is editable.
 */
public class CustomerLoanMoreImageActivity2 extends BaseMVPActivity implements AdapterView.OnItemClickListener, RedoListener {

    private static final String TAG = CustomerLoanMoreImageActivity2.class.getSimpleName();
    @Bind(R.id.cusloan_more_gridview) GridView gridView;

    /**
     * The three keys name the intent extras read in loadViewLayout; onItemClick passes the literal
     * "editable" to the preview screen, which matches PREVIEW_EDITABLE.
     */
    public static final String PREVIEW_IMGS = "previewImages";
    public static final String PREVIEW_IMG_THUMBS = "previewImageThumbs";
    public static final String PREVIEW_EDITABLE = "editable";

    /**
     * These are the message codes handled by handler; background and network work reports through
     * them so that all list and map changes run on the main thread.
     */
    private final int COMPRESS_IMG_COMPLETE = 1, COMPRESS_IMG_PROGRESS = 2, UPLOAD_IMG_ITEM_SUCCESS = 3, UPLOAD_IMG_ITEM_FAIL = 4;

    /**
     * Holds the photo paths returned by the picker until compressAllPhotos takes a copy and clears
     * the list.
     */
    ArrayList<String> originPaths = new ArrayList();
    /**
     * Gives the grid order of images; each entry is a thumbnail or compressed path and is also the
     * key of that image's entry in dataMap.
     */
    ArrayList<String> smallPaths = new ArrayList();
    /**
     * Holds the upload entity for each small path. The code uses the states 0 (not uploaded), 1
     * (uploading), 2 (uploaded) and 3 (failed).
     */
    HashMap<String, UploadImageEntity> dataMap = new HashMap<>();

    ProgressDialog progressDialog;
    MoreImgGridAdapter imgGridViewAdapter;

    private ArrayList<String> previewImages;
    private ArrayList<String> previewImageThumbs;
    private boolean isEditable;

    private MyDialog myDialog;

    /**
     * Set by the delete and replace events, so the adapter is refreshed on the next onResume
     * instead of inside the event handler.
     */
    private boolean isNeedUpdate = false;

    /**
     * Created during activity construction on the main thread, so every message and posted
     * Runnable below runs on the main thread in the order it was queued.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case COMPRESS_IMG_COMPLETE:
                    originPaths.clear();
                    progressDialog.dismiss();
                    imgGridViewAdapter.notifyDataSetChanged();

                    // Because each compressed path was posted through this same handler before
                    // this message was sent, all new entries are already in smallPaths when
                    // uploading starts.
                    uploadImages(); //压缩照片完之后就开始自动上传，上传完为止
                    break;
                case COMPRESS_IMG_PROGRESS:
                    // For example, compressing 3 photos produces the messages 1/3, 2/3 and 3/3,
                    // and the dialog is shown on the first one.
                    int progress = msg.arg1, allSize = msg.arg2;
                    progressDialog.setMessage("图片处理中" + progress + "/" + allSize);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case UPLOAD_IMG_ITEM_SUCCESS:
                    CusloanUploadImageItem uploadImageItem = (CusloanUploadImageItem) msg.obj;
                    UploadImageEntity uploadImageEntity = dataMap.get(uploadImageItem.filePath);
                    // 上传过程中图片可能已被删除
                    if (uploadImageEntity != null) {
                        uploadImageEntity.uploadImageItem = uploadImageItem;
                        uploadImageEntity.uploadState = 2;
                    }
                    imgGridViewAdapter.notifyDataSetChanged();
                    break;
                case UPLOAD_IMG_ITEM_FAIL:
                    String failImgPath = (String) msg.obj;
                    UploadImageEntity failEntity = dataMap.get(failImgPath);
                    if (failEntity != null) {
                        // A failed entry moves to state 3, which both uploadImage and the retry
                        // button accept for another attempt.
                        failEntity.uploadState = 3;
                    }
                    imgGridViewAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_customer_loan_more_image2);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);

        // When no extra is passed, the screen is read-only: no upload button in the title bar and
        // no retry listener.
        isEditable = getIntent().getBooleanExtra(PREVIEW_EDITABLE, false);
        if (isEditable) {
            setTitleBarView(true, "更多图片", "上传图片", null);
        } else {
            setTitleBarView(true, "更多图片", null, null);
        }

        previewImages = getIntent().getStringArrayListExtra(PREVIEW_IMGS);
        previewImageThumbs = getIntent().getStringArrayListExtra(PREVIEW_IMG_THUMBS);
        // Missing extras become empty lists so that initDataMap and the adapter never get null.
        if (previewImages == null) previewImages = new ArrayList<>();
        if (previewImageThumbs == null) previewImageThumbs = new ArrayList<>();

        EventBus.getDefault().register(this);

        // The adapter built here needs smallPaths and dataMap, which are filled from the intent
        // lists first.
        initWithState();
        myDialog = new MyDialog(this);
    }

    /**
     * 根据状态，进行初始化
     */
    private void initWithState() {
        initDataMap();

        imgGridViewAdapter = new MoreImgGridAdapter(this, smallPaths, dataMap, isEditable);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(imgGridViewAdapter);

        if (isEditable) {
            imgGridViewAdapter.setRedoListener(this); // 设置可编辑的情况下，显示重传按钮
        }
    }

    private void initDataMap() {
        // Thumbnails and full images are paired by index, so previewImages needs at least as many
        // entries as previewImageThumbs, or get(i) throws. If either list is empty, nothing is
        // seeded. A repeated thumbnail path adds two grid cells that share one map entry.
        if (previewImageThumbs.size() > 0 && previewImages.size() > 0) {
            for (int i = 0; i < previewImageThumbs.size(); i++) {
                String smallPath = previewImageThumbs.get(i);
                smallPaths.add(smallPath);
                CusloanUploadImageItem item = new CusloanUploadImageItem();
                item.image_link = previewImages.get(i);
                item.thumb_link = smallPath;
                // 新构建一个 UploadImageEntity
                UploadImageEntity imageEntity = new UploadImageEntity();
                imageEntity.uploadState = 2;    // 表示初始始化的图片是传过来的，是已经上传成功了的。
                imageEntity.uploadImageItem = item;
                dataMap.put(smallPath, imageEntity);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                beforeFinish();
                break;
            case R.id.titlebar_right:
                // The title bar's right button exists only in editable mode, so this path opens
                // the picker only there.
                doSelectPhotos();
                break;
            default:
                break;
        }
    }

    private void doSelectPhotos() {
        // Request code 233 is the one onActivityResult checks to accept the picker's result.
        PhotoPicker.builder()
                .setPhotoCount(66)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(this, 233);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View viwe, int position, long id) {
        // 将小图转换成大图，并显示出来
        String[] imagees = new String[smallPaths.size()];
        smallPaths.toArray(imagees);
        // Local compressed files are shown as they are; only http thumbnails are swapped for their
        // full image_link, so remote images open at full size in the preview.
        for (int i = 0; i < imagees.length; i++) {
            String small = imagees[i];
            if (StringUtils.isStartWithHttp(small)) {
                UploadImageEntity item = dataMap.get(small);
                if (item != null && item.uploadImageItem != null && item.uploadImageItem.image_link != null) {
                    imagees[i] = item.uploadImageItem.image_link;
                }
            }
        }

        Intent intent = new Intent(this, PreviewMoreImgActivity.class);
        // The position stays valid because the array keeps the order and length of smallPaths.
        intent.putExtra("position", position);
        intent.putExtra("images", imagees);
        intent.putExtra("editable", isEditable);
        startActivity(intent);
    }

    /**
     * 选择完相片之后，就要对照片进行压缩
     */
    private void compressAllPhotos() {
        if (originPaths != null && originPaths.size() > 0) {
            // Copying and clearing first means a second onResume while compression is running does
            // not process the same photos again.
            final ArrayList<String> paths = new ArrayList<>(originPaths);
            originPaths.clear();
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    int size = paths.size();
                    for (int i = 0; i < size; i++) {
                        final String photoStr = paths.get(i);
                        LogUtil.e(TAG, "photo==" + photoStr);
                        final String smallPath = CusLoanUtils.compression(CustomerLoanMoreImageActivity2.this, photoStr);
                        // A photo whose compression returns null is skipped, but its progress
                        // message is still sent, so the count still reaches the total.
                        if (smallPath != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    addOneSmallPicPath(smallPath, photoStr);
                                    imgGridViewAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        Message message = Message.obtain();
                        message.what = COMPRESS_IMG_PROGRESS;
                        message.arg1 = i + 1;
                        message.arg2 = size;
                        handler.sendMessage(message);
                    }
                    // Sent after all posts and progress messages, so the main thread handles it
                    // last.
                    handler.sendEmptyMessage(COMPRESS_IMG_COMPLETE);
                }
            });
        }
    }

    /**
     * 添加一张压缩好了的图片
     * @param smallPicPath
     * @param originPicPath
     */
    private void addOneSmallPicPath(String smallPicPath, String originPicPath) {
        smallPaths.add(smallPicPath);
        // The new entity is keyed by the compressed path, which is the path the upload callbacks
        // send back.
        UploadImageEntity uploadImageEntity = new UploadImageEntity(originPicPath, smallPicPath);
        dataMap.put(smallPicPath, uploadImageEntity);
    }

    /**
     * 上传所有的item
     */
    private void uploadImages() {
        for (String smallPicPath : smallPaths) {
            // 从dataMap中遍历，是0表示没上传过，是3表示上传失败 了
            uploadImage(smallPicPath);
        }
    }

    /**
     * 上传单张图片
     * @param filePath
     */
    private void uploadImage(final String filePath) {
        // Only entries in state 0 or 3 are sent; seeded images (state 2) and images already
        // uploading (state 1) are skipped.
        UploadImageEntity uploadImageEntity = dataMap.get(filePath);
        if (uploadImageEntity.uploadState == 0 || uploadImageEntity.uploadState == 3) {
            // Marking the entry as uploading before the request starts stops a repeated
            // uploadImages call or a retry tap from uploading the same file twice.
            uploadImageEntity.uploadState = 1;  // 把当前的item状态改成正在上传
            imgGridViewAdapter.notifyDataSetChanged();

            String imageKey = "imageFile";
            new File(filePath);
            // The file is sent as a multipart part named imageFile, with the current session
            // cookie attached.
            OkHttpUtils.post().addFile(imageKey, "img.jpg", new File(filePath))
                    .url(APIURL.OKHTTPS_UPLOAD_IMAGE_URL)
                    .addHeader("Cookie", CookieHelper.instance.getCookieStr()).build().execute(new StringCallback() {
                @Override public void onError(Call call, Exception e, int id) {
                    LogUtil.e(TAG, "上传失败了…" + filePath);

                    Message message = Message.obtain();
                    message.what = UPLOAD_IMG_ITEM_FAIL;
                    // Only the path is sent back, so the handler can find the entry, or ignore it
                    // if it has been deleted meanwhile.
                    message.obj = filePath;
                    handler.sendMessage(message);
                }

                @Override public void onResponse(String response, int id) {
                    LogUtil.e(TAG, "上传成功了：" + response);
                    CusloanUploadImageItem uploadImageItem = null;
                    try {
                        APIResult result = APIRequest.getAPIResultFromJsonStr(response);
                        if (result != null) {
                            uploadImageItem = result.getObj(CusloanUploadImageItem.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "解析出错", Toast.LENGTH_SHORT).show();
                    }


                    // A response that cannot be parsed, or that has no object, is treated the same
                    // as a network error and marks the entry failed.
                    if (uploadImageItem != null) {
                        Message message = Message.obtain();
                        message.what = UPLOAD_IMG_ITEM_SUCCESS;
                        // The upload item carries the local small path so the success branch of
                        // the handler can find its map entry.
                        uploadImageItem.filePath = filePath;
                        message.obj = uploadImageItem;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = UPLOAD_IMG_ITEM_FAIL;
                        message.obj = filePath;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedUpdate) {
            isNeedUpdate = false;
            imgGridViewAdapter.notifyDataSetChanged();
        }
        // onResume runs after onActivityResult when returning from the picker, so newly picked
        // photos are compressed and uploaded here; when the list is empty, nothing happens.
        compressAllPhotos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                List<String> pathsObject = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // A cancelled or empty selection leaves originPaths unchanged.
                if (pathsObject != null && pathsObject.size() > 0) {
                    originPaths.clear();
                    originPaths.addAll(pathsObject);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that beforeFinish can ask before leaving while uploads are
        // unfinished.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            beforeFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void beforeFinish() {
        // 如果有图片没上传完，询问是否退出
        if (!isUploadOver()) {
            myDialog.toShow();
            myDialog.setTitle("确认");
            myDialog.setMessage("有图片未上传完，确认退出吗?");
            myDialog.setButtonName("取消", "确定");
            // Only the confirm button is wired; the cancel button is left to MyDialog, and the
            // activity stays open.
            myDialog.showTwoBtn();
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();
                    doFinish();
                }
            });
        } else {
            doFinish();
        }
    }

    public void doFinish() {
        // When nothing is left in the grid, no event is posted, and the activity just closes.
        if (dataMap.size() > 0 && smallPaths.size() > 0) {
            ArrayList<CusloanUploadImageItem> newList = new ArrayList<>();
            // Iterating smallPaths rather than dataMap keeps the posted items in grid order.
            for (String key : smallPaths) {
                UploadImageEntity entity = dataMap.get(key);
                if (entity != null) {
                    CusloanUploadImageItem imageItem = entity.uploadImageItem;
                    newList.add(imageItem);
                }
            }
            EventBus.getDefault().post(new UploadMoreImgEvent(newList));
        }
        finish();
    }

    private boolean isUploadOver() {
        // An empty map counts as done. Any entry that is uploading or failed makes this return
        // false.
        if (dataMap != null && dataMap.size() > 0) {
            for (UploadImageEntity item : dataMap.values()) {
                if (item.uploadState != 2) { //只要有一个没上传完，则返回false
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 清除一个item事件
     * @param delImageItemEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDelIndexEvent(DelImageItemEvent delImageItemEvent) {
        int delIndex = delImageItemEvent.delIndex;
        // An index that is out of range is ignored; a valid one removes the path from the grid
        // list and from the map together.
        if (smallPaths.size() > delIndex) {
            String picPath = smallPaths.get(delIndex);
            smallPaths.remove(delIndex);
            dataMap.remove(picPath);
            isNeedUpdate = true;
        }
    }

    /**
     * 替换图片事件
     * @param replaceImageItemEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReplaceItemEvent(ReplaceImageItemEvent replaceImageItemEvent) {
        if (replaceImageItemEvent != null) {
            int replaceIndex = replaceImageItemEvent.index;
            String smallPath = replaceImageItemEvent.smallPicPath;
            UploadImageEntity imageEntity = replaceImageItemEvent.imageEntity;
            // The old key is removed and the new path is added with the supplied entity, so the
            // list and the map keep the same set of paths.
            String oldPath = smallPaths.get(replaceIndex);
            smallPaths.set(replaceIndex, smallPath);
            dataMap.remove(oldPath);
            dataMap.put(smallPath, imageEntity);
            isNeedUpdate = true;
        }
    }

    /**
     * 图片上传错误时，点击重试后回调
     * @param imgPath
     */
    @Override
    public void onReUpload(String imgPath) {
        // Goes through the same state check as the automatic upload, so a retry starts only when
        // the entry is failed or not yet uploaded.
        uploadImage(imgPath);
    }
}
