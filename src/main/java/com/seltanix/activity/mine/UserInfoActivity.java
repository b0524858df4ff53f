/*
 * Shows the signed-in user's cached profile (avatar, name, sex, QR code, email, phone) and lets
 * the user edit fields, sending each change to the SetUserInfo endpoint. Row clicks open action
 * sheets or editor screens; their results return through onActivityResult, which dispatches by
 * request code to per-field setters that fill the shared MySet ms with only the changed value and
 * call modify(). A successful modify() reply replaces the cached UserInfo in AuthManager and
 * setData() redraws the views from it. An avatar change runs camera or gallery, then crop, then a
 * JPEG file in the cache directory, then loadPicture's upload, then modify() with the returned
 * link. Sex is sent separately by modify(int), which builds its own JSON and leaves ms untouched.
 */
package com.seltanix.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.systemset.ChangePhoneActivity;
import com.seltanix.activity.systemset.MyCheHangActivity;
import com.seltanix.activity.systemset.Qrcode;
import com.seltanix.common.bean.MySet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseMVPActivity {

    private static final String TAG = UserInfoActivity.class.getSimpleName();

    /**
     * Request code for the gallery pick; its result Uri is passed on to the crop step.
     */
    private static final int PHOTOZOOM = 301;
    /**
     * Request code for the phone editor; its result only updates the phone TextView.
     */
    private static final int PHONE_CHANGE = 100;
    /**
     * Request code for the crop step, whose result carries the cropped bitmap.
     */
    private static final int PHOTORESOULT = 30;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Upload progress dialog, shown in onActivityResult before loadPicture and dismissed by each
     * of loadPicture's callbacks.
     */
    private ProgressDialog pd;

    private String cityName;

    /**
     * The view fields below are filled by ButterKnife.bind in loadViewLayout and must not be used
     * before it or after unbind.
     */
    @Bind(R.id.userinfo_head_iv)
    CircleImageView mUserinfoHeadIv;
    @Bind(R.id.userinfo_name_tv)
    TextView mUserinfoNameTv;
    @Bind(R.id.userinfo_sex_tv)
    TextView mUserinfoSexTv;
    @Bind(R.id.userinfo_qrcode_iv)
    ImageView mUserinfoQrcodeIv;
    @Bind(R.id.userinfo_email_tv)
    TextView mUserinfoEmailTv;
    @Bind(R.id.userinfo_tel_tv)
    TextView mUserinfoTelTv;
    /**
     * Request payload reused by every edit path; each path sets the fields it does not change to
     * null before calling modify(), and loadPicture replaces it with a fresh instance.
     */
    private MySet ms;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_info);
        setTitleBarView(false, "个人信息", null, null);

        // Must follow setContentView, because the views are looked up in that layout, and precede
        // setData, which writes to them.
        ButterKnife.bind(this);

        pd = new ProgressDialog(this);
        ms = new MySet();
        setData();
    }

    /**
     * Redraws the views from AuthManager's cached user; if no user is cached, the views keep
     * whatever they showed before.
     */
    private void setData() {
        UserInfo userInfoBean = AuthManager.instance.getUserInfo();
        if (userInfoBean != null) {
            GlideUtil.showHeadImg(this, userInfoBean.head_pic, mUserinfoHeadIv);
            // An empty value shows a grey hint and clears the text, so a value from an earlier
            // redraw does not remain visible.
            if (StringUtils.isMyEmpty(userInfoBean.email)) {
                mUserinfoEmailTv.setHint("未设置邮箱信息");
                mUserinfoEmailTv.setHintTextColor(getResources().getColor(R.color.dark_grey));
                mUserinfoEmailTv.setText(null);
            } else {
                mUserinfoEmailTv.setHint("");
                mUserinfoEmailTv.setText(userInfoBean.email);
            }
            if (StringUtils.isEmpty(userInfoBean.name)) {
                mUserinfoNameTv.setHint("未设置名称");
                mUserinfoNameTv.setHintTextColor(getResources().getColor(R.color.dark_grey));
                mUserinfoNameTv.setText(null);
            } else {
                mUserinfoNameTv.setHint("");
                mUserinfoNameTv.setText(userInfoBean.name);
            }
            if (StringUtils.isEmpty(userInfoBean.tel)) {
                mUserinfoTelTv.setHint("未设置电话");
                mUserinfoTelTv.setHintTextColor(getResources().getColor(R.color.dark_grey));
                mUserinfoTelTv.setText(null);
            } else {
                mUserinfoTelTv.setHint("");
                mUserinfoTelTv.setText(userInfoBean.tel);
            }
            // The QR code image goes through the same loader as the avatar.
            GlideUtil.showHeadImg(this, AuthManager.instance.getUserInfo().qrcode, mUserinfoQrcodeIv);
            // Only 0 shows 男; any other value shows 女, matching the 0/1 that setSex and showSex
            // send.
            mUserinfoSexTv.setText(userInfoBean.sex == 0 ? "男" : "女");
        }
    }

    /**
     * 相机
     */
    public void selectPicFromCamera() {
        // Both the CommonUtils check and a mounted external storage state are required before the
        // camera is started.
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its photo to a fixed file, touxiang.jpg, in the external storage
            // root, and request code 2 in onActivityResult reads that same path back.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
            startActivityForResult(intent, 2);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 本地
     */
    public void selectPicFromLocal() {
        // The picked image's Uri comes back under PHOTOZOOM and is sent to the crop step.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTOZOOM);
    }

    private void showPicPopupWindow() {

        // Button index 0 is the camera and 1 the gallery; the cancel button is not among the
        // indexed other buttons, so it reaches only onDismiss.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                if(actionSheet != null) {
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
        }).show();

    }

    /**
     * Posts ms as JSON; on success the server's returned UserInfo becomes the cached profile and
     * the views are redrawn, while a reply without a parsable user shows the server error toast.
     */
    public void modify() {
        Gson gson = new Gson();
        // Gson leaves null fields out by default, so each edit path nulls every field it is not
        // changing (the avatar starts a new MySet), and only the edited value reaches the server.
        String json = gson.toJson(ms);

        APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                UserInfo userInfo = result.getObj(UserInfo.class);
                if (userInfo==null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                } else {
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
     * Requests a 1:1 crop scaled to 150 by 150 pixels with the bitmap returned inline in the
     * "data" extra, which the PHOTORESOULT branch reads.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Uploads the image file at picPath; on success the returned image link is written to the
     * profile through modify().
     */
    private void loadPicture(String picPath) {

        APIRequest.postImage(picPath, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult apiResult) {

                UploadHeaderResult uploadHeaderResult = apiResult.getObj(UploadHeaderResult.class);

                if (uploadHeaderResult == null) {
                    if (pd != null && pd.isShowing()) pd.dismiss();
                    UIUtils.showToast(getApplicationContext(), getResources().getString(R.string.toast_serverror));
                } else {
                    // A new MySet leaves every other field null, so only head_pic is sent without
                    // clearing each field by hand.
                    ms = new MySet();
                    ms.setHead_pic(uploadHeaderResult.image_link);
                    modify();
                    // The dialog is dismissed as soon as the profile request is started, not when
                    // it completes; every path of this callback dismisses it.
                    if (pd != null && pd.isShowing()) pd.dismiss();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) pd.dismiss();
                UIUtils.showToast(getApplicationContext(), msg);
            }
        });
    }

    /**
     * The editor returns its value under the "chehang" key. A change counts as none only when the
     * cached company is non-empty and equal to it: cached "A" and new "A" shows the no-change
     * toast, while cached empty and new "A" sends "A".
     */
    public void setChehang(Intent data) {
        String tvcheang = data.getStringExtra("chehang");
        String originCompany = AuthManager.instance.getUserInfo().company;

        if (!TextUtils.isEmpty(originCompany) && originCompany.equals(tvcheang)) {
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

    /**
     * Same pattern as setChehang, with email as the only value left set; the new value is also
     * read from the "chehang" extra.
     */
    public void setEmail(Intent data) {
        String tvemail = data.getStringExtra("chehang");
        String originEmail = AuthManager.instance.getUserInfo().email;

        if (!TextUtils.isEmpty(originEmail) && originEmail.equals(tvemail)) {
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
     * Same pattern as setChehang, sending only the name.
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
     * Same pattern as setChehang, sending only wx_id.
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
     * Compares the returned label with the label made from the cached int, so cached 1 and
     * returned 女 counts as unchanged.
     */
    public void setSex(Intent data) {

        String tvSex = data.getStringExtra("chehang");
        int sex = AuthManager.instance.getUserInfo().sex;

        String originSex = (sex == 0 ? "男" : "女");

        if (!TextUtils.isEmpty(tvSex) && originSex.equals(tvSex)) {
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
            ms.setWx_id(null);
            // 男 maps to 0 and any other label to 1, the inverse of the mapping in setData.
            ms.setSex(tvSex.equals("男") ? 0 : 1);
            modify();
        }
    }

    /**
     * MODIFY_NAME is the request code handled by the name branch of onActivityResult;
     * MODIFT_CHEHANG is the code for every MyCheHangActivity edit.
     */
    static final int MODIFY_NAME = 0;
    static final int MODIFT_CHEHANG = 24;

    /**
     * Editor screens receive "type" and the current value as "che"; the "type" returned in the
     * result picks the setter, so name and email can share request code 24.
     */
    @OnClick({R.id.userinfo_head_rl, R.id.userinfo_renzheng_rl, R.id.userinfo_name_rl, R.id.userinfo_sex_rl,
            R.id.userinfo_qrcode_rl, R.id.userinfo_email_rl, R.id.userinfo_phone_rl})
    public void onViewClicked(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.userinfo_head_rl:
                showPicPopupWindow();
                break;
            case R.id.userinfo_renzheng_rl:
                // Logs an analytics event before opening the certification screen.
                MobclickAgent.onEvent(mContext, "profile_510_identify");
                startActivity(new Intent(this, CertifitionManagerActivity.class));
                break;
            case R.id.userinfo_name_rl:
                i = new Intent(this, MyCheHangActivity.class);
                i.putExtra("type", "name_type");
                i.putExtra("che", AuthManager.instance.getUserInfo().name);
                startActivityForResult(i, MODIFT_CHEHANG);
                break;
            case R.id.userinfo_sex_rl:
                showSex();
                break;
            case R.id.userinfo_qrcode_rl:
                startActivity(new Intent(this, Qrcode.class));
                break;
            case R.id.userinfo_email_rl:
                i = new Intent(this, MyCheHangActivity.class);
                i.putExtra("type", "em_type");
                i.putExtra("che", AuthManager.instance.getUserInfo().email);
                startActivityForResult(i, MODIFT_CHEHANG);
                break;
            case R.id.userinfo_phone_rl:
                // The current phone number is passed in, and the new one comes back as "newTel".
                i = new Intent(this, ChangePhoneActivity.class);
                i.putExtra("phone", AuthManager.instance.getUserInfo().tel);
                startActivityForResult(i, PHONE_CHANGE);
                break;
        }
    }

    /**
     * Index 0 is 男 and 1 is 女, so the index equals the sex value sent and stored locally.
     */
    public void showSex() {

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("男", "女")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                if(actionSheet != null) {
                    actionSheet.dismiss();
                }
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                switch (index) {
                    case 0:
                        // The label changes at once, before the server replies; a failed request
                        // only shows a toast and leaves the label and local value as chosen.
                        mUserinfoSexTv.setText("男");
                        modify(index);
                        // The choice is stored locally at once, without waiting for the request.
                        SharedPreferencesUtils.savaInt(mContext, "sex", index);
                        break;
                    case 1:
                        mUserinfoSexTv.setText("女");
                        modify(index);
                        SharedPreferencesUtils.savaInt(mContext, "sex", index);
                        break;
                }

            }
        }).show();

    }

    /**
     * Sends only the sex field, built by hand instead of from ms, so the shared ms state is left
     * as it was. A successful reply updates the sex in the cached profile.
     */
    public void modify(int index) {

        JSONObject obj = new JSONObject();
        try {
            // The index is written as the "sex" value directly, so 0 sends 0 and 1 sends 1.
            obj.putOpt("sex", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A final copy is captured by the callback below.
        final int sexValue = index;
        APIRequest.post(obj.toString(), APIURL.SetUserInfo, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult apiResult) {
                // The reply is not parsed; the cached user's sex is patched and saved instead, and
                // nothing is saved when no user is cached.
                UserInfo userInfo = AuthManager.instance.getUserInfo();
                if (userInfo != null) {
                    userInfo.sex = sexValue;
                    AuthManager.instance.saveUserInfo(userInfo);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showBaseToast(msg);
            }
        });
    }

    /**
     * Dispatches by request code; the camera and MODIFT_CHEHANG branches also require RESULT_OK,
     * while the others rely on a non-null data Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2 comes from selectPicFromCamera; the photo is read from the same fixed
            // file and sent on to crop.
            case 2:
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;

            // ms is filled before the comparison, so on the no-change path it still holds the new
            // name until another edit path overwrites it.
            case MODIFY_NAME:
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("name"))) {
                    String originName = AuthManager.instance.getUserInfo().name;

                    mUserinfoNameTv.setText(data.getStringExtra("name"));
                    ms.setName(data.getStringExtra("name"));
                    ms.setRemarks(null);
                    ms.setCity_id(null);
                    ms.setProvince_id(null);
                    ms.setHead_pic(null);
                    ms.setCompany(null);
                    ms.setAddress(null);
                    ms.setEmail(null);
                    ms.setWx_id(null);
                    // 昵称为非空
                    if (!TextUtils.isEmpty(originName)) {
                        if (originName.equals(data.getStringExtra("name"))) {
                            Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
                        } else {
                            modify();
                        }
                    } else if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                        modify();
                    }
                }
                break;

            // The cropped bitmap arrives in the "data" extra and is shown at once, before the
            // upload.
            case PHOTORESOULT:
                if (data != null) {
                    Bundle extras = data.getExtras();

                    if (extras != null) {
                        extras.getParcelable("data");

                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");

                            mUserinfoHeadIv.setImageBitmap(photo);

                            // For 3:07:09 on 5 March the name is cy0305030709.jpg; since hh is the
                            // 12-hour field, times twelve hours apart on the same day give the
                            // same name, and any file already there is deleted first.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss"); // 设置时间格式
                            Date dt = new Date(); // 创建Date对象，获取当前时间
                            String str = "cy" + sdf.format(dt) + ".jpg"; // 按当前时间生成头像文件名

                            File temp = new File(getCacheDir(), str);
                            if (temp.exists()) {
                                temp.delete();
                            }
                            try {
                                temp.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // A null bitmap shows a toast and returns before the dialog appears;
                            // otherwise it is written as JPEG at quality 100 and the finally block
                            // closes the stream even if writing fails.
                            try {
                                if (photo != null) {
                                    FileOutputStream out = new FileOutputStream(temp);
                                    try {
                                        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    } finally {
                                        out.close();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "获取相片失败，请重试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (IOException e) {
                                // A write error is only printed, and the upload below still runs
                                // with the file as it stands.
                                e.printStackTrace();
                            }

                            pd.setMessage("正在上传头像");
                            // Back can cancel the dialog but a touch outside it cannot.
                            pd.setCancelable(true);
                            pd.setCanceledOnTouchOutside(false);
                            pd.show();

                            loadPicture(temp.getAbsolutePath());
                        }

                    }
                }
                break;

            // The gallery's image Uri goes straight to the crop step.
            case PHOTOZOOM:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;

            case MODIFT_CHEHANG:
                // Requires a result, RESULT_OK and a non-empty value; a "type" matching none of
                // the five branches is ignored.
                if (data != null && resultCode == RESULT_OK && !TextUtils.isEmpty(data.getStringExtra("chehang"))) {
                    String type = data.getStringExtra("type");
                    if (type.equals("ch_type")) {
                        setChehang(data);
                    } else if (type.equals("em_type")) {
                        setEmail(data);
                    } else if (type.equals("wx_type")) {
                        setWx(data);
                    } else if (type.equals("name_type")) {
                        setName(data);
                    } else if (type.equals("sex_type")) {
                        setSex(data);
                    }
                }
                break;

            // Shows the new number only; no request is sent and the cached profile is not changed
            // here.
            case PHONE_CHANGE:
                if (data != null) {
                    mUserinfoTelTv.setText(data.getStringExtra("newTel"));
                }
                break;
        }
    }
}
