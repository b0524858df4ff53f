/*
 * Static UI helpers: a tracked progress dialog, toasts, dp-to-px conversion, resource strings,
 * keyboard hiding, and factories that build and show app dialogs and a camera-or-gallery chooser.
 * The progress dialog sits in a static field shared by every screen. A call to dismissDialog from
 * anywhere closes whatever showDialog last opened. The photo chooser sends camera results to a
 * file named by the caller and gallery results as a Uri. Each uses the request code the caller
 * passes.
 */
package com.seltanix.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.seltanix.application.AppApplication;
import com.seltanix.view.widget.CustomerProgressDialog;
import com.seltanix.view.widget.DaijinquanDialog;
import com.seltanix.view.widget.SelectProviceDialog;

import java.io.File;

public class UIUtils {

    /**
     * One loading dialog at a time: showDialog replaces the previous one, dismissDialog closes it.
     */
    private static CustomerProgressDialog mDialog;

    public static void showDialog(Context context, String message, boolean cancelable) {
        // Closing first keeps the static field from losing track of a dialog still on screen.
        dismissDialog();
        try {
            mDialog = new CustomerProgressDialog(context);
            if (!TextUtils.isEmpty(message)) {
                mDialog.setMessage(message);
            }
            mDialog.setCancelable(cancelable);
            mDialog.show();
        } catch (Exception e) {
            // The activity may already be finishing.
            LogUtil.e("UIUtils", e.getMessage());
            // The field is cleared on failure, so a later dismissDialog has nothing to close for
            // this attempt.
            mDialog = null;
        }
    }

    public static void dismissDialog() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtil.e("UIUtils", e.getMessage());
            }
            // The reference is dropped even when dismiss threw, so the same dialog is not
            // dismissed twice.
            mDialog = null;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(float dp) {
        float scale = AppApplication.applicationContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5, and 10 dp gives 15.5, which is cut to 15.
        return (int) (dp * scale + 0.5f);
    }

    public static String getString(int resId) {
        return AppApplication.applicationContext.getString(resId);
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token identifies the window whose keyboard is hidden.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Shows the dialog at once and returns it, so the caller can keep a reference or dismiss it.
     */
    public static SelectProviceDialog showSelectProviceDialog(Activity activity, SelectProviceDialog.SelectProviceInterface listener) {
        SelectProviceDialog dialog = new SelectProviceDialog(activity, listener);
        dialog.show();
        return dialog;
    }

    public static DaijinquanDialog showSelectDaijingquanDialog(Activity activity, boolean isQc,
                                                             DaijinquanDialog.SelectProviceInterface listener, int selectedId) {
        DaijinquanDialog dialog = new DaijinquanDialog(activity, isQc, listener, selectedId);
        dialog.show();
        return dialog;
    }

    /**
     * Offers camera or gallery. The camera writes to &lt;external storage&gt;/seltanix/imgName, the
     * file the callers read back in onActivityResult; the gallery returns the picked Uri.
     */
    public static void showSelectPhotoPopup(Activity activity, String imgName, int galleryCode, int cameraCode) {
        // With a null fragment, the result comes back to the activity's onActivityResult.
        showSelectPhotoPopup(activity, null, imgName, galleryCode, cameraCode);
    }

    /**
     * With a fragment the result goes to the fragment's onActivityResult.
     */
    public static void showSelectPhotoPopup(final Activity activity, final Fragment fragment, final String imgName,
                                            final int galleryCode, final int cameraCode) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        int requestCode;
                        // which is the item index: 0 is the camera entry, and any other value is
                        // the gallery entry.
                        if (which == 0) {
                            File dir = new File(Environment.getExternalStorageDirectory(), "seltanix");
                            // The folder has to exist before the camera app can write the file
                            // into it; an existing folder is left as is.
                            dir.mkdirs();
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera save the full image at this path,
                            // where the caller finds it by the same imgName.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, imgName)));
                            requestCode = cameraCode;
                        } else {
                            // ACTION_PICK on the external images URI lists the gallery images, and
                            // the picked Uri comes back as the result intent's data.
                            intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            requestCode = galleryCode;
                        }
                        if (fragment != null) {
                            // Starting from the fragment sends the result, with the same request
                            // code, to the fragment's onActivityResult.
                            fragment.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
