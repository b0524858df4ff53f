/*
 * Presenter for a transfer-proxy order detail screen. It loads one order by id, hands it to the
 * view, and then carries out the user's actions on that order. Cancel, cancelInBufei, sure and
 * delete all follow the same path: a two-button confirmation dialog, then a CommissionHelper
 * request keyed by detailData.id, then a toast with the returned message. On success they post an
 * OrderActionEvent on EventBus and then reload, open appraisal, or close the screen. The other
 * actions launch payment, complaint or appraisal screens, copy the order number, dial a phone
 * number, or open a share popup. Nearly every action reads detailData, so each one assumes a
 * detail load has already succeeded.
 */
package com.seltanix.activity.order.guohuproxydetail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.CommissionHelper;
import com.seltanix.activity.order.CommissionOrderAppraiseActivity;
import com.seltanix.activity.order.ComplaintGuoHuActivity;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.SharedPopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

public class GuoHuProxyDetailPresenter implements GuoHuProxyDetailContract.Presenter {

    private final GuoHuProxyDetailContract.View yearCheckDetailView;
    /**
     * Used only to fetch the detail; the action methods receive their own id arguments, but every
     * request below uses detailData.id instead.
     */
    private int id;
    private GuoHuProxyDetailActivity activity;
    /**
     * Filled by initData's success callback and replaced on each reload; all action methods read
     * fields from it.
     */
    CommissionOrderItemEntity detailData;
    /**
     * One dialog instance is shared by every confirmation, so each call overwrites its message and
     * its sure listener.
     */
    private MyDialog mMydialog;
    private SharedPopupWindow sharedPopupWindow;

    public GuoHuProxyDetailPresenter(int id, GuoHuProxyDetailContract.View yearCheckDetailView, GuoHuProxyDetailActivity activity) {
        this.yearCheckDetailView = yearCheckDetailView;
        this.id = id;
        // Registers this presenter with the view, so the view's callbacks are routed here before
        // start() triggers the first load.
        this.yearCheckDetailView.setPresenter(this);
        this.activity = activity;
        mMydialog = new MyDialog(activity);
    }

    @Override
    public void start() {
        initData();
    }

    /**
     * Shows a progress dialog that both callbacks close. A null result just closes it and leaves
     * the screen unchanged. A null entity, or an activity that is already finishing, ends the
     * screen instead of rendering.
     */
    private synchronized void initData() {
        activity.showProgressDialog("马上好了...");
        APIRequest.get(APIURL.COMMISSION_DETAIL(id, 0), new APIRequestListener(activity) {
            @Override
            public void onSuccess(APIResult result) {
                activity.closeProgressDialog();
                if (result != null) {
                    // Kept even when it is not rendered, because later actions read this field.
                    detailData = result.getObj(CommissionOrderItemEntity.class);
                    if (detailData != null && (!activity.isFinishing())) {
                        try {
                            yearCheckDetailView.showDetailView(detailData);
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
                activity.showBaseToast(msg);
                activity.closeProgressDialog();
            }
        });
    }


    @Override
    public void cancel(int id) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        // Only the sure button does anything here; dismissing the dialog by other means sends no
        // request.
        mMydialog.setMessage("是否取消订单?\n每天只能取消一次哦！");
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(detailData.id, activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        activity.closeProgressDialog();
                        activity.showBaseToast(msg);
                        if (isSuccess) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL));
                            // Reloads the detail so the view shows the order's new status after
                            // the cancel.
                            initData();
                        }
                    }
                });
            }

        });
    }

    @Override
    public void bufei(int amount) {
        Intent intent = new Intent(activity, PayMiddleActivity.class);
        intent.putExtra("payType", 15);
        intent.putExtra("order_id", "" + detailData.order_id);
        // Integer division drops the remainder, so an amount of 12345 is passed on as 123.
        int payAmount = amount / 100;
        intent.putExtra("payAmount", payAmount);
        activity.startActivity(intent);
    }

    @Override
    public void cancelInBufei() {
        mMydialog.show();
        mMydialog.showTwoBtn();
        // Picks the prompt from status and amount_door. Status 4 uses an HTML resource when
        // amount_door is positive and plain text otherwise. Status 15 formats amounts into one of
        // three resources. For any other status no message is set here, so the dialog keeps
        // whatever text it held before.
        if (detailData.status == 4) {
            if (detailData.amount_door > 0) {
                mMydialog.setMessage(Html.fromHtml(activity.getResources().getString(R.string.yearcheck_proxy_bufei_cancel)));
            } else {
                mMydialog.setMessage("是否取消订单?");
            }
        } else if (detailData.status == 15) {

            if (detailData.amount_door > 0) {
                if (detailData.transfer_type == 2) {
                    String msgSource = activity.getResources().getString(R.string.yearcheck_proxy_bufei2_cancel_with_amout_door);
                    // Both amounts are divided by 100 using integer division: amount_door 2550 and
                    // jiance_amount 10000 are inserted as "25" and "100".
                    String msg = String.format(msgSource, "" + detailData.amount_door / 100, "" + AppServerConstant.getInstance().jiance_amount / 100);
                    mMydialog.setMessage(Html.fromHtml(msg));
                } else {
                    String msgSource = activity.getResources().getString(R.string.yearcheck_proxy_bufei2_cancel_with_amout_door);
                    String msg = String.format(msgSource, "" + detailData.amount_door / 100, "" + AppServerConstant.getInstance().jiance_amount / 100);
                    mMydialog.setMessage(Html.fromHtml(msg));
                }
            } else {

                if (detailData.transfer_type == 2) {
                    String msgSource = activity.getResources().getString(R.string.yearcheck_proxy_bufei2_cancel_without_amout_door);
                    String msg = String.format(msgSource, "" + AppServerConstant.getInstance().jiance_amount / 100);
                    mMydialog.setMessage(Html.fromHtml(msg));
                } else {
                    String msgSource = activity.getResources().getString(R.string.yearcheck_proxy_bufei2_cancel_without_amout_door_not_jiaji);
                    // Formatting with no arguments still processes the pattern, so an escape such
                    // as %% becomes % before the text is parsed as HTML.
                    String msg = String.format(msgSource);
                    mMydialog.setMessage(Html.fromHtml(msg));
                }
            }
        }
        // Uses the same cancel request as cancel(), but posts CANCEL_IN_BUFEI so that listeners
        // can tell the two cancellations apart.
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(detailData.id, activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        activity.closeProgressDialog();
                        activity.showBaseToast(msg);
                        if (isSuccess) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL_IN_BUFEI));
                            initData();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sure(final int id) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("您确定车辆和资料已送回到客户手中?");
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.makeSureOrder(detailData.id, activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        // Here the toast is shown before the progress dialog closes; the other
                        // actions close the dialog first.
                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                        if (isSuccess) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.MAKESURE));
                            // After a confirmed order, goes straight to the appraisal screen; the
                            // screen is not reloaded.
                            appraise(id);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void delete(int id) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("是否删除订单?");
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.deleteOrder(detailData.id, activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        activity.closeProgressDialog();
                        activity.showBaseToast(msg);
                        if (isSuccess) {
                            // Chooses the event by status: 9 posts DELETE_NOT_APPRAISE and any
                            // other status posts DELETE. The screen then closes because the order
                            // no longer exists.
                            if (detailData.status == 9) {
                                EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.DELETE_NOT_APPRAISE));
                            } else {
                                EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.DELETE));
                            }
                            activity.doFinish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void complain(int id) {
        Intent intent = new Intent(activity, ComplaintGuoHuActivity.class);
        // The complaint screen gets the loaded order's id, not the id argument.
        intent.putExtra("id", detailData.id);
        activity.startActivity(intent);
    }

    /***
     * 评价
     */
    @Override
    public void appraise(int id) {
        // appraise ignores its id argument; the proxy id, order number and order type all come
        // from detailData.
        Intent intent = new Intent(activity, CommissionOrderAppraiseActivity.class);
        intent.putExtra("proxy_id", detailData.id);
        intent.putExtra("order_no", detailData.order_id);
        intent.putExtra("orderType", detailData.type);
        activity.startActivity(intent);
    }

    @Override
    public void copy() {
        // Uses the android.content ClipboardManager, whose setText stores plain text as the
        // primary clip.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(detailData.order_id);
        activity.showBaseToast("成功复制单号到剪切板!");
    }

    @Override
    public void callPhone() {
        // Dials only when a handling phone number is present; a null or empty number shows a toast
        // instead.
        if (!TextUtils.isEmpty(detailData.currentDealTel)) {
            NavigationHelper.makecall(activity, detailData.currentDealTel);
        } else {
            activity.showBaseToast("电话为空");
        }
    }

    @Override
    public void share() {
        // Delegates so that the share popup can also be opened directly through the public
        // onClickShare.
        onClickShare();
    }

    /***
     * 分享
     */
    public void onClickShare() {
        // When no user is logged in, title and content stay empty and image stays null, but the
        // share bean and popup are still built.
        String title = "", content = "";
        UMImage image = null;
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        String phone_no = userInfo != null ? userInfo.tel : null;
        if (userInfo != null) {
            content = AppConstant.getSharedProxyUrl(detailData.order_id);
            title = "请查看您的车辆("+detailData.car_prefix+" "+detailData.car_number+")的过户详情：";
            if (!TextUtils.isEmpty(detailData.brand_logo)) {
                // A logo image is attached only when brand_logo is non-empty; it is addressed as a
                // path relative to CJJ_Domain.
                image = new UMImage(activity, APIURL.CJJ_Domain + detailData.brand_logo);
            }
        }
        // The title is captured in a final local so the click listener below can reuse it as the
        // SMS text prefix.
        final String duanxinContent = title;
        // The bean is stored on the activity, so the popup callback changes the same instance for
        // whichever channel is chosen; the activity's umShareListener receives the share results.
        activity.mShareBean = new ShareBean(title, content, AppConstant.getSharedProxyUrl(detailData.order_id), image, activity.umShareListener);
        sharedPopupWindow = new SharedPopupWindow(activity, activity.findViewById(R.id.commission_order_detail_root), true, new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In each case the braces close before buildAndDoShare, but the call still belongs
                // to that case, so every tapped channel sets share_media and then shares once.
                switch (position) {
                    case 0: {//微信好友
                        activity.mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                    }
                    activity.mShareBean.buildAndDoShare(new ShareAction(activity));
                    break;
                    case 1: {//微信朋友圈
                        activity.mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    }
                    activity.mShareBean.buildAndDoShare(new ShareAction(activity));
                    break;
                    case 2: {//QQ好友
                        activity.mShareBean.share_media = SHARE_MEDIA.QQ;
                    }
                    activity.mShareBean.buildAndDoShare(new ShareAction(activity));
                    break;
                    case 3: {//QQ空间
                        activity.mShareBean.share_media = SHARE_MEDIA.QZONE;
                    }
                    activity.mShareBean.buildAndDoShare(new ShareAction(activity));
                    break;
                    case 4:
                    // Positions 4 and 5 both share by SMS: the image is dropped and the text is
                    // replaced with DuanXin's proxy content built from the title and the order
                    // number.
                    case 5: {//短信，复制链接
                        activity.mShareBean.share_media = SHARE_MEDIA.SMS;
                        activity.mShareBean.umImage = null;
                        activity.mShareBean.text = DuanXin.getProxyContent(duanxinContent, detailData.order_id);
                    }
                    activity.mShareBean.buildAndDoShare(new ShareAction(activity));
                    break;
                }
                // Runs for every tapped position, including positions the switch does not handle,
                // so the popup always closes after a tap.
                sharedPopupWindow.dismiss();
            }
        });
        // Anchors the popup at the bottom center of the detail root view, which must exist in the
        // activity's layout.
        sharedPopupWindow.showAtLocation((View) activity.findViewById(R.id.commission_order_detail_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
