/*
 * Drives the detail screen for one order. start() fetches the order by id and hands it to the
 * view, keeping it in detailData, and each action method reads that cached entity, so a load must
 * have succeeded before any action runs. Confirm actions reuse one MyDialog; on confirmation they
 * call a CommissionHelper request, toast its message, post an OrderActionEvent on EventBus, and
 * then reload, close the screen or open appraisal. Payment, complaint, appraisal and customer
 * actions start other activities with fields of the cached order as extras.
 */
package com.seltanix.activity.order.wzproxydetial;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.seltanix.R;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.CommissionHelper;
import com.seltanix.activity.order.CommissionOrderAppraiseActivity;
import com.seltanix.activity.order.ComplaintWZProxyActivity;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

import de.greenrobot.event.EventBus;

/**
 * Listens to user actions from the UI, retrieves the data and updates the
 * UI as required.
 */
public class WZProxyDetailPresenter implements WZProxyDetailContract.Presenter {

    /**
     * Renders the loaded order; the constructor registers this presenter with it before start is
     * called.
     */
    private final WZProxyDetailContract.View wzDetailView;
    /**
     * One dialog shared by every confirmation flow; each flow sets its own message and sure
     * listener again before showing it.
     */
    private MyDialog mMydialog;
    /**
     * Only the detail request uses this id; the action methods ignore their own id parameters and
     * use detailData.id.
     */
    private int id;
    private WZProxyDetailActivity activity;

    /**
     * The last parsed order. It stays null until the first successful load and is replaced on each
     * reload.
     */
    CommissionOrderItemEntity detailData;

    public WZProxyDetailPresenter(int id, WZProxyDetailContract.View wzDetailView,WZProxyDetailActivity activity) {
        this.wzDetailView = wzDetailView;
        this.id = id;
        this.wzDetailView.setPresenter(this);
        this.activity = activity;
        mMydialog = new MyDialog(activity);
    }

    @Override
    public void start() {
        initData();
    }


    /**
     * Shows a progress dialog and requests COMMISSION_DETAIL(id, 0). The success callback parses a
     * CommissionOrderItemEntity and either shows it or closes the activity. The cancel flows call
     * this again to refresh the status after a change.
     */
    private synchronized void initData() {
        activity.showProgressDialog("马上好了...");
        APIRequest.get(APIURL.COMMISSION_DETAIL(id,0), new APIRequestListener(activity) {
            @Override
            public void onSuccess(APIResult result) {
                activity.closeProgressDialog();
                // A null result only clears the progress dialog; detailData and the screen keep
                // their old state.
                if (result != null) {
                    detailData = result.getObj(CommissionOrderItemEntity.class);
                    // A missing entity and a finishing activity both lead to doFinish instead of
                    // rendering.
                    if (detailData != null && !activity.isFinishing()) {
                        // Rendering errors are logged instead of thrown, so a view that was torn
                        // down does not crash the callback.
                        try {
                            wzDetailView.showDetailView(detailData);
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
    public void result(int requestCode, int resultCode) {

    }

    @Override
    public void cancel(int id) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("是否取消订单?");
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(detailData.id,activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess,String msg) {
                        activity.closeProgressDialog();
                        activity.showBaseToast(msg);
                        if(isSuccess){
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL));
                            initData();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void cancelInPay(int id) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("是否取消订单?");
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(detailData.id,activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess,String msg) {
                        activity.closeProgressDialog();
                        activity.showBaseToast(msg);
                        if(isSuccess){
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL_IN_PAY));
                            initData();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void pay() {
        Intent intent = new Intent(activity, PayMiddleActivity.class);
        intent.putExtra("payType", 12);
        intent.putExtra("order_id", detailData.order_id+"");
        int payAmount = detailData.amountSum / 100;
        intent.putExtra("payAmount", payAmount);
        activity.startActivity(intent);
    }

    @Override
    public void cancelInBufei(int id) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        if(detailData.amount_server > 0){
            String msgSource = activity.getResources().getString(R.string.wz_proxy_bufei_cancel);
            String msg = String.format(msgSource, (detailData.amount_server / 100 / 10) + "");
            mMydialog.setMessage(Html.fromHtml(msg));
        }else{
            mMydialog.setMessage("是否取消订单?");
        }
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(detailData.id,activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess,String msg) {
                        activity.closeProgressDialog();
                        activity.showBaseToast(msg);
                        if(isSuccess){
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL_IN_BUFEI));
                            initData();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bufei() {
        Intent intent = new Intent(activity, PayMiddleActivity.class);
        intent.putExtra("payType",13);
        intent.putExtra("order_id",detailData.order_id+"");
        int amout = (detailData.amount_server_second + detailData.amount_fine_second)/100;
        intent.putExtra("payAmount",amout);
        activity.startActivity(intent);
    }

    @Override
    public void sure(int id) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("您确认订单完成了吗?");
        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                activity.showProgressDialog("马上好了...");
                CommissionHelper.makeSureOrder(detailData.id,activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess,String msg) {
                        activity.showBaseToast(msg);
                        activity.closeProgressDialog();
                        if(isSuccess) {
                            //去评价页面
                            appraise(id);
                            //更新列表数据
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.MAKESURE));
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
                CommissionHelper.deleteOrder(detailData.id,activity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        activity.closeProgressDialog();
                        activity.showBaseToast(msg);
                        if (isSuccess) {
                            //更新列表数据
                            //发送事件，根据事件id更新页面
                            if(detailData.status == 107){
                                EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.DELETE_NOT_APPRAISE));
                            }else{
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
        Intent intent = new Intent(activity, ComplaintWZProxyActivity.class);
        intent.putExtra("id", detailData.id);
        activity.startActivity(intent);
    }

    @Override
    public void appraise(int id) {
        Intent intent = new Intent(activity, CommissionOrderAppraiseActivity.class);
        intent.putExtra("proxy_id", detailData.id); //委托id
        intent.putExtra("order_no", detailData.order_id); //订单号
        intent.putExtra("orderType", detailData.type); //订单类型
        activity.startActivity(intent);
    }


    @Override
    public void copy() {
        ClipboardManager  cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(detailData.order_id);
        activity.showBaseToast("成功复制单号到剪切板!");
    }

    @Override
    public void goCustomerDetail() {
        SingleEntity singleEntity = new SingleEntity();
        singleEntity.custom_id = detailData.single_id+"";
        Bundle bundle = new Bundle();
        bundle.putSerializable("resouce", singleEntity);
        Intent intent = new Intent();
        intent.setClass(activity, CustomerMainActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void callPhone() {
        if(!TextUtils.isEmpty(detailData.currentDealTel)){
            NavigationHelper.makecall(activity,detailData.currentDealTel);
        }else{
            activity.showBaseToast("电话为空");
        }

    }
}
