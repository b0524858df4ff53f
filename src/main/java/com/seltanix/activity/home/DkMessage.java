/*
 * Collects a loan applicant's name, phone number and ID card photo, then posts them as JSON to the
 * add-loans endpoint. Tapping the photo hides the keyboard and opens an action sheet for camera or
 * gallery. onActivityResult turns the chosen image into a file path, previews it and passes it to
 * compression, which saves the bitmap through FileUtils and uploads the saved file. The upload's
 * returned image link is stored on mAddLoansBean, and submitData sends nothing until that link is
 * present. The isClick and isLoadPic flags are shared between the click handler and the network
 * callbacks to block duplicate submissions and to report an upload that is still running.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.common.bean.AddLoansBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * File：贷款添加界面
 */
public class DkMessage extends BaseActivity {

    private RelativeLayout mRly_dk;
    private ImageView mIv_dk_photo;
    private EditText mEdt_cardname;
    private EditText mEdt_dktel;

    private Button mSubmitapply;
    /**
     * Request body built up over the whole flow: the upload callback sets the ID card link,
     * submitData sets name and phone, and gson then serializes the whole bean.
     */
    private AddLoansBean mAddLoansBean;
    private Gson gson;
    /**
     * Gate for the submit button. It is cleared while a submission is being checked or sent, and
     * set back whenever validation fails or the request errors, so repeated taps do not send
     * twice.
     */
    private boolean isClick = true;

    private static final int PHOTOZOOM = 301; // 相册

    /**
     * True from the start of an upload until it fails. It stays true after success, where the
     * stored ID card link makes it irrelevant to submitData.
     */
    private boolean isLoadPic = false;

    private ProgressBar mLoadpic;

    @Override
    protected void findViewById() {
        mRly_dk = (RelativeLayout) findViewById(R.id.rly_dk_msg);
        mIv_dk_photo = (ImageView) findViewById(R.id.iv_dk_photo);
        mEdt_cardname = (EditText) findViewById(R.id.edt_cardname);
        mEdt_dktel = (EditText) findViewById(R.id.edt_dktel);
        mSubmitapply = (Button) findViewById(R.id.submitapply);
        mLoadpic = (ProgressBar) findViewById(R.id.loadpic_progress);

        FontsManager.changeFonts(mRly_dk, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_dk);
        setTitleBarView(false, "填写信息", null, null);
    }

    @Override
    protected void processLogic() {
        // Both objects must exist before the upload callback or submitData use them.
        gson = new Gson();
        mAddLoansBean = new AddLoansBean();
    }

    @Override
    protected void setListener() {
        setIdCardPhoto();
        mSubmitapply.setOnClickListener(this);
    }

    public void setIdCardPhoto() {
        this.mIv_dk_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The phone field's window token identifies this window, so the keyboard closes
                // whichever field had focus.
                imm.hideSoftInputFromWindow(mEdt_dktel.getWindowToken(), 0);
                showPicPopupWindow();
            }
        });
    }

    // 相册拍照弹出框
    private void showPicPopupWindow() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    // 点击返回键或背景时动作
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean arg1) {
                        // Back key or a tap outside closes the sheet without choosing a source.
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        // The index follows the order of setOtherButtonTitles: 0 is the first
                        // title and opens the camera, 1 opens the gallery.
                        if (index == 0) {
                            selectPicFromCamera();
                        } else if (index == 1) {
                            selectPicFromLocal();
                        }
                    }
                }).show();
    }

    /**
     * Request code for the camera, distinct from PHOTOZOOM so onActivityResult can tell the two
     * results apart.
     */
    private static final int PHOTOHRAPH = 2;// 拍照

    public void selectPicFromCamera() {
        // 判断是否有SD卡,优先使用SD卡存储
        if (CommonUtils.isExitsSdcard()
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The camera writes the full image to a fixed file, and onActivityResult rebuilds the
            // same path by hand, so the two path strings must stay identical.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 下面这句指定调用相机拍照后的照片存储的路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "seltanix/shenfenzheng.jpg")));
            startActivityForResult(intent, PHOTOHRAPH);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // The picked image comes back as a content URI in the result Intent's data.
        startActivityForResult(intent, PHOTOZOOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PHOTOHRAPH:// 拍照
                // Only a confirmed capture is handled; a cancelled one leaves the preview
                // unchanged.
                if (resultCode == RESULT_OK) {
                    String path = Environment.getExternalStorageDirectory()
                            + "/seltanix/shenfenzheng.jpg";
                    try {
                        // A preview failure is only logged. compression still runs and shows its
                        // own toast if the file cannot be decoded.
                        Bitmap bm = Bimp.revitionImageSize(path);
                        mIv_dk_photo.setImageBitmap(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    compression(path);

                }
                break;
            case PHOTOZOOM:// 相册
                // The gallery branch keys on the returned Intent being present rather than on
                // resultCode.
                if (data != null) {
                    String picPath = null;
                    Uri photoUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = null;
                    if (photoUri != null) {
                        // managedQuery resolves the content URI to a file-system path through the
                        // DATA column.
                        cursor = managedQuery(photoUri, proj, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            picPath = cursor.getString(column_index);
                            try {
                                // On API 14 and above, closing a managedQuery cursor by hand can
                                // break the activity's later requery, so there the cursor is left
                                // to the activity.
                                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                        try {
                            // When no path was resolved, for example for a file URI, the URI's own
                            // path is used.
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }
                            Bitmap bm = Bimp.revitionImageSize(picPath);
                            mIv_dk_photo.setImageBitmap(bm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs even when the preview failed, so the saved copy and upload depend
                        // only on compression's own decode.
                        compression(picPath);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the spinner and marks an upload in progress, then posts the file. Success stores the
     * server's image_link as the bean's ID card value; failure resets the flag so submitData asks
     * for the photo again.
     */
    private void loadPicture(String picPath) {
        mLoadpic.setVisibility(View.VISIBLE);
        isLoadPic = true;
        APIRequest.postImage(picPath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                mLoadpic.setVisibility(View.GONE);
                UploadHeaderResult upload = result
                        .getObj(UploadHeaderResult.class);
                // An unparseable response clears isLoadPic and leaves the link null, so the user
                // must pick the photo again.
                if (upload == null) {
                    isLoadPic = false;
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.toast_serverror), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    mAddLoansBean.setCustomer_id_card(upload.image_link);
                    Toast.makeText(getApplicationContext(), "上传成功",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure path posts its view updates to the main thread before touching the
                // spinner.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadpic.setVisibility(View.GONE);
                        isLoadPic = false;
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Validates in order: non-empty name, a phone of exactly 11 characters (a 10-digit entry is
     * rejected), then an uploaded photo link. Only when all three pass is the bean posted.
     */
    public void submitData() {
        // Cleared first so a second tap is ignored during validation; every early exit below sets
        // it back to true.
        isClick = false;
        String name = mEdt_cardname.getText().toString();
        String tel = mEdt_dktel.getText().toString();

        mAddLoansBean.setCustomer_name(name);
        mAddLoansBean.setCustomer_tel(tel);

        if (TextUtils.isEmpty(mAddLoansBean.getCustomer_name())) {
            isClick = true;
            Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(mAddLoansBean.getCustomer_tel())
                || mAddLoansBean.getCustomer_tel().length() != 11) {
            isClick = true;
            Toast.makeText(mContext, "请输入正确的电话号码", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // A missing link means either no photo was chosen or its upload is still running, and
            // isLoadPic tells the two apart.
            if (mAddLoansBean.getCustomer_id_card() == null && !isLoadPic) {
                isClick = true;
                Toast.makeText(mContext, "请上传身份证照片", Toast.LENGTH_SHORT)
                        .show();
            } else if (mAddLoansBean.getCustomer_id_card() == null && isLoadPic) {
                isClick = true;
                Toast.makeText(mContext, "正在上传您的身份证,请您等待一会",
                        Toast.LENGTH_SHORT).show();
            } else {
                String strJson = gson.toJson(mAddLoansBean);

                showProgressDialog("马上好了...");
                APIRequest.post(strJson, APIURL.ADDLOANS,
                        new APIRequestListener(this) {

                            @Override
                            public void onSuccess(APIResult result) {
                                // Stays false on success because the activity finishes and no
                                // further submit is allowed.
                                isClick = false;
                                closeProgressDialog();
                                Toast.makeText(mContext, "提交成功",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override
                            public void onGetDataFailed(String msg, int code) {
                                // A failed request re-enables the button so the user can retry
                                // with the same bean.
                                isClick = true;
                                closeProgressDialog();
                                Toast.makeText(mContext, msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submitapply:
                // Taps while a submission is pending are dropped here.
                if (isClick) {
                    submitData();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Decodes the image at path through Bimp and saves it with FileUtils under the base name taken
     * from path. It then uploads FileUtils.SDPATH plus that name plus ".JPEG", so the saved file's
     * name must match that composed path.
     */
    public void compression(String path) {
        String newStr = null;
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            // An undecodable image stops here, before any save or upload.
            if (bm == null) {
                Toast.makeText(getApplicationContext(), "图片为空,请重新选择",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!path.contains(".")){
                FileUtils.saveBitmap(bm, "" + newStr);
            } else {
                // The base name lies between the last "/" and the last ".". For example,
                // ".../seltanix/shenfenzheng.jpg" gives "shenfenzheng".
                newStr = path.substring(path.lastIndexOf("/") + 1,
                        path.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while decoding or saving shows the same toast and skips the upload.
            Toast.makeText(getApplicationContext(), "图片为空,请重新选择",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // This runs only when decoding and saving succeeded, and uploads whatever path newStr yields.
        String shenfenzheng = FileUtils.SDPATH + newStr + ".JPEG";
        loadPicture(shenfenzheng);
    }

    @Override
    protected void onDestroy() {
        FileUtils.deleteDir();
        super.onDestroy();
    }
}
