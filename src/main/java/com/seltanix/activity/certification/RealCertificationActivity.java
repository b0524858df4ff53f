/*
 * Lets the user fill in a real-name verification form and submit it to the server: a name, an ID
 * number, a person or dealer type and a name-card image. On start, initData fetches any existing
 * record, fills the fields with a masked ID number, and locks the fields when the record's status
 * is 1 or 2. Tapping an image opens an action sheet for the camera or the gallery.
 * onActivityResult then shows the chosen name-card image, compression saves a scaled copy, and
 * loadPicture uploads that copy, storing the returned link in the shared mCertifitionEntity.
 * setMakeSureApply fills that entity from the fields, posts it as JSON as a new record or an
 * update, and returns the name and ID number to the caller.
 */
package com.seltanix.activity.certification;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CertifitionEntity;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * Description: 实名认证的界面
 */
public class RealCertificationActivity extends BaseActivity {

    private static final String TAG = RealCertificationActivity.class.getSimpleName();

    private static final int MINGPIAN = 302;
    /**
     * NAMECARD, ZHIZHAO and WAIGUAN are request codes for a camera capture into an image slot.
     */
    private static final int NAMECARD = 303;
    private static final int ZHIZHAO = 304;
    private static final int WAIGUAN = 305;

    private static final int MINGPIAN_PHOTO = 306;
    /**
     * The *_PHOTO codes are the request codes for a gallery pick into the same slots, so each slot
     * has one code per source.
     */
    private static final int NAMECARD_PHOTO = 307;
    private static final int ZHIZHAO_PHOTO = 308;
    private static final int WAIGUAN_PHOTO = 309;

    private ImageView iv_photo_namecard;
    private RelativeLayout mLly_rootlayout;
    private EditText mEdt_cardname, mEdt_dktel;
    /**
     * Request body built up across the screen: the type from the radio group, id_card from the
     * loaded record or an upload, name and ID number from setData, and id for updates.
     */
    private CertifitionEntity mCertifitionEntity;
    /**
     * Record returned by initData; it stays null until that request succeeds, and while it is null
     * a submission goes to the create endpoint.
     */
    private CertifitionManagerEntity mCerManager;
    private RadioButton mRb_person, mRb_dealer;
    private View mInc_dealer;
    private TextView text_add_apply;
    private ProgressBar load_namecard_progress;
    private Gson gson;

    private boolean isLoadPic = false;
    private ImageView iv_zhizhao_photo;
    private ImageView iv_photo_store;
    private RadioGroup mRgp_choose;

    /**
     * Id of the existing record, copied into the request body only when submitting an update.
     */
    private String real_id;
    private TextView tv_status;

    private ImageView iv_renzheng;

    @Override
    protected void findViewById() {
        iv_renzheng = (ImageView) findViewById(R.id.iv_renzheng);

        mLly_rootlayout = (RelativeLayout) findViewById(R.id.lly_rootlayout);
        load_namecard_progress = (ProgressBar) findViewById(R.id.load_namecard_progress);
        iv_photo_namecard = (ImageView) findViewById(R.id.iv_photo_namecard);
        iv_zhizhao_photo = (ImageView) findViewById(R.id.iv_zhizhao_photo);
        iv_photo_store = (ImageView) findViewById(R.id.iv_photo_store);

        mEdt_cardname = (EditText) findViewById(R.id.edt_cardname);
        mEdt_dktel = (EditText) findViewById(R.id.edt_dktel);

        mRgp_choose = (RadioGroup) findViewById(R.id.rgp_choose);
        mRb_person = (RadioButton) findViewById(R.id.rb_person);
        mRb_dealer = (RadioButton) findViewById(R.id.rb_dealer);
        mInc_dealer = findViewById(R.id.inc_dealer);

        text_add_apply = (TextView) findViewById(R.id.text_add_apply);
        tv_status = (TextView) findViewById(R.id.tv_status);

        FontsManager.changeFonts(mLly_rootlayout, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_certification);
        setTitleBarView(false, "实名认证", null, null);
    }

    @Override
    protected void processLogic() {

        gson = new Gson();
        mCertifitionEntity = new CertifitionEntity();
        initData();

        // Type 1 is the value the radio listener sets for the person button, so an untouched form
        // submits as a person.
        mCertifitionEntity.setType(1);
    }

    @Override
    protected void setListener() {

        iv_photo_namecard.setOnClickListener(this);
        iv_zhizhao_photo.setOnClickListener(this);
        iv_photo_store.setOnClickListener(this);
        text_add_apply.setOnClickListener(this);

        setCarDealer();
    }

    /**
     * picName names the camera output file; requestCode is used for the camera and
     * requestCodePhoto for the gallery, so onActivityResult can tell both the source and the slot.
     */
    private void showPicPopupWindow(final String picName, final int requestCode, final int requestCodePhoto) {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).
                setCancelButtonTitle("取消").
                setOtherButtonTitles("拍照", "从相册选择").
                setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                if (actionSheet != null) {
                    actionSheet.dismiss();
                }
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // Index 0 is the first extra button ("拍照") and index 1 the second ("从相册选择").
                if (index == 0) {
                    selectPicFromCamera(picName, requestCode); //拍照
                } else if (index == 1) {
                    selectPicFromLocal(requestCodePhoto);  /**相册**/
                }
            }
        }).show();
    }

    /**
     * 从照相机拍照上传框
     */
    public void selectPicFromCamera(String picName, int requestCode) {
        // Both storage checks must pass; otherwise only a toast is shown and no camera is started.
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written to seltanix/<picName>.jpg on external storage.
            // onActivityResult reads it back from that same path, so picName and the path there
            // must agree.
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "seltanix/" + picName + ".jpg")));
            startActivityForResult(intent2, requestCode);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从本地相册获取照片上传
     */
    public void selectPicFromLocal(int whichStatus) {
        // The gallery returns a content URI in the result intent, which onActivityResult resolves
        // to a file path.
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent1, whichStatus);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_add_apply:
                setMakeSureApply();
                break;
            case R.id.iv_photo_namecard:  //名片
                // Each slot passes its own file name and codes, but onActivityResult handles only
                // the name-card codes; results for the other slots reach its default branch.
                showPicPopupWindow("namecard", NAMECARD, NAMECARD_PHOTO);
                break;
            case R.id.iv_zhizhao_photo:   //照片
                showPicPopupWindow("zhizhao", ZHIZHAO, ZHIZHAO_PHOTO);
                break;
            case R.id.iv_photo_store:     //照片
                showPicPopupWindow("waiguan", WAIGUAN, WAIGUAN_PHOTO);
                break;
            default:
                break;
        }
    }

    public void setCarDealer() {
        mRgp_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Person sets type 1 and hides the dealer section; dealer sets type 2 and shows
                // it. Any other id leaves both unchanged.
                if (checkedId == mRb_person.getId()) {
                    mCertifitionEntity.setType(1);
                    mInc_dealer.setVisibility(View.GONE);
                } else if (checkedId == mRb_dealer.getId()) {
                    mCertifitionEntity.setType(2);
                    mInc_dealer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 确认提交按钮请求数据
     */
    public void setMakeSureApply() {
        // setData has to run first so the checks below see the current field text.
        setData();
        // Whitespace-only input counts as empty; the isEmpty test comes first so trim is never
        // called on null.
        if (TextUtils.isEmpty(mCertifitionEntity.getName()) || TextUtils.isEmpty(mCertifitionEntity.getName().trim())) {
            showBaseToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(mCertifitionEntity.getId_cardno()) || TextUtils.isEmpty(mCertifitionEntity.getId_cardno().trim())) {
            showBaseToast("请填写身份证");
            return;
        }
        String url = APIURL.IDENTIFY; //实名认证接口
        // When the loaded record has an id, the update endpoint is used and that id goes into the
        // body; otherwise, including before initData returns, a new record is posted.
        if (mCerManager != null && mCerManager.person_identity != null && mCerManager.person_identity.id != null) {
            url = APIURL.UPDATAIDENTI;
            mCertifitionEntity.setId(real_id);
        }

        // Serialized after all setters have run, so the JSON carries any id_card link from an
        // earlier upload.
        String strJson = gson.toJson(mCertifitionEntity);
        showProgressDialog("马上好了...");
        APIRequest.post(strJson, url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("name",mCertifitionEntity.getName());
                intent.putExtra("id_cardno",mCertifitionEntity.getId_cardno());
                // The caller receives the full, unmasked ID number, because setData has already
                // swapped the masked text back.
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure the dialog closes and the screen stays open, so the user can retry.
                closeProgressDialog();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setData() {
        String ownName = mEdt_cardname.getText().toString();
        String ownTel = mEdt_dktel.getText().toString();
        // The stored number is shown masked; left as shown, it stands for the stored number.
        if (mCerManager != null && mCerManager.person_identity != null
                && ownTel.equals(subStringCardId(mCerManager.person_identity.id_cardno))) {
            // Example: if the stored id_cardno is null, subStringCardId returns "", so an empty
            // field matches, ownTel becomes null and the ID check rejects the submission.
            ownTel = mCerManager.person_identity.id_cardno;
        }

        mCertifitionEntity.setName(ownName);
        mCertifitionEntity.setId_cardno(ownTel);
    }

    public void initData() {
        // The request runs asynchronously, so mCerManager is null until onSuccess runs.
        APIRequest.get(APIURL.getIdentiftManager(1), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    mCerManager = result.getObj(CertifitionManagerEntity.class);

                    if (mCerManager != null && mCerManager.person_identity != null) {
                        mEdt_cardname.setText(mCerManager.person_identity.name);
                        // The field shows the masked number; setData maps that exact text back to
                        // the stored number on submit.
                        mEdt_dktel.setText(subStringCardId(mCerManager.person_identity.id_cardno)); // 身份证
                        String id_card = mCerManager.person_identity.id_card;

                        if (!TextUtils.isEmpty(id_card)) {
                            UILAgent.showImage(id_card, iv_photo_namecard);
                            // The existing image link is copied into the body, so a resubmission
                            // keeps it without a new upload.
                            mCertifitionEntity.setId_card(id_card);   // 自己设置id_card
                        }
                        if (mCerManager.person_identity.status == 1 || mCerManager.person_identity.status == 2) {
                            /** 如果status是在审核中或者是已经通过审核的时候没有提交按钮  */
                            setAllEnabledFalse();
                            iv_photo_namecard.setEnabled(false);
                            text_add_apply.setVisibility(View.GONE);
                        } else {
                            text_add_apply.setVisibility(View.VISIBLE); //提交按钮
                            setAllEnabledTrue();
                        }
                        // If statusStr is null the label reads "(未认证)". Otherwise a status other
                        // than 2 shows statusStr in parentheses, and status 2 shows the badge
                        // image while the label keeps its layout text.
                        if (mCerManager.person_identity.statusStr == null) {
                            tv_status.setText("(未认证)");
                        } else if(mCerManager.person_identity.status != 2){
                            tv_status.setText("(" + mCerManager.person_identity.statusStr + ")");
                        }else {
                            iv_renzheng.setVisibility(View.VISIBLE);
                        }
                        // An empty id leaves real_id null.
                        if (!TextUtils.isEmpty(mCerManager.person_identity.id)) {
                            real_id = mCerManager.person_identity.id;
                        }
                    } else {
                        // No existing record: the submit button is shown and the fields keep their
                        // default enabled state.
                        text_add_apply.setVisibility(View.VISIBLE); //提交按钮
                        tv_status.setText("(未认证)");
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Failure only shows a toast; the fields stay empty and editable.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case NAMECARD:  //名片拍照
                // The image is read back from the fixed path that selectPicFromCamera used for
                // "namecard". compression runs even when the preview fails.
                if (resultCode == RESULT_OK) {
                    String path = Environment.getExternalStorageDirectory() + "/seltanix/namecard.jpg";
                    try {
                        Bitmap bm = Bimp.revitionImageSize(path);
                        iv_photo_namecard.setImageBitmap(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    compression(path);
                }
                break;

            case NAMECARD_PHOTO:  //名片相册
                // This case tests the returned intent rather than resultCode; a cancelled pick
                // gives no data and is skipped.
                if (data != null) {
                    String picPath = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Resolves the content URI to a file path through the DATA column, reading
                        // only the first row.
                        Cursor cursor = managedQuery(photoUri, projection, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
                            cursor.moveToFirst();
                            picPath = cursor.getString(columnIndex);
                            // The cursor is closed here only below Ice Cream Sandwich; on later
                            // versions it is left to the activity that managedQuery ties it to.
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {

                                }
                            }
                        }
                        try {
                            Bitmap bm = Bimp.revitionImageSize(picPath);
                            iv_photo_namecard.setImageBitmap(bm);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        compression(picPath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Disables only the two text fields; initData disables the name-card image on its own.
     */
    public void setAllEnabledFalse() {
        mEdt_cardname.setEnabled(false);
        mEdt_dktel.setEnabled(false);
    }

    public void setAllEnabledTrue() {
        mEdt_cardname.setEnabled(true);
        mEdt_dktel.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 图片压缩
     */
    public void compression(String path) {
        // Example: "/sdcard/seltanix/namecard.jpg" gives newStr "namecard" and the upload path
        // SDPATH + "namecard.JPEG". That path must match where FileUtils.saveBitmap writes.
        String newStr = null;
        try {

            Bitmap bm = Bimp.revitionImageSize(path);
            // A null bitmap ends the method with a toast and no upload.
            if (bm == null) {
                Toast.makeText(getApplicationContext(), "图片为空,请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!path.contains(".")) {
                FileUtils.saveBitmap(bm, "" + newStr);
            } else {
                newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));//截取获得以. 结束的字符串
                FileUtils.saveBitmap(bm, "" + newStr);//将图片存储到指定位置
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String shenfenzheng = FileUtils.SDPATH + newStr + ".JPEG";
        // The upload reads the saved, scaled copy, not the file that was picked.
        loadPicture(shenfenzheng);
    }

    /**
     * 上传图片到服务器
     */
    private void loadPicture(String picPath) {

        // The progress bar stays visible until one of the callbacks hides it.
        load_namecard_progress.setVisibility(View.VISIBLE);
        isLoadPic = true;
        APIRequest.postImage(picPath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                load_namecard_progress.setVisibility(View.GONE);
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                if (upload == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                } else {
                    // There is a single link field, so each successful upload replaces the
                    // previous link; it is sent with the next submission.
                    mCertifitionEntity.setId_card(upload.image_link);
                    Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure UI changes are posted to the UI thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load_namecard_progress.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Keeps the first six characters and masks the rest: an 18-character number becomes 6 + 12
     * asterisks and a 15-character one 6 + 9. Any other length of six or more is returned
     * unchanged, and null or a shorter input throws inside the try, which is logged and returns
     * "".
     */
    public String subStringCardId(String id) {
        try {
            String prefix = id.substring(0, 6);

            String rest = id.substring(6);
            if (id.length() == 18) {
                rest = "************";
            } else if (id.length() == 15) {
                rest = "*********";
            }
            return prefix + rest;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        return "";
    }

}
