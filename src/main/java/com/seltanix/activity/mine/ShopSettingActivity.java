/*
 * Shows and edits the signed-in user's shop settings: avatar, name, email, WeChat id, region,
 * address, shop background and QR card. loadViewLayout binds the views, fills them from
 * AuthManager's cached UserInfo through setData, and registers with EventBus; onDestroy
 * unregisters. Most edits open another screen with startActivityForResult, and onActivityResult
 * dispatches on the request code. It writes the new value into the shared MySet ms with the other
 * fields cleared, then calls modify to post it. A successful post saves the returned UserInfo and
 * reruns setData, so the rows redraw from the server's reply. An avatar change runs capture or
 * pick, crop, save to the cache dir, upload, and then modify.
 */
package com.seltanix.activity.mine;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.systemset.MyCheHangActivity;
import com.seltanix.activity.systemset.Qrcode;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.MySet;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.MySharedUtils;
import com.seltanix.common.utils.SavePic;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 店铺设置
 */
public class ShopSettingActivity extends BaseMVPActivity {

    /**
     * Request code whose result carries the new name under the "name" extra, not under "chehang"
     * like the MODIFT_CHEHANG results.
     */
    static final int MODIFY_NAME = 0;
    /**
     * MIME filter for the album picker, so ACTION_PICK lists images only.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code shared by the name, email and WeChat edits. The returned "type" tells the
     * fields apart.
     */
    static final int MODIFT_CHEHANG = 24;// 修改车行

    /**
     * Region label last shown, looked up from the user's city_id in setData, with 全国 as the
     * fallback when the lookup gives nothing.
     */
    private String cityName;

    /**
     * Anchor view for the share popup, which is shown at the bottom of this root.
     */
    @Bind(R.id.root_dianpu_setting)
    public View root_dianpu_setting;//分享弹窗使用
    @Bind(R.id.dianpu_setting_shimingrenzheng_rl)
    public RelativeLayout dianpu_setting_shimingrenzheng_rl;//实名认证
    @Bind(R.id.dianpu_setting_getvip_rl)
    public RelativeLayout dianpu_setting_getvip_rl;//成为VIP
    @Bind(R.id.dianpu_setting_change_dianzhao_rl)
    public RelativeLayout dianpu_setting_change_dianzhao_rl;//修改店招
    @Bind(R.id.dianpu_setting_change_dianzhao_tv)
    public TextView dianpu_setting_change_dianzhao_tv;//修改店招

    /**
     * A reusable row layout: its tv_set1 child holds the label and its tv_setcontent child holds
     * the value, both filled in code.
     */
    @Bind(R.id.dianpu_setting_chehang_diqu)
    public View dianpu_setting_chehang_diqu;//车行地区

    /**
     * Editable address text. It is filled from UserInfo, but edits here are not posted; addresses
     * are sent only from the USED_ADDRESS result.
     */
    @Bind(R.id.dianpu_setting_address_edit)
    public EditText dianpu_setting_address_edit;//车行地址
    @Bind(R.id.dianpu_setting_address_iv)
    public View dianpu_setting_address_iv;//车行地址

    /**
     * Row that opens the camera or album action sheet; the picture itself is shown in
     * im_systemset_touxiang.
     */
    @Bind(R.id.update_touxiang)
    public View update_touxiang;// 修改头像

    @Bind(R.id.im_systemset_touxiang)
    public ImageView im_systemset_touxiang;// 头像

    @Bind(R.id.dianpu_setting_user_email)
    public View dianpu_setting_user_email;//邮箱

    @Bind(R.id.dianpu_setting_user_name)
    public View dianpu_setting_user_name;//名称

    /**
     * The phone row has no click handler, and initDefaultTip hides its arrow, so the number is
     * display-only here.
     */
    @Bind(R.id.dianpu_setting_user_tel)
    public View dianpu_setting_user_tel;//电话

    @Bind(R.id.dianpu_setting_user_wx)
    public View dianpu_setting_user_wx;//微信

    @Bind(R.id.dianpu_setting_user_qrCode)
    public View dianpu_setting_user_qrCode;//我的名片

    /**
     * 修改内容bean
     */
    private MySet ms;

    /**
     * Progress dialog, created once in loadViewLayout. The crop result shows it, and loadPicture's
     * callbacks dismiss it.
     */
    private ProgressDialog pd;


    @Override
    protected void loadViewLayout() {
        // ButterKnife.bind must run after setContentView and before setData, because setData and
        // initDefaultTip dereference the bound fields and would throw on nulls.
        this.setContentView(R.layout.activity_dianpu_setting);
        ButterKnife.bind(this);
        pd = new ProgressDialog(this);
        // One MySet is reused for every edit. Each path nulls the fields it is not changing before
        // calling modify.
        ms = new MySet();

        setTitleBarView(false, "店铺设置", null, null);

        setData();
        // Registration enables onUpdateShopBg. It is paired with the unregister in onDestroy, so
        // events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Redraws every row from AuthManager's cached UserInfo. It runs at startup and after each
     * successful modify. If no user info is cached, only the labels and the shop background are
     * set.
     */
    private void setData() {
        initDefaultTip();
        // The background drawable comes from CommonUtil.getShopBgTip, mapped from the id held in
        // AppServerConstant. onUpdateShopBg repeats this step with the id carried by the event.
        dianpu_setting_change_dianzhao_rl.setBackgroundResource(CommonUtil.getShopBgTip(AppServerConstant.getInstance().shopbackgroud_id));
        UserInfo meBean = AuthManager.instance.getUserInfo();
        if (meBean != null) {
            UILAgent.showImage(meBean.head_pic, im_systemset_touxiang);

            TextView tv_setcontent_companyemail = ((TextView) dianpu_setting_user_email.findViewById(R.id.tv_setcontent));
            // An empty value shows a grey hint and clears the text, so an earlier value does not
            // stay behind after a refresh. A non-empty value clears the hint instead.
            if (StringUtils.isMyEmpty(meBean.email)) {
                tv_setcontent_companyemail.setHint("未设置邮箱信息");
                tv_setcontent_companyemail.setHintTextColor(this.getResources().getColor(R.color.dark_grey));
                tv_setcontent_companyemail.setText(null);
            } else {
                tv_setcontent_companyemail.setHint("");
                tv_setcontent_companyemail.setText(meBean.email);
            }

            TextView tv_setcontent_username = ((TextView) dianpu_setting_user_name.findViewById(R.id.tv_setcontent));
            // Name and phone are checked with StringUtils.isEmpty, while email, WeChat and address
            // use StringUtils.isMyEmpty.
            if (StringUtils.isEmpty(meBean.name)) {
                tv_setcontent_username.setHint("未设置名称");
                tv_setcontent_username.setHintTextColor(this.getResources().getColor(R.color.dark_grey));
                tv_setcontent_username.setText(null);
            } else {
                tv_setcontent_username.setHint("");
                tv_setcontent_username.setText(meBean.name);
            }

            TextView tv_setcontent_phone = ((TextView) dianpu_setting_user_tel.findViewById(R.id.tv_setcontent));
            if (StringUtils.isEmpty(meBean.tel)) {
                tv_setcontent_phone.setHint("未设置电话");
                tv_setcontent_phone.setHintTextColor(this.getResources().getColor(R.color.dark_grey));
                tv_setcontent_phone.setText(null);
            } else {
                tv_setcontent_phone.setHint("");
                tv_setcontent_phone.setText(meBean.tel);
            }

            TextView tv_setcontent_weixin = ((TextView) dianpu_setting_user_wx.findViewById(R.id.tv_setcontent));
            if (StringUtils.isMyEmpty(meBean.wx_id)) {
                tv_setcontent_weixin.setHint("未设置微信信息");
                tv_setcontent_weixin.setHintTextColor(this.getResources().getColor(R.color.dark_grey));
                tv_setcontent_weixin.setText(null);
            } else {
                tv_setcontent_weixin.setHint("");
                tv_setcontent_weixin.setText(meBean.wx_id);
            }

            if (StringUtils.isMyEmpty(meBean.address)) {
                dianpu_setting_address_edit.setHint("未设置地址信息");
                dianpu_setting_address_edit.setHintTextColor(this.getResources().getColor(R.color.dark_grey));
                dianpu_setting_address_edit.setText(null);
            } else {
                dianpu_setting_address_edit.setHint("");
                dianpu_setting_address_edit.setText(meBean.address);
                // Moves the cursor to the end of the filled address, so typing appends to it
                // rather than starting at position 0.
                Editable etext = dianpu_setting_address_edit.getText();
                Selection.setSelection(etext, etext.length());

            }

            // city_id is turned into a String by concatenation before the lookup. An empty or null
            // name from DbDataUtil falls back to 全国.
            cityName = DbDataUtil.getCityName("" + meBean.city_id);
            TextView tv_setcontent_carhang = ((TextView) dianpu_setting_chehang_diqu.findViewById(R.id.tv_setcontent));
            if (TextUtils.isEmpty(cityName)) {
                cityName = "全国";
            }
            tv_setcontent_carhang.setText(cityName);

            // The card row's QR ImageView starts out hidden in the layout, and this makes it
            // visible before loading the user's qrcode URL into it.
            ImageView userQrCode = ((ImageView) dianpu_setting_user_qrCode.findViewById(R.id.iv_set_qrcode));
            userQrCode.setVisibility(View.VISIBLE);
            UILAgent.showImage(AuthManager.instance.getUserInfo().qrcode,userQrCode);


        }

    }

    /**
     * Sets the fixed labels on the shared row layouts. The avatar row uses textView1; the other
     * rows use tv_set1.
     */
    private void initDefaultTip() {
        TextView tv_set1_username = ((TextView) update_touxiang.findViewById(R.id.textView1));
        tv_set1_username.setText("头像");
        TextView tv_set1_weixin = ((TextView) dianpu_setting_user_wx.findViewById(R.id.tv_set1));
        tv_set1_weixin.setText("微信");
        TextView tv_set1_email = ((TextView) dianpu_setting_user_email.findViewById(R.id.tv_set1));
        tv_set1_email.setText("邮箱");
        TextView tv_set1_name = ((TextView) dianpu_setting_user_name.findViewById(R.id.tv_set1));
        tv_set1_name.setText("名称");

        TextView tv_set1_phone = ((TextView) dianpu_setting_user_tel.findViewById(R.id.tv_set1));
        tv_set1_phone.setText("电话");
        ImageView tv_set2 = ((ImageView) dianpu_setting_user_tel.findViewById(R.id.imageView1));
        // INVISIBLE rather than GONE keeps the arrow's space, so the phone value lines up with the
        // rows that do have arrows.
        tv_set2.setVisibility(View.INVISIBLE);
        TextView tv_set1_address = ((TextView) dianpu_setting_chehang_diqu.findViewById(R.id.tv_set1));
        tv_set1_address.setText("地区");

        TextView tv_set1_qrCode = ((TextView) dianpu_setting_user_qrCode.findViewById(R.id.tv_set1));
        tv_set1_qrCode.setText("我的名片");
    }

    @OnClick({R.id.dianpu_setting_shimingrenzheng_rl, R.id.dianpu_setting_getvip_rl,
            R.id.dianpu_setting_change_dianzhao_tv, R.id.dianpu_setting_chehang_diqu,
            R.id.dianpu_setting_address_iv, R.id.update_touxiang,
            R.id.dianpu_setting_user_email, R.id.dianpu_setting_user_name, R.id.dianpu_setting_user_wx,
            R.id.dianpu_setting_user_qrCode})
    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the switch routes by view id. Ids not in the
        // list fall through and do nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_touxiang:
                showPicPopupWindow();
                break;
            case R.id.im_systemset_touxiang:
                Intent showHeadImgIntent = new Intent(this, GalleryUrlActivity.class);
                String[] headImgs = new String[]{AuthManager.instance.getUserInfo().head_pic};
                showHeadImgIntent.putExtra("imageUrls", headImgs);
                startActivity(showHeadImgIntent);
                break;
            // The background editor is started without a result. The new background arrives
            // through onUpdateShopBg when an UpdateShopBgEvent is delivered.
            case R.id.dianpu_setting_change_dianzhao_tv:
                startActivity(new Intent(this, ShopUpdateBgActivity.class));
                break;
            case R.id.dianpu_setting_chehang_diqu:
                Intent intent = new Intent(this, CityListActivity.class);
                // The chosen city returns as "city" and "cityId" extras, handled in the CITY case
                // of onActivityResult.
                startActivityForResult(intent, CITY);
                break;
            case R.id.dianpu_setting_address_iv://地址历史
                Intent chehangDiquIntent = new Intent(this, SetAddressBaiduMapActivity.class);
                String chehang = AuthManager.instance.getUserInfo().address;
                // The current address is passed only when it has non-whitespace text. For an empty
                // or blank address, the map screen gets no "chehang" extra.
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
                    chehangDiquIntent.putExtra("chehang", chehang);
                }
                startActivityForResult(chehangDiquIntent, USED_ADDRESS);
                break;
            // The verification row and the VIP row open the same CertifitionManagerActivity
            // screen.
            case R.id.dianpu_setting_shimingrenzheng_rl:
                startActivity(new Intent(this, CertifitionManagerActivity.class));
                break;
            case R.id.dianpu_setting_getvip_rl:
                startActivity(new Intent(this, CertifitionManagerActivity.class));
                break;
            // Name, email and WeChat all open MyCheHangActivity with the current value in "che"
            // and a type tag. onActivityResult uses that tag to pick setName, setEmail or setWx.
            case R.id.dianpu_setting_user_name:
                Intent intentName = new Intent(this, MyCheHangActivity.class);
                intentName.putExtra("type", "name_type");
                intentName.putExtra("che", AuthManager.instance.getUserInfo().name);
                startActivityForResult(intentName, MODIFT_CHEHANG);
                break;
            case R.id.dianpu_setting_user_email:
                // 邮箱
                Intent intemail = new Intent(this, MyCheHangActivity.class);
                intemail.putExtra("type", "em_type");
                intemail.putExtra("che", AuthManager.instance.getUserInfo().email);
                startActivityForResult(intemail, MODIFT_CHEHANG);
                break;
            case R.id.dianpu_setting_user_wx:
                // 微信
                Intent intwx = new Intent(this, MyCheHangActivity.class);
                intwx.putExtra("type", "wx_type");
                intwx.putExtra("che", AuthManager.instance.getUserInfo().wx_id);
                startActivityForResult(intwx, MODIFT_CHEHANG);
                break;
            // Opens the Qrcode screen directly, without waiting for a result.
            case R.id.dianpu_setting_user_qrCode:
                startActivity(new Intent(this, Qrcode.class));
                break;
        }
    }

    /**
     * The QR dialog is created lazily and reused. The share listener sets it to null after
     * dismissing it, so the next showDianpuQrCode builds a new one.
     */
    Dialog dianpuQrCodeDialog;

    private void showDianpuQrCode() {
        if (dianpuQrCodeDialog == null) {
            dianpuQrCodeDialog = new Dialog(this, R.style.MyDialogStyle);
        }

        // setContentView replaces the dialog's views on each call, so the close and share
        // listeners below are reattached every time the dialog opens.
        dianpuQrCodeDialog.setContentView(R.layout.dialog_dianpu_qrcode);
        dianpuQrCodeDialog.setCanceledOnTouchOutside(false);
        dianpuQrCodeDialog.show();
        ImageView closeBtn = (ImageView) dianpuQrCodeDialog.findViewById(R.id.iv_dianpu_qrcode_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpuQrCodeDialog.dismiss();
            }
        });

        dianpuQrCodeDialog.findViewById(R.id.dianpu_share_friendcircle).setOnClickListener(dianpuQrcodeShareListener);
        dianpuQrCodeDialog.findViewById(R.id.dianpu_share_weixin).setOnClickListener(dianpuQrcodeShareListener);
        dianpuQrCodeDialog.findViewById(R.id.dianpu_share_qq).setOnClickListener(dianpuQrcodeShareListener);
        dianpuQrCodeDialog.findViewById(R.id.dianpu_share_download).setOnClickListener(dianpuQrcodeShareListener);

        ImageView qrCodeIv = (ImageView) dianpuQrCodeDialog.findViewById(R.id.dianpu_share_qrcode_iv);
        UILAgent.showImage(AuthManager.instance.getUserInfo().qrcode, qrCodeIv);
    }

    /**
     * All four share buttons in the QR dialog use this listener. It dismisses and drops the dialog
     * first, then wraps the user's qrcode URL in a UMImage and shares it to the channel matching
     * the button id.
     */
    private View.OnClickListener dianpuQrcodeShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dianpuQrCodeDialog != null && dianpuQrCodeDialog.isShowing()) {
                dianpuQrCodeDialog.dismiss();
                dianpuQrCodeDialog = null;
            }
            ShareBean shareBean = new ShareBean();
            shareBean.umImage = new UMImage(ShopSettingActivity.this, AuthManager.instance.getUserInfo().qrcode);
            switch (v.getId()) {
                case R.id.dianpu_share_friendcircle:
                    shareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    shareBean.buildAndDoShare(new ShareAction(ShopSettingActivity.this));
                    break;
                case R.id.dianpu_share_weixin:
                    shareBean.share_media = SHARE_MEDIA.WEIXIN;
                    shareBean.buildAndDoShare(new ShareAction(ShopSettingActivity.this));
                    break;
                case R.id.dianpu_share_qq:
                    shareBean.share_media = SHARE_MEDIA.QQ;
                    shareBean.buildAndDoShare(new ShareAction(ShopSettingActivity.this));
                    break;
                // Download saves the QR image from its URL through SavePic instead of sharing it.
                case R.id.dianpu_share_download:
                    SavePic savePic = new SavePic(ShopSettingActivity.this);
                    savePic.setmDownloadPicPath(AuthManager.instance.getUserInfo().qrcode);
                    savePic.savePic();
                    break;
            }
        }
    };


    private SharedPopupWindow sharedPopupWindow;

    private void showPicPopupWindow() {

        // Index 0 of the action sheet is 拍照 and index 1 is 从相册选择, matching the order of
        // setOtherButtonTitles. The cancel button only reaches onDismiss.
        ActionSheet.createBuilder(this, this.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true).setListener(new Listener()).show();

    }

    /**
     * Routes the action sheet's buttons to the camera or album flow. The cancel button and a tap
     * outside the sheet only dismiss it.
     */
    private class Listener implements ActionSheet.ActionSheetListener {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            if (actionSheet != null) {
                actionSheet.dismiss();
            }
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if (index == 0) {
                selectPicFromCamera();
            } else if (index == 1) {
                selectPicFromLocal();
            }

        }
    }

    /**
     * Request codes must stay distinct from each other and from 2, 0 and 24, because
     * onActivityResult dispatches on the code alone.
     */
    protected static final int CITY = 304;// 城市列表
    /**
     * The map screen sends the chosen address back under "used_address".
     */
    public static final int USED_ADDRESS = 302;// 历史地址
    /**
     * Result code for the album picker; its returned Uri is passed to startPhotoZoom.
     */
    private static final int PHOTOZOOM = 301; // 相册选择
    /**
     * Result code for the cropper, which returns the cropped bitmap inline under the "data" extra.
     */
    private static final int PHOTORESOULT = 30;// 结果

    // 拍照
    public void selectPicFromCamera() {

        // Two storage checks happen in turn: CommonUtils.isExitsSdcard, then the media state.
        // Either failure shows the same toast and starts no camera.
        if (!CommonUtils.isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The camera is asked to write the full image to touxiang.jpg in the external storage
            // root. Case 2 in onActivityResult reads that same path, so the two file names must
            // match.
            Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
            intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
            // Request code 2 is a literal here and in onActivityResult's case 2. Both must change
            // together.
            startActivityForResult(intent2, 2);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
        }

    }

    // 选择本地照片
    public void selectPicFromLocal() {
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);

        startActivityForResult(intent1, PHOTOZOOM);
    }

    /**
     * 提交设置信息
     */
    public void modify() {
        // Gson leaves null fields out by default, so nulling the other fields limits the posted
        // JSON to the field being changed.
        Gson gson = new Gson();
        String json = gson.toJson(ms);
        APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // A success response with no UserInfo object is shown as a server error, and the
                // cached user is not changed.
                UserInfo userInfo = result.getObj(UserInfo.class);
                if (userInfo == null) {
                    Toast.makeText(getApplicationContext(), ShopSettingActivity.this.getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                } else {
                    // The server's returned user replaces the cached one before setData reads it
                    // again, so the screen shows the stored values, not just the value sent.
                    AuthManager.instance.saveUserInfo(userInfo);
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    setData();
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the system crop action on the image Uri. The crop is square (aspect 1:1) and 150×150
     * pixels, and "return-data" true makes the bitmap come back in the result's "data" extra, not
     * as a file.
     */
    public void startPhotoZoom(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    private void loadPicture(String picPath) {
        // Uploads the cropped file. On success, the returned image_link becomes ms's head_pic and
        // modify posts it. The progress dialog is dismissed on every outcome.
        APIRequest.postImage(picPath, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                if (upload == null) {
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                    UIUtils.showToast(ShopSettingActivity.this.getApplicationContext(), ShopSettingActivity.this.getResources().getString(R.string.toast_serverror));
                } else {
                    // Other ms fields are not cleared on this path, so any values left from an
                    // earlier edit in this session go out with the new head_pic.
                    ms.setHead_pic(upload.image_link);
                    modify();
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                UIUtils.showToast(ShopSettingActivity.this.getApplicationContext(), msg);
            }
        });
    }

    // 头像修改完成后回调处理如下
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handled by request code, whatever the result code. Only cases 2 and
        // MODIFT_CHEHANG check for RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The camera was told to write to a file, so
            // the file is read here instead of data.
            case 2:// 拍照回调
                // The camera result carries no image; the picture is read from the file named in
                // selectPicFromCamera and passed to the cropper.
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                }

                break;
            case PHOTOZOOM:// 相册回调
                // A cancelled album pick returns null data, so nothing is cropped.
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            case PHOTORESOULT:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // No extras means there is no cropped bitmap, so the method returns before
                    // saving or uploading anything.
                    if (extras != null) {
                        extras.getParcelable("data");
                    } else {
                        return;
                    }

                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        // The new picture is shown right away, before the upload finishes; setData
                        // later loads the server URL into the same view.
                        im_systemset_touxiang.setImageBitmap(photo);
                        // File names use month, day, 12-hour hour, minute and second. For example,
                        // 3 March at 14:05:09 gives cy0303020509.jpg, so the same time 12 hours
                        // apart gives the same name; the delete below replaces such a file.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
                        Date dt = new Date();
                        String picN = "cy" + sdf.format(dt) + ".jpg";

                        File temp = new File(getCacheDir(), picN);
                        if (temp.exists())
                            temp.delete();
                        try {
                            temp.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // If the bitmap is null, a toast is shown and nothing is uploaded, but
                            // the empty file created above stays in the cache dir.
                            if (photo == null) {
                                Toast.makeText(getApplicationContext(), "获取相片失败，请重试", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            FileOutputStream out = new FileOutputStream(temp);
                            try {
                                // JPEG at quality 100 keeps the 150×150 crop nearly lossless. The
                                // finally block closes the stream even if compress throws.
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } finally {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        pd.setMessage("正在上传头像");
                        pd.setCancelable(true);
                        pd.setCanceledOnTouchOutside(false);
                        // The dialog is cancelable by back press but not by an outside tap.
                        // loadPicture's callbacks dismiss it.
                        pd.show();

                        loadPicture(temp.getAbsolutePath());
                    }

                }
                break;
            case MODIFT_CHEHANG:
                if (data == null)
                    return;
                if (resultCode == RESULT_OK) {
                    // The new value comes back under "chehang" for every type. An empty value
                    // makes no request.
                    if (!TextUtils.isEmpty(data.getStringExtra("chehang"))) {

                        String type = data.getStringExtra("type");
                        if (type.equals("ch_type")) {
                            setChehang(data);
                        } else if (type.equals("em_type")) {
                            setEmail(data);
                        } else if (type.equals("wx_type")) {
                            setWx(data);
                        } else if (type.equals("name_type")) {
                            setName(data);
                        }
                    } else {
                        String type = data.getStringExtra("type");
                        if (type.equals("ch_type")) {

                        } else if (type.equals("em_type")) {

                        } else if (type.equals("wx_type")) {

                        }
                    }
                }
                break;
            case MODIFY_NAME:
                // 名字
                if (data == null)
                    return;
                // Unlike the MODIFT_CHEHANG path, this result is read from "name". Empty data or
                // an empty name returns with nothing changed.
                String name = data.getStringExtra("name");
                if (TextUtils.isEmpty(name))
                    return;

                String originName = AuthManager.instance.getUserInfo().name;

                // The row shows the new name before the server replies. A failed post leaves this
                // text until the next setData.
                TextView tv_set_name = (TextView) dianpu_setting_user_name.findViewById(R.id.tv_setcontent);
                tv_set_name.setText(data.getStringExtra("name"));
                ms.setName(data.getStringExtra("name"));

                ms.setRemarks(null);
                ms.setCity_id(null);
                ms.setProvince_id(null);
                ms.setHead_pic(null);
                ms.setCompany(null);
                ms.setAddress(null);
                ms.setEmail(null);
                ms.setWx_id(null);

                // If there was no previous name, any non-empty name is posted. Otherwise, a name
                // equal to the old one only shows 您没有做任何修改.
                if (TextUtils.isEmpty(originName)) {
                    if (!TextUtils.isEmpty(data.getStringExtra("name")))
                        modify();
                } else {
                    if (originName.equals(data.getStringExtra("name"))) {
                        Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
                    } else {
                        modify();
                    }
                }

                break;
            case CITY:
                if (data == null)
                    return;
                String city = data.getStringExtra("city");
                String city_id = data.getStringExtra("cityId");
                // Both the display name and the id are required. If either is missing, a toast is
                // shown and nothing is sent.
                if (TextUtils.isEmpty(city) || TextUtils.isEmpty(city_id)) {
                    Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
                    return;
                }

                TextView tv_setcontent_city = (TextView) dianpu_setting_chehang_diqu.findViewById(R.id.tv_setcontent);
                tv_setcontent_city.setText(city);
                // Only city_id is sent, and province_id is nulled with the rest. The label updates
                // at once, and a successful reply redraws it through setData.
                ms.setCity_id(city_id);

                ms.setCompany(null);
                ms.setName(null);
                ms.setProvince_id(null);
                ms.setHead_pic(null);
                ms.setRemarks(null);
                ms.setAddress(null);
                ms.setEmail(null);
                ms.setWx_id(null);

                modify();

                break;
            case USED_ADDRESS:// 历史地址
                if (data == null)
                    return;

                String address = data.getStringExtra("used_address");

                // A null or empty address returns silently, with no toast and no request.
                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(data.getStringExtra("used_address"))) {

                    ms.setCompany(null);
                    ms.setName(null);
                    ms.setCity_id(null);
                    ms.setProvince_id(null);
                    ms.setHead_pic(null);

                    ms.setRemarks(null);
                    ms.setEmail(null);
                    ms.setWx_id(null);

                    ms.setAddress(data.getStringExtra("used_address"));
                    modify();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Posts the "chehang" value as the company. The change is skipped only when the cached company
     * is non-empty and equal to it; an empty cached company always posts, even an empty value.
     */
    public void setChehang(Intent data) {
        String tvcheang = data.getStringExtra("chehang");
        String origincompany = AuthManager.instance.getUserInfo().company;

        if (!TextUtils.isEmpty(origincompany) && origincompany.equals(tvcheang)) {
            Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
        } else {
            ms.setCompany(tvcheang);
            ms.setName(null);
            ms.setCity_id(null);
            ms.setProvince_id(null);
            ms.setHead_pic(null);
            ms.setRemarks(null);
            ms.setAddress(null);
            ms.setEmail(null);
            ms.setWx_id(null);
            modify();
        }
    }

    public void setEmail(Intent data) {
        String tvemail = data.getStringExtra("chehang");
        String originemail = AuthManager.instance.getUserInfo().email;

        if (!TextUtils.isEmpty(originemail) && originemail.equals(tvemail)) {
            Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
        } else {
            ms.setCompany(null);
            ms.setName(null);
            ms.setCity_id(null);
            ms.setProvince_id(null);
            ms.setHead_pic(null);
            ms.setRemarks(null);
            ms.setAddress(null);
            ms.setEmail(tvemail);
            ms.setWx_id(null);
            modify();
        }
    }

    /**
     * Name edits arrive here through MODIFT_CHEHANG with type name_type, and the value is read
     * from "chehang", not "name".
     */
    public void setName(Intent data) {
        String tvName = data.getStringExtra("chehang");
        String originName = AuthManager.instance.getUserInfo().name;

        if (!TextUtils.isEmpty(originName) && originName.equals(tvName)) {
            Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
        } else {
            ms.setCompany(null);
            ms.setName(tvName);
            ms.setCity_id(null);
            ms.setProvince_id(null);
            ms.setHead_pic(null);
            ms.setRemarks(null);
            ms.setAddress(null);
            ms.setEmail(null);
            ms.setWx_id(null);
            modify();
        }
    }

    /**
     * Same compare-then-post flow for the WeChat id, with every other MySet field nulled.
     */
    public void setWx(Intent data) {
        String tvwx = data.getStringExtra("chehang");
        String originwx_id = AuthManager.instance.getUserInfo().wx_id;

        if (!TextUtils.isEmpty(originwx_id) && originwx_id.equals(tvwx)) {
            Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
        } else {
            ms.setCompany(null);
            ms.setName(null);
            ms.setCity_id(null);
            ms.setProvince_id(null);
            ms.setHead_pic(null);
            ms.setRemarks(null);
            ms.setAddress(null);
            ms.setEmail(null);
            ms.setWx_id(tvwx);
            modify();
        }
    }

    /**
     * Builds a new popup on each call. Positions 0 to 3 set the channel and a per-channel share
     * URL from the user's phone, 4 opens in-app contacts, 5 sends SMS text, and any item dismisses
     * the popup.
     */
    private void showSharedPopupWindow() {
        sharedPopupWindow = new SharedPopupWindow(this, root_dianpu_setting, false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mShareBean = null;

                UserInfo self = AuthManager.instance.getUserInfo();
                String tel = self.tel;
                if (self != null) {
                    String txt = self.name + "的店铺，";
                    txt += getString(R.string.share_dianpu_content);

                    mShareBean = new ShareBean(getString(R.string.share_dianpu_title_my), txt, null, new UMImage(ShopSettingActivity.this, self.head_pic), umShareListener);
                }
                switch (position) {

                    case 0:// 微信好友
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(2, tel);
                        MySharedUtils.doShare(ShopSettingActivity.this, mShareBean);

                        break;
                    case 1:// 朋友圈
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(1, tel);
                        MySharedUtils.doShare(ShopSettingActivity.this, mShareBean);

                        break;
                    case 2:// qq好友
                        mShareBean.share_media = SHARE_MEDIA.QQ;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(3, tel);
                        MySharedUtils.doShare(ShopSettingActivity.this, mShareBean);

                        break;
                    case 3:// qq空间
                        mShareBean.share_media = SHARE_MEDIA.QZONE;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(4, tel);
                        MySharedUtils.doShare(ShopSettingActivity.this, mShareBean);

                        break;
                    case 4:// 站内好友
                        sharedToCJJFriend();
                        break;
                    case 5:// 短信
                        mShareBean.share_media = SHARE_MEDIA.SMS;
                        // SMS shares text, not a link, so the content comes from DuanXin instead
                        // of a targetUrl.
                        mShareBean.text = DuanXin.getWeiDianContent(5, tel);
                        MySharedUtils.doShare(ShopSettingActivity.this, mShareBean);
                        break;

                    default:
                        break;
                }
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.showAtLocation(root_dianpu_setting, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * An empty chat_name counts as logged out and opens the login screen. Otherwise the profile
     * goes to ContactListActivity as a serialized User under "com.seltanix.dianpu", with
     * isFromShareDianPu set.
     */
    protected void sharedToCJJFriend() {
        // 未登录去登录
        if (TextUtils.isEmpty(AuthManager.instance.getUserInfo().chat_name)) {
            Intent intent = new Intent(this, CheLoginActivity.class);
            startActivity(intent);
        } else {
            UserInfo self = AuthManager.instance.getUserInfo();
            if (self != null) {
                User user = new User();
                user.chat_name = self.chat_name;
                user.head_pic = self.head_pic;
                user.name = self.name;
                user.tel = self.tel;
                user.company = self.company;
                user.city_id = self.city_id + "";

                if (user != null) {
                    Intent intent = new Intent(this, ContactListActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("isFromShareDianPu", true);
                    bundle.putSerializable("com.seltanix.dianpu", user);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "用户信息获取失败，请稍候", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the register in loadViewLayout, so EventBus stops delivering
        // to this activity once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the view can be changed directly. It skips the update when the
     * activity is finishing or the bound field is null.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdateShopBg(UpdateShopBgEvent updateShopBgEvent) {
        if (!isFinishing() && dianpu_setting_change_dianzhao_rl != null) {
            dianpu_setting_change_dianzhao_rl.setBackgroundResource(
                    CommonUtil.getShopBgTip(updateShopBgEvent.shopbackgroud_id));
        }
    }
}
