/*
 * Lets the user submit an invoice picture for the transaction named by the originId extra, and
 * shows the server's review status for it. processLogic fetches the status and setData renders it.
 * Tapping the picture opens a photo picker or, once a picture has uploaded, a preview offering
 * delete and replace. A chosen picture is compressed, shown at once and uploaded in the
 * background. Only after that upload fills image_link can the button post origin_id and the link,
 * after which the status is fetched again. When the status is 1, the button opens
 * TranRecordActivity instead.
 */
package com.seltanix.activity.wallet;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.cusloan.adapter.CusLoanUtils;
import com.seltanix.activity.cusloan.cusloannew.PreviewOneImage;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传交易发票
 */

public class UploadInvoiceActivity extends BaseActivity {

    @Bind(R.id.invoice_iv)
    ImageView mInvoiceIv;
    @Bind(R.id.tv_notify)
    TextView mTvNotify;
    @Bind(R.id.invoice_statu_tv)
    TextView mInvoiceStatuTv;
    @Bind(R.id.btn_upload)
    Button mBtnUpload;

    /**
     * This is the file name given to the photo picker. The camera result is read back from the
     * same name under /seltanix/, so both places must match.
     */
    private String img_name = "invoice_img";
    /**
     * The currently chosen picture, or null when there is none. filePath is set on choosing and
     * image_link only after the upload succeeds; submit requires image_link.
     */
    private CusloanUploadImageItem invoiceIv;
    /**
     * Read from the originId extra and sent both in the status query and in the submitted invoice.
     */
    private String originId;

    private static final String TAG = "UploadInvoiceActivity";

    // request
    public static final int REQUEST_CODE_REPLACE = 0x102;
    public static final int REQUEST_CODE_CAMERA = 0x103;
    public static final int REQUEST_CODE_GALLERY = 0x104;
    private static final int REQUEEST_CODE_CARSOURCE = 0x201;
    /**
     * Set to 1 on every picture tap; the result and delete handlers act only when it is 1.
     */
    private int uploadType; // 图片类型

    /**
     * True from the start of a picture upload until its success or failure callback; while it is
     * true, submit shows a wait message.
     */
    private boolean isUploading = false; // 图片上传中

    /**
     * The last status from the server. It is null until a status request succeeds, and then the
     * button always goes through the upload checks.
     */
    private InvoiceStatu invoiceStatu;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activty_upload_invoice);
        setTitleBarView(false, "上传交易发票", null, null);
    }

    @Override
    protected void processLogic() {
        originId = getIntent().getStringExtra("originId");
        Log.e(TAG, "processLogic: originId = " + originId);

        initData();
    }

    private void initData() {
        APIRequest.get(APIURL.getInvoiceInfo(originId), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    invoiceStatu = result.getObj(InvoiceStatu.class);
                    setData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
            }
        });
    }

    private void setData() {
        if (invoiceStatu != null) {
            // Status 0 is shown as pending review. Status 1 is shown as granted, and the button is
            // restyled to view where the money went. Any other value is shown as failed. A
            // non-empty reason then replaces whichever notice was set.
            if (invoiceStatu.status == 0) {
                mTvNotify.setText("您已成功上传交易发票！请耐心等待客服处理。");
                mBtnUpload.setText("重新上传");
            } else if (invoiceStatu.status == 1) {
                mTvNotify.setText("您已成功领取补贴现金红包，请前往钱包查看。");
                mBtnUpload.setText("查看补贴去向");
                mBtnUpload.setBackgroundResource(R.drawable.maizhu_bg);
                mBtnUpload.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                mTvNotify.setText("领取补贴现金红包失败，请重新上传交易发票。");
                mBtnUpload.setText("重新上传");
            }

            if (!TextUtils.isEmpty(invoiceStatu.reason)) {
                mTvNotify.setText(invoiceStatu.reason);
            }

            mInvoiceStatuTv.setText("交易发票");
            // The server's image replaces whatever the view showed, but invoiceIv is not touched,
            // so what submit sends depends only on pictures chosen on this screen.
            GlideUtil.showCarImage(mContext, invoiceStatu.img, mInvoiceIv);
        }
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.invoice_iv, R.id.btn_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.invoice_iv: // 上传图片
                uploadType = 1;
                onPhotoClick();
                break;
            case R.id.btn_upload:
                // The checks run in this order: a granted status always navigates, then an upload
                // in progress blocks, then a picture without image_link blocks. Example: right
                // after a picture is chosen, invoiceIv exists with no link yet and isUploading is
                // true, so the wait message shows rather than the missing-file one.
                if (invoiceStatu != null && invoiceStatu.status == 1) {
                    // 查看补贴去向
                    IntentTo(TranRecordActivity.class);
                    return;
                } else if (isUploading) {
                    Toast.makeText(UploadInvoiceActivity.this, "请等待图片上传完成！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (invoiceIv == null || TextUtils.isEmpty(invoiceIv.image_link)) {
                    Toast.makeText(UploadInvoiceActivity.this, "请上传发票文件！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    uploadInvoice();
                }
                break;
            default:
                break;
        }
    }

    private void uploadInvoice() {
        UIUtils.showDialog(this, "正在上传发票。。。", false);
        JSONObject obj = new JSONObject();
        try {
            // putOpt skips a null value, so a missing originId leaves origin_id out of the body
            // rather than failing here.
            obj.putOpt("origin_id", originId);
            obj.putOpt("img", invoiceIv.image_link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "uploadInvoice: obj.toString() = " + obj.toString());
        APIRequest.post(obj.toString(), APIURL.ADD_INVOICE, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                Log.e(TAG, "onSuccess: code = " + result.code);
                // Re-fetching lets setData switch the notice and button to the server's new state.
                initData(); // 刷新发票状态
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * 图片点击
     */
    public synchronized void onPhotoClick() {
        // Without an uploaded link, the photo picker opens with the gallery and camera request
        // codes. Once a link exists, a preview opens instead, able to delete or replace the
        // picture, and its result comes back under REQUEST_CODE_REPLACE.
        if (uploadType == 1) {
            CusloanUploadImageItem imageItem = invoiceIv;
            if (imageItem == null || TextUtils.isEmpty(imageItem.image_link)) {
                UIUtils.showSelectPhotoPopup(UploadInvoiceActivity.this, img_name, REQUEST_CODE_GALLERY, REQUEST_CODE_CAMERA);
            } else {
                if (imageItem.image_link != null) {
                    Intent intent = new Intent(UploadInvoiceActivity.this, PreviewOneImage.class);
                    intent.putExtra("showDel", true);
                    intent.putExtra("showReplace", true);
                    intent.putExtra("imgPath", imageItem.image_link);
                    startActivityForResult(intent, REQUEST_CODE_REPLACE);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REPLACE: {
                switch (resultCode) {
                    // Result code 51 is handled as delete and 52 as replace; any other code
                    // changes nothing.
                    case 51: { // 删除
                        onDelcurPreviewImg();
                        break;
                    }
                    case 52: { // 替换
                        if (data == null) {
                            return;
                        }

                        // The returned item becomes the current picture as it is; no compression
                        // or upload is done for it here.
                        CusloanUploadImageItem item = data.getParcelableExtra("replaceItem");
                        if (item != null) {
                            if (uploadType == 1) {
                                invoiceIv = item;
                                GlideUtil.showCarImage(this, invoiceIv.image_link, mInvoiceIv);
                            }
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
            break;
            case REQUEST_CODE_CAMERA: { // 拍照
                // Only a successful capture is read back; a cancelled camera leaves the current
                // picture unchanged.
                if (resultCode == RESULT_OK) {
                    String path = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name;
                    compression(path);
                }
            }
            break;
            case REQUEST_CODE_GALLERY: { // 图库选择
                if (data == null) {
                    return;
                }

                Uri pic_uri = data.getData();
                if (pic_uri == null) {
                    return;
                }

                String[] projection = {MediaStore.Images.Media.DATA};
                // Asks the media store for the chosen image's file path; a missing column or an
                // empty cursor leaves picPath null.
                Cursor cursor = managedQuery(pic_uri, projection, null, null, null);
                String picPath = null;

                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        picPath = cursor.getString(columnIndex);
                    }

                    try {
                        // The cursor is closed by hand only below API level 14; from 14 on it is
                        // left to the activity that manages it, and any failure here is ignored.
                        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                    } catch (Exception e) {

                    }
                }

                // Falls back to the URI's own path when the media store gives none.
                if (TextUtils.isEmpty(picPath)) {
                    picPath = pic_uri.getPath();
                }

                if (!TextUtils.isEmpty(picPath)) {
                    compression(picPath);
                }
            }
            break;

            default:
                break;
        }


    }

    /**
     * 图片删除
     */
    public void onDelcurPreviewImg() {
        // Clearing invoiceIv makes submit refuse until a new picture has been uploaded.
        if (uploadType == 1) {
            invoiceIv = null;
            mInvoiceIv.setImageBitmap(null);
        }
    }

    /**
     * 图片压缩
     */
    public void compression(String path) {
        // A null result from compression leaves the previous picture in place and starts no
        // upload.
        String compressLocalPath = CusLoanUtils.compression(UploadInvoiceActivity.this, path);
        if (compressLocalPath != null) {

            CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
            imageItem.filePath = compressLocalPath;
            if (uploadType == 1) {
                // The new item replaces invoiceIv before its upload ends, so its image_link stays
                // empty and submit is held back until loadPicture fills it.
                invoiceIv = imageItem;
                GlideUtil.showCarImage(this, compressLocalPath, mInvoiceIv);
            }
            loadPicture(imageItem);
        }
    }

    /**
     * 上传图片
     */
    private void loadPicture(final CusloanUploadImageItem imageItem) {
        // The flag is set before the request goes out, so a quick tap on submit already sees it.
        isUploading = true;
        APIRequest.postImage(imageItem.filePath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                isUploading = false;
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                if (upload == null) {
                    showBaseToast(getResources().getString(R.string.toast_serverror));
                } else {
                    // The links are written into the object that was passed in, which is invoiceIv
                    // unless another picture was chosen meanwhile. A null result leaves them
                    // empty, so submit keeps refusing.
                    imageItem.image_link = upload.image_link;
                    imageItem.thumb_link = upload.thumb_link;

                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure path moves to the UI thread before showing the toast and clearing
                // the flag.
                UploadInvoiceActivity.this.runOnUiThread(new Runnable() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up every @Bind field as a required view, so it succeeds only once
        // the layout holding those ids is the content view.
        ButterKnife.bind(this);
    }
}
