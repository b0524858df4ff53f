/*
 * Lets a user ask for a loan against a car they pick. The fee text, the loan period, the upload
 * slots and the submit path are all chosen from the partner id passed in the launch extras.
 * Picking a car returns through onActivityResult, which starts a valuation request and sets
 * car_kejie_amount, the per-car cap in hundredths of a yuan that the amount field and the apply
 * checks compare against. Photos go through a picker, then compression, then an upload whose
 * callback fills in each item's image_link; isUploading and uploadType are shared by every picker,
 * callback and event handler to say which slot is being filled. onClickApply validates car,
 * amount, images and valuation, then either posts a small-loan request directly or hands the fee
 * payment to a payment screen.
 */
package com.seltanix.activity.shouchedai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.seltanix.activity.home.MineAllCarActivity;
import com.seltanix.activity.shouchedai.adapter.GalleryAdapter;
import com.seltanix.activity.shouchedai.entity.MiniDaiApplyEntity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.EvaluatePrice;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.OriginToDaiKuan;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.entity.UploadImageEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view fields below are assigned by the ViewBinder at bind time and set back to null in
 * onDestroy, so they must not be touched after that.
 */
public class JieKuanActivity extends BaseMVPActivity  {
    @Bind(R.id.jiekuan_fee_top_tip)
    TextView jiekuanFeeTopTip;
    @Bind(R.id.jikuean_jiekuan_jine_edit)
    EditText mJikueanJiekuanJineEdit;
    @Bind(R.id.jikuean_kejie_edu_tv)
    TextView mJikueanKejieEduTv;
    @Bind(R.id.jikuean_jiekuan_qixian_tv)
    TextView mJikueanJiekuanQixianTv;
    @Bind(R.id.jiekuan_sel_car_iv)
    ImageView mJiekuanSelCarIv;
    @Bind(R.id.jiekuan_sel_car_rl)
    RelativeLayout mJiekuanSelCarRl;

    @Bind(R.id.car_cover_img)
    ImageView mCarCoverImg;
    @Bind(R.id.car_cover_yishou)
    ImageView mCarCoverYishou;
    @Bind(R.id.rll_carbg)
    RelativeLayout mRllCarbg;
    @Bind(R.id.tv_newseach_brandname)
    TextView mTvNewseachBrandname;
    @Bind(R.id.tv_newseach_miles)
    TextView mTvNewseachMiles;
    @Bind(R.id.tv_newseach_registime)
    TextView mTvNewseachRegistime;
    @Bind(R.id.tv_newseach_city)
    TextView mTvNewseachCity;
    @Bind(R.id.layout_miles_registime)
    RelativeLayout mLayoutMilesRegistime;
    @Bind(R.id.chehang_tv)
    TextView mChehangTv;
    @Bind(R.id.danbao_tv)
    TextView mDanbaoTv;
    @Bind(R.id.shiming_tv)
    TextView mShimingTv;
    @Bind(R.id.tv_newseach_price)
    TextView mTvNewseachPrice;
    @Bind(R.id.jiekuan_car_info_rl)
    RelativeLayout mJiekuanCarInfoRl;


    @Bind(R.id.jiekuan_image1_iv)
    ImageView mJiekuanImage1Iv;
    @Bind(R.id.jiekuan_image1_tv)
    TextView mJiekuanImage1Tv;
    @Bind(R.id.jiekuan_image2_iv)
    ImageView mJiekuanImage2Iv;
    @Bind(R.id.jiekuan_image2_tv)
    TextView mJiekuanImage2Tv;

    @Bind(R.id.jiekuan_recyclerview1) RecyclerView mJiekuanRecyclerview1;
    @Bind(R.id.jiekuan_recyclerview2) RecyclerView mJiekuanRecyclerview2;
    @Bind(R.id.jiekuan_recyclerview3) RecyclerView mJiekuanRecyclerview3;
    @Bind(R.id.jiekuan_bottom_layout_1) TextView mJiekuanBottomLayout1;
    @Bind(R.id.jiekuan_service_tip) TextView mJiekuanServiceTip;
    @Bind(R.id.jiekuan_server_fee_tv) TextView mJiekuanServerFeeTv;
    @Bind(R.id.jiekuan_btn_sure) Button mJiekuanBtnSure;
    @Bind(R.id.jiekuan_bottom_root) RelativeLayout mJiekuanBottomRoot;
    @Bind(R.id.jiekuan_upload_carinfo) LinearLayout mJiekuanUploadCarInfo;

    @Bind(R.id.jiekuan_bottom_gzAndck_rl) RelativeLayout mJiekuanBottomGzAndckRl;
    @Bind(R.id.jiekuan_bottom_minidai_rl) RelativeLayout mJiekuanBottomMinidaiRl;
    @Bind(R.id.jiekuan_bottom_minidai_apply_btn) Button mJiekuanBottomMinidaiApplyBtn;


    private static final String TAG = "JieKuanActivity";
    /**
     * Request codes that tell results apart in onActivityResult. GALLERY and CAMERA are also
     * handed to the photo popup, and REPLACE marks the one-image preview.
     */
    public static final int REQUEST_CODE_REPLACE = 0x102;
    public static final int REQUEST_CODE_CAMERA = 0x103;
    public static final int REQUEST_CODE_GALLERY = 0x104;
    private static final int REQUEEST_CODE_CARSOURCE = 0x201;
    private static final int REQUEST_CODE_PAY = 0x204;
    /**
     * Set by the event handlers when a gallery list changes while another screen is in front.
     * onResume refreshes the matching adapter once and clears it.
     */
    private boolean isNeedUpdate;
    /**
     * True from the start of an upload until its callback. Every picker checks it, which also
     * keeps uploadType fixed while an upload is in flight.
     */
    private boolean isUploading = false;
    /**
     * File name given to the photo popup; the camera branch of onActivityResult rebuilds the
     * captured file's path from it.
     */
    private String img_name = "jiekuan_img";

    private int hacker_space_status;
    private String name;
    private String id_cardno;
    private String code_name;
    /**
     * Compared with 10 and 20 in onClickApply to choose the 1% fee over the 1.5% plus fixed fee.
     */
    private int id;
    /**
     * Single-image slots 1 and 2, each holding at most one item. Slot 1 is always required to
     * apply; slot 2 is required only outside the small-loan partner.
     */
    private CusloanUploadImageItem image1;
    private CusloanUploadImageItem image2;

    private int point;

    private String car_contract_path;
    /**
     * Per-car cap in hundredths of a yuan. Every path that sets it after a car is chosen limits it
     * to unused_amount. It stays 0 until then, while the amount field is still disabled.
     */
    private long car_kejie_amount = 0l;
    /**
     * Remaining credit from the launch extras, in hundredths of a yuan, as the division by 100
     * before display shows.
     */
    private int unused_amount;
    private int partner_user_id;//合作方

    /**
     * Gallery lists for uploadType 3, 4 and 5. Each item is added with only a local filePath and
     * gets image_link once its upload succeeds, so readers skip items whose link is still empty.
     */
    private List<CusloanUploadImageItem> photos1 = new ArrayList<CusloanUploadImageItem>();
    private GalleryAdapter photosAdapter1;
    private List<CusloanUploadImageItem> photos2 = new ArrayList<CusloanUploadImageItem>();
    private GalleryAdapter photosAdapter2;
    private List<CusloanUploadImageItem> photos3 = new ArrayList<CusloanUploadImageItem>();
    private GalleryAdapter photosAdapter3;

    /**
     * Which slot the current pick, upload, preview or list event is for: 1 and 2 are the single
     * images, and 3 to 5 are photos1 to photos3. It is set before a picker or preview opens and
     * read again when the result or event arrives.
     */
    private int uploadType;

    /**
     * Comma-joined links from photos1, rebuilt by addSupply2String during each apply.
     */
    private String supplement_car_image;
    /**
     * Valuation result. It is set to an empty instance as soon as a valuation request starts and
     * replaced when a response parses.
     */
    private EvaluatePrice evaluatePrice;
    /**
     * Links from photos3, rebuilt by getAdditionList and sent to the payment screen only when
     * non-empty.
     */
    private ArrayList<String> additional_materialsArr = new ArrayList<>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shouchedai_jiekuan);
        setTitleBarView(false, "收车贷借款", null, null);

        // Binding must come before init, which reads bound views. EventBus registration comes
        // after it, so the image event handlers only run once the lists and adapters exist;
        // onDestroy undoes both.
        ButterKnife.bind(this);

        init();

        EventBus.getDefault().register(this);
    }


    public void init() {


        // Assumes the launch intent carries extras. Amounts arrive in hundredths of a yuan, and
        // the partner id is read from the key partern_id exactly as spelled.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        unused_amount = bundle.getInt("unused_amount"); //可借额度
        partner_user_id = bundle.getInt("partern_id"); //合作方
        hacker_space_status = bundle.getInt("hacker_space_status");
        name = bundle.getString("name");
        id_cardno = bundle.getString("id_cardno");
        code_name = bundle.getString("code_name");
        id = bundle.getInt("id");
        Log.e(TAG, "init: id = " + id);

        // The partner id picks one of three fee texts; an id matching none leaves the layout's own
        // tip.
        if (CheDaiUtil.isChuangke(partner_user_id)) {
            jiekuanFeeTopTip.setText("需要收取借款金额1%的服务费");
        } else if (CheDaiUtil.isGuozhong(partner_user_id)) {
            jiekuanFeeTopTip.setText("需要收取借款金额1.5%+350元的服务费");
        } else if (CheDaiUtil.isMini(partner_user_id)) {
            jiekuanFeeTopTip.setText("月利息1.3%");
        }


        setTitleBarView(false, "借款申请(" + code_name + ")", null, null);
        String msgSource = getResources().getString(R.string.shouchedai_kejieedu);
        // Integer division drops cents before formatting, so 1234567 is shown as the money form of
        // 12345.
        String msg = String.format(msgSource, "可借额度 ", StringUtils.getMoneyType(unused_amount / 100));
        mJikueanKejieEduTv.setText(Html.fromHtml(msg));

        // Stays disabled until a car is chosen; showCarInfo enables it once a per-car cap exists.
        mJikueanJiekuanJineEdit.setEnabled(false);
        mJikueanJiekuanJineEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses whole yuan. Text that is empty or not an int leaves the amount at 0,
                // which shows no fee.
                int jiekuan_amount = 0;
                String amount = s.toString();
                if (!TextUtils.isEmpty(amount)) {
                    try {
                        jiekuan_amount = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Compares in hundredths. With a cap of 5000000 and input 60000, 6000000 exceeds
                // the cap, so shakeKeJieEduTv writes 50000 back. That rewrite calls this method
                // again with an amount equal to the cap, which falls through to the fee branch
                // instead of looping.
                if (jiekuan_amount * 100 > car_kejie_amount) {
                    shakeKeJieEduTv();
                } else if (jiekuan_amount > 0) {
                    if (CheDaiUtil.isChuangke(partner_user_id)) {
                        // Example: 50000 yuan gives a fee of 500.0.
                        double server_fee = jiekuan_amount * 0.01;
                        mJiekuanBottomLayout1.setText("创客空间服务费：借款金额的1%");
                        mJiekuanServerFeeTv.setText(StringUtils.yuanStr(server_fee) + "元");
                    } else if (CheDaiUtil.isGuozhong(partner_user_id)) {
                        // Example: 50000 yuan gives 750 + 350 = 1100.0.
                        double server_fee = jiekuan_amount * 0.015 + 350;
                        mJiekuanBottomLayout1.setText("服务费：借款金额的1.5%+350");
                        mJiekuanServerFeeTv.setText(StringUtils.yuanStr(server_fee) + "元");
                    } else if (CheDaiUtil.isMini(partner_user_id)) {

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initBottomLayout();

        initQixianLayout();


        initRecyclers();

        // Slot 2 is hidden for the small-loan partner, which matches onClickApply requiring image2
        // only for the other partners.
        if (CheDaiUtil.isMini(partner_user_id)) {
            mJiekuanImage2Tv.setVisibility(View.GONE);
            mJiekuanImage2Iv.setVisibility(View.GONE);

        }

    }

    /**
     * Builds three horizontal galleries wired the same way: the adapter shows its list, a header
     * tile adds a new image, and item taps open a preview. Each listener sets uploadType to 3, 4
     * or 5 first, so that later pick results and list events reach the right list.
     */
    private void initRecyclers() {
        if (CheDaiUtil.isMini(partner_user_id)){
            mJiekuanImage1Tv.setText("车辆行驶证");
        }else{
            mJiekuanImage1Tv.setText("机动车登记证");
            mJiekuanImage2Tv.setText("机动车行驶证");
        }

        LinearLayoutManager layoutMgr1 = new LinearLayoutManager(this);
        layoutMgr1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mJiekuanRecyclerview1.setLayoutManager(layoutMgr1);
        String namePrefix1;
        if (CheDaiUtil.isMini(partner_user_id)) {
            namePrefix1 = "登记证";
        } else {
            namePrefix1 = "车架号";
        }
        photosAdapter1 = new GalleryAdapter(this, photos1, namePrefix1);
        mJiekuanRecyclerview1.setAdapter(photosAdapter1);

        setHeader(photosAdapter1, mJiekuanRecyclerview1, 1);
        photosAdapter1.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Blocked while an upload runs, because the upload callback reads uploadType to
                // know which adapter to refresh.
                if (isUploading) {
                    showBaseToast("请等待上一张图片上传完成……");
                } else {
                    uploadType = 3;
                    previewImages(position, getFirstImageLinks());
                }
            }
        });


        LinearLayoutManager layoutMgr2 = new LinearLayoutManager(this);
        layoutMgr2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mJiekuanRecyclerview2.setLayoutManager(layoutMgr2);
        photosAdapter2 = new GalleryAdapter(this, photos2, "收购合同");
        mJiekuanRecyclerview2.setAdapter(photosAdapter2);
        setHeader(photosAdapter2, mJiekuanRecyclerview2, 2);
        photosAdapter2.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isUploading) {
                    showBaseToast("请等待上一张图片上传完成……");
                } else {
                    uploadType = 4;
                    previewImages(position, getSecondImageLinks());
                }
            }
        });


        // For the small-loan partner the third gallery is hidden and photosAdapter3 is left null.
        // uploadType 5 is set only from this gallery's header and items, so nothing reaches that
        // adapter in that case.
        if (!CheDaiUtil.isMini(partner_user_id)) {
            LinearLayoutManager layoutMgr3 = new LinearLayoutManager(this);
            layoutMgr3.setOrientation(LinearLayoutManager.HORIZONTAL);
            mJiekuanRecyclerview3.setLayoutManager(layoutMgr3);
            photosAdapter3 = new GalleryAdapter(this, photos3, "收购合同");
            mJiekuanRecyclerview3.setAdapter(photosAdapter3);
            setHeader(photosAdapter3, mJiekuanRecyclerview3, 3);
            photosAdapter3.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (isUploading) {
                        showBaseToast("请等待上一张图片上传完成……");
                    } else {
                        uploadType = 5;
                        previewImages(position, getThirdImageLinks());
                    }
                }
            });
        } else {
            mJiekuanRecyclerview3.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a link array parallel to photos1, so positions match the preview. Items whose upload
     * has not finished have no link at their slot.
     */
    private String[] getFirstImageLinks() {
        String[] imagees = new String[photos1.size()];
        int count = photos1.size();
        for (int i = 0; i < count; i++) {
            CusloanUploadImageItem imageItem = photos1.get(i);
            imagees[i] = imageItem.image_link;
        }
        return imagees;
    }

    /**
     * Same as getFirstImageLinks, over photos2.
     */
    private String[] getSecondImageLinks() {
        String[] imagees = new String[photos2.size()];
        int count = photos2.size();
        for (int i = 0; i < count; i++) {
            CusloanUploadImageItem imageItem = photos2.get(i);
            imagees[i] = imageItem.image_link;
        }
        return imagees;
    }

    /**
     * Same as getFirstImageLinks, over photos3.
     */
    private String[] getThirdImageLinks() {
        String[] imagees = new String[photos3.size()];
        int count = photos3.size();
        for (int i = 0; i < count; i++) {
            CusloanUploadImageItem imageItem = photos3.get(i);
            imagees[i] = imageItem.image_link;
        }
        return imagees;
    }

    /**
     * Starts the preview without asking for a result. Changes made there can only come back
     * through onDelIndexEvent and onReplaceItemEvent, which apply them to the list named by
     * uploadType.
     */
    private void previewImages(int position, String[] image_linkes) {
        Intent intent = new Intent(this, PreviewMoreImgActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("images", image_linkes);
        intent.putExtra("editable", true);
        startActivity(intent);
    }

    /**
     * Inflates with the RecyclerView as parent but not attached, so the tile gets the list's
     * layout params while the adapter decides where it appears. type 1 to 3 pick the label and the
     * uploadType the tap sets; any other type leaves the tile with no tap handler.
     */
    private void setHeader(final GalleryAdapter galleryAdapter, final RecyclerView recyclerView, int type) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.shouxin_changdi_img_item, recyclerView, false);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.shouxin_changdi_img1);
        TextView tip = (TextView) headerView.findViewById(R.id.shouxin_changdi_tv1);
        galleryAdapter.setHeaderView(headerView);
        if (type == 1) {
            if (CheDaiUtil.isMini(partner_user_id)){
                tip.setText("登记证");
            }else{
                tip.setText("车架号");
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUploading) {
                        showBaseToast("请等待上一张图片上传完成……");
                    } else {
                        uploadType = 3;
                        addOneImage();
                    }

                }
            });
        } else if (type == 2) {
            tip.setText("收购合同");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUploading) {
                        showBaseToast("请等待上一张图片上传完成……");
                    } else {
                        uploadType = 4;
                        addOneImage();
                    }
                }
            });
        } else if (type == 3) {
            tip.setText("补充资料");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isUploading) {
                        showBaseToast("请等待上一张图片上传完成……");
                    } else {
                        uploadType = 5;
                        addOneImage();
                    }
                }
            });
        }
    }

    /**
     * Shows the gallery-or-camera choice. The outcome returns through onActivityResult under
     * REQUEST_CODE_GALLERY or REQUEST_CODE_CAMERA, where it is compressed and uploaded into the
     * slot uploadType names.
     */
    public void addOneImage() {
        UIUtils.showSelectPhotoPopup(this, img_name, REQUEST_CODE_GALLERY,
                REQUEST_CODE_CAMERA);
    }


    /**
     * Only the small-loan partner can change the period, so only it shows a starting value. For
     * other partners the side drawable is removed, and onClick ignores taps on this field.
     */
    private void initQixianLayout() {
        if (CheDaiUtil.isMini(partner_user_id)) {
            mJikueanJiekuanQixianTv.setText("1个月");
        } else {
            mJikueanJiekuanQixianTv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Shows exactly one of the two bottom panels: the small-loan apply panel, or the fee panel
     * with the confirm button.
     */
    private void initBottomLayout() {
        mJiekuanBottomRoot.setVisibility(View.VISIBLE);
        if (CheDaiUtil.isMini(partner_user_id)) {
            mJiekuanBottomGzAndckRl.setVisibility(View.GONE);
            mJiekuanBottomMinidaiRl.setVisibility(View.VISIBLE);
        } else {
            mJiekuanBottomGzAndckRl.setVisibility(View.VISIBLE);
            mJiekuanBottomMinidaiRl.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the field to the cap in whole yuan; integer division drops cents, so a cap of 5000050
     * writes 50000. Setting the text re-runs the watcher, which then shows the fee for the capped
     * amount.
     */
    private void shakeKeJieEduTv() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.horizontal_shake);
        mJikueanKejieEduTv.startAnimation(shake);
        mJikueanJiekuanJineEdit.setText("" + (car_kejie_amount / 100l));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and stops event delivery, so no handler runs against a
        // destroyed screen.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    //*****************图片模块开始********************
    public synchronized void onPhotoClick() {
        // Only the single-image slots are handled here; any other uploadType returns without doing
        // anything.
        CusloanUploadImageItem imageItem = null;
        if (uploadType == 1) {
            imageItem = image1;
        } else if (uploadType == 2) {
            imageItem = image2;
        } else {
            return;
        }
        // A slot whose image already has a link opens the one-image preview with delete and
        // replace, reported back as REQUEST_CODE_REPLACE. An empty slot, or one still without a
        // link because its upload failed or is running, opens the picker again.
        if (imageItem != null && !TextUtils.isEmpty(imageItem.image_link)) {
            // 预览重传的图片
            if (imageItem.image_link != null) {
                Intent intent = new Intent(this, PreviewOneImage.class);
                intent.putExtra("showDel", true);
                intent.putExtra("showReplace", true);
                intent.putExtra("imgPath", imageItem.image_link);

                startActivityForResult(intent, REQUEST_CODE_REPLACE);
            }
        } else {
            UIUtils.showSelectPhotoPopup(this, img_name, REQUEST_CODE_GALLERY,
                    REQUEST_CODE_CAMERA);
        }
    }

    @OnClick({R.id.jiekuan_car_info_rl, R.id.jiekuan_sel_car_iv, R.id.jiekuan_image1_iv, R.id.jiekuan_image2_iv,
            R.id.jiekuan_btn_sure, R.id.jikuean_jiekuan_qixian_tv, R.id.jiekuan_bottom_minidai_apply_btn})
    @Override
    public void onClick(View view) {
        // The base class sees every click first; the switch then acts only on the ids bound to
        // this method.
        super.onClick(view);
        switch (view.getId()) {

            // Both car views open the car list flagged for a loan; the chosen car comes back under
            // REQUEEST_CODE_CARSOURCE.
            case R.id.jiekuan_car_info_rl:
            case R.id.jiekuan_sel_car_iv:
                Intent intent = new Intent(this, MineAllCarActivity.class);
                intent.putExtra("isFromDaiKuan", true);
                startActivityForResult(intent, REQUEEST_CODE_CARSOURCE);
                break;
            case R.id.jiekuan_btn_sure:
            case R.id.jiekuan_bottom_minidai_apply_btn:
                onClickApply();
                break;
            case R.id.jikuean_jiekuan_qixian_tv:
                if (CheDaiUtil.isMini(partner_user_id)) {
                    modifyLoanTime();
                }
                break;
            // Sets the slot before onPhotoClick, which reads uploadType to choose image1 or
            // image2.
            case R.id.jiekuan_image1_iv:
                if (isUploading) {
                    Toast.makeText(this, "请等待上一张图片上传完成", Toast.LENGTH_SHORT).show();
                } else {
                    uploadType = 1;
                    onPhotoClick();
                }
                break;
            case R.id.jiekuan_image2_iv:
                if (isUploading) {
                    Toast.makeText(this, "请等待上一张图片上传完成", Toast.LENGTH_SHORT).show();
                } else {
                    uploadType = 2;
                    onPhotoClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers one or two months, preselecting the second when the field already shows it. The
     * chosen text is what onClickApply later reads to send 30 or 60 days.
     */
    private void modifyLoanTime() {
        String[] items = {"1个月", "2个月"};
        int selItem = 0;
        if (mJikueanJiekuanQixianTv.getText().equals("2个月")) {
            selItem = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(items, selItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    mJikueanJiekuanQixianTv.setText("1个月");
                } else if (which == 1) {
                    mJikueanJiekuanQixianTv.setText("2个月");
                }
            }
        });
        builder.setTitle("选择借款期限");
        builder.show();
    }

    /**
     * Rebuilds from scratch each time and keeps only photos3 items that already have a link, so an
     * item still uploading is left out.
     */
    private void getAdditionList() {
        additional_materialsArr.clear();
        if (photos3.size() > 0) {
            for (int i = 0; i < photos3.size(); i++) {
                CusloanUploadImageItem imageItem = photos3.get(i);
                if (!TextUtils.isEmpty(imageItem.image_link)) {
                    additional_materialsArr.add(imageItem.image_link);
                }
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast: car chosen, amount
     * parses, amount at least the minimum, amount within both the per-car cap and unused credit,
     * slot 1 present, slot 2 present outside the small-loan partner, valuation present, and
     * photos1 non-empty for two partner types. Amounts and fees are in hundredths of a yuan
     * throughout.
     */
    private void onClickApply() {
        if (originToDaiKuan == null) {
            Toast.makeText(this, "请选择车源", Toast.LENGTH_SHORT).show();
            return;
        }
        int loan_amount = 0;
        String amount = mJikueanJiekuanJineEdit.getText().toString();
        if (!TextUtils.isEmpty(amount)) {
            // Entered whole yuan become hundredths here. Input too large for int once multiplied
            // is clamped so that it fails the limit check, and text that is not a plain integer
            // is rejected.
            try {
                long parsed = Long.parseLong(amount);
                loan_amount = parsed > Integer.MAX_VALUE / 100 ? Integer.MAX_VALUE : (int) parsed * 100;
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的借款金额", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // 1000000 hundredths is the 10000 yuan minimum; an empty field stays 0 and stops here.
        if (loan_amount < 1000000) {
            Toast.makeText(this, "输入的借款金额不能少于10000元哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both limits are in hundredths. Failing either one shakes the field, which also writes
        // the per-car cap back into it.
        if (loan_amount <= car_kejie_amount && loan_amount <= unused_amount) {
            if (image1 != null) {
                if (CheDaiUtil.isMini(partner_user_id)) {
                    // The map is stored on the shared AppServerConstant instance before the
                    // remaining checks, so it stays set even when a later check returns.
                    Map<Integer, String> image_json = new HashMap<>();
                    image_json.put(1, image1.image_link);
                    AppServerConstant.getInstance().image_json = image_json;
                } else {
                    if (image2 == null) {
                        Toast.makeText(this, "请完善车辆信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<Integer, String> image_json = new HashMap<>();
                    image_json.put(1, image1.image_link);
                    image_json.put(2, image2.image_link);
                    AppServerConstant.getInstance().image_json = image_json;
                }


                getCarContractPath();
                int server_fee;
                // Fee example for 2000000 (20000 yuan): id 10 or 20 gives 20000, and any other id
                // gives 30000 + 35000 = 65000, which payAmount later sends as 650.0 yuan. The cast
                // truncates fractions of a hundredth.
                if (id == 10 || id == 20) {
                    server_fee = (int) (loan_amount * 0.01);
                    Log.e(TAG, "onClickApply: server_fee1 = " + server_fee);
                } else {
                    server_fee = (int) (loan_amount * 0.015 + 35000);
                    Log.e(TAG, "onClickApply: server_fee2 = " + server_fee);
                }
                Log.i("server_fee", server_fee + "");
                // Days sent with the request: always 30 outside the small-loan partner, and 30 or
                // 60 from the period text for it.
                String loan_period = "30";
                if (CheDaiUtil.isMini(partner_user_id)) {
                    if (mJikueanJiekuanQixianTv.getText().equals("2个月")) {
                        loan_period = "60";
                    } else {
                        loan_period = "30";
                    }
                }
                if (evaluatePrice == null) {
                    Toast.makeText(this, "估值为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The estimate is 70% of the valuation in hundredths. low_price is scaled by 10000
                // and then by 100, so 8.5 gives 5950000. Without a positive valuation the car's
                // own price times 100 is used instead, so 100000 gives 7000000.
                int estimate_price = 0;
                if (evaluatePrice.low_price > 0) {
                    estimate_price = (int) (evaluatePrice.low_price * 10000 * 100 * 0.7);
                    Log.i("estimate_price", estimate_price + "");
                }
                if (evaluatePrice.low_price <= 0) {
                    estimate_price = (int) (originToDaiKuan.price * 100 * 0.7);
                    Log.i("estima_price", estimate_price + "");
                }
                // Must run before the request is built, because supplement_car_image is sent in
                // both branches.
                addSupply2String();

                // Partners other than these two pass this point with an empty photos1.
                if (CheDaiUtil.isChuangke(partner_user_id)) {
                    if (photos1.size() == 0) {
                        Toast.makeText(mContext, "请上传车架号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (CheDaiUtil.isMini(partner_user_id)) {
                    if (photos1.size() == 0) {
                        Toast.makeText(mContext, "请上传登记证", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                String origins_id = originToDaiKuan.id;
                // Called after all checks, so the list sent reflects the galleries at submit time.
                getAdditionList();
                // 小额贷款
                if (CheDaiUtil.isMini(partner_user_id)) {
                    // The small-loan branch posts directly and sends no fee. The other branch
                    // hands the fee to a payment screen whose result arrives under
                    // REQUEST_CODE_PAY.
                    minidaiApply(new MiniDaiApplyEntity(loan_amount, loan_period, origins_id, car_contract_path,
                            estimate_price, partner_user_id, supplement_car_image, AppServerConstant.getInstance().image_json));

                } else {
                    Intent toPayIntent = new Intent(this, PayMiddleActivity.class);
                    toPayIntent.putExtra("payType", 16);
                    toPayIntent.putExtra("loan_amount", loan_amount);
                    toPayIntent.putExtra("server_fee", server_fee);
                    toPayIntent.putExtra("loan_period", loan_period);
                    toPayIntent.putExtra("origins_id", origins_id);
                    toPayIntent.putExtra("car_contract_path", car_contract_path);
                    Log.e(TAG, "onClickApply: payAmount = " + server_fee * 1.0 / 100);
                    toPayIntent.putExtra("payAmount", server_fee * 1.0 / 100);
                    toPayIntent.putExtra("estimate_price", estimate_price);
                    toPayIntent.putExtra("partner_user_id", partner_user_id);
                    toPayIntent.putExtra("supplement_car_image", supplement_car_image);
                    toPayIntent.putExtra("subject", "创客空间借款服务费");
                    // When the list is empty the extra is left out entirely, so the payment screen
                    // finds no such key.
                    if (additional_materialsArr.size() > 0)
                        toPayIntent.putStringArrayListExtra("additional_materialsArr", additional_materialsArr);
                    Log.e("supplement_car_image", supplement_car_image);
                    startActivityForResult(toPayIntent, REQUEST_CODE_PAY);
                }

            } else {
                Toast.makeText(this, "请完善车辆信息", Toast.LENGTH_SHORT).show();
            }
        } else {
            shakeKeJieEduTv();
            Toast.makeText(this, "请输入正确的借款金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serialises the entity with Gson and posts it as JSON; the progress dialog is closed in both
     * callbacks. A success with a null result closes the dialog but neither toasts nor finishes.
     */
    private void minidaiApply(MiniDaiApplyEntity miniDaiApplyEntity) {
        showProgressDialog(null);
        String jsonStr = new Gson().toJson(miniDaiApplyEntity);
        APIRequest.post(jsonStr, APIURL.CARlOAN_ADD, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    showBaseToast("申请成功");
                    finish();
                }


            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * Comma-joins the second gallery's links and skips empty ones. An empty list gives "". A
     * separator is added only between links, so no trailing comma is left.
     */
    private void getCarContractPath() {
        car_contract_path = "";
        int size = photos2.size();
        if (size == 0)
            return;
        for (int i = 0; i < size; i++) {
            CusloanUploadImageItem imageItem = photos2.get(i);
            if (!TextUtils.isEmpty(imageItem.image_link)) {
                if (car_contract_path.length() > 0) {
                    car_contract_path = car_contract_path + ",";
                }
                car_contract_path = car_contract_path + imageItem.image_link;
            }
        }
    }

    /**
     * Same joining rule as getCarContractPath but over photos1, so the links a, empty, b give
     * "a,b".
     */
    private void addSupply2String() {
        supplement_car_image = "";
        int size = photos1.size();
        if (size == 0)
            return;
        for (int i = 0; i < size; i++) {
            CusloanUploadImageItem imageItem = photos1.get(i);
            if (!TextUtils.isEmpty(imageItem.image_link)) {
                if (supplement_car_image.length() > 0) {
                    supplement_car_image = supplement_car_image + ",";
                }
                supplement_car_image = supplement_car_image + imageItem.image_link;
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param path 文件路径
     */
    public void compression(final String path) {
        // A null compressed path ends the pick without changing any slot or starting an upload.
        String compressLocalPath = CusLoanUtils.compression(this, path);
        if (compressLocalPath != null) {
            // The item starts with only the local path, and the image is shown from that path
            // right away. loadPicture later fills the server links into this same object, which
            // the slot or list already holds.
            CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
            imageItem.filePath = compressLocalPath;
            // uploadType picks the target: 1 and 2 replace a single image, and 3 to 5 append to a
            // gallery list.
            if (uploadType == 1) {
                image1 = imageItem;
                GlideUtil.showCarImage(this, compressLocalPath, mJiekuanImage1Iv);
            } else if (uploadType == 2) {
                image2 = imageItem;
                GlideUtil.showCarImage(this, compressLocalPath, mJiekuanImage2Iv);
            } else if (uploadType == 3) {
                photos1.add(imageItem);
                photosAdapter1.notifyDataSetChanged();
            } else if (uploadType == 4) {
                photos2.add(imageItem);
                photosAdapter2.notifyDataSetChanged();
            } else if (uploadType == 5) {
                photos3.add(imageItem);
                photosAdapter3.notifyDataSetChanged();
            }

            loadPicture(imageItem);
        }
    }

    /**
     * Runs one upload at a time. isUploading blocks every picker until a callback clears it, which
     * keeps uploadType unchanged so the success branch refreshes the right adapter.
     */
    private void loadPicture(final CusloanUploadImageItem imageItem) {
        isUploading = true;
        APIRequest.postImage(imageItem.filePath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                isUploading = false;
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                // With no parsed body the item keeps no link. It is then skipped when links are
                // joined, and onPhotoClick treats the slot as empty.
                if (upload == null) {
                    showBaseToast(getResources().getString(R.string.toast_serverror));
                } else {
                    imageItem.image_link = upload.image_link;
                    imageItem.thumb_link = upload.thumb_link;
                    // Slots 1 and 2 need no refresh; their views were already filled from the
                    // local file.
                    if (uploadType == 3) {
                        photosAdapter1.notifyDataSetChanged();
                    } else if (uploadType == 4) {
                        photosAdapter2.notifyDataSetChanged();
                    } else if (uploadType == 5) {
                        photosAdapter3.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure path posts its toast and its flag reset to the UI thread.
                JieKuanActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBaseToast(msg);
                        isUploading = false;
                    }
                });
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applies the gallery change recorded by the event handlers once this screen is back in
        // front, then clears the flag so the refresh runs only once.
        if (isNeedUpdate) {
            if (uploadType == 3) {
                photosAdapter1.notifyDataSetChanged();
            } else if (uploadType == 4) {
                photosAdapter2.notifyDataSetChanged();
            } else if (uploadType == 5) {
                photosAdapter3.notifyDataSetChanged();
            }
            isNeedUpdate = false;
        }
    }

    /**
     * Car chosen from the car list. It is null until a car result arrives, and onClickApply
     * refuses to continue while it is null.
     */
    OriginToDaiKuan originToDaiKuan;

    /**
     * Does nothing without a chosen car. Otherwise it enables the amount field, sets a first cap
     * from the car price and fills the car panel; the valuation request started just before may
     * later replace the cap.
     */
    public void showCarInfo() {
        if (originToDaiKuan != null) {
            mJikueanJiekuanJineEdit.setEnabled(true);
            String msgSource = getResources().getString(R.string.shouchedai_kejieedu);
            // 70% of the price in hundredths, then limited to unused credit. For example, a price
            // of 100000 gives 7000000; with unused_amount at 5000000 the cap becomes 5000000,
            // shown as 50000.
            car_kejie_amount = (int) (originToDaiKuan.price * 100 * 0.7);
            Log.i("originToDaiKuan.price", originToDaiKuan.price + "");
            if (car_kejie_amount > unused_amount) {
                car_kejie_amount = unused_amount;
            }
            String msg = String.format(msgSource, "此车最高可借额度 ", (car_kejie_amount / 100l) + "");
            mJikueanKejieEduTv.setText(Html.fromHtml(msg));

            UILAgent.showCarImage(originToDaiKuan.car_image, mCarCoverImg);

            // 城市
            mTvNewseachCity.setText(TextUtils.isEmpty(originToDaiKuan.city_name) ? "全国" : originToDaiKuan.city_name);

            // 品牌名称
            String showName;
            // Without a model name, brand and series are joined by a space, and any missing part
            // is left empty.
            if (TextUtils.isEmpty(originToDaiKuan.model_name)) {
                showName = (TextUtils.isEmpty(originToDaiKuan.brand_name) ? "" : originToDaiKuan.brand_name)
                        + " " + (TextUtils.isEmpty(originToDaiKuan.series_name) ? "" : originToDaiKuan.series_name);
            } else {
                showName = originToDaiKuan.model_name;
            }
            mTvNewseachBrandname.setText(showName);
            // 公里数
            mTvNewseachMiles.setText(TextUtils.isEmpty(originToDaiKuan.miles + "") ? "未知/" : StringUtils.mi2gl(originToDaiKuan.miles) + "万公里/");
            // 上牌年限
            mTvNewseachRegistime.setText(StringUtils.formatDate_Year(originToDaiKuan.regist_date));

            // 价格
            if (originToDaiKuan.dispatchable == 1) {
                // Dispatchable cars show the batch price when it is non-zero; every other case
                // shows the regular price, converted by yuan2wy.
                if (originToDaiKuan.batch_price != 0) {
                    mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(originToDaiKuan.batch_price) + "万元");
                } else {
                    mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(originToDaiKuan.price) + "万元");
                }
            } else {
                mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(originToDaiKuan.price) + "万元");

            }

            // identify_lever 1 or 2 shows the first badge and only 2 shows the second. A level
            // other than 0, 1 or 2 leaves the first badge as it was.
            if (originToDaiKuan.identify_lever == 1 || originToDaiKuan.identify_lever == 2) {
                mShimingTv.setVisibility(View.VISIBLE);
            } else if (originToDaiKuan.identify_lever == 0) {
                mShimingTv.setVisibility(View.GONE);
            }

            if (originToDaiKuan.identify_lever == 2) {
                mDanbaoTv.setVisibility(View.VISIBLE);
            } else {
                mDanbaoTv.setVisibility(View.GONE);
            }

            // This badge depends on a global check, not on the chosen car.
            if (CommonUtil.isChehangIdentify())
                mChehangTv.setVisibility(View.VISIBLE);
            else
                mChehangTv.setVisibility(View.GONE);

            showCompleteCarInfoLayout(true);
        }
    }

    // 完善车辆信息 布局
    public void showCompleteCarInfoLayout(boolean isSelected) {
        // true swaps the select-car placeholder for the car panel and shows the upload section;
        // false reverses that.
        mJiekuanSelCarRl.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        mJiekuanCarInfoRl.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        mJiekuanUploadCarInfo.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }


    /**
     * Clears only slot 1 or 2; for any other uploadType nothing changes.
     */
    public void onDelcurPreviewImg() {
        if (uploadType == 1) {
            image1 = null;
            mJiekuanImage1Iv.setImageBitmap(null);
        } else if (uploadType == 2) {
            image2 = null;
            mJiekuanImage2Iv.setImageBitmap(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REPLACE:// 重传
                // The delete and replace results apply only to the single images 1 and 2.
                if (resultCode == PreviewOneImage.RESULT_DEL) {
                    // 删除这张图片
                    onDelcurPreviewImg();
                } else if (resultCode == PreviewOneImage.RESULT_REPLACE
                        && data != null) {
                    // 替换图片
                    CusloanUploadImageItem item = data.getParcelableExtra("replaceItem");
                    if (item != null) {
                        if (uploadType == 1) {
                            image1 = item;
                            GlideUtil.showCarImage(this, image1.image_link, mJiekuanImage1Iv);

                        } else if (uploadType == 2) {
                            image2 = item;
                            GlideUtil.showCarImage(this, image2.image_link, mJiekuanImage2Iv);
                        }
                    }
                }
                break;
            // 照相机
            case REQUEST_CODE_CAMERA:
                // The picker result carries no path, so the file is read back from external
                // storage under the img_name given to the popup.
                if (resultCode == RESULT_OK) {
                    String path = Environment.getExternalStorageDirectory()
                            + "/seltanix/" + img_name;
                    compression(path);
                }
                break;

            // 相册
            case REQUEST_CODE_GALLERY:
                // Only the presence of data is checked here, not resultCode.
                if (data != null) {
                    Uri photoUri = data.getData();
                    String picPath = null;
                    if (photoUri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Asks for the file-path column. When no path comes back, the URI's own
                        // path is tried next, and an empty result skips compression.
                        Cursor cursor = managedQuery(photoUri, projection, null, null,
                                null);
                        if (cursor != null) {
                            int columnIndex = cursor
                                    .getColumnIndex(projection[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                picPath = cursor.getString(columnIndex);
                            }

                            // API 14 以下需要手动关闭 cursor
                            try {
                                // Cursors from managedQuery are managed by the activity on newer
                                // platforms, so this one is closed by hand only below API 14. Any
                                // failure reading the SDK string is ignored.
                                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                                    cursor.close();
                                }
                            } catch (Exception e) {

                            }
                        }
                        if (TextUtils.isEmpty(picPath)) {
                            picPath = photoUri.getPath();
                        }
                        if (!TextUtils.isEmpty(picPath)) {
                            compression(picPath);
                        }
                    }

                }
                break;
            // getKeJieEdu starts the valuation request and returns at once. showCarInfo therefore
            // first sets a cap from the car price, and the valuation response later overwrites it.
            case REQUEEST_CODE_CARSOURCE://选择车源返回
                if (resultCode == RESULT_OK && data != null) {
                    originToDaiKuan = data.getParcelableExtra("originToDaiKuan");
                    getKeJieEdu(originToDaiKuan);
                    showCarInfo();
                }
                break;
            case REQUEST_CODE_PAY:
                // Only result code 1022 finishes this screen with a success toast; any other code
                // leaves it open.
                if (resultCode == 1022) {
                    finish();
                    Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Requests a valuation for the car's model, registration date, mileage and city. Mileage is
     * sent in units of 10000, so 56000 becomes 5.6. evaluatePrice is set to an empty instance
     * before the call, so an apply during the request passes the missing-valuation check.
     */
    public void getKeJieEdu(OriginToDaiKuan origin) {
        Log.i("regist_data", origin.regist_date);
        String date = StringUtils.changeTypeData(origin.regist_date);
        double mile = origin.miles * 1.00f / 10000;
        Log.i("model_id", origin.model_id);
        Log.i("city_id", origin.city_id);
        Log.i("date", date);
        String url = APIURL.CAR_GUZHI + "modelId=" + origin.model_id + "&regDate=" + date +
                "&mile=" + origin.miles * 1.00f / 10000 + "&zone=" + origin.city_id;
        evaluatePrice = new EvaluatePrice();
        showProgressDialog("马上好了...");
        APIRequest.get(url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // A response with a non-zero code only closes the dialog, which leaves the
                // price-based cap from showCarInfo in place.
                if (result != null && result.code == 0) {
                    evaluatePrice = result.getObj(EvaluatePrice.class);
                    // An unparsable valuation falls back to the price-based cap, fills the amount
                    // field with it and stores an empty EvaluatePrice, so the apply check for a
                    // missing valuation passes.
                    if (evaluatePrice == null) {
                        String msgSource = getResources().getString(R.string.shouchedai_kejieedu);
                        car_kejie_amount = (long) (originToDaiKuan.price * 100 * 0.7);
                        if (car_kejie_amount > unused_amount) {
                            car_kejie_amount = unused_amount;
                        }
                        String msg = String.format(msgSource, "此车最高可借额度 ", (car_kejie_amount / 100l) + "");
                        mJikueanKejieEduTv.setText(Html.fromHtml(msg));
                        mJikueanJiekuanJineEdit.setText("" + (car_kejie_amount / 100l));
                        evaluatePrice = new EvaluatePrice();
                    } else {
                        showCarPrice();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(JieKuanActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * low_price is treated as units of 10000 yuan, so multiplying by 1000000 gives hundredths; 8.5
     * yields 5950000. A non-positive low_price falls back to 70% of the car price. A cap above
     * unused credit, or zero or below, becomes unused_amount. Writing the amount field then runs
     * the watcher, which shows the fee for that amount.
     */
    public void showCarPrice() {
        String msgSource = getResources().getString(R.string.shouchedai_kejieedu);
        Log.i("low_price", evaluatePrice.low_price + "");
        if (evaluatePrice.low_price <= 0)
            car_kejie_amount = (long) (originToDaiKuan.price * 100 * 0.7f);
        else
            car_kejie_amount = (long) (evaluatePrice.low_price*1000000*0.70f);
        if (car_kejie_amount > unused_amount || car_kejie_amount <= 0) {
            car_kejie_amount = unused_amount;
        }
        Log.i("car_kejie_amount", car_kejie_amount + "");
        String msg = String.format(msgSource, "此车最高可借额度 ", (car_kejie_amount / 100l) + "");
        mJikueanKejieEduTv.setText(Html.fromHtml(msg));
        mJikueanJiekuanJineEdit.setText((car_kejie_amount / 100l) + "");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDelIndexEvent(DelImageItemEvent delImageItemEvent) {
        // Removes from the list named by uploadType, and an index past the end is ignored. The
        // adapter is not notified here; isNeedUpdate defers that to onResume.
        int delIndex = delImageItemEvent.delIndex;
        if (uploadType == 3) {
            if (photos1.size() > delIndex) {
                photos1.remove(delIndex);
                isNeedUpdate = true;
            }
        } else if (uploadType == 4) {
            if (photos2.size() > delIndex) {
                photos2.remove(delIndex);
                isNeedUpdate = true;
            }
        } else if (uploadType == 5) {
            if (photos3.size() > delIndex) {
                photos3.remove(delIndex);
                isNeedUpdate = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onReplaceItemEvent(ReplaceImageItemEvent replaceImageItemEvent) {
        if (replaceImageItemEvent != null) {
            int replaceIndex = replaceImageItemEvent.index;
            UploadImageEntity imageEntity = replaceImageItemEvent.imageEntity;
            CusloanUploadImageItem imageItem = imageEntity.uploadImageItem;
            // A replacement is applied only when it already carries an uploaded link, and only at
            // an index within the current list's size.
            if (imageItem != null && !TextUtils.isEmpty(imageItem.image_link)) {
                if (uploadType == 3) {
                    if (photos1.size() > replaceIndex) {
                        photos1.set(replaceIndex, imageItem);
                        isNeedUpdate = true;
                    }
                } else if (uploadType == 4) {
                    if (photos2.size() > replaceIndex) {
                        photos2.set(replaceIndex, imageItem);
                        isNeedUpdate = true;
                    }
                } else if (uploadType == 5) {
                    if (photos3.size() > replaceIndex) {
                        photos3.set(replaceIndex, imageItem);
                        isNeedUpdate = true;
                    }
                }
            }
        }
    }
}
