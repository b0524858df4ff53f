/*
 * Collects profile details after sign-up: a name, a remark and an avatar, plus province and city
 * ids read from saved preferences. The confirm button and the text-view click in onClick both fill
 * the shared ms object, serialize it with Gson and post it to APIURL.SetUserInfo. On success they
 * store the returned UserInfo, finish CheRegisterActivity if it is still referenced, and open
 * MainActivity. Tapping the avatar runs a chain through onActivityResult: camera or gallery, then
 * the crop activity, then a JPEG in the cache directory, then an upload whose image link goes into
 * ms, and then modify() posts the profile again.
 */
package com.seltanix.activity.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.MySet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BackImage;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.communicate.widget.SelectPicPopupWindow;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设置个人资料
 */
public class SetMyMsgActivity extends Activity implements OnClickListener {

    /* 用来标识请求照相功能的activity */
    private static final int CAMERA_WITH_DATA = 2;
    /**
     * These are request codes, and onActivityResult branches on the code alone. Every code must
     * differ from the others, or a result would be sent down the wrong branch.
     */
    private static final int PHOTOZOOM = 301; // 缩放 
    private static final int PHOTORESOULT = 30;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";

    // 请求码
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_LOCAL = 1;
    private static final int CITYCODE = 4;

    // 标识修改信息的返回码
    protected static final int UPLOADSUCCESS = 3;
    private static final int MODIFYSUCCESS = 10;
    static final int GETMSG = 15;
    /**
     * Read only by the REQUEST_CODE_CAMERA branch, which shows the image only when this field is
     * non-null and the file exists.
     */
    private File cameraFile; // 照相机拍照得到的图片
    /**
     * Holds the bitmap from the crop result's "data" extra. It is null when the crop returned no
     * data.
     */
    private Bitmap head;// 头像Bitmap

    /**
     * Absolute path of the image last shown in the avatar view. It is set by the camera branch and
     * by showImage.
     */
    private String pic_path;// 图片路径
    private ImageView back;// 返回
    private TextView tiaoguo;// 跳过
    private EditText realName;// 真实姓名
    private EditText remarks;// 备注
    private Button makesure;// 确定 
    private LinearLayout llyMySet;

    private Gson gson;
    private ImageView regist_touxiang;//用户头像
    /**
     * Filled by the handler from an UPLOADSUCCESS message, and its image_link is copied into ms.
     */
    private BackImage backImage;// 上传图片返回的结果
    private SelectPicPopupWindow menuWindow;

    /**
     * Progress dialog for the confirm and text-view submissions. Each submit replaces the
     * reference with a new dialog, and onDestroy dismisses whichever one is current.
     */
    private ProgressDialog pd;
    /**
     * Request body built up across the screen. The avatar upload writes head_pic, and the
     * submissions write name, remarks and region ids. Gson serializes the whole object each time,
     * so earlier values go out with later requests.
     */
    private MySet ms;

    private static String requestURL = "http://203.0.113.10/file/image";
    /**
     * Directory used by setPicToView, which writes touxiang.jpg inside it after creating the
     * folders.
     */
    private static String path = "/mnt/sdcard/seltanix/header/";

    /**
     * Read once in onCreate from the "cityMsg" preferences. They are null when nothing was saved,
     * and are then not copied into ms.
     */
    private String pProviceId, pCityId;
    /**
     * The "username" extra of the starting intent. Confirm uses it when the name field is empty,
     * and the text-view submission sends it as the name.
     */
    private String defalutName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_validate_code);
        // Created before the listeners are wired, so a click never finds ms or gson unset.
        ms = new MySet();
        gson = new Gson();
        initView();
        BtnClick();

        // The region ids come from application-wide preferences, so they reflect whatever was
        // saved earlier rather than anything entered on this screen.
        SharedPreferences preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE); // SharedPreferences保存城市id
        pProviceId = preferences.getString("province_id", null);
        pCityId = preferences.getString("city_id", null);

        defalutName = getIntent().getStringExtra("username");
        // May print null when the intent carries no "username" extra. The two submission paths
        // treat that case differently.
        System.out.println("跳过进来的名字" + defalutName);

    }

    // 获得控件
    public void initView() {
        this.regist_touxiang = (ImageView) this.findViewById(R.id.regist_touxiang);//用户头像
        this.regist_touxiang.setOnClickListener(this);
        this.back = (ImageView) this.findViewById(R.id.iv_geren_back);
        this.tiaoguo = (TextView) this.findViewById(R.id.myset_tv_tiaoguo);
        this.realName = (EditText) this.findViewById(R.id.edit_reallyname);// 真实姓名
        this.remarks = (EditText) this.findViewById(R.id.edit_geren);// 备注
        this.makesure = (Button) this.findViewById(R.id.geren_sure);// 确定 
        // The root layout is a click target so that tapping outside the fields hides the keyboard
        // in onClick. It is also the anchor for the picture popup.
        this.llyMySet = (LinearLayout) findViewById(R.id.setmsg);

        back.setOnClickListener(this);
        llyMySet.setOnClickListener(this);
        tiaoguo.setOnClickListener(this);

        // 修改字体
        FontsManager.changeFonts(llyMySet, SetMyMsgActivity.this.getApplicationContext());
        FontsManager.changeEditViewFonts(realName, SetMyMsgActivity.this.getApplicationContext());
        FontsManager.changeEditViewFonts(remarks, SetMyMsgActivity.this.getApplicationContext());

    }

    private String getUrl() {
        return "http://203.0.113.10/api/1.0/settings/self-info";
    }

    /*
     * 设置点击事件
     */
    public void BtnClick() {
        makesure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() never yields null here, so the emptiness checks below only
                // need to separate "" from real input.
                String name = realName.getText().toString();
                String remark = remarks.getText().toString();
                ms.setRemarks(remark);

                // Region ids are copied only when present, so a missing preference leaves whatever
                // ms already holds for those fields.
                if (pProviceId != null) {
                    ms.setProvince_id(pProviceId);
                }
                if (pCityId != null) {
                    ms.setCity_id(pCityId);
                }

                // Name fallback. An empty field with username "abc" sends "abc". An empty field
                // with no username sends "". Every branch sets a non-null name.
                if (TextUtils.isEmpty(name)) { 
                    if (!TextUtils.isEmpty(defalutName)) {
                        ms.setName(defalutName);
                    } else {
                        ms.setName("");
                    }
                } else {
                    ms.setName(name);
                }
                if (TextUtils.isEmpty(remark)) {
                    ms.setRemarks("");
                } else {
                    ms.setRemarks(remark);
                }

                // The whole ms object is serialized, so a head_pic stored by an earlier avatar
                // upload is sent again with this request.
                String json = gson.toJson(ms);
                System.out.println(json); 

                pd = new ProgressDialog(SetMyMsgActivity.this);
                pd.setMessage("正在设置信息..."); 
                pd.show(); 
                APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(SetMyMsgActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // both the null and the success branch.
                        UserInfo userInfo = result.getObj(UserInfo.class);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // A success callback whose body does not map to a UserInfo is shown as a
                        // network failure, and the user stays on this screen.
                        if (userInfo == null) {
                            Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                        } else {
                            // User info is saved before MainActivity starts. CheRegisterActivity,
                            // if still referenced, and this activity are both finished, so neither
                            // stays in the back stack behind MainActivity.
                            AuthManager.instance.saveUserInfo(userInfo);
                            if (CheRegisterActivity.instance != null) {
                                CheRegisterActivity.instance.finish();
                            }
                            Intent intent = new Intent();
                            intent.setClass(SetMyMsgActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog still showing from outliving the window when the activity
        // is destroyed before a callback arrives.
        super.onDestroy();
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CAMERA_WITH_DATA checks resultCode. The other branches rely on null data, a null
        // URI or a missing file to skip a cancelled request.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (cameraFile != null && cameraFile.exists()) {
                    try {
                        // An OutOfMemoryError from decoding a large image is caught so the screen
                        // survives. pic_path is still updated even when no image is shown.
                        regist_touxiang.setImageBitmap(BitmapFactory.decodeFile(cameraFile.getAbsolutePath()));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    pic_path = cameraFile.getAbsolutePath();
                }
                break;
            case REQUEST_CODE_LOCAL:
                if (null != data) {
                    Uri uri = data.getData();
                    if (null != uri) {
                        showImage(uri);
                    }
                }
                break;

            case CAMERA_WITH_DATA:
                System.out.println("拍照成功");
                // The camera wrote its photo to touxiang.jpg at the external storage root, as set
                // in selectPicFromCamera. That same file is handed to the crop activity.
                if (resultCode == RESULT_OK) {
                    System.out.println("拍照成功");
                    File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case PHOTORESOULT:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The crop was requested with return-data, so the 150x150 result arrives
                    // inline as a Bitmap in the "data" extra rather than as a file.
                    head = extras != null ? (Bitmap) extras.getParcelable("data") : null;

                    if (head != null) {
                        Bitmap photo = extras.getParcelable("data");
                        regist_touxiang.setImageBitmap(photo);
                        // The pattern uses the 12-hour hh. For example, 14:05:09 on 3 July gives
                        // cy0703020509.jpg, the same name as 02:05:09 that day. Any existing file
                        // with that name is deleted first.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
                        Date dt = new Date();
                        String picN = "cy" + sdf.format(dt) + ".jpg";
                        File temp = new File(getCacheDir(), picN);
                        if (temp.exists()) {
                            temp.delete();
                        }
                        // A failed createNewFile is only logged. Opening the FileOutputStream
                        // below creates the file anyway if it can.
                        try {
                            temp.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The inner finally closes the stream even if compress throws. An
                            // IOException from opening or closing is logged, and the upload still
                            // runs on whatever the file holds.
                            FileOutputStream out = new FileOutputStream(temp);
                            try {
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } finally {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Uploads the cached JPEG. On success, loadPicture stores the link in ms
                        // and posts the profile.
                        loadPicture(temp.getAbsolutePath());
                    }
                }
                break;
            // Gallery picks come back under this code and are sent to cropping. They do not go
            // through showImage.
            case PHOTOZOOM:
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
        }
    }

    /**
     * Turns a picked URI into a file path using the MediaStore DATA column. When the resolver
     * returns no cursor, the URI's own path is treated as a file path.
     */
    private void showImage(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String fileSrc = cursor.getString(idx);
            cursor.close();
            // Both a null column value and the literal text "null" count as no image. The toast is
            // shown and pic_path keeps its old value.
            if (fileSrc == null || fileSrc.equals("null")) {
                Toast toast = Toast.makeText(SetMyMsgActivity.this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            pic_path = fileSrc;
            try {
                regist_touxiang.setImageBitmap(BitmapFactory.decodeFile(pic_path));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            // Fallback for URIs the resolver cannot query. The path must name an existing file, or
            // the same not-found toast is shown.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(SetMyMsgActivity.this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            pic_path = file.getAbsolutePath();
            try {
                regist_touxiang.setImageBitmap(BitmapFactory.decodeFile(pic_path));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setmsg:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard for the window holding the tapped root layout.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            case R.id.iv_geren_back:
                finish();
                break;
            case R.id.myset_tv_tiaoguo:


                // Unlike confirm, the name comes straight from defalutName, which may be null.
                // Gson omits null fields by default, so in that case the request has no name key.
                if (pProviceId != null) {
                    ms.setProvince_id(pProviceId);
                }
                if (pCityId != null) {
                    ms.setCity_id(pCityId);
                }

                if (!TextUtils.isEmpty(defalutName)) {
                    // The name is copied into the application object only when it is non-empty.
                    AppApplication.getInstance().setUserName(defalutName);
                }
                ms.setName(defalutName);

                ms.setRemarks("");
                // head_pic is cleared, so an avatar link stored by an earlier upload is not sent
                // on this path.
                ms.setHead_pic(""); 
                // 修改设置信息 
                String json = gson.toJson(ms);
                pd = new ProgressDialog(SetMyMsgActivity.this);
                pd.setMessage("正在设置信息..."); 
                pd.show(); 

                APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(SetMyMsgActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        UserInfo userInfo = result.getObj(UserInfo.class);
                        // The same handling as confirm: the dialog closes first, then either a
                        // failure toast or save, finish and open MainActivity.
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (userInfo == null) {
                            Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                        } else {
                            AuthManager.instance.saveUserInfo(userInfo);
                            if (CheRegisterActivity.instance != null) {
                                CheRegisterActivity.instance.finish();
                            }

                            Intent intent = new Intent();
                            intent.setClass(SetMyMsgActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case R.id.regist_touxiang:
                // 选择图片按钮事件 
                System.out.println("进入了照相");
                // The keyboard is hidden first, so it does not cover the popup anchored at the
                // bottom of the screen.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showPicPopupWindow();

                break;
            default:
                break;
        }
    }

    /**
     * 选择图片弹出框
     */
    private void showPicPopupWindow() {
        // The listener dismisses the popup before acting, so the camera or gallery activity opens
        // with no popup left behind. Other view ids only close it.
        menuWindow = new SelectPicPopupWindow(SetMyMsgActivity.this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        selectPicFromCamera(); // 选择相机拍照
                        break;
                    case R.id.btn_pick_photo:
                        selectPicFromLocal(); // 选择本地图片
                        break;
                    default:
                        break;
                }
            }
        });

        // Anchored to the root layout, at the bottom and centred horizontally.
        menuWindow.showAtLocation((View) SetMyMsgActivity.this.findViewById(R.id.setmsg), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void selectPicFromCamera() {
        // Both checks must pass because the photo is written to external storage. Otherwise a
        // toast is shown and no camera activity starts.
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的储存路径
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
            // onActivityResult reads the photo back from touxiang.jpg in the external storage root
            // and sends it on to cropping.
            startActivityForResult(mIntent, CAMERA_WITH_DATA);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    // 跳转到相册 
    public void selectPicFromLocal() {
        // The pick is started with PHOTOZOOM, so its result is routed to startPhotoZoom and not to
        // showImage.
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent1, PHOTOZOOM);
    }

    /**
     * Starts the crop action on the given image. The result comes back under PHOTORESOULT, and
     * onActivityResult reads it from the "data" extra.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // With return-data the cropped Bitmap travels inside the result intent, which the small
        // 150x150 output keeps small.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    private void setPicToView(Bitmap mBitmap) {
        // Nothing is written unless external storage is mounted. A later write replaces the same
        // touxiang.jpg.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            File file = new File(path);
            file.mkdirs();// 创建文件夹
            String fileName = path + "touxiang.jpg";
            try {
                fos = new FileOutputStream(fileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    // A null stream means opening the file failed. The finally reports that with a
                    // toast and returns before the flush.
                    if (fos == null) {
                        Toast.makeText(getApplicationContext(), "sd卡不可用,请检查sd是否挂载", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传头像图片
     */
    private void loadPicture(String picUrl) {
        // Uploads the file at picUrl. On success the returned image_link is stored in ms, and
        // modify() posts the full profile at once, so the avatar is saved without waiting for
        // confirm.
        APIRequest.postImage(picUrl, new APIRequestListener(SetMyMsgActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                // A success callback with no UploadHeaderResult leaves head_pic unchanged and
                // skips modify().
                if (upload == null) {
                    Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {
                    ms.setHead_pic(upload.image_link);
                    Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                    modify();
                    // A dialog is dismissed here only if one is both set and still showing.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Posts the current ms with its own Gson instance. It stores the returned UserInfo and reports
     * the outcome with a toast, but it does not close this screen.
     */
    public void modify() {
        Gson gson = new Gson();
        String json = gson.toJson(ms);
        APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(SetMyMsgActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                UserInfo userInfo = result.getObj(UserInfo.class);
                if (userInfo == null) {
                    Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                } else {

                    AuthManager.instance.saveUserInfo(userInfo);
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles UPLOADSUCCESS messages carrying a BackImage in obj and copies its image_link into
     * ms. A null obj shows the failure toast. Other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOADSUCCESS:
                    backImage = (BackImage) msg.obj;
                    if (backImage == null) {
                        Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                    } else {
                        ms.setHead_pic(backImage.image_link);
                    }
                    break;
            }
        }
    };

}
