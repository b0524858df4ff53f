/*
 * Drives the car-information part of a loan form: it inflates the form, fills its image slots from
 * a CustomerLoan, lets the user pick, preview, replace and upload photos, and turns the slots back
 * into link strings. Each slot's tag, a CusloanUploadImageItem, is the only record of its uploaded
 * links, and the getters read it back. curSelectImageView carries one photo click through the
 * hosting Activity's result into uploadPhoto, while isUploading refuses new photo clicks until
 * that upload answers. Registration-certificate slots grow on demand so one empty slot is offered
 * for the next photo.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.carsource.ModelListActivity;
import com.seltanix.activity.cusloan.adapter.CusLoanUtils;
import com.seltanix.activity.videorecorder.MediaRecorderActivity2;
import com.seltanix.activity.videorecorder.PlayVideoActivity;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.BitmapUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CusloanCarInfoManager {

    private static final String TAG = "CusloanCarInfoManager";

    private Context context;

    /**
     * Lists taken over from the loan; they are cast to ArrayList<String> when passed to
     * CusLoanUtils.goMore, so they must be ArrayLists or null.
     */
    public List customerOtherArr;
    public List customerOtherArrThumb;

    /**
     * True from the start of uploadPhoto until either of its callbacks runs; photoClickListener
     * refuses every photo click while it is set.
     */
    private boolean isUploading;

    /**
     * Only changed through its setter; nothing else in this class reads or writes it.
     */
    private boolean isUploadingVideo;

    private String videoLocalPath; // 本地视频路径

    /**
     * Network video URL from the loan. setVideoPath only replaces it once a local path is set, and
     * the video click prefers the local path over it.
     */
    private String videoPath;

    private static final String SPLIT_CHART = ",";

    /**
     * File name passed to the photo popup and reused by selectFromCamera to rebuild the captured
     * file's path, so both places must agree on it.
     */
    private String img_name = "img_name";

    /**
     * Zero means no brand has been chosen; checkCarInfo rejects that value.
     */
    private int brand_id;

    private String carModel;

    private CustomerLoan customerLoan;

    /**
     * Request codes for the startActivityForResult calls made here; results come back to this
     * class only if the hosting Activity passes them on, for example gallery data to
     * selectFromGallery.
     */
    public final static int REQUEST_CODE_MODEL = 257;
    public final static int REQUEST_CODE_REPLACE = 258;
    public final static int REQUEST_CODE_CAMERA = 259;
    public final static int REQUEST_CODE_GALLERY = 260;
    public final static int REQUEST_CODE_DEL_VIDEO = 261;

    /**
     * Written for an empty slot by getCarinfo and getCustomerInfo and padded in by the init
     * methods; it does not start with http, so initImageView leaves such slots untagged.
     */
    private static final String PLACE_HOLDER = "placeHolder";
    private static final String LOCAL_VIDEO = "carvideo.mp4";

    private int role;
    private int isAdmin;
    private boolean isEditable;

    CarInfoViewHolder holder;

    /**
     * Slot picked by the last accepted photo click; selectFromGallery, selectFromCamera,
     * onReplaceOneImg, onDelcurPreviewImg and both upload callbacks all act on it, so it is
     * meaningful only after a photo click.
     */
    private ImageView curSelectImageView;

    /**
     * Order is the order of links in getDengjizhengList: the fixed first slot, added by
     * addListener, comes first, followed by added slots in the order they were appended to the
     * parent layout.
     */
    private List<ImageView> djzImageViewList = new ArrayList<ImageView>(); // 所有登记证图片控件

    /**
     * context must be an Activity (a FragmentActivity for the photo popup), because the listeners
     * and the handler cast it. addListener runs before initData so the first slot already heads
     * djzImageViewList when initDengjiZhengInfo appends more slots.
     */
    public CusloanCarInfoManager(Context context, CustomerLoan customerLoan, int isAdmin) {
        this.context = context;
        this.customerLoan = customerLoan;

        this.holder = new CarInfoViewHolder(View.inflate(context, R.layout.cusloan_car_info_for_apply, null));

        role = AuthManager.instance.getUserInfo().role;
        this.isAdmin = isAdmin;

        // Set to true here and not changed anywhere else in this class, so every editable-only
        // branch below is taken.
        isEditable = true;

        addListener();

        initData();
    }

    /**
     * Without a loan every slot stays untagged and empty, and only the sample video thumbnail is
     * set.
     */
    public void initData() {
        if (customerLoan != null) {

            initImageView(holder.mCusloanApplyXingshizhengIv, customerLoan.driveLicence, null);
            initImageView(holder.mCusloanApplyXingshizhengIv1, customerLoan.carLicence, null);
            customerOtherArr = customerLoan.customerOtherArr;
            customerOtherArrThumb = customerLoan.customerOtherArrThumb;

            videoPath = customerLoan.videoUrl;

            brand_id = customerLoan.carBrandId;
            carModel = customerLoan.carModel;

            initCarInfo();
            initCustomerUserInfo();


            LogUtil.e(TAG, "网络视频地址是:" + videoPath);

            initDengjiZhengInfo();

            // Must follow the videoPath assignment above, because the background fetch reads
            // videoPath when it runs.
            getUserInfoVideoThumbnail();
        }

        // 演示视频
        initYanshiVideo();
    }

    /**
     * 根据 customerLoan.carInfo 初始化车辆信息图片
     */
    public void initCarInfo() {
        try {
            if (customerLoan.carInfo != null) {
                String[] carInfoArray = customerLoan.carInfo.split(SPLIT_CHART); // 分割
                ArrayList<String> carInfoList = new ArrayList<String>(Arrays.asList(carInfoArray));

                while (carInfoList.size() < 21) {
                    carInfoList.add(PLACE_HOLDER);
                }

                // Index to slot mapping must stay identical to the order in getCarinfo, or saved
                // links come back in the wrong slots.
                initImageView(holder.mCusloanApplyLeftfront45Iv, carInfoList.get(0), null);
                initImageView(holder.mCusloanApplyRightfront45Iv, carInfoList.get(1), null);
                initImageView(holder.mCusloanApplyLeftback45Iv, carInfoList.get(2), null);
                initImageView(holder.mCusloanApplyRightback45Iv, carInfoList.get(3), null);
                initImageView(holder.mFadongjicang, carInfoList.get(4), null);
                initImageView(holder.fadongjiGaiIV, carInfoList.get(5), null);
                initImageView(holder.leftJianzhenQiIv, carInfoList.get(6), null);
                initImageView(holder.rightJianzhenQiIv, carInfoList.get(7), null);
                initImageView(holder.frontLogoIv, carInfoList.get(8), null);
                initImageView(holder.frontChejiahaoIv, carInfoList.get(9), null);
                initImageView(holder.rightABIv, carInfoList.get(10), null);
                initImageView(holder.rightBCIV, carInfoList.get(11), null);
                initImageView(holder.houbeixiangIv, carInfoList.get(12), null);
                initImageView(holder.houbeixiangGaiIv, carInfoList.get(13), null);
                initImageView(holder.backLogoIv, carInfoList.get(14), null);
                initImageView(holder.leftABIv, carInfoList.get(15), null);
                initImageView(holder.leftBCIv, carInfoList.get(16), null);
                initImageView(holder.mCusloanApplyZhongkongIv, carInfoList.get(17), null);
                initImageView(holder.mCusloanApplyMingpaiIv, carInfoList.get(18), null);
                initImageView(holder.mCusloanApplyYibiaopanIv, carInfoList.get(19), null);
                initImageView(holder.mCusloanApplyFangxiangpanIv, carInfoList.get(20), null);

            }
        } catch (Exception e) {
            // A failure here stops filling the remaining slots and is only logged.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    // 个人资料
    public void initCustomerUserInfo() {
        try {
            if (customerLoan.customerInfoUrl != null) {
                String[] customerInfoArray = customerLoan.customerInfoUrl.split(SPLIT_CHART);
                // Splitting a non-empty string always gives at least one element; the length is
                // zero only when the string consists of commas alone, such as ",,".
                if (customerInfoArray.length == 0) {
                    return;
                }
                ArrayList<String> customerInfoList = new ArrayList<String>(Arrays.asList(customerInfoArray));

                // Pads to 10 so every get below is in range, although only indexes 0 to 6 are
                // read, matching the seven links getCustomerInfo writes.
                while (customerInfoList.size() < 10) {
                    customerInfoList.add(PLACE_HOLDER);
                }

                initImageView(holder.mCusloanApplyShenfenzhengmianIv, customerInfoList.get(0), null);
                initImageView(holder.mCusloanApplyShenfenfanmianIv, customerInfoList.get(1), null);
                initImageView(holder.mCusloanApplyJiazhaozhengmianIv, customerInfoList.get(2), null);
                initImageView(holder.mCusloanApplyJiazhaofanmianIv, customerInfoList.get(3), null);
                initImageView(holder.mCusloanApplyShouquanshuqianmingIv, customerInfoList.get(4), null);
                initImageView(holder.mCusloanApplyXieyishuqianmingIv, customerInfoList.get(5), null);
                initImageView(holder.mCusloanApplyShenqingbiaoIv, customerInfoList.get(6), null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public boolean isUploadingVideo() {
        return isUploadingVideo;
    }

    public void setUploadingVideo(boolean isUploadingVideo) {
        this.isUploadingVideo = isUploadingVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Has an effect only after setVideoLocalPath has stored a non-empty path, so callers must set
     * the local path first.
     */
    public void setVideoPath(String videoPath) {
        if (!TextUtils.isEmpty(videoLocalPath)) {
            this.videoPath = videoPath;
        }
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    /**
     * 显示车辆视频
     */
    public void showLocalVideo() {
        // The thumbnail goes into the background and the play icon into the foreground image; if
        // no thumbnail can be made, the view is left as it was.
        try {
            if (videoLocalPath != null) {
                Uri videoURI = Uri.parse(videoLocalPath);

                Drawable drawable = BitmapUtil.getRawVideoThumbnail(context, videoURI);

                if (drawable != null) {
                    holder.mCusloanApplyVideoIv.setBackgroundDrawable(drawable);
                    holder.mCusloanApplyVideoIv.setImageResource(R.drawable.cusloan_video);
                } else {
                    LogUtil.e(TAG, "获取演示视频缩略图失败");
                }
            }

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 演示视频
     */
    public void initYanshiVideo() {
        // Builds an android.resource URI from this package's name and a fixed resource number,
        // then uses a thumbnail of that video as the slot's background.
        Uri videoURI = Uri.parse("android.resource://" + context.getPackageName() + "/2131165185");

        Drawable drawable = BitmapUtil.getRawVideoThumbnail(context, videoURI);

        if (drawable != null) {
            holder.mCusloanApplyYanshivideoIv.setBackgroundDrawable(drawable);
        } else {
            LogUtil.e(TAG, "获取演示视频缩略图失败");
        }
    }

    // 显示用户视频
    public void getUserInfoVideoThumbnail() {
        try {
            // Only http or HTTP prefixes count as network video; a local path is skipped here and
            // shown through showLocalVideo instead.
            if (videoPath != null && (videoPath.startsWith("http") || videoPath.startsWith("HTTP"))) {
                ThreadManager.getLongPool().execute(new Runnable() { // 获取网络视频；选择本地视频不获取
                    @Override
                    public void run() {
                        // Runs on the long thread pool with the handler below passed in; the
                        // handler's case 101 is what draws a Bitmap into the video slot, on the
                        // handler's own thread.
                        BitmapUtil.getNetWorkVideoThumbnail(handler, videoPath);
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "获取用户视频缩略图失败" + e.getMessage());
        }
    }

    /**
     * Same layering as showLocalVideo: the bitmap goes into the background and the play icon into
     * the foreground.
     */
    public void initUserVideo(Bitmap bitmap) {
        try {
            LogUtil.e(TAG, "initUserVideo");
            if (bitmap != null) {
                holder.mCusloanApplyVideoIv.setBackgroundDrawable(new BitmapDrawable(bitmap));
                holder.mCusloanApplyVideoIv.setImageResource(R.drawable.cusloan_video);
            } else {
                LogUtil.e(TAG, "获取用户视频缩略图失败");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "获取用户视频缩略图失败" + e.getMessage());
        }
    }

    /**
     * 初始化登记证
     */
    public void initDengjiZhengInfo() {

        try {
            // Entry 0 fills the fixed first slot; every later non-empty entry inflates a new row
            // into the parent layout.
            if (customerLoan.carImageDataArr != null && customerLoan.carImageDataArr.size() != 0) {

                for (int i = 0; i < customerLoan.carImageDataArr.size(); i++) {
                    String dengjizhengItem = (String) customerLoan.carImageDataArr.get(i);
                    String dengjizhengThumb = null;
                    try {
                        // The thumbnail list may be null or shorter than the image list; the
                        // lookup then fails, is logged, and the slot shows the full image instead.
                        dengjizhengThumb = (String) customerLoan.carImageDataArrThumb.get(i);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }

                    // Empty entries are skipped; if entry 0 is empty, the first slot stays empty
                    // while later entries still get new rows.
                    if (!TextUtils.isEmpty(dengjizhengItem)) {
                        if (i == 0) {
                            initImageView(holder.mDengjizhengIvOne, dengjizhengItem, dengjizhengThumb);
                        } else {
                            // 新增布局图片
                            View view = View.inflate(context, R.layout.cusloan_dengjizheng_item, null);
                            ImageView imageView = (ImageView) view.findViewById(R.id.cusloan_apply_dengjizheng_iv);

                            imageView.setOnClickListener(photoClickListener);
                            // The new slot is listed even when its link is not http and so stays
                            // untagged; addNewDengjizhengLayout then sees an empty slot and adds
                            // no extra one.
                            djzImageViewList.add(imageView);

                            holder.mDengjizhengParentLayout.addView(view);

                            initImageView(imageView, dengjizhengItem, dengjizhengThumb);
                        }
                    }
                }
            } else { // 登记证为空
                if (!isEditable) {
                    holder.mHorizontalListView.setVisibility(View.GONE);
                }
            }

            // Runs in both branches, so an empty slot is offered when editable and every row is
            // renumbered.
            addNewDengjizhengLayout();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void initImageView(ImageView imageView, String img_link, String thumb_link) {
        if (img_link != null && (img_link.startsWith("http") || img_link.startsWith("HTTP"))) {
            if (thumb_link != null && (thumb_link.startsWith("http") || thumb_link.startsWith("HTTP"))) {
                GlideUtil.showCarImage(context, thumb_link, imageView);
            } else {
                GlideUtil.showCarImage(context, img_link, imageView);
            }

            CusloanUploadImageItem item = new CusloanUploadImageItem();
            item.image_link = img_link;
            item.thumb_link = thumb_link;
            imageView.setTag(item);
        }
    }

    public void addListener() {
        holder.mCusloanApplyXingshizhengIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyXingshizhengIv1.setOnClickListener(photoClickListener);

        holder.mCusloanApplyMingpaiIv.setOnClickListener(photoClickListener);
        holder.mFadongjicang.setOnClickListener(photoClickListener);
        holder.mCusloanApplyZhongkongIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyFangxiangpanIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyYibiaopanIv.setOnClickListener(photoClickListener);
        holder.frontChejiahaoIv.setOnClickListener(photoClickListener);

        holder.mCusloanApplyLeftfront45Iv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyRightfront45Iv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyLeftback45Iv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyRightback45Iv.setOnClickListener(photoClickListener);

        holder.mCusloanApplyShenfenzhengmianIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyShenfenfanmianIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyJiazhaozhengmianIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyJiazhaofanmianIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyShouquanshuqianmingIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyXieyishuqianmingIv.setOnClickListener(photoClickListener);
        holder.mCusloanApplyShenqingbiaoIv.setOnClickListener(photoClickListener);

        holder.fadongjiGaiIV.setOnClickListener(photoClickListener);
        holder.leftJianzhenQiIv.setOnClickListener(photoClickListener);
        holder.rightJianzhenQiIv.setOnClickListener(photoClickListener);
        holder.frontLogoIv.setOnClickListener(photoClickListener);
        holder.frontChejiahaoIv.setOnClickListener(photoClickListener);
        holder.rightABIv.setOnClickListener(photoClickListener);
        holder.rightBCIV.setOnClickListener(photoClickListener);
        holder.houbeixiangIv.setOnClickListener(photoClickListener);
        holder.houbeixiangGaiIv.setOnClickListener(photoClickListener);
        holder.backLogoIv.setOnClickListener(photoClickListener);
        holder.leftABIv.setOnClickListener(photoClickListener);
        holder.leftBCIv.setOnClickListener(photoClickListener);
        holder.mDengjizhengIvOne.setOnClickListener(photoClickListener);
        // The fixed first slot is listed here, before initData runs, so it is always the first
        // entry in djzImageViewList.
        djzImageViewList.add(holder.mDengjizhengIvOne);

        holder.mCusloanApplyYanshivideoIv.setOnClickListener(otherClickListener);
        holder.mCusloanApplyVideoIv.setOnClickListener(otherClickListener);
        holder.mCusloanApplyMoreinfoIv.setOnClickListener(otherClickListener);

        holder.carInfoDownIv.setOnClickListener(otherClickListener);
        holder.carVideoDownIv.setOnClickListener(otherClickListener);
        holder.chezhuInfoDownIv.setOnClickListener(otherClickListener);

    }

    /**
     * Handles sections, video slots and the more-info image; none of these branches start an
     * upload.
     */
    private View.OnClickListener otherClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 车辆信息伸缩布局点击事件
                case R.id.cusloan_apply_carinfo_down_iv:
                    // Hiding shows the up arrow and showing restores the down arrow; the same
                    // pattern repeats for the other two sections.
                    if (holder.carInfoContentLL.getVisibility() == View.VISIBLE) {
                        holder.carInfoContentLL.setVisibility(View.GONE);
                        holder.carInfoDownIv.setImageResource(R.drawable.arrow_up);
                    } else {
                        holder.carInfoContentLL.setVisibility(View.VISIBLE);
                        holder.carInfoDownIv.setImageResource(R.drawable.arrow_down);
                    }
                    break;

                // 车主视频伸缩布局点击事件
                case R.id.cusloan_apply_carvideo_down_iv:
                    if (holder.carVideoContentLl.getVisibility() == View.VISIBLE) {
                        holder.carVideoContentLl.setVisibility(View.GONE);
                        holder.carVideoDownIv.setImageResource(R.drawable.arrow_up);
                    } else {
                        holder.carVideoContentLl.setVisibility(View.VISIBLE);
                        holder.carVideoDownIv.setImageResource(R.drawable.arrow_down);
                    }
                    break;

                // 车主个人资料伸缩布局点击事件
                case R.id.cusloan_apply_chezhuinfo_down_iv:
                    if (holder.chezhuInfoContentLl.getVisibility() == View.VISIBLE) {
                        holder.chezhuInfoContentLl.setVisibility(View.GONE);
                        holder.chezhuInfoDownIv.setImageResource(R.drawable.arrow_up);
                    } else {
                        holder.chezhuInfoContentLl.setVisibility(View.VISIBLE);
                        holder.chezhuInfoDownIv.setImageResource(R.drawable.arrow_down);
                    }
                    break;

                case R.id.cusloan_apply_cartype_tv:
                    ((Activity) context).startActivityForResult(new Intent(context, ModelListActivity.class),
                            REQUEST_CODE_MODEL);
                    break;

                case R.id.cusloan_apply_moreinfo_iv:
                    // With other images present it always opens the list; with none, only an
                    // editable form opens it, and a read-only form shows a toast instead.
                    if (customerLoan != null && customerOtherArr != null && customerOtherArr.size() > 0) {
                        CusLoanUtils.goMore((ArrayList<String>) customerOtherArr,
                                (ArrayList<String>) customerOtherArrThumb, context, isEditable);
                    } else {
                        if (!isEditable) {
                            showBaseToast("没有更多图片");
                        } else {
                            CusLoanUtils.goMore((ArrayList<String>) customerOtherArr,
                                    (ArrayList<String>) customerOtherArrThumb, context, isEditable);
                        }
                    }
                    break;
                // 车主视频
                case R.id.cusloan_apply_video_iv:
                    // A local recording wins over the network URL; a network URL that does not
                    // start with http stops here with a toast.
                    if (videoLocalPath != null || videoPath != null) { // 已有视频
                        String path = null;
                        if (videoLocalPath != null) {
                            path = videoLocalPath;
                        } else {
                            if (StringUtils.isStartWithHttp(videoPath)) {
                                path = videoPath;
                            } else {
                                showBaseToast("视频地址有误");
                                return;
                            }
                        }

                        // isEditable is passed on so the player can offer deletion; its result
                        // comes back under REQUEST_CODE_DEL_VIDEO.
                        Intent playVideoIntent = new Intent(context, PlayVideoActivity.class);
                        playVideoIntent.putExtra("path", path);
                        playVideoIntent.putExtra("isEditable", isEditable);
                        ((Activity) context).startActivityForResult(playVideoIntent, REQUEST_CODE_DEL_VIDEO);
                    } else if (isEditable) { // 可修改，没有视频的情况下，跳转到摄像页面
                        // With no video and an editable form this opens the recorder without
                        // asking for a result.
                        context.startActivity(new Intent(context, MediaRecorderActivity2.class));
                    } else { // 不可修改，视频为空，提示Toast
                        showBaseToast("没有上传视频");
                    }
                    break;

                // 演示视频点击事件
                case R.id.cusloan_apply_yanshivideo_iv:
                    // The sample is always opened as read-only, whatever isEditable says.
                    Intent playlocal = new Intent(context, PlayVideoActivity.class);
                    playlocal.putExtra("playLocal", true);
                    playlocal.putExtra("isEditable", false);

                    ((Activity) context).startActivityForResult(playlocal, REQUEST_CODE_DEL_VIDEO);
                    break;
            }
        }
    };

    /**
     * 点击图片
     */
    private View.OnClickListener photoClickListener = new View.OnClickListener() {

        // Every view registered with this listener is an ImageView, which makes the cast below
        // valid.
        @Override
        public void onClick(View view) {

            // While an upload is pending the click is refused and curSelectImageView keeps
            // pointing at the uploading slot, which both callbacks rely on.
            if (isUploading) {
                showToast("请等待上一张图片上传完成……");
            } else {
                // Stored before anything else, because the popup, preview and upload steps that
                // follow all act on this field.
                curSelectImageView = (ImageView) view;
                curSelectImageView.setFocusable(true);
                curSelectImageView.setFocusableInTouchMode(true);
                curSelectImageView.requestFocus();

                try {
                    CusloanUploadImageItem tag = (CusloanUploadImageItem) curSelectImageView.getTag();
                    // No tag means nothing uploaded yet: an editable form offers gallery or
                    // camera, while a read-only form ignores the click.
                    if (tag == null) {
                        if (isEditable) {
                            UIUtils.showSelectPhotoPopup((FragmentActivity) context, img_name, REQUEST_CODE_GALLERY,
                                    REQUEST_CODE_CAMERA);
                        }
                    } else { // 有Tag
                        // A tag with a null image link makes the click do nothing.
                        if (tag.image_link != null) { // 有链接
                            Intent intent = new Intent(context, PreviewOneImage.class);
                            // The preview is offered replacement, and never deletion, only when
                            // the form is editable; otherwise only the path is passed.
                            if (isEditable) {
                                intent.putExtra("showDel", false);
                                intent.putExtra("showReplace", true);
                            }
                            intent.putExtra("imgPath", tag.image_link);

                            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_REPLACE);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

        }
    };

    public void setCarTypeData(Intent data) {

        // A null intent leaves the brand and model unchanged.
        if (data != null) {
            String brands_name = data.getStringExtra("brandsName");
            String bid = data.getStringExtra("brandsId");
            try {
                // A missing or non-numeric id keeps the previous brand_id and shows a toast.
                brand_id = Integer.parseInt(bid);
            } catch (Exception e) {
                Toast.makeText(context, "车型id转化出错", Toast.LENGTH_SHORT).show();
            }
            String series_name = data.getStringExtra("seriesName");
            String models_name = data.getStringExtra("modelsName");
            // Example: "A", "B", "C" give "A B C"; a missing extra appears as the text "null".
            carModel = brands_name + " " + series_name + " " + models_name;
        }
    }

    public void selectFromGallery(Intent data) {
        if (data != null) {
            String picPath = null;
            Uri photoUri = data.getData();
            if (photoUri != null) {
                String[] projection = {MediaStore.Images.Media.DATA};
                // Reads the file path from the media DATA column; if the column is missing or the
                // cursor is empty, picPath stays null.
                Cursor cursor = ((Activity) context).managedQuery(photoUri, projection, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        picPath = cursor.getString(columnIndex);
                    }

                    try {
                        // Below API level 14 the cursor is closed here; on later levels it is left
                        // to the Activity that manages it.
                        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                }

                try {
                    // Falls back to the URI's own path when the media query gave no path.
                    if (TextUtils.isEmpty(picPath)) {
                        picPath = photoUri.getPath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The slot shows the compressed local copy at once, and its tag is set only when
                // the upload succeeds.
                String compressLocalPath = CusLoanUtils.compression(context, picPath); // 压缩图片
                if (compressLocalPath != null) {
                    GlideUtil.showCarImage(context, compressLocalPath, curSelectImageView);
                    uploadPhoto(compressLocalPath);
                }
            }
        }
    }

    public void selectFromCamera() {
        // Rebuilds the capture path from img_name under the external storage root; it must match
        // the name given to the popup in photoClickListener.
        String path = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name;
        String compressLocalPath = CusLoanUtils.compression(context, path); // 压缩图片
        if (compressLocalPath != null) {
            GlideUtil.showCarImage(context, compressLocalPath, curSelectImageView);
            uploadPhoto(compressLocalPath);
        }
    }

    /**
     * Clearing the tag makes the slot read as empty to getImageLink and lets photoClickListener
     * offer the popup again.
     */
    public void onDelcurPreviewImg() {
        if (curSelectImageView != null) {
            curSelectImageView.setImageBitmap(null);
            curSelectImageView.setTag(null);
        }
    }

    /**
     * Adds one empty slot only when every listed slot is already tagged, so at most one is added
     * per call; afterwards every row is numbered.
     */
    public void addNewDengjizhengLayout() {
        if (isEditable) {
            boolean needNewVIew = true;
            for (ImageView dengjizhengView : djzImageViewList) {
                // One untagged slot is enough to stop, so repeated calls never stack up empty
                // rows.
                if (dengjizhengView.getTag() == null) {
                    needNewVIew = false;
                    break;
                }
            }

            if (!needNewVIew) {
                return;
            }

            // 新增布局图片
            View view = View.inflate(context, R.layout.cusloan_dengjizheng_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.cusloan_apply_dengjizheng_iv);
            imageView.setOnClickListener(photoClickListener);
            djzImageViewList.add(imageView);

            holder.mDengjizhengParentLayout.addView(view);
        }

        int dengjicount = holder.mDengjizhengParentLayout.getChildCount();
        LogUtil.e(TAG, "childCount=" + dengjicount);

        // Each child, including the first in the main layout, must be a LinearLayout holding the
        // label TextView, or the cast or setText fails. Example: with 3 rows the labels end in 1,
        // 2 and 3.
        for (int i = 0; i < dengjicount; i++) {
            LinearLayout dengjiLayout = (LinearLayout) holder.mDengjizhengParentLayout.getChildAt(i);
            TextView dengjiTv = (TextView) dengjiLayout.findViewById(R.id.cusloan_apply_dengjizheng_tv);
            dengjiTv.setText("登记证" + (i + 1));
        }
    }

    /**
     * 上传图片。上传期间锁定上传，上传成功或失败后释放锁
     */
    private void uploadPhoto(String picPath) {
        // Sets the lock before the request, so no other photo click can change curSelectImageView
        // until a callback answers.
        isUploading = true;
        APIRequest.postImage(picPath, new APIRequestListener((Activity) context) {

            @Override
            public void onSuccess(APIResult result) {
                // Released before the result is checked, so a bad response also unlocks new
                // clicks.
                isUploading = false;
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                // A null result shows the generic server-error toast and leaves the slot untagged.
                if (upload == null) {
                    showToast(null);
                } else {
                    CusloanUploadImageItem item = new CusloanUploadImageItem();
                    item.image_link = upload.image_link;
                    item.thumb_link = upload.thumb_link;

                    // The tag is set only on success, so a slot counts as filled only after the
                    // server returned its links.
                    curSelectImageView.setTag(item);

                    // Only a registration slot that has just been filled triggers an extra empty
                    // slot.
                    if (djzImageViewList.contains(curSelectImageView)) {
                        addNewDengjizhengLayout();
                    }
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on the UI thread because it touches views; the slot is emptied so
                        // it does not look uploaded.
                        showToast(msg);
                        isUploading = false;
                        curSelectImageView.setTag(null);
                        curSelectImageView.setImageDrawable(null);
                    }
                });
            }
        });
    }

    public void showToast(String text) {
        // An empty or null text falls back to the generic server-error string.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, context.getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void delVideo() {
        // Both paths are cleared, so the next video click opens the recorder again when editable.
        videoPath = null;
        videoLocalPath = null;
        holder.mCusloanApplyVideoIv.setImageDrawable(null);
        holder.mCusloanApplyVideoIv.setBackgroundResource(R.drawable.cusloan_add);
    }

    public void onReplaceOneImg(CusloanUploadImageItem item) {
        // The old tag is cleared first because initImageView leaves it in place for a non-http
        // link; such a link leaves the slot untagged.
        curSelectImageView.setTag(null);
        initImageView(curSelectImageView, item.image_link, item.thumb_link);

        LogUtil.e(TAG, "thumb_link===" + item.thumb_link);
    }

    public List getCustomerOtherArr() {
        return customerOtherArr;
    }

    public List getCustomerOtherArrThumb() {
        return customerOtherArrThumb;
    }

    // 原图和缩略图的tag都是CusloanUploadImageItem
    public String getImageLink(ImageView imageView, boolean usePlaceHolder, boolean useThumb) {
        // An untagged slot throws inside the try block; the catch then returns PLACE_HOLDER when
        // usePlaceHolder is true, or null otherwise. A tagged slot returns its stored link, even
        // when that link is null.
        String s = null;

        try {
            CusloanUploadImageItem item = (CusloanUploadImageItem) imageView.getTag();
            s = useThumb ? item.thumb_link : item.image_link;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            if (usePlaceHolder) {
                s = PLACE_HOLDER;
            }
        }
        return s;
    }

    public String getXingshizhengOne() {
        return getImageLink(holder.mCusloanApplyXingshizhengIv, false, false);
    }

    public String getXingshizhengTwo() {
        return getImageLink(holder.mCusloanApplyXingshizhengIv1, false, false);
    }

    /**
     * Keeps only slots with a non-empty full link, so the thumb list and the image list stay the
     * same length. A null thumb becomes "" to hold its place.
     */
    public List getDengjizhengList(boolean useThumb) {
        List djzList = new ArrayList();

        for (ImageView item : djzImageViewList) {
            String djzString = getImageLink(item, false, useThumb);
            if (!TextUtils.isEmpty(getImageLink(item, false, false))) {
                djzList.add(djzString == null ? "" : djzString);
            }
        }
        return djzList;
    }

    public String getCarinfo() {
        String result = "";

        // Writes 21 links, each followed by a comma, in the same order initCarInfo reads them.
        // Example: with only the first slot uploaded the string is "link," followed by 20
        // "placeHolder," entries.
        result += getImageLink(holder.mCusloanApplyLeftfront45Iv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyRightfront45Iv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyLeftback45Iv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyRightback45Iv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mFadongjicang, true, false) + SPLIT_CHART;
        result += getImageLink(holder.fadongjiGaiIV, true, false) + SPLIT_CHART;
        result += getImageLink(holder.leftJianzhenQiIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.rightJianzhenQiIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.frontLogoIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.frontChejiahaoIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.rightABIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.rightBCIV, true, false) + SPLIT_CHART;
        result += getImageLink(holder.houbeixiangIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.houbeixiangGaiIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.backLogoIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.leftABIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.leftBCIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyZhongkongIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyMingpaiIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyYibiaopanIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyFangxiangpanIv, true, false) + SPLIT_CHART;

        return result;
    }

    public String getCustomerInfo() {
        String result = "";

        // Writes seven links in initCustomerUserInfo's order, with no comma after the last one.
        result += getImageLink(holder.mCusloanApplyShenfenzhengmianIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyShenfenfanmianIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyJiazhaozhengmianIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyJiazhaofanmianIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyShouquanshuqianmingIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyXieyishuqianmingIv, true, false) + SPLIT_CHART;
        result += getImageLink(holder.mCusloanApplyShenqingbiaoIv, true, false);

        return result;
    }

    public boolean checkCarInfo() {
        boolean flag = false;

        // Checks run in order and only the first failure shows its toast; the two uploaded images
        // are checked only once a brand and model are set.
        if (this.brand_id == 0 || TextUtils.isEmpty(this.carModel)) {
            showBaseToast("请选择车辆信息");
        } else if (TextUtils.isEmpty(getXingshizhengOne()) || TextUtils.isEmpty(getXingshizhengTwo())) {
            showBaseToast("请上传行驶证");
        } else {
            flag = true;
        }
        return flag;
    }

    public void showBaseToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created with the no-argument constructor, so it belongs to the Looper of the thread that
     * builds this manager.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                try {
                    switch (msg.what) {

                        case 101:
                            // Skipped when there is no loan or the Activity is finishing, so no
                            // view is touched on a closing screen.
                            if (customerLoan != null && !((Activity) context).isFinishing()) {
                                initUserVideo((Bitmap) msg.obj);
                            }
                            break;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Holds the form's views; its fields are filled through the binder class when the holder is
     * built.
     */
    static class CarInfoViewHolder {
        @Bind(R.id.cusloan_apply_xingshizheng_iv)
        ImageView mCusloanApplyXingshizhengIv;
        @Bind(R.id.cusloan_apply_xingshizheng_iv1)
        ImageView mCusloanApplyXingshizhengIv1;
        @Bind(R.id.cusloan_more_iv)
        ImageView mCusloanMoreIv;
        @Bind(R.id.horizontalListView)
        HorizontalScrollView mHorizontalListView;
        @Bind(R.id.dengjizheng_parent_layout)
        LinearLayout mDengjizhengParentLayout;
        @Bind(R.id.cusloan_apply_dengjizheng_iv)
        ImageView mDengjizhengIvOne;
        @Bind(R.id.cusloan_apply_mingpai_iv)
        ImageView mCusloanApplyMingpaiIv;
        @Bind(R.id.cusloan_apply_fadongjicang_iv)
        ImageView mFadongjicang;
        @Bind(R.id.cusloan_apply_zhongkong_iv)
        ImageView mCusloanApplyZhongkongIv;
        @Bind(R.id.cusloan_apply_fangxiangpan_iv)
        ImageView mCusloanApplyFangxiangpanIv;
        @Bind(R.id.cusloan_apply_yibiaopan_iv)
        ImageView mCusloanApplyYibiaopanIv;
        @Bind(R.id.cusloan_apply_leftfront45_iv)
        ImageView mCusloanApplyLeftfront45Iv;
        @Bind(R.id.cusloan_apply_rightfront45_iv)
        ImageView mCusloanApplyRightfront45Iv;
        @Bind(R.id.cusloan_apply_leftback45_iv)
        ImageView mCusloanApplyLeftback45Iv;
        @Bind(R.id.cusloan_apply_rightback45_iv)
        ImageView mCusloanApplyRightback45Iv;
        @Bind(R.id.cusloan_apply_yanshivideo_iv)
        ImageView mCusloanApplyYanshivideoIv;
        @Bind(R.id.cusloan_apply_video_iv)
        ImageView mCusloanApplyVideoIv;
        @Bind(R.id.cusloan_apply_shenfenzhengmian_iv)
        ImageView mCusloanApplyShenfenzhengmianIv;
        @Bind(R.id.cusloan_apply_shenfenfanmian_iv)
        ImageView mCusloanApplyShenfenfanmianIv;
        @Bind(R.id.cusloan_apply_jiazhaozhengmian_iv)
        ImageView mCusloanApplyJiazhaozhengmianIv;
        @Bind(R.id.cusloan_apply_jiazhaofanmian_iv)
        ImageView mCusloanApplyJiazhaofanmianIv;
        @Bind(R.id.cusloan_apply_shouquanshuqianming_iv)
        ImageView mCusloanApplyShouquanshuqianmingIv;
        @Bind(R.id.cusloan_apply_xieyishuqianming_iv)
        ImageView mCusloanApplyXieyishuqianmingIv;
        @Bind(R.id.cusloan_apply_shenqingbiao_iv)
        ImageView mCusloanApplyShenqingbiaoIv;
        @Bind(R.id.cusloan_apply_moreinfo_iv)
        ImageView mCusloanApplyMoreinfoIv;
        @Bind(R.id.cusloan_apply_fadongjigai_iv)
        ImageView fadongjiGaiIV;
        @Bind(R.id.cusloan_apply_leftjianzhenqi_iv)
        ImageView leftJianzhenQiIv;
        @Bind(R.id.cusloan_apply_rightjianzhenqi_iv)
        ImageView rightJianzhenQiIv;
        @Bind(R.id.cusloan_apply_frontlogo_iv)
        ImageView frontLogoIv;
        @Bind(R.id.cusloan_apply_frontchejiahao_iv)
        ImageView frontChejiahaoIv;
        @Bind(R.id.cusloan_apply_rightAB_iv)
        ImageView rightABIv;
        @Bind(R.id.cusloan_apply_rightBC_iv)
        ImageView rightBCIV;
        @Bind(R.id.cusloan_apply_houbeixiang_iv)
        ImageView houbeixiangIv;
        @Bind(R.id.cusloan_apply_houbeixianggai_iv)
        ImageView houbeixiangGaiIv;
        @Bind(R.id.cusloan_apply_backlogo_iv)
        ImageView backLogoIv;
        @Bind(R.id.cusloan_apply_leftAB_iv)
        ImageView leftABIv;
        @Bind(R.id.cusloan_apply_leftBC_iv)
        ImageView leftBCIv;
        @Bind(R.id.cusloan_apply_content_carinfo_ll)
        LinearLayout carInfoContentLL;
        @Bind(R.id.cusloan_apply_content_carvideo_ll)
        LinearLayout carVideoContentLl;
        @Bind(R.id.cusloan_apply_content_chezhuinfo_ll)
        LinearLayout chezhuInfoContentLl;
        @Bind(R.id.cusloan_apply_carinfo_down_iv)
        ImageView carInfoDownIv;
        @Bind(R.id.cusloan_apply_carvideo_down_iv)
        ImageView carVideoDownIv;
        @Bind(R.id.cusloan_apply_chezhuinfo_down_iv)
        ImageView chezhuInfoDownIv;

        public View view;

        CarInfoViewHolder(View view) {
            // Fills every @Bind field from the inflated layout and fails if any required id is
            // missing, so all views exist before addListener uses them.
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }
}
