/*
 * Drives the detail screen of one commission order. It loads the order from the server, hands it
 * to the view, and turns each user action into a GET request, often behind a confirmation dialog.
 * Apart from the image upload, each request reloads the order through initData after a non-null
 * result. Refuse, accept and date changes also post a HandleMgrProxyEvent on the default EventBus.
 * The activity supplies progress dialogs, toasts and the fragment manager, while detailData and
 * the two receipt-link fields carry state between calls. The receipt flow runs in a set order: set
 * the local path, then compress and upload the image, then confirm once the upload has stored the
 * remote link.
 */
package com.seltanix.activity.order.order_mgr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.order.event.HandleMgrProxyEvent;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.DateUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements the contract presenter and is also the date picker's callback, so yuyueTime passes
 * itself to the picker and onDateSet receives the chosen day.
 */
public class ProxyMgrDetailPresenter implements ProxyMgrContract.Presenter, DatePickerDialog.OnDateSetListener {

    private ProxyMgrContract.View proxyMgrDetailView;
    /**
     * Order id used by initData to load the detail; confirmReceive and sureUploadHuizhi also send
     * this id instead of an argument.
     */
    private int id;

    // TODO: 此处又直接持有activity.后续代码中大量引用了,解耦需重点关注
    private ProxyMgrDetailActivity activity;
    /**
     * A single dialog instance reused by every yes/no confirmation; each action resets its title,
     * message and buttons and attaches its own sure-listener.
     */
    private MyDialog mMydialog;
    /**
     * Last order returned by initData, and null until a load succeeds; onDateSet reads its id, so
     * the date flow relies on a completed load.
     */
    CommissionOrderItemEntity detailData;
    /**
     * Remote receipt image link, filled in asynchronously when the upload succeeds; it is cleared
     * before each new compression and after a confirmed upload, so sureUploadHuizhi proceeds only
     * once the current image has been uploaded.
     */
    public String huizhi_link;
    /**
     * Local file path of the picked receipt image, written by setHuizhiLinkLocal and read by
     * comPressAndUploadHuizhi.
     */
    private String huizhi_link_local;

    public ProxyMgrDetailPresenter(int id, ProxyMgrContract.View proxyMgrDetailView,
                                   ProxyMgrDetailActivity activity) {
        this.proxyMgrDetailView = proxyMgrDetailView;
        this.id = id;
        // The view receives its presenter here in the constructor, before start loads any data.
        this.proxyMgrDetailView.setPresenter(this);
        this.activity = activity;
        mMydialog = new MyDialog(activity);
    }

    @Override
    public void start() {
        initData();
    }

    /**
     * Fetches the order detail and renders it; this is the shared refresh path used by start and
     * by the action callbacks below.
     */
    public void initData() {
        activity.showProgressDialog("马上好了...");
        APIRequest.get(APIURL.COMMISSION_DETAIL(id, 1), new APIRequestListener(activity) {
            @Override
            public void onSuccess(APIResult result) {
                activity.closeProgressDialog();
                // A null result leaves the screen as it is; the progress dialog has already been
                // closed.
                if (result != null) {
                    detailData = result.getObj(CommissionOrderItemEntity.class);
                    // A null entity or a finishing activity ends the screen through doFinish
                    // instead of rendering.
                    if (detailData != null && !activity.isFinishing()) {
                        // Rendering can throw if the view was torn down while the request was in
                        // flight; the error is only logged.
                        try {
                            proxyMgrDetailView.show(detailData);
                        } catch (Exception e) {
                            LogUtil.e("detailview已经销毁了……");
                        }
                    } else {
                        activity.doFinish();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure the server message is shown and the detail already on screen stays
                // unchanged.
                activity.showBaseToast(msg);
                activity.closeProgressDialog();
            }
        });
    }

    /**
     * Asks for confirmation, then calls the same endpoint builder as confirmReceive, passing 0
     * where confirmReceive passes 1.
     */
    @Override
    public void refuse(final int proxyId) {
        mMydialog.toShow();
        mMydialog.setTitle("");
        mMydialog.setMessage("您确认要拒绝这个订单吗?");
        mMydialog.setButtonName("取消", "确定");
        mMydialog.showTwoBtn();
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // The confirmation closes first, and the progress dialog then covers the request.
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                APIRequest.get(APIURL.GH_ACCEPT_REFUESE(proxyId, 0), new APIRequestListener(activity) {
                    @Override
                    public void onSuccess(APIResult result) {
                        activity.closeProgressDialog();
                        if (result != null) {
                            initData();
                            // The event is posted after the reload has started, so subscribers are
                            // told of the change.
                            EventBus.getDefault().post(new HandleMgrProxyEvent());
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                    }
                });
            }
        });

    }

    /**
     * Opens a date picker preset to today; the picked day arrives in onDateSet because this
     * presenter is the listener.
     */
    @Override
    public void yuyueTime() {

        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // 预约时间不能在当前时间之前
        if (DateUtils.isBoforeCurrentDate(year, monthOfYear, dayOfMonth)) {
            Toast.makeText(activity, "预约时间不能在当前时间之前", Toast.LENGTH_SHORT).show();
            return;
        }
        // The deprecated Date constructor counts years from 1900 and months from zero, so year -
        // 1900 and the picker's zero-based month fit it directly; the string is built once and
        // captured for the request.
        final String dateStr = CommonUtil.getDateStr(new Date(year - 1900, monthOfYear, dayOfMonth));
        mMydialog.toShow();
        mMydialog.setTitle("预约时间");
        // Picker months are zero-based, so a monthOfYear of 0 shows as month 1 in this message.
        mMydialog.setMessage("确定设置预约时间为:\n" + year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日?");
        mMydialog.setButtonName("取消", "确定");
        mMydialog.showTwoBtn();
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                // Uses detailData.id from the last initData load rather than a passed id.
                APIRequest.get(APIURL.PROXY_MGR_YUYUE_TIME(detailData.id, dateStr), new APIRequestListener(activity) {
                    @Override
                    public void onSuccess(APIResult result) {
                        activity.closeProgressDialog();
                        if (result != null) {
                            initData();
                            EventBus.getDefault().post(new HandleMgrProxyEvent());
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {

                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Same confirm-then-request pattern as refuse, but success only reloads and posts no event.
     */
    @Override
    public void cancel(final int proxyId) {
        mMydialog.toShow();
        mMydialog.setTitle("");
        mMydialog.setMessage("您确认要取消订单吗?");
        mMydialog.setButtonName("取消", "确定");
        mMydialog.showTwoBtn();
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                APIRequest.get(APIURL.PROXY_MGR_CANCEL(proxyId), new APIRequestListener(activity) {
                    @Override
                    public void onSuccess(APIResult result) {
                        activity.closeProgressDialog();
                        if (result != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                    }
                });
            }
        });

    }

    /**
     * Confirms that the car was picked up; success reloads without posting an event.
     */
    @Override
    public void confirmGetcar(final int proxyId) {
        mMydialog.toShow();
        mMydialog.setTitle("");
        mMydialog.setMessage("您确认已经接到车辆吗?");
        mMydialog.setButtonName("取消", "确定");
        mMydialog.showTwoBtn();
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                APIRequest.get(APIURL.Proxy_MGR_CONFIRM_GETCAR(proxyId), new APIRequestListener(activity) {
                    @Override
                    public void onSuccess(APIResult result) {
                        activity.closeProgressDialog();
                        if (result != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Sends the presenter's own order id with flag 1 to the endpoint refuse uses, and posts
     * HandleMgrProxyEvent on success.
     */
    @Override
    public void confirmReceive(int proxyId) {
        mMydialog.toShow();
        mMydialog.setTitle("");
        mMydialog.setMessage("您确认接办这个订单吗?");
        mMydialog.setButtonName("取消", "确定");
        mMydialog.showTwoBtn();
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                APIRequest.get(APIURL.GH_ACCEPT_REFUESE(id, 1), new APIRequestListener(activity) {
                    @Override
                    public void onSuccess(APIResult result) {
                        activity.closeProgressDialog();
                        if (result != null) {
                            initData();
                            EventBus.getDefault().post(new HandleMgrProxyEvent());
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Shows an input dialog for an extra fee; the positive button parses the text as a whole
     * number and passes it to submitBufei.
     */
    @Override
    public void append_amount(final int proxyId) {

        final View inputLayout = View.inflate(activity, R.layout.proxy_mgr_input_bufei, null);

        final MyAlertDialog dialog = new MyAlertDialog(activity).builder()
                .setTitle("补交费用(元)").setView(inputLayout)
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EditText inputEdit = (EditText) inputLayout.findViewById(R.id.edit_input_money);
                String inputResult = inputEdit.getText().toString().trim();
                // Blank text, decimals such as 12.5, or values beyond int range make parseInt
                // throw, so the dialog stays open with a toast; any parsed value, even zero or
                // negative, closes the dialog.
                try {
                    int append_amount = Integer.parseInt(inputResult);
                    submitBufei(proxyId, append_amount);
                    dialog.setDismiss();
                } catch (Exception e) {
                    Toast.makeText(activity, "请输入有效的金额", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setRedTitle();
        dialog.show();

    }

    // 提交补付
    public void submitBufei(int proxyId, int append_amount) {

        // Zero or negative amounts are dropped without a request or message.
        if (append_amount > 0) {
            activity.showProgressDialog("马上好了...");
            // The amount is multiplied by 100 before sending, so an input of 25 goes out as 2500;
            // the dialog title gives the input unit as yuan.
            APIRequest.get(APIURL.PROXY_MGR_APPEND(proxyId, append_amount * 100), new APIRequestListener(activity) {
                @Override
                public void onSuccess(APIResult result) {
                    activity.closeProgressDialog();
                    if (result != null) {
                        initData();
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    activity.showBaseToast(msg);
                    activity.closeProgressDialog();
                }
            });
        }
    }

    /**
     * Confirms that the car was sent back; success reloads without posting an event.
     */
    @Override
    public void carBack(final int proxyId) {
        mMydialog.toShow();
        mMydialog.setTitle("");
        mMydialog.setMessage("您确认车辆已经送回吗?");
        mMydialog.setButtonName("取消", "确定");
        mMydialog.showTwoBtn();
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                APIRequest.get(APIURL.PROXY_MGR_CAR_BACK(proxyId), new APIRequestListener(activity) {
                    @Override
                    public void onSuccess(APIResult result) {
                        activity.closeProgressDialog();
                        if (result != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                    }
                });
            }
        });
    }

    @Override
    public void uploadHuiZhi(int proxyId) {
        // Only opens the activity's picture popup; nothing is sent to the server here.
        activity.showPicPopupWindow();
    }

    /**
     * Collects a free-text note for returned documents; empty or whitespace-only input keeps the
     * dialog open with a toast.
     */
    @Override
    public void DataBack(final int proxyId) {

        final View inputLayout = View.inflate(activity, R.layout.proxy_mgr_input_databack, null);

        final MyAlertDialog dialog = new MyAlertDialog(activity).builder()
                .setView(inputLayout)
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EditText inputEdit = (EditText) inputLayout.findViewById(R.id.edit_input_databack);
                String inputResult = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(inputResult)) {
                    submitDataBack(proxyId, inputResult);
                    dialog.setDismiss();
                } else {
                    Toast.makeText(activity, "请输入信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        // The title view is hidden after show(), leaving only the input layout and buttons.
        dialog.getTitleView().setVisibility(View.GONE);
    }

    /**
     * Sends the trimmed note to the URL built by PROXY_MGR_ZILIAO_SONGHUI and reloads on success.
     */
    private void submitDataBack(int proxyId, String remark) {
        activity.showProgressDialog("马上好了...");
        APIRequest.get(APIURL.PROXY_MGR_ZILIAO_SONGHUI(proxyId, remark), new APIRequestListener(activity) {
            @Override
            public void onSuccess(APIResult result) {
                activity.closeProgressDialog();
                if (result != null) {
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                activity.showBaseToast(msg);
                activity.closeProgressDialog();
            }
        });
    }

    @Override
    public void goSee(int id) {
        // Opens MyWalletActivity from this activity.
        activity.startActivity(new Intent(activity, MyWalletActivity.class));
    }

    @Override
    public void comPressAndUploadHuizhi() {
        String path = huizhi_link_local;
        String newStr = null;

        // Clearing the link first makes sureUploadHuizhi refuse until this new upload has
        // completed.
        huizhi_link = null;
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            proxyMgrDetailView.showLocalHuiZhiImageView(bm);
            // A null bitmap ends the flow with a toast and no upload; the preview has already been
            // given the null bitmap.
            if (bm == null) {
                activity.showBaseToast("图片为空,请重新选择");
                return;
            }

            if (!path.contains(".")) {
                FileUtils.saveBitmap(bm, "" + newStr);
            } else {
                String image = path;
                // The saved name is the source file name without folder or extension: a path
                // ending in /img_01.png gives img_01.
                newStr = image.substring(image.lastIndexOf("/") + 1, image.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The upload reads the file FileUtils saved, SDPATH + name + ".JPEG"; for the example
        // above that is SDPATH followed by img_01.JPEG.
        String picPath = FileUtils.SDPATH + newStr + ".JPEG";


        // 上传压缩后的图片
        APIRequest.postImage(picPath, new APIRequestListener(activity) {
            @Override
            public void onSuccess(APIResult result) {
                // No progress dialog covers this upload, so the user may press confirm before this
                // runs; sureUploadHuizhi checks huizhi_link for that case.
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                if (upload == null) {
                    activity.showBaseToast(activity.getResources().getString(com.seltanix.R.string.toast_serverror));
                } else {
                    huizhi_link = upload.image_link;
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                activity.showBaseToast(msg);
            }
        });
    }

    // 确认上传回执
    @Override
    public void sureUploadHuizhi() {

        // An empty link means the upload has not finished or did not succeed, so the user is asked
        // to wait.
        if (TextUtils.isEmpty(huizhi_link)) {
            Toast.makeText(activity, "图片处理中，请稍后", Toast.LENGTH_SHORT).show();
        } else {

            activity.showProgressDialog("马上好了……");
            // Sends the remote link together with this presenter's order id.
            APIRequest.get(APIURL.PROXY_MGR_UPLOAD_HUIZHI(huizhi_link, id), new APIRequestListener(activity) {
                @Override
                public void onSuccess(APIResult result) {
                    activity.closeProgressDialog();
                    if (result != null) {
                        // Clearing after success stops the same link from being confirmed a second
                        // time.
                        huizhi_link = null;
                        initData();
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    activity.showBaseToast(msg);
                    activity.closeProgressDialog();
                }
            });
        }
    }

    @Override
    public void setHuizhiLinkLocal(String path) {
        // Must be set before comPressAndUploadHuizhi runs, because that method reads this path.
        huizhi_link_local = path;
    }

    @Override
    public String getHuizhiLinkLocal() {
        return huizhi_link_local;
    }

    /**
     * Sends the data request without a confirmation dialog and reloads on success.
     */
    @Override
    public void getData(final int proxyId) {
        activity.showProgressDialog("马上好了...");
        APIRequest.get(APIURL.PROXY_MGR_GET_DATA(proxyId), new APIRequestListener(activity) {
            @Override
            public void onSuccess(APIResult result) {
                activity.closeProgressDialog();
                if (result != null) {
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                activity.showBaseToast(msg);
                activity.closeProgressDialog();
            }
        });
    }

    @Override
    public void arrive_cgs(int proxyId) {
        activity.showProgressDialog("马上好了...");
        APIRequest.get(APIURL.PROXY_MGR_ARRIVE_CGS(proxyId), new APIRequestListener(activity) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    activity.closeProgressDialog();
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                activity.showBaseToast(msg);
                activity.closeProgressDialog();
            }
        });
    }


}
