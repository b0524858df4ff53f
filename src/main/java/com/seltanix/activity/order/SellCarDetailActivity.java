/*
 * Shows the seller-side detail of one order. processLogic reads the order number and the isQueren
 * flag from the launching Intent, initData fetches the order detail, and setUiData fills the views
 * and installs the bottom-button handlers chosen by the order's buyer_status and seller_status
 * pair. Those handlers open payment, refund and collection screens, call the order-status API, or
 * send a reminder text through the chat SDK. Results from child screens are routed in
 * onActivityResult by result code alone, and the contact fields filled during loading are read
 * later by the click handlers, so they only hold values after a successful load.
 */
package com.seltanix.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.activity.wallet.PosShouKuanActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.BuyCarEntity;
import com.seltanix.common.entity.OrderOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 我是卖家  订单详情.
 */
public class SellCarDetailActivity extends BaseActivity {

    private RelativeLayout lly_order_lookcar_address;
    private View inc_body;
    private LinearLayout btn_chatsales;
    private TextView tv_dingdan, tv_getcar_time, tv_time, tv_lingshou_seller, tv_lingshou_weikuan, tv_dingjin_weikuan, tv_seller_address, tv_dingjin_yizhifu;
    private RelativeLayout rll_title, rly_rootlayout;
    public TextView tv_role, tv_ordername;
    private TextView tv_lingshou;
    private TextView mTv_newseach_price;
    private TextView mTv_newseach_brandname;
    private ImageView mCar_cover_img;
    private LinearLayout btn_call;
    /**
     * Chat account of the order's counterpart, set in setUiData from user.chat_name; onClick opens
     * a chat only when it is non-empty.
     */
    private String hxname;
    /**
     * t_tel, cjjName and headerPic are filled in initData's success callback and read only by
     * setUserInfos as the receiver attributes of a reminder message.
     */
    private String t_tel;
    private String cjjName;
    private String headerPic;
    private TextView tv_cancel_order;
    private TextView mtv_cancel_order;
    private TextView tv_goto_pay;
    private TextView tv_dingjin;
    /**
     * Collection options popup, created either on first load when isQueren is set or on each tap
     * of the confirm-receipt button, which replaces the previous instance; posPay and payWk
     * dismiss whichever instance is current.
     */
    private WeiDianOptionPopupWindow popuSouKuan;
    private TextView tv_message;
    private TextView tv_orderstatus_detail;
    private MyDialog myDialog;
    private TextView tv_order_seller_hint;
    private TextView tv_order_buyer_hint;
    private TextView tv_order_weikuan_hint;
    /**
     * Cancel reasons offered by creatDialog; the tapped index selects the text that is sent to the
     * server as the reason.
     */
    private String[] items = new String[]{"不想买了", "车况与卖家描述不符", "车辆无法过户", "车辆已售", "买家的服务态度恶劣", "其他"};

    /**
     * Contact data for the chat and call buttons, set in setUiData; the display name falls back to
     * the tel when the user has no name.
     */
    private String chatCjjName, cjjHeadPic, cjjTel;
    private String orderNo;
    /**
     * When true, the collection popup is shown as soon as the first load fills the screen, without
     * the user tapping a button.
     */
    private boolean isQueren = false;

    /**
     * Binds the views of activity_orderdetail, so it needs loadViewLayout's setContentView to have
     * run first, or every lookup returns null. Several fields are bound to ids with other names:
     * mtv_cancel_order to tv_left_btn, tv_goto_pay to tv_right_btn and mTv_newseach_price to
     * tv_newseach_miles.
     */
    @Override
    protected void findViewById() {
        tv_order_seller_hint = (TextView) findViewById(R.id.tv_order_seller_hint);
        tv_order_buyer_hint = (TextView) findViewById(R.id.tv_order_buyer_hint);
        tv_order_weikuan_hint = (TextView) findViewById(R.id.tv_order_weikuan_hint);
        lly_order_lookcar_address = (RelativeLayout) findViewById(R.id.lly_order_lookcar_address);
        lly_order_lookcar_address.setVisibility(View.GONE);
        inc_body = findViewById(R.id.inc_head);
        inc_body.setVisibility(View.GONE);
        rll_title = (RelativeLayout) findViewById(R.id.rll_title);
        tv_getcar_time = (TextView) findViewById(R.id.tv_getcar_time);
        tv_lingshou_seller = (TextView) findViewById(R.id.tv_lingshou_seller);
        tv_lingshou_weikuan = (TextView) findViewById(R.id.tv_lingshou_weikuan);
        mtv_cancel_order = (TextView) findViewById(R.id.tv_left_btn);
        tv_dingjin_weikuan = (TextView) findViewById(R.id.tv_dingjin_weikuan);
        tv_seller_address = (TextView) findViewById(R.id.tv_seller_address);
        tv_dingjin_yizhifu = (TextView) findViewById(R.id.tv_dingjin_yizhifu);
        rly_rootlayout = (RelativeLayout) findViewById(R.id.rly_rootlayout);
        tv_orderstatus_detail = (TextView) findViewById(R.id.tv_orderstatus_detail);
        mCar_cover_img = (ImageView) findViewById(R.id.car_cover_img);
        mTv_newseach_brandname = (TextView) findViewById(R.id.tv_newseach_brandname);
        mTv_newseach_price = (TextView) findViewById(R.id.tv_newseach_miles);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_ordername = (TextView) findViewById(R.id.tv_ordername);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_lingshou = (TextView) findViewById(R.id.tv_lingshou);
        tv_dingjin = (TextView) findViewById(R.id.tv_dingjin);
        btn_chatsales = (LinearLayout) findViewById(R.id.btn_chatsales);
        btn_call = (LinearLayout) findViewById(R.id.btn_call);
        tv_dingdan = (TextView) findViewById(R.id.tv_dingdan);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_goto_pay = (TextView) findViewById(R.id.tv_right_btn);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order_right);
        tv_cancel_order.setVisibility(View.GONE);
        rll_title.setBackgroundColor(getResources().getColor(R.color.order_gray));
        FontsManager.changeFonts(rly_rootlayout, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_orderdetail);
        setTitleBarView(false, "订单详情", null, null);
    }

    /**
     * myDialog is created here before any load, because the handlers installed by setUiData call
     * show on it; with no orderNo extra nothing is fetched and the screen stays unfilled.
     */
    @Override
    protected void processLogic() {
        myDialog = new MyDialog(mContext);
        orderNo = getIntent().getStringExtra("orderNo");
        isQueren = getIntent().getBooleanExtra("isQueren", false);
        if (orderNo != null) {
            initData(orderNo);
        }
    }

    @Override
    protected void setListener() {
        btn_chatsales.setOnClickListener(this);
        btn_call.setOnClickListener(this);
    }

    /**
     * Shows a loading dialog, requests the order detail with flag 0, and hands the parsed
     * BuyCarEntity to setUiData. Every branch of both callbacks dismisses the loading dialog, and
     * a null result is ignored.
     */
    public void initData(String orderNo) {
        UIUtils.showDialog(mContext, "马上好了...", true);
        APIRequest.get(APIURL.getOrderDetailUrl(orderNo, 0), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {
                    final BuyCarEntity mBuyCarEntity = result.getObj(BuyCarEntity.class);
                    // setUiData is reached only when orderOrigin is non-null, which its status
                    // chain depends on, since that chain reads orderOrigin directly after the
                    // first branch.
                    if (mBuyCarEntity != null && mBuyCarEntity.orderOrigin != null) {
                        setUiData(mBuyCarEntity);
                        // These receiver fields are set after setUiData returns, but they are read
                        // only when a reminder is sent after a tap, so the order does not matter.
                        if (mBuyCarEntity.user != null) {
                            t_tel = mBuyCarEntity.user.tel;
                            cjjName = mBuyCarEntity.user.name;
                            headerPic = mBuyCarEntity.user.head_pic;
                        }
                    } else {
                        // A missing entity or orderOrigin is treated as a changed order: result
                        // code 1024 tells the caller to refresh its list and this screen closes.
                        showBaseToast("您的订单信息有改变,请重新点击进入详情");
                        setResult(1024);
                        finish();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * Fills the car, amount and contact views and installs the bottom buttons. The status branches
     * are tested in order and the first match wins: for example buyer_status 2 with seller_status
     * 7 hits the seller_status 7 branch, not the buyer_status 2 one, and buyer 11 with seller 3
     * falls through to the seller_status 3 branch and gets setHasPay.
     */
    public void setUiData(final BuyCarEntity mBuyCarEntity) {
        Origin origin = mBuyCarEntity.originEntity;
        OrderOrigin orderOrigin = mBuyCarEntity.orderOrigin;
        User user = mBuyCarEntity.user;
        tv_orderstatus_detail.setText(mBuyCarEntity.status_str1);
        tv_message.setText(mBuyCarEntity.message);
        // The null check keeps a reload triggered by result code 1022 from stacking a second popup
        // on top of the first.
        if (isQueren && popuSouKuan == null) {
            popuSouKuan = new WeiDianOptionPopupWindow(mContext, null, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_edit:
                            posPay(mBuyCarEntity);
                            break;
                        case R.id.btn_delete:
                            payWk(mBuyCarEntity);
                            break;
                        default:
                            break;
                    }

                }
            });
            popuSouKuan.showAtLocation(rly_rootlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        if (origin != null) {
            // Only the first image is used, and only when the list is non-empty and that entry is
            // non-null; otherwise the cover keeps its layout image.
            if (origin.images != null && !origin.images.isEmpty() && origin.images.get(0) != null) {
                String pic = origin.images.get(0);
                UILAgent.showCarImage(pic, mCar_cover_img);
            }

            // Model name is preferred, with brand name as the fallback when the model name is
            // empty.
            mTv_newseach_brandname.setText(TextUtils.isEmpty(origin.model_name) ? origin.brand_name : origin.model_name);
            // A price of 0 is shown as unknown rather than formatted.
            if (origin.price != 0) {
                mTv_newseach_price.setText("价格:" + "￥" + StringUtils.yuan2wy(origin.price) + "万元");
            } else {
                mTv_newseach_price.setText("未知");
            }

        }
        if (orderOrigin != null) {
            // dead_day is shown with a days-suffix, or as unknown when empty.
            tv_getcar_time.setText(TextUtils.isEmpty(orderOrigin.dead_day) ? "未知" : orderOrigin.dead_day + "天内");
            // amount is divided by 100.0 before formatting, so an amount of 150000 is passed to
            // StringUtils.yuan as 1500.0.
            tv_lingshou_seller.setText("￥" + StringUtils.yuan(orderOrigin.amount / 100.0) + "元");
            tv_seller_address.setText(mBuyCarEntity.address);
            tv_dingdan.setText(orderOrigin.order_no);
            tv_lingshou.setText("￥" + StringUtils.yuan(orderOrigin.amount / 100.0) + "元");
        }
        // In this first branch alone the cancel and pay buttons are wired by setBottomClick and
        // the creation time is shown.
        if (orderOrigin != null && orderOrigin.buyer_status == 0) {  // 买家刚刚创建订单
            setBottomClick(mBuyCarEntity);
            tv_dingjin_yizhifu.setText("未支付");
            tv_dingjin.setText("暂未支付");
            tv_time.setText(orderOrigin.created_at_str);
        } else if (mBuyCarEntity.orderOrigin.buyer_status == 1 && mBuyCarEntity.orderOrigin.seller_status == 0) {//已支付
            setHasPay(mBuyCarEntity);
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("等待确认");
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
            tv_order_seller_hint.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_seller.setTextColor(getResources().getColor(R.color.red));
        } else if (mBuyCarEntity.orderOrigin.seller_status == 7) {// 提醒付款
            setSellPay(mBuyCarEntity, 7);
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("已支付");
            tv_dingjin_weikuan.setText("已支付");
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
            if (orderOrigin.pay_amount != 0) {
                tv_lingshou_weikuan.setText("￥" + StringUtils.yuan(orderOrigin.pay_amount / 100.0) + "元");
            }
            tv_order_seller_hint.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_seller.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_weikuan.setTextColor(getResources().getColor(R.color.red));
        } else if (mBuyCarEntity.orderOrigin.buyer_status == 11 && mBuyCarEntity.orderOrigin.seller_status == 1) {  //收款  提醒付款
            setSellPay(mBuyCarEntity, 0);
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("已支付");
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
            tv_order_weikuan_hint.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_weikuan.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_weikuan.setTextColor(getResources().getColor(R.color.red));
        } else if (mBuyCarEntity.orderOrigin.seller_status == 3) {
            setHasPay(mBuyCarEntity);
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("等待确认");
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
        } else if ((mBuyCarEntity.orderOrigin.buyer_status == 5 || mBuyCarEntity.orderOrigin.buyer_status == 6) && (mBuyCarEntity.orderOrigin.seller_status == 5 || mBuyCarEntity.orderOrigin.seller_status == 6)) {
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("已支付");
            tv_dingjin_weikuan.setText("已支付");
            tv_time.setText(orderOrigin != null ? orderOrigin.success_at_str : null);
            setSuccess(mBuyCarEntity);
            tv_order_weikuan_hint.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_weikuan.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_weikuan.setTextColor(getResources().getColor(R.color.red));
            if (orderOrigin.pay_amount != 0) {
                tv_lingshou_weikuan.setText("￥" + StringUtils.yuan(orderOrigin.pay_amount / 100.0) + "元");
            }
        } else if (mBuyCarEntity.orderOrigin.buyer_status == 2) {
            tv_dingjin_yizhifu.setText("已支付");
            setSuccess(mBuyCarEntity);
            tv_time.setText(orderOrigin != null ? orderOrigin.success_at_str : null);
            tv_lingshou_weikuan.setText("￥" + StringUtils.yuan(orderOrigin.retainage) + "元");
        }
        // The chat and call targets are refreshed on every load, so a reload through result code
        // 1022 picks up changed contact data.
        if (user != null) {
            tv_ordername.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
            hxname = user.chat_name;
            chatCjjName = TextUtils.isEmpty(user.name) ? user.tel : user.name;
            cjjHeadPic = user.head_pic;
            cjjTel = user.tel;
        }
    }

    /**
     * Wires cancel to the reason dialog and pay to PayMiddleActivity. The amount is sent in yuan
     * as a double, and the result comes back under request code 2, which onActivityResult handles
     * by result code alone.
     */
    public void setBottomClick(final BuyCarEntity buyCar) {
        tv_cancel_order.setText("取消订单");
        tv_goto_pay.setText("支付");
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatDialog(buyCar);
            }
        });
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SellCarDetailActivity.this, PayMiddleActivity.class);
                intent.putExtra("payAmount", buyCar.orderOrigin.amount / 100.0);
                intent.putExtra("order_no", buyCar.orderOrigin.order_no);
                // originId is only passed when originEntity is present.
                if (buyCar.originEntity != null) intent.putExtra("originId", buyCar.originEntity.id);
                intent.putExtra("seller", buyCar.orderOrigin.seller);
                intent.putExtra("subject", getString(R.string.pay_txt_yuyue));
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * No item is preselected (-1); tapping a reason sends the cancel request at once with action
     * 17 and that reason's text, with no separate confirm step. The dialog is dismissed right
     * after the request is issued, before its reply arrives.
     */
    public void creatDialog(final BuyCarEntity buyCar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择取消订单的理由").setNegativeButton("取消", null);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                APIRequest.get(APIURL.getBuyCarOrderUrl(buyCar.orderOrigin.order_no, 17, items[which]), new APIRequestListener(SellCarDetailActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        // On success the screen closes without setting a result code, unlike the
                        // delete path in changeStatus, which sets 1024.
                        Toast.makeText(SellCarDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        SellCarDetailActivity.this.finish();
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        Toast.makeText(SellCarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Status 7 turns the right button into a reminder sent by chat; any other value shows the
     * claim button and makes the right button open the collection options popup.
     */
    public void setSellPay(final BuyCarEntity buyCar, int status) {
        if (status == 7) {
            mtv_cancel_order.setVisibility(View.GONE);
            tv_goto_pay.setText("提醒买家");
            tv_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.show();
                    myDialog.setMessage("是否提醒买家?");
                    myDialog.showTwoBtn();
                    myDialog.OnSure(new MyDialog.DialogSureListener() {
                        @Override
                        public void OnSureClick(View v) {
                            // The default text uses the car's model name, but a non-empty
                            // sendMessage from the server replaces it entirely.
                            String toChatUsername = buyCar.user.chat_name;
                            String message = "请确认您购买" + buyCar.originEntity.model_name + "的尾款,谢谢";
                            if (!TextUtils.isEmpty(buyCar.sendMessage)) {
                                message = buyCar.sendMessage;
                            }
                            // The key sellcarTime is what sendText's one-minute check is keyed on,
                            // so repeated reminders within that window are refused.
                            sendText("sellcarTime", message, toChatUsername);
                            myDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            // The claim button opens RefundApplyActivity for this order with type 3 and isBuyer 0,
            // and its result returns under request code 1.
            mtv_cancel_order.setVisibility(View.VISIBLE);
            mtv_cancel_order.setText("申请理赔");
            mtv_cancel_order.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RefundApplyActivity.class);
                    intent.putExtra("lipei", "lipei");
                    intent.putExtra("type", 3);
                    intent.putExtra("isBuyer", 0);
                    intent.putExtra("order_no", buyCar.orderOrigin.order_no);
                    startActivityForResult(intent, 1);
                }
            });
            tv_goto_pay.setText("确认收款");
            tv_goto_pay.setEnabled(true);
            tv_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap and stored in popuSouKuan, so posPay and
                    // payWk dismiss the latest one.
                    popuSouKuan = new WeiDianOptionPopupWindow(mContext, null, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_edit:
                                    posPay(buyCar);
                                    break;
                                case R.id.btn_delete:
                                    payWk(buyCar);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    popuSouKuan.showAtLocation(rly_rootlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
            });
        }
    }

    /**
     * Opens MakeSureWK with the raw pay_amount (not divided by 100.0), the order number and
     * isSeller 0; its result returns under request code 2.
     */
    public void payWk(BuyCarEntity buyCar) {
        if (popuSouKuan != null) {
            popuSouKuan.dismiss();
        }
        Intent intent = new Intent(this, MakeSureWK.class);
        intent.putExtra("pay_amount", buyCar.orderOrigin.pay_amount);
        intent.putExtra("order_no", buyCar.orderOrigin.order_no);
        intent.putExtra("isSeller", 0);
        startActivityForResult(intent, 2);
    }

    /**
     * Launched with startActivity, so nothing comes back to onActivityResult from this screen;
     * payType 4 is the fixed value passed for it.
     */
    public void posPay(BuyCarEntity buyCar) {
        if (popuSouKuan != null) {
            popuSouKuan.dismiss();
        }
        Intent intent = new Intent(this, PosShouKuanActivity.class);
        intent.putExtra("order_no", buyCar.orderOrigin.order_no);
        intent.putExtra("payType", 4);
        startActivity(intent);

    }

    /**
     * Hides the left button and makes the right button open PayMiddleActivity, passing isBuyer 0
     * and the pay-deposit subject in addition to the fields setBottomClick sends.
     */
    public void setHasPay(final BuyCarEntity buyCar) {
        mtv_cancel_order.setVisibility(View.GONE);
        tv_goto_pay.setText("支付担保金");
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SellCarDetailActivity.this, PayMiddleActivity.class);
                intent.putExtra("payAmount", buyCar.orderOrigin.amount / 100.0);
                intent.putExtra("order_no", buyCar.orderOrigin.order_no);
                if (buyCar.originEntity != null) intent.putExtra("originId", buyCar.originEntity.id);
                intent.putExtra("seller", buyCar.orderOrigin.seller);
                intent.putExtra("isBuyer", 0);
                intent.putExtra("subject", "支付担保金");
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * The left button is removed from layout (GONE) while the cancel button only becomes INVISIBLE
     * and keeps its space; the right button is restyled and asks for confirmation before calling
     * changeStatus with action 6.
     */
    private void setSuccess(final BuyCarEntity mBuyCarEntity) {
        mtv_cancel_order.setVisibility(View.GONE);
        tv_cancel_order.setVisibility(View.INVISIBLE);
        tv_goto_pay.setText("删除订单");
        tv_goto_pay.setTextColor(getResources().getColor(R.color.heise));
        tv_goto_pay.setBackgroundResource(R.drawable.maijia_bg);
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus("确认删除订单?删除之后将无法恢复", 6, mBuyCarEntity);
            }
        });
    }

    /**
     * super.onClick runs first so the base class can handle its own views; a chat is opened only
     * when hxname is set, going to the service-chat screen when it matches
     * AppSettings.KEFU_CHAT_NAME and to a normal chat otherwise.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_chatsales:
                if (!TextUtils.isEmpty(hxname)) {
                    if (hxname.equals(AppSettings.KEFU_CHAT_NAME)) {
                        NavigationHelper.gotoChatWithKefu(this, hxname, chatCjjName, "chexiaomi", AppSettings.KEFU_TEL);
                    } else {
                        NavigationHelper.gotoChatWithOthers(this, hxname, chatCjjName, cjjHeadPic, cjjTel);
                    }
                }
                break;
            case R.id.btn_call:
                // No call is placed when no tel was loaded.
                if (!TextUtils.isEmpty(cjjTel)) {
                    NavigationHelper.makecall(this, cjjTel);
                }
            default:
                break;
        }
    }

    /**
     * Sends content as a text message to toChatUsername through the chat SDK. When
     * StringUtils.isOneMinute returns false for timeName, a toast asks the user to retry later and
     * nothing is sent; empty content is also skipped.
     */
    private void sendText(String timeName, String content, String toChatUsername) {
        if (!StringUtils.isOneMinute(mContext, timeName, System.currentTimeMillis() + "")){
            showBaseToast("您的提醒太频繁,一分钟后再试,谢谢");
            return;
        }
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            //设置消息附加属性
            message.setAttribute("message_type", 0);
            //设置用户相关信息
            setUserInfos(message);
            TextMessageBody txtBody = new TextMessageBody(content);
            //设置消息body
            message.addBody(txtBody);
            //设置要发给谁,用户username或者群聊groupid
            message.setReceipt(toChatUsername);
            // RESULT_OK is set when the send starts, before the callback reports success or
            // failure.
            setResult(Activity.RESULT_OK);
            //发送消息
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {
                    showBaseToast("提醒成功");
                }

                @Override
                public void onError(int i, String s) {
                    showBaseToast("发送消息失败,请重新提醒");
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });

        }
    }

    /**
     * Sender attributes come from the logged-in user in AuthManager, receiver attributes from the
     * fields filled by initData; t_type and f_type are both fixed at 1.
     */
    public void setUserInfos(EMMessage message) {
        // 发送者信息,自己的
        message.setAttribute("f_id", AuthManager.instance.getUserInfo().tel);
        message.setAttribute("f_name", AuthManager.instance.getUserInfo().getShowName());
        message.setAttribute("f_type", 1);
        message.setAttribute("f_pic", AuthManager.instance.getUserInfo().head_pic);
        // 接受者信息，SellCar。
        if (!TextUtils.isEmpty(t_tel)) {
            message.setAttribute("t_id", t_tel);
        } else {
            message.setAttribute("t_id", "");
        }
        if (!TextUtils.isEmpty(cjjName)) {
            message.setAttribute("t_name", cjjName);
        } else {
            message.setAttribute("t_name", "");
        }
        message.setAttribute("t_type", 1);
        if (headerPic != null) {
            message.setAttribute("t_pic", headerPic);
        } else {
            message.setAttribute("t_pic", " ");
        }
    }

    /**
     * Shows a confirm dialog and, on confirm, sends action change for this order and dismisses the
     * dialog right away. Action 5 disables the right button and sets buyer_status to 7 on the
     * local entity only; every other action shows a toast, sets result 1024 and closes the screen.
     */
    public void changeStatus(String message, final int change, final BuyCarEntity buyCar) {
        myDialog.show();
        myDialog.setMessage(message);
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                APIRequest.get(APIURL.getSellCarOrderUrl(buyCar.orderOrigin.order_no, change, null), new APIRequestListener(SellCarDetailActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        if (result != null) {
                            // The view updates are posted with runOnUiThread, and nothing happens
                            // at all when result is null.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (change == 5) {
                                        tv_goto_pay.setText("已确认");
                                        tv_goto_pay.setEnabled(false);
                                        buyCar.orderOrigin.buyer_status = 7;
                                    } else {
                                        showBaseToast("删除成功");
                                        setResult(1024);
                                        finish();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        showBaseToast(msg);
                    }
                });
                myDialog.dismiss();
            }
        });
    }

    /**
     * requestCode is not checked, so any child screen can trigger these branches. For 1023 the
     * returned order number opens ConsultRefundActivity as the seller, with its result coming back
     * through this same method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1023: 打开返回订单的退款详情; 1024: 关闭详情页并刷新列表; 1022: 重新加载详情
        if (resultCode == 1023) {
            if (data != null) {
                String order_no = data.getStringExtra("order_no");
                Intent intent = new Intent();
                intent.setClass(mContext, ConsultRefundActivity.class);
                intent.putExtra("orderNo", order_no);
                intent.putExtra("isreflesh", true);
                intent.putExtra("isBuyer", 0);
                startActivityForResult(intent, 2);
            }
        } else if (resultCode == 1024) {
            // Passes 1024 on to this screen's caller and closes, so a close-and-refresh from a
            // child screen reaches the order list.
            setResult(1024);
            finish();
        } else if (resultCode == 1022) {
            // 1022 re-runs initData for the same order, which refreshes the views and handlers in
            // place.
            if (orderNo != null) {
                initData(orderNo);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
