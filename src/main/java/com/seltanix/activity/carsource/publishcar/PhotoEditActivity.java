/*
 * Lets the user reorder car photos in a three-column grid by long-press drag, and delete, replace,
 * add or retry their uploads, then hands the results back. Picked paths land in originPaths and
 * are compressed on a background pool in onResume. Each compressed path is appended to smallPaths,
 * with an UploadImageEntity stored under that path in dataMap. When compression completes, the
 * main-thread handler starts one HTTP upload per entry, and the upload callbacks report back
 * through the same handler to update that entry's state. When the screen closes, the uploaded
 * items are posted in grid order on EventBus as an UploadMoreImgEvent.
 */
package com.seltanix.activity.carsource.publishcar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.adapter.DragPhotoAdapter;
import com.seltanix.activity.carsource.adapter.DragPhotoOperation;
import com.seltanix.activity.cusloan.adapter.CusLoanUtils;
import com.seltanix.activity.cusloan.adapter.DelImageItemEvent;
import com.seltanix.activity.cusloan.adapter.ReplaceImageItemEvent;
import com.seltanix.activity.cusloan.adapter.UploadMoreImgEvent;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.UploadImageEntity;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.DownLoadCarImagesUtil;
import com.seltanix.common.utils.FileUtil;
import com.seltanix.common.utils.LogUtil;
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
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;

import org.json.JSONException;

public class PhotoEditActivity extends BaseMVPActivity implements DragPhotoOperation {

    /**
     * Intent extra keys: ORIGIN_IMGS carries local paths to compress and upload, while
     * PREVIEW_IMGS and PREVIEW_IMG_THUMBS carry parallel lists of already uploaded image links and
     * their thumbnail links, matched by index.
     */
    public static final String ORIGIN_IMGS = "originImgs";
    public static final String PREVIEW_IMGS = "previewImages";
    public static final String PREVIEW_IMG_THUMBS = "previewImageThumbs";

    private static final String TAG = PhotoEditActivity.class.getSimpleName();

    @Bind(R.id.recycler)
    RecyclerView recycler;
    /**
     * Built in initWithState over smallPaths and dataMap, and notified after changes to them;
     * DragItem keeps its own reference to it.
     */
    DragPhotoAdapter adapter;
    /**
     * Shown by the first compression progress message and dismissed when compression completes.
     */
    ProgressDialog progressDialog;


    /**
     * Message codes for handler: the two compress codes are sent from the worker thread, and the
     * upload codes from the HTTP callbacks.
     */
    private final int COMPRESS_IMG_COMPLETE = 1;
    private final int COMPRESS_IMG_PROGRESS = 2;
    private final int UPLOAD_IMG_ITEM_SUCCESS = 3;
    private final int UPLOAD_IMG_ITEM_FAIL = 4;

    // for compressing
    ArrayList<String> originPaths = new ArrayList();
    /**
     * Grid order as paths of compressed files or thumbnail links; each path is also the key of its
     * entry in dataMap, which holds the server item and the upload state, so additions, removals
     * and replacements change both.
     */
    ArrayList<String> smallPaths = new ArrayList();
    HashMap<String, UploadImageEntity> dataMap = new HashMap<>();


    /**
     * Confirmation dialog that beforeFinish shows when some image is not yet uploaded.
     */
    private MyDialog myDialog;


    /**
     * Set by the EventBus handlers, which change the lists without notifying the adapter; onResume
     * refreshes the grid once and clears it.
     */
    private boolean isNeedUpdate = false;
    /**
     * Guards compressAllPhotos so that a resume during a running pass does not start a second pass
     * over the same originPaths.
     */
    private boolean isCompressing = false;
    private ArrayList previewImages;
    private ArrayList previewImageThumbs;

    /**
     * Builds the grid and its state from the intent extras; missing lists become empty, so later
     * size checks need no null tests. initWithState must run before DragItem is created, because
     * DragItem stores the adapter reference it receives and would otherwise keep null.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_photo_edit);
        setTitleBarView(true, "编辑", "完成", null);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);

        myDialog = new MyDialog(this);

        // Three columns, vertical; DragItem checks for GridLayoutManager to allow dragging in all
        // four directions.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
        recycler.setLayoutManager(gridLayoutManager);

        originPaths = getIntent().getStringArrayListExtra(ORIGIN_IMGS);

        if (originPaths == null) {
            originPaths = new ArrayList();
        }

        previewImages = getIntent().getStringArrayListExtra(PREVIEW_IMGS);
        previewImageThumbs = getIntent().getStringArrayListExtra(PREVIEW_IMG_THUMBS);

        if (previewImages == null) {
            previewImages = new ArrayList();
        }

        if (previewImageThumbs == null) {
            previewImageThumbs = new ArrayList();
        }


        initWithState();



        //注册item触摸事件
        ItemTouchHelper.Callback mCallback = new DragItem(adapter);
        // The helper routes long-press drags on the recycler to DragItem, which reorders the list.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(recycler);

        // Unregistered in onDestroy; while registered, onReplaceItemEvent and onDelIndexEvent
        // receive their events on the main thread.
        EventBus.getDefault().register(this);

        FileUtils.deleteDir();

        // Deletes this directory tree under external storage each time the screen is built.
        FileUtil.deleteDirectory(new File(Environment.getExternalStorageDirectory() + "/seltanix/chepai/"));

    }

    /**
     * Seeds smallPaths and dataMap from the preview extras before the adapter is created, so those
     * images appear on the first layout.
     */
    private void initWithState() {
        initDataMap();
        adapter = new DragPhotoAdapter(this, smallPaths, dataMap, this);
        recycler.setAdapter(adapter);
    }

    private void initSmallImages() {
        if (previewImageThumbs.size() > 0 && previewImages.size() > 0) {

            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("图片处理中，请稍后……");
            }

            new DownLoadCarImagesUtil(FileUtils.SDPATH, previewImages, new DownLoadCarImagesUtil.DownloadStateListener() {
                @Override
                public void onFinish() {
                    ArrayList localImgs = com.seltanix.common.utils.FileUtils.getLoalImages(FileUtils.SDPATH, previewImages.size() >= 9 ? 9 : previewImages.size());
                    if (localImgs != null && localImgs.size() > 0) {
                        smallPaths.addAll(localImgs);
                    }
                    progressDialog.dismiss();

                    initDataMap();
                }

                @Override
                public void onFailed() {

                    progressDialog.dismiss();
                }
            }).startDownload();
        }
    }

    /**
     * 编辑页面初始化的时候使用
     */
    private void initDataMap() {
        // Each thumbnail link becomes both the grid path and the dataMap key. Entry i of
        // previewImages must belong to thumbnail i, and that list must be at least as long as the
        // thumbnail list. State 2 is the same state a finished upload gets, so isUploadOver counts
        // these images as done and uploadImage never sends them.
        if (previewImageThumbs.size() > 0 && previewImages.size() > 0) {
            for (int i = 0; i < previewImageThumbs.size(); i++) {
                CusloanUploadImageItem image = new CusloanUploadImageItem();
                String path = (String)previewImageThumbs.get(i);
                smallPaths.add(path);
                image.image_link = (String)previewImages.get(i);
                image.thumb_link = (String)previewImageThumbs.get(i);
                UploadImageEntity uploadImageEntity = new UploadImageEntity();
                uploadImageEntity.uploadState = 2;
                uploadImageEntity.uploadImageItem = image;
                dataMap.put(path, uploadImageEntity);
            }
        }
    }

    // 压缩图片全部
    private void compressAllPhotos() {
        // Runs only when no pass is active and there is something to compress. onResume calls this
        // on every resume, which is how paths chosen in the picker get processed after
        // onActivityResult.
        if (!isCompressing && originPaths != null && !originPaths.isEmpty()) {
            isCompressing = true;
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    int allSize = originPaths.size();
                    for (int i=0; i < allSize; i++) {
                        final String photo = originPaths.get(i);
                        LogUtil.e(TAG, "photo==" + photo);
                        // A null result skips that image, but the progress message is still sent,
                        // so the count still reaches allSize.
                        final String smallPicPath = CusLoanUtils.compression(mContext, photo);
                        if (smallPicPath != null) {
                            // List changes are posted to the main thread so smallPaths and dataMap
                            // are only modified there. The handler's queue keeps order, so each
                            // addition runs before its own progress message and before
                            // COMPRESS_IMG_COMPLETE.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    addOneSmallPicPath(smallPicPath, photo);
                                }
                            });
                        }
                        // 发送进度监视广播
                        Message msg = Message.obtain();
                        msg.what = COMPRESS_IMG_PROGRESS;
                        // Count of the images handled; with 3 photos the dialog shows 1/3, 2/3,
                        // 3/3, then closes on COMPRESS_IMG_COMPLETE.
                        msg.arg1 = i + 1;
                        msg.arg2 = allSize;
                        handler.sendMessage(msg);
                    }
                    // 发送广播图片已经全部压缩完成
                    handler.sendEmptyMessage(COMPRESS_IMG_COMPLETE);
                }
            });
        }
    }

    /**
     * Appends at the end of the grid; the compressed path is the key that uploadImage and the
     * upload callbacks later use to find this entity.
     */
    private void addOneSmallPicPath(String smallPicPath, String originPicPath) {
        smallPaths.add(smallPicPath);
        UploadImageEntity uploadImageEntity = new UploadImageEntity(originPicPath, smallPicPath);
        dataMap.put(smallPicPath, uploadImageEntity);
    }

    /**
     * Created as an instance field during construction on the main thread, so every case below
     * runs there and may touch the lists, dialog and adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMPRESS_IMG_COMPLETE: { // 全部图片压缩完毕
                    // Clearing originPaths keeps the next onResume from compressing the same files
                    // again, and resetting isCompressing lets a later pick start a new pass.
                    originPaths.clear();
                    isCompressing = false;
                    progressDialog.dismiss();
                    // One refresh covers all added images. uploadImages then walks the whole grid,
                    // but only entries in state 0 or 3 are sent, so preview images already in
                    // state 2 are not uploaded again.
                    adapter.notifyDataSetChanged();
                    // 全部扔到队列中去上传
                    uploadImages();
                    break;
                }

                case COMPRESS_IMG_PROGRESS: { // 图片压缩进度
                    int position = msg.arg1;
                    int allSize = msg.arg2;
                    // 显示压缩进度
                    progressDialog.setMessage("图片处理中" + position + "/" + allSize);
                    // Only the first message, such as 1/3, opens the dialog; later ones just
                    // replace its text.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                }

                case UPLOAD_IMG_ITEM_SUCCESS: { // 上传一张图片成功
                    CusloanUploadImageItem uploadImageItem = (CusloanUploadImageItem)msg.obj;
                    // filePath was set to the compressed path before this message was sent, so it
                    // is the dataMap key. The server item replaces the entity's item, and state 2
                    // marks it done.
                    UploadImageEntity uploadImageEntity = dataMap.get(uploadImageItem.filePath);
                    // the image may have been removed while it was uploading
                    if (uploadImageEntity != null) {
                        uploadImageEntity.uploadImageItem = uploadImageItem;
                        uploadImageEntity.uploadState = 2;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }

                case UPLOAD_IMG_ITEM_FAIL: { // 上传一张图片失败
                    String failImgPath = (String)msg.obj;
                    UploadImageEntity uploadImageEntity = dataMap.get(failImgPath);
                    if (uploadImageEntity != null) {
                        // State 3 shows the failure and makes the image eligible again for
                        // uploadImage, for example through reLoadImg.
                        uploadImageEntity.uploadState = 3;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Issues the requests back to back without waiting; each entry's state decides whether a
     * request is actually sent.
     */
    private void uploadImages() {
        for (String smallPicPath: smallPaths) {
            uploadImage(smallPicPath);
        }
    }

    /**
     * Sends one image only when its state is 0 or 3, and sets state 1 first so another call during
     * the request does nothing. filePath must be a key in dataMap, because the entity is used
     * without a null check. The outcome returns through handler as UPLOAD_IMG_ITEM_SUCCESS
     * carrying the parsed item, or UPLOAD_IMG_ITEM_FAIL carrying filePath.
     */
    private void uploadImage(final String filePath) {
        UploadImageEntity uploadImageEntity = dataMap.get(filePath);
        if (uploadImageEntity.uploadState == 0 || uploadImageEntity.uploadState == 3) {
            uploadImageEntity.uploadState = 1;
            adapter.notifyDataSetChanged();
            String paramName = "imageFile";

            // Multipart POST with the file under form field imageFile, sending the stored cookie
            // string as the Cookie header.
            OkHttpUtils.post()
                       .addFile(paramName, "img.jpg", new File(filePath))
                       .url(APIURL.OKHTTPS_UPLOAD_IMAGE_URL)
                       .addHeader("Cookie", CookieHelper.instance.getCookieStr())
                       .build()
                       .execute(new StringCallback() {
                           @Override
                           public void onError(Call call, Exception e, int id) {
                               LogUtil.e(TAG, "上传失败了…" + filePath + ", 失败信息 = " + e.getMessage());
                               // 上传失败了，失败状态
                               Message message = Message.obtain();
                               message.what = UPLOAD_IMG_ITEM_FAIL;
                               message.obj = filePath;
                               handler.sendMessage(message);

                           }

                           @Override
                           public void onResponse(String response, int id) {
                               LogUtil.e(TAG, "上传成功了：" + response);
                               CusloanUploadImageItem uploadImageItem = null;
                               try {
                                   // A response that parses but yields no item is treated as a
                                   // failed upload, and so is a parse error, which also shows a
                                   // toast.
                                   APIResult result = APIRequest.getAPIResultFromJsonStr(response);
                                   if (result != null) {
                                       uploadImageItem = result.getObj(CusloanUploadImageItem.class);
                                   }
                               } catch (JSONException e) {
                                   e.printStackTrace();
                                   Toast.makeText(mContext, "解析出错", Toast.LENGTH_SHORT).show();
                               }
                               if (uploadImageItem != null) {
                                   Message message = Message.obtain();
                                   message.what = UPLOAD_IMG_ITEM_SUCCESS;
                                   // The path is stored on the item so the handler can find the
                                   // matching entity in dataMap.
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

    /**
     * Refreshes the grid after edits made by the event handlers, then compresses any newly picked
     * photos. onActivityResult runs before onResume, so the picker's paths are already in
     * originPaths at this point.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedUpdate) {
            isNeedUpdate = false;
            adapter.notifyDataSetChanged();
        }
        compressAllPhotos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_right: { // 完成
                beforeFinish();
                break;
            }
        }
    }

    /**
     * Asks for confirmation when any image is not in state 2; confirming still calls doFinish.
     * When every image is uploaded, or there are none, it finishes at once.
     */
    private void beforeFinish() {
        if (!isUploadOver()) {
            myDialog.toShow();
            myDialog.setTitle("确认");
            myDialog.setMessage("有图片未上传完，确认退出吗?");
            myDialog.setButtonName("取消","确定");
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

    /**
     * Builds the result in grid order by looking up each path in dataMap and skips paths that have
     * no entry. It posts the list as one UploadMoreImgEvent only when both collections are
     * non-empty, and the screen closes either way.
     */
    public void doFinish() {
        if (dataMap.size() > 0 && smallPaths.size() > 0) {
            ArrayList<CusloanUploadImageItem> newList = new ArrayList<>();
            for (String key: smallPaths) {
                UploadImageEntity uploadImageEntity = dataMap.get(key);
                if (uploadImageEntity != null) {
                    CusloanUploadImageItem uploadImageItem = uploadImageEntity.uploadImageItem;
                    newList.add(uploadImageItem);
                }
            }
            EventBus.getDefault().post(new UploadMoreImgEvent(newList));
        }
        finish();
    }

    /**
     * True when every entry is in state 2, or when dataMap is null or empty. Any other state, such
     * as 1 while uploading or 3 after a failure, returns false.
     */
    private boolean isUploadOver() {
        if (dataMap != null && dataMap.size() > 0) {
            Collection<UploadImageEntity> values = dataMap.values();
            for (UploadImageEntity item : values) {
                if (item.uploadState == 2) {
                    continue;
                } else {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void doAddImgs() {
        // Limits the picker to nine minus the images already shown; for example, with 4 images in
        // the grid, 5 more can be chosen.
        PhotoPicker.builder()
                .setPhotoCount(9 - smallPaths.size())
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    /**
     * Removes the image from both the order list and dataMap. Removing the first image also
     * refreshes the whole grid, as onMove does when position 0 is involved.
     */
    @Override
    public void doDelImg(int position) {
        String path = smallPaths.get(position);
        smallPaths.remove(position);
        dataMap.remove(path);
        adapter.notifyItemRemoved(position);

        if(position == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens PhotoActivity2 at the tapped index with the current list of grid paths.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, PhotoActivity2.class);
        intent.putExtra("curIndex", position);
        intent.putStringArrayListExtra("smallPaths", smallPaths);

        startActivity(intent);
    }

    /**
     * Retry for one image: uploadImage sends it only in state 0 or 3, so a tap while it is
     * uploading or after it succeeded does nothing.
     */
    @Override
    public void reLoadImg(String smallPath, int position) {
        uploadImage(smallPath);
    }

    /**************************************调用相册的回调方法处理************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked photos replace originPaths instead of adding to it, and an empty selection leaves
        // originPaths as it was. Compression happens in the onResume that follows this callback.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (photos.size() > 0) {
                    originPaths.clear();
                    originPaths.addAll(photos);
                }
            }
        }
    }

    /**
     * Puts the new path at index and moves the dataMap entry to that key with the given entity.
     * index must lie inside smallPaths. The grid is redrawn in onResume through isNeedUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReplaceItemEvent(ReplaceImageItemEvent replaceImageItemEvent) {
        if (replaceImageItemEvent != null) {
            int replaceIndex = replaceImageItemEvent.index;
            String smallPicPath = replaceImageItemEvent.smallPicPath;
            UploadImageEntity imageEntity = replaceImageItemEvent.imageEntity;

            String oldPicPath = smallPaths.get(replaceIndex);
            smallPaths.set(replaceIndex, smallPicPath);
            dataMap.remove(oldPicPath);
            dataMap.put(smallPicPath, imageEntity);
            isNeedUpdate = true;
        }
    }

    /**
     * Removes the image at delIndex from both collections; indexes at or past the end are ignored.
     * The grid refresh waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDelIndexEvent(DelImageItemEvent delImageItemEvent) {
        int delIndex = delImageItemEvent.delIndex;
        if (smallPaths.size() > delIndex) {
            String picPath = smallPaths.get(delIndex);
            smallPaths.remove(delIndex);
            dataMap.remove(picPath);
            isNeedUpdate = true;
        }
    }

    /**
     * 拖动图片排序类
     * 实现ItemTouchHelper.Callback接口
     */
    class DragItem extends ItemTouchHelper.Callback  {

        /**
         * Adapter captured at construction; onMove reorders its smallPaths list in place.
         */
        private DragPhotoAdapter adapter;

        public DragItem(DragPhotoAdapter adapter) {
            this.adapter = adapter;
        }

        //首先回调的方法 返回int表示是否监听该方向
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // With this screen's GridLayoutManager, drag is allowed in all four directions and
            // swipe is off. The linear branch would allow vertical drag and a left swipe.
            int dragFlag = 0;
            int swipeFlag = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {// grid style
                //different showing style, drag and swipe are different too.
                dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }else{// linear style
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlag = ItemTouchHelper.LEFT;
            }
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        // 拖动后回调的方法
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Called at each step of a drag. Adjacent swaps shift the item one place at a time and
            // keep the others in order; for example, moving from 0 to 2 swaps 0–1, then 1–2, so A
            // B C becomes B C A.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            boolean result = false;
            // A position equal to smallPaths.size() lies past the last image, so moves from it or
            // onto it are refused and the helper is told false.
            if (fromPosition != adapter.smallPaths.size() && toPosition != adapter.smallPaths.size()) {
                result = true;
                if (fromPosition < toPosition){
                    for (int i= fromPosition ; i < toPosition; i++){
                        Collections.swap(adapter.smallPaths, i, i + 1);
                    }
                }else {
                    for (int i=fromPosition; i > toPosition; i--){
                        Collections.swap(adapter.smallPaths, i, i - 1);
                    }
                }

                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

                // When the first cell is involved, a full refresh follows 300 ms later so every
                // cell is rebound after the move.
                if (toPosition == 0 || fromPosition == 0) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 300);
                }
            }
            return result;
        }

        // swipe回调的方法
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The dragged cell turns gray while it is held; clearView resets it.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {

                // 设置背景颜色
                viewHolder.itemView.setBackgroundColor(Color.GRAY);
            }
        }

        /**
         * Runs when the drag on the cell ends and removes the gray set in onSelectedChanged.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // 长摁是否响应Drag事件 true为响应
        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging starts on a long press anywhere on a cell.
            return true;
        }

        // swipe是否响应
        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swipe gestures are disabled, which is why onSwiped is empty.
            return false;
        }

    }
}
