/*
 * Runs a credit application form with a company name field, a phone field, six single-image slots
 * and a horizontal gallery of lease-contract images, and posts the whole form as JSON.
 * loadViewLayout binds the views and builds the gallery; when the intent's mini_status is nonzero
 * it fetches earlier data, prefills the form and switches submit to the update endpoint. Each
 * picked or photographed image is compressed, shown and uploaded. The isUploading flag allows only
 * one upload at a time and blocks new picks and submit meanwhile. uploadType (0 for a slot, 1 for
 * the gallery) and curSelectImageView tell the callbacks where a result belongs, and gallery edits
 * arriving over EventBus are applied to the adapter in onResume.
 */
package com.seltanix.activity.shouchedai;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.cusloan.adapter.CusLoanUtils;
import com.seltanix.activity.cusloan.adapter.DelImageItemEvent;
import com.seltanix.activity.cusloan.adapter.ReplaceImageItemEvent;
import com.seltanix.activity.cusloan.cusloannew.PreviewMoreImgActivity;
import com.seltanix.activity.cusloan.cusloannew.PreviewOneImage;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.shouchedai.adapter.GalleryAdapter;
import com.seltanix.activity.shouchedai.entity.MiniDaiShouxinEntity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.entity.UploadImageEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 授信
 */
public class MiniDaiShouXinActivity extends BaseMVPActivity {

    private static final String TAG = MiniDaiShouXinActivity.class.getSimpleName();

    /**
     * Extra key read by PreviewMoreImgActivity; this class always sends it as true.
     */
    public static final String PREVIEW_EDITABLE = "editable";

    @Bind(R.id.shouxin_fail_reason_ll)
    LinearLayout mShouxinFailreasonLl;
    @Bind(R.id.shouxin_fail_reason_tv)
    TextView mShouxinFailReasonTv;
    @Bind(R.id.shouxin_submit_btn)
    Button mShouxinSubmitBtn;
    @Bind(R.id.shouxin_name_edit)
    ClearEditText mShouxinNameEdit;
    @Bind(R.id.shouxin_tel_edit)
    ClearEditText mShouxinTelEdit;
    @Bind(R.id.shouxin_img1)
    ImageView mShouxinImg1;
    @Bind(R.id.shouxin_img2)
    ImageView mShouxinImg2;
    @Bind(R.id.shouxin_img3)
    ImageView mShouxinImg3;
    @Bind(R.id.shouxin_img4)
    ImageView mShouxinImg4;
    @Bind(R.id.shouxin_img5)
    ImageView mShouxinImg5;
    @Bind(R.id.shouxin_img6)
    ImageView mShouxinImg6;

    @Bind(R.id.shouxin_zixun_tel_tv)
    TextView mShouxinZixunTelTv;
    @Bind(R.id.shouxin_zixun_tel_iv)
    ImageView mShouxinZixunTelIv;
    @Bind(R.id.changdi_recyclerview)
    RecyclerView mChangdiRecyclerview;

    /**
     * Taken from the mini_status extra. 0 means a new application, any other value loads existing
     * data, and 3 also shows the failure reason.
     */
    private int status;
    /**
     * Hotline number from the intent; it is displayed, and the phone icon dials it only when it is
     * nonempty.
     */
    private String minikefu_tel;
    /**
     * The slot image last tapped. Upload, replace and delete results write into it when uploadType
     * is 0, so it must be set before a slot pick starts.
     */
    private ImageView curSelectImageView;

    /**
     * File name handed to the photo popup and reused by selectFromCamera to find the capture;
     * every capture reuses this name.
     */
    private String img_name = "mini_temp";
    /**
     * 0 sends results to curSelectImageView and 1 sends them to changdiPhotos. It is set when a
     * pick or gallery preview starts and read when results arrive.
     */
    private int uploadType;
    /**
     * True while an upload is in flight. Picking, gallery preview and submit all refuse to start
     * while it is set.
     */
    private boolean isUploading;

    /**
     * Non-null once earlier data has loaded. Submit then sends its id to the update endpoint
     * instead of the add endpoint.
     */
    private MiniDaiShouxinEntity shouxinEntity;

    public static final int REQUEST_CODE_REPLACE = 0X102;
    public static final int REQUEST_CODE_CAMERA = 0X103;
    public static final int REQUEST_CODE_GALLERY = 0X104;

    /**
     * Backing list shared with changdiAdapter. Every change is followed by a notify call, made
     * directly or deferred through isNeedUpdate.
     */
    private List<CusloanUploadImageItem> changdiPhotos = new ArrayList<>();
    /**
     * Set by the EventBus handlers when they edit changdiPhotos; onResume refreshes the adapter
     * and clears it.
     */
    private boolean isNeedUpdate;

    private GalleryAdapter changdiAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_minidai_shouxin);
        setTitleBarView(false, "授信", null, null);
        // Binding must come before init, because init reads the bound views.
        ButterKnife.bind(this);
        init();
        EventBus.getDefault().register(this);
    }

    public void init() {

        initRecyclers();
        initData();
    }

    private void initRecyclers() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChangdiRecyclerview.setLayoutManager(linearLayoutManager);
        changdiAdapter = new GalleryAdapter(this, changdiPhotos, "经营场地租赁合同");
        mChangdiRecyclerview.setAdapter(changdiAdapter);
        // Adds the fixed first cell that starts a new lease-contract pick.
        setHeader(changdiAdapter, mChangdiRecyclerview, 1);

        changdiAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isUploading) {
                    showBaseToast("请等待上一张图片上传完成……");
                } else {
                    // Sets gallery mode even for a preview, so delete events from the preview pass
                    // the uploadType == 1 check in onDelIndexEvent.
                    uploadType = 1;
                    CusloanUploadImageItem item = changdiPhotos.get(position);
                    // The preview gets every link so it can page from the tapped one. It is
                    // started without a result request, so its edits reach this class only through
                    // the EventBus handlers.
                    previewImages(position, getChangdiImageLinks());
                }
            }
        });
    }

    private void previewImages(int position, String[] image_linkes) {
        Intent intent = new Intent(this, PreviewMoreImgActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("images", image_linkes);
        intent.putExtra(PREVIEW_EDITABLE, true);
        startActivity(intent);
    }

    /**
     * Keeps list order. An item still uploading has no image_link yet, so its entry is null.
     */
    private String[] getChangdiImageLinks() {
        String[] imagees = new String[changdiPhotos.size()];
        for (int i = 0; i < changdiPhotos.size(); i++) {
            CusloanUploadImageItem imageItem = changdiPhotos.get(i);
            imagees[i] = imageItem.image_link;
        }
        return imagees;
    }


    private void setHeader(GalleryAdapter galleryAdapter, RecyclerView recyclerView, int type) {
        // Inflated without attaching to the recycler view, so the adapter can place the header
        // itself.
        View headerView = LayoutInflater.from(this).inflate(R.layout.shouxin_changdi_img_item, recyclerView, false);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.shouxin_changdi_img1);
        TextView tip = (TextView) headerView.findViewById(R.id.shouxin_changdi_tv1);
        galleryAdapter.setHeaderView(headerView);
        tip.setText("经营场地租赁合同");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewChangDiLayout();
            }
        });
    }

    private void initData() {
        // A missing extra gives 0, which means a fresh application.
        status = getIntent().getIntExtra("mini_status", 0);
        minikefu_tel = getIntent().getStringExtra("minikefu_tel");
        mShouxinZixunTelTv.setText(minikefu_tel);

        if (status != 0) {
            mShouxinSubmitBtn.setText("修改授信信息");
            // 获取数据
            showProgressDialog(null);
            // The progress dialog shown above is closed in both callbacks.
            APIRequest.get(APIURL.MINIDAI_CREDIT_INFO, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    closeProgressDialog();
                    if (result != null) {
                        try {
                            // If getObj throws, only the message is logged and shouxinEntity stays
                            // null. The form stays blank and a later submit goes to the add
                            // endpoint.
                            shouxinEntity = result.getObj(MiniDaiShouxinEntity.class);
                            if (shouxinEntity != null) {
                                setData();
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, e.getMessage());
                        }

                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    closeProgressDialog();
                    showBaseToast(msg);
                }
            });


        }
    }

    private void setData() {
        mShouxinNameEdit.setText(shouxinEntity.company);
        mShouxinTelEdit.setText(shouxinEntity.tel);

        // Only status 3 shows the reason row; every other status hides it.
        if (status == 3) {
            mShouxinFailreasonLl.setVisibility(View.VISIBLE);
            mShouxinFailReasonTv.setText("失败原因: " + shouxinEntity.reason);
        } else {
            mShouxinFailreasonLl.setVisibility(View.GONE);
        }

        // initImageView tags a slot only for links that start with http. A null or other link
        // leaves the slot untagged, and checkData will ask for it again.
        initImageView(mShouxinImg1, shouxinEntity.idcard_imgA1, null);
        initImageView(mShouxinImg2, shouxinEntity.idcard_imgA2, null);
        initImageView(mShouxinImg3, shouxinEntity.idcard_imgB1, null);
        initImageView(mShouxinImg4, shouxinEntity.idcard_imgB2, null);
        initImageView(mShouxinImg5, shouxinEntity.residence_permit, null);
        initImageView(mShouxinImg6, shouxinEntity.bank_card, null);

        initChangdiImgs();
    }

    private void initChangdiImgs() {
        if (shouxinEntity.site_leasecontractArr != null && shouxinEntity.site_leasecontractArr.size() > 0) {
            // Appends to the list rather than replacing it, right after the header set up earlier.
            changdiPhotos.addAll(converData(shouxinEntity.site_leasecontractArr));
            changdiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps each link in an item with only image_link set; thumb_link and filePath stay unset.
     */
    private List<CusloanUploadImageItem> converData(List<String> imageLinks) {
        List<CusloanUploadImageItem> array = new ArrayList<>();
        for (int i = 0; i < imageLinks.size(); i ++) {
            CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
            imageItem.image_link = imageLinks.get(i);
            array.add(imageItem);
        }
        return array;
    }

    public synchronized void onPhotoClick(ImageView imageView) {
        if(isUploading) {
            showBaseToast("请等待上一张图片上传完成……");
        } else {
            // Slot mode. The chosen view is remembered so that the later activity result or upload
            // writes into it.
            uploadType = 0;
            curSelectImageView = imageView;
            // Moves input focus onto the tapped image, taking it away from the text fields.
            curSelectImageView.setFocusable(true);
            curSelectImageView.setFocusableInTouchMode(true);
            curSelectImageView.requestFocus();

            try {
                // A tag of another type throws here and is only logged.
                CusloanUploadImageItem tag = (CusloanUploadImageItem) curSelectImageView.getTag();
                // An untagged slot opens the photo picker. A tagged slot with a link opens a
                // single-image preview that hides delete and offers replace. A tag without a link
                // does nothing.
                if (tag == null) {
                    UIUtils.showSelectPhotoPopup(MiniDaiShouXinActivity.this, img_name, REQUEST_CODE_GALLERY, REQUEST_CODE_CAMERA);
                } else if (tag.image_link != null) {
                    Intent intent = new Intent(this, PreviewOneImage.class);
                    intent.putExtra("showDel", false);
                    intent.putExtra("showReplace", true);
                    intent.putExtra("imgPath", tag.image_link);
                    startActivityForResult(intent, REQUEST_CODE_REPLACE);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    @OnClick({R.id.shouxin_submit_btn, R.id.shouxin_img1, R.id.shouxin_img2, R.id.shouxin_img3, R.id.shouxin_img4, R.id.shouxin_img5, R.id.shouxin_img6, R.id.shouxin_zixun_tel_iv})
    public void onClick(View view) {
        // The base class handles the click first, then the branch below runs.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shouxin_submit_btn:
                checkData();
                break;

            case R.id.shouxin_img1:
            case R.id.shouxin_img2:
            case R.id.shouxin_img3:
            case R.id.shouxin_img4:
            case R.id.shouxin_img5:
            case R.id.shouxin_img6:
                if (view instanceof ImageView) {
                    onPhotoClick((ImageView) view);
                }
                break;

            case R.id.shouxin_zixun_tel_iv:
                if (!TextUtils.isEmpty(minikefu_tel)) {
                    NavigationHelper.makecall(this, minikefu_tel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in on-screen order, and the first missing value shows its toast and stops the
     * submit.
     */
    private void checkData() {
        if (isUploading) {
            showBaseToast("请等待图片上传完成……");
            return;
        }

        // The name and phone are trimmed, so input made only of spaces counts as empty.
        String company = mShouxinNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            showBaseToast("请输入车行名称");
            return;
        }

        String tel = mShouxinTelEdit.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            showBaseToast("请输入联系人电话");
            return;
        }

        String img1 = getImageLink(mShouxinImg1);
        if (TextUtils.isEmpty(img1)) {
            showBaseToast("请上传本人身份证正面照");
            return;
        }

        String img2 = getImageLink(mShouxinImg2);
        if (TextUtils.isEmpty(img2)) {
            showBaseToast("请上传本人身份证反面照");
            return;
        }

        String img3 = getImageLink(mShouxinImg3);
        if (TextUtils.isEmpty(img3)) {
            showBaseToast("请上传紧急联系人正面照");
            return;
        }

        String img4 = getImageLink(mShouxinImg4);
        if (TextUtils.isEmpty(img4)) {
            showBaseToast("请上传紧急联系人反面照");
            return;
        }

        String img5 = getImageLink(mShouxinImg5);
        if (TextUtils.isEmpty(img5)) {
            showBaseToast("请上传场地租赁合同");
            return;
        }

        String img6 = getImageLink(mShouxinImg6);
        if (TextUtils.isEmpty(img6)) {
            showBaseToast("请上传银行卡正面照");
            return;
        }

        // 调用接口提交信息
        MiniDaiShouxinEntity entity = new MiniDaiShouxinEntity();
        // In update mode the loaded id is carried over so the server edits the same record.
        if (shouxinEntity != null) {
            entity.id = shouxinEntity.id;
        }
        entity.company = company;
        entity.tel = tel;
        entity.idcard_imgA1 = img1;
        entity.idcard_imgA2 = img2;
        entity.idcard_imgB1 = img3;
        entity.idcard_imgB2 = img4;
        entity.residence_permit = img5;
        entity.bank_card = img6;

        // The gallery has no minimum count; with no photos an empty array is sent.
        entity.site_leasecontractArr = new ArrayList<>(Arrays.asList(getChangdiImageLinks()));
        String jsonStr = new Gson().toJson(entity);
        sendSubmit(jsonStr);
    }

    public void sendSubmit(String jsonStr) {
        showProgressDialog(null);
        Log.e(TAG, "shouxinStr==" + jsonStr);

        // Defaults to the add endpoint and switches to update only when earlier data was loaded.
        String url = APIURL.MINIDAI_ADD_CREDIT;
        if (shouxinEntity != null) {
            url = APIURL.MINIDAI_UPDATE_CREDIT_INFO;
        }

        APIRequest.post(jsonStr, url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // The toast matches the mode, and the screen closes only on success.
                if (shouxinEntity == null) {
                    showBaseToast("申请授信成功!");
                } else {
                    showBaseToast("修改成功!");
                }
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * Returns null for a null view, an untagged view or a tag of another type; otherwise it
     * returns the tag's image_link, which can itself be null.
     */
    public String getImageLink(ImageView imageView) {
        String result = null;
        if (imageView != null && imageView.getTag() != null && imageView.getTag() instanceof CusloanUploadImageItem) {
            CusloanUploadImageItem cusloanUploadImageItem = (CusloanUploadImageItem) imageView.getTag();
            result = cusloanUploadImageItem.image_link;
        }

        return result;
    }


    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column and falls back to
     * the URI's own path.
     */
    public void selectFromGallery(Intent data) {
        if (data != null) {
            String picPath = null;
            Uri photoUri = data.getData();
            if (photoUri != null) {
                String[] projection = {MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(photoUri, projection, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        picPath = cursor.getString(columnIndex);
                    }

                    try {
                        // The cursor is closed here only when the parsed SDK level is below 14;
                        // any parse error is swallowed.
                        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                }

                try {
                    if (TextUtils.isEmpty(picPath)) {
                        picPath = photoUri.getPath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If compression returns null, the pick is dropped with no upload and no message.
                String compressLocalPath = CusLoanUtils.compression(MiniDaiShouXinActivity.this, picPath);
                if (compressLocalPath != null) {
                    CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                    imageItem.filePath = compressLocalPath;
                    // A slot shows the local image at once but stays untagged until the upload
                    // succeeds, so checkData treats it as empty meanwhile.
                    if (uploadType == 0 && curSelectImageView != null) {
                        GlideUtil.showCarImage(MiniDaiShouXinActivity.this, compressLocalPath, curSelectImageView);
                    } else if (uploadType == 1) {
                        // A gallery item is listed before uploading so it appears immediately; the
                        // upload callbacks remove it again on failure.
                        changdiPhotos.add(imageItem);
                        changdiAdapter.notifyDataSetChanged();
                    }
                    uploadPhoto(imageItem);
                }
            }
        }
    }


    public void onReplaceOneImg(CusloanUploadImageItem item) {
        if (curSelectImageView != null && uploadType == 0) {
            // The tag is cleared first, so a replacement link that does not start with http leaves
            // the slot untagged instead of keeping the old link.
            curSelectImageView.setTag(null);
            initImageView(curSelectImageView, item.image_link, item.thumb_link);
            LogUtil.e(TAG, "thumb_link===" + item.thumb_link);
        }
    }


    public void selectFromCamera() {
        // Rebuilds the path of the capture saved under img_name in the seltanix folder of external
        // storage.
        String path = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name;
        if (TextUtils.isEmpty(path)) {
            showBaseToast("获取图片地址失败,请重新拍摄");
        } else {
            String compressLocalPath = CusLoanUtils.compression(MiniDaiShouXinActivity.this, path);
            if (compressLocalPath != null) {
                CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                imageItem.filePath = compressLocalPath;
                if (uploadType == 0 && curSelectImageView != null) {
                    GlideUtil.showCarImage(MiniDaiShouXinActivity.this, compressLocalPath, curSelectImageView);
                } else if (uploadType == 1) {
                    imageItem.filePath = compressLocalPath;
                    changdiPhotos.add(imageItem);
                    changdiAdapter.notifyDataSetChanged();
                }
                uploadPhoto(imageItem);
            }
        }
    }

    /**
     * 删除当前非空图片
     */
    public void onDelcurPreviewImg() {
        // Clearing both the bitmap and the tag makes checkData treat the slot as empty again.
        if (curSelectImageView != null) {
            curSelectImageView.setImageBitmap(null);
            curSelectImageView.setTag(null);
        }
    }


    /**
     * 提交图片
     *
     * @param imageItem 待上传的图片
     */
    private void uploadPhoto(final CusloanUploadImageItem imageItem) {
        // Set before the request starts and cleared in both callbacks.
        isUploading = true;

        APIRequest.postImage(imageItem.filePath, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                isUploading = false;
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                // When the result has no payload, a gallery item is removed, while a slot keeps
                // its local preview untagged.
                if (upload == null) {
                    showBaseToast("上传失败");
                    if (uploadType == 1 && changdiPhotos.remove(imageItem)) {
                        changdiAdapter.notifyDataSetChanged();
                    }
                } else {
                    imageItem.image_link = upload.image_link;
                    imageItem.thumb_link = upload.thumb_link;

                    // These read uploadType and curSelectImageView as they are when the response
                    // arrives. Every path that changes them is blocked while isUploading is true,
                    // so they still name this upload's target.
                    if (curSelectImageView != null && uploadType == 0) {
                        curSelectImageView.setTag(imageItem);
                    } else if (uploadType == 1) {
                        // indexOf finds this same item. The adapter position is one higher because
                        // of the header cell added in setHeader.
                        int position = changdiPhotos.indexOf(imageItem);
                        if (position >= 0) {
                            imageItem.image_link = upload.image_link;
                            changdiAdapter.notifyItemChanged(position + 1);
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The cleanup is posted to the UI thread because it changes views and the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBaseToast(msg);
                        isUploading = false;
                        // A failed slot upload also clears the local preview, leaving the slot
                        // empty.
                        if (curSelectImageView != null && uploadType == 0) {
                            curSelectImageView.setTag(null);
                            curSelectImageView.setImageDrawable(null);
                        } else if (uploadType == 1 && changdiPhotos.remove(imageItem)) {
                            changdiAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    public void addNewChangDiLayout() {
        if (isUploading) {
            showBaseToast("请等待上一张图片上传完成……");
        } else {
            // Gallery mode, so the picker result is appended to changdiPhotos.
            uploadType = 1;
            UIUtils.showSelectPhotoPopup(MiniDaiShouXinActivity.this, img_name, REQUEST_CODE_GALLERY, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Only links starting with http or HTTP are used, so a link starting with https passes while
     * one starting with Http does not. The thumbnail is displayed when it is also such a link,
     * while the tag always keeps both links; for example, a valid image with a null thumb shows
     * the full image and stores thumb_link as null.
     */
    public void initImageView(ImageView imageView, String img_link, String thumb_link) {
        if (img_link != null && (img_link.startsWith("http") || img_link.startsWith("HTTP"))) {
            if (thumb_link != null && (thumb_link.startsWith("http") || thumb_link.startsWith("HTTP"))) {
                GlideUtil.showCarImage(this, thumb_link, imageView);
            } else {
                GlideUtil.showCarImage(this, img_link, imageView);
            }

            CusloanUploadImageItem item = new CusloanUploadImageItem();
            item.image_link = img_link;
            item.thumb_link = thumb_link;
            imageView.setTag(item);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REPLACE:
                // Only RESULT_REPLACE is expected to carry "replaceItem".
                if (resultCode == PreviewOneImage.RESULT_DEL) {
                    // Delete applies to whichever slot opened the preview.
                    onDelcurPreviewImg();
                } else if (resultCode == PreviewOneImage.RESULT_REPLACE && data != null) {
                    CusloanUploadImageItem item = data.getParcelableExtra("replaceItem");
                    if (item != null) {
                        onReplaceOneImg(item);
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                // Cancelled camera or gallery results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    selectFromCamera();
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    selectFromGallery(data);
                }
                break;
            default:
                break;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in loadViewLayout.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedUpdate) {
            // The deferred refresh runs only in gallery mode; the flag is cleared either way.
            if (uploadType == 1) {
                changdiAdapter.notifyDataSetChanged();
            }
            isNeedUpdate = false;
        }


    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDelIndexEvent(DelImageItemEvent delImageItemEvent) {
        int delIndex = delImageItemEvent.delIndex;
        // delIndex is applied to changdiPhotos directly. An index at or beyond the list size is
        // ignored, and so are events that arrive in slot mode.
        if (uploadType == 1 && changdiPhotos.size() > delIndex) {
            changdiPhotos.remove(delIndex);
            // The adapter is not notified here; onResume does it when the screen returns.
            isNeedUpdate = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReplaceItemEvent(ReplaceImageItemEvent replaceImageItemEvent) {
        if (replaceImageItemEvent != null) {
            int replaceIndex = replaceImageItemEvent.index;
            UploadImageEntity imageEntity = replaceImageItemEvent.imageEntity;

            CusloanUploadImageItem imageItem = imageEntity.uploadImageItem;
            // A replacement without an image_link is ignored, and so is an index outside the list.
            if (imageItem != null && !TextUtils.isEmpty(imageItem.image_link)) {
                if (uploadType == 1 && changdiPhotos.size() > replaceIndex) {
                    changdiPhotos.set(replaceIndex, imageItem);
                    isNeedUpdate = true;
                }
            }
        }
    }
}
