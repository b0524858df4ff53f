/*
 * Shows one car order, fetched from the server by the orderNo intent extra, and turns the bottom
 * buttons into the actions that its buyer_status and seller_status codes select. processLogic
 * calls initData, whose success callback passes the BuyCarEntity to setUiData. That method fills
 * the views, stores car and counterpart details in fields, and picks from setBottomClick,
 * setHasPay, setSellPay, setSuccess and setAddAppraise to wire the buttons. Those click handlers
 * later read the stored fields to start payment, refund, claim, balance, review and chat screens,
 * or to send a reminder message. onActivityResult maps the codes those screens return to a reload,
 * a follow-up screen or finishing with result 1024.
 */
package com.seltanix.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.appraise.AddAppraiseActivity;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.wallet.PayMiddleActivity;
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
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class OrderDetailActivity extends BaseActivity {

    private TextView tv_orderstatus_detail;
    public TextView tv_role;
    public TextView tv_ordername;
    private TextView tv_lingshou;
    private TextView tv_dingjin;
    private LinearLayout btn_chatsales;
    private LinearLayout btn_call;
    private TextView tv_dingdan;
    private TextView tv_time;
    private ImageView mCar_cover_img;
    private RelativeLayout rly_rootlayout;
    private TextView mTv_newseach_brandname;
    private TextView mTv_newseach_price;
    /**
     * Bound to the layout's right-hand button (tv_right_btn), not a dedicated pay view; each
     * status handler reassigns its label and click listener.
     */
    private TextView tv_goto_pay;
    /**
     * Bound to tv_cancel_order_right; the status handlers use it for cancel or deposit-refund
     * actions, or hide it.
     */
    private TextView tv_cancel_order;
    private TextView tv_getcar_time;
    private TextView tv_lingshou_seller;
    private TextView tv_lingshou_weikuan;
    private TextView tv_seller_address;
    /**
     * Bound to the left button (tv_left_btn); it is reused for customer-service, claim or review
     * actions depending on status, and hidden in other states.
     */
    private TextView mtv_cancel_order;
    private TextView to_chat;
    private TextView tv_dingjin_weikuan;
    private TextView tv_dingjin_yizhifu;
    private TextView tv_order_buyer_hint;
    private TextView tv_order_seller_hint;
    private TextView tv_order_weikuan_hint;
    /**
     * Counterpart phone, copied in initData after setUiData returns; with cjjName and headerPic it
     * fills the recipient attributes in setUserInfos.
     */
    private String t_tel;

    private String orderNo;
    /**
     * Index into items chosen in the cancel dialog, or -1 while nothing is chosen; creatDialog
     * resets it on each open.
     */
    private int isCheaked;
    /**
     * Display name for chat: the user's name, or their phone when the name is empty, unlike
     * cjjName, which keeps the raw name.
     */
    private String chatCjjName;
    private String cjjHeadPic;
    private String cjjTel;
    /**
     * Single confirmation dialog built in processLogic and shared by the reminder button and
     * changeStatus; each use sets its own message and sure listener.
     */
    private MyDialog myDialog;
    private TextView tv_message;
    /**
     * Counterpart chat account from user.chat_name; the chat row does nothing while it is empty.
     */
    private String hxname;
    /**
     * car_url, car_price and car_name come from originEntity in setUiData and stay null when it is
     * absent; they are forwarded to the balance and review screens.
     */
    private String car_url;
    private String car_price;
    private String car_name;
    /**
     * origin_id and sou_user_id come from orderOrigin and travel with the car fields to MakeSureWK
     * and AddAppraiseActivity.
     */
    private String origin_id;
    private String sou_user_id;
    private String cjjName;
    private String headerPic;
    /**
     * Cancel reasons shown in the dialog; the chosen string itself, not its index, is sent in the
     * cancel request.
     */
    private String[] items = new String[]{"不想买了", "车辆与卖家描述不符", "车辆无法过户", "车辆已售", "其他"};

    @Override
    protected void findViewById() {
        to_chat = (TextView) findViewById(R.id.to_chat);
        to_chat.setText("联系卖家");
        tv_order_seller_hint = (TextView) findViewById(R.id.tv_order_seller_hint);
        tv_order_buyer_hint = (TextView) findViewById(R.id.tv_order_buyer_hint);
        tv_order_weikuan_hint = (TextView) findViewById(R.id.tv_order_weikuan_hint);
        tv_getcar_time = (TextView) findViewById(R.id.tv_getcar_time);
        tv_lingshou_seller = (TextView) findViewById(R.id.tv_lingshou_seller);
        tv_lingshou_weikuan = (TextView) findViewById(R.id.tv_lingshou_weikuan);
        mtv_cancel_order = (TextView) findViewById(R.id.tv_left_btn);
        tv_dingjin_weikuan = (TextView) findViewById(R.id.tv_dingjin_weikuan);
        tv_seller_address = (TextView) findViewById(R.id.tv_seller_address);
        tv_dingjin_yizhifu = (TextView) findViewById(R.id.tv_dingjin_yizhifu);
        rly_rootlayout = (RelativeLayout) findViewById(R.id.rly_rootlayout);
        tv_orderstatus_detail = (TextView) findViewById(R.id.tv_orderstatus_detail);//订单状态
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
        FontsManager.changeFonts(rly_rootlayout, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_orderdetail);
        setTitleBarView(false, "订单详情", null, null);
    }

    @Override
    protected void processLogic() {
        // Created before the request so it exists by the time any status handler wires a button
        // that shows it.
        myDialog = new MyDialog(mContext);
        // With no orderNo extra no request is made and the screen keeps its layout defaults;
        // orderNo is kept for the reload in onActivityResult.
        orderNo = getIntent().getStringExtra("orderNo");
        if (orderNo != null) {
            initData(orderNo);
        }

    }

    @Override
    protected void setListener() {
        // Only the chat and call rows go through this activity's onClick; the status buttons get
        // their own listeners from setUiData's helpers.
        btn_chatsales.setOnClickListener(this);
        btn_call.setOnClickListener(this);
    }

    public void initData(String orderNo) {
        // Progress dialog that each callback dismisses before doing anything else.
        UIUtils.showDialog(mContext, "马上好了...", true);
        APIRequest.get(APIURL.getOrderDetailUrl(orderNo, 1), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                // A null result only dismisses the dialog; the screen stays as it is.
                if (result != null) {
                    BuyCarEntity mBuyCarEntity = result.getObj(BuyCarEntity.class);
                    // A missing entity or orderOrigin is treated as a changed order: the user is
                    // told, the caller gets 1024 and the screen closes, so setUiData never
                    // receives a null orderOrigin from here.
                    if (mBuyCarEntity != null && mBuyCarEntity.orderOrigin != null) {
                        setUiData(mBuyCarEntity);
                        // setUiData does not read these fields; setUserInfos reads them when a
                        // reminder is sent.
                        if (mBuyCarEntity.user != null) {
                            t_tel = mBuyCarEntity.user.tel;
                            cjjName = mBuyCarEntity.user.name;
                            headerPic = mBuyCarEntity.user.head_pic;
                        }
                    } else {
                        showBaseToast("您的订单信息有改变,请重新点击进入详情");
                        setResult(1024);//刷新列表数据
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
     * Expects a non-null orderOrigin: the first status test checks it, but each later branch reads
     * mBuyCarEntity.orderOrigin directly, which initData guarantees.
     */
    public void setUiData(final BuyCarEntity mBuyCarEntity) {
        Origin origin = mBuyCarEntity.originEntity;
        final OrderOrigin orderOrigin = mBuyCarEntity.orderOrigin;
        User user = mBuyCarEntity.user;
        tv_orderstatus_detail.setText(mBuyCarEntity.status_str1);
        tv_message.setText(mBuyCarEntity.message);
        if (origin != null) {

            // Only the first image is used, and only when the list is non-empty and its first
            // entry is non-null.
            if (origin.images != null && !origin.images.isEmpty() && origin.images.get(0) != null) {
                car_url = origin.images.get(0);
                UILAgent.showCarImage(car_url, mCar_cover_img);
            }
            // Prefers model_name and falls back to brand_name when the model is empty.
            mTv_newseach_brandname.setText(TextUtils.isEmpty(origin.model_name) ? origin.brand_name : origin.model_name);
            // A price of 0 is shown as unknown rather than formatted.
            if (origin.price != 0) {
                mTv_newseach_price.setText("价格:￥" + StringUtils.yuan2wy(origin.price) + "万元");
            } else {
                mTv_newseach_price.setText("未知");
            }
            // Read back from the views so the forwarded values match exactly what is displayed,
            // including the price label text.
            car_price = mTv_newseach_price.getText().toString();
            car_name = mTv_newseach_brandname.getText().toString();
        }
        if (orderOrigin != null) {
            origin_id = orderOrigin.origin_id;
            sou_user_id = orderOrigin.seller;
            // An empty dead_day shows the unknown text; otherwise the day count gets a suffix,
            // e.g. "15" becomes 15天内.
            tv_getcar_time.setText((TextUtils.isEmpty(orderOrigin.dead_day) ? "未知" : orderOrigin.dead_day + "天内"));
            // amount is divided by 100d before StringUtils.yuan formats it, e.g. 150000 becomes
            // 1500.0; the same figure fills both the seller and retail rows.
            tv_lingshou_seller.setText("￥" + StringUtils.yuan(orderOrigin.amount / 100d) + "元");
            tv_seller_address.setText(mBuyCarEntity.address);
            tv_dingdan.setText(orderOrigin.order_no);
            tv_lingshou.setText("￥" + StringUtils.yuan(orderOrigin.amount / 100d) + "元");
        }
        // Branches are tested top to bottom and the first match wins. For example, buyer_status 1
        // with seller_status 7 takes the second branch and never reaches the seller_status 7 one.
        // A combination matching none, such as 1 with 1, leaves the status views as laid out.
        if (orderOrigin != null && orderOrigin.buyer_status == 0) {//订单的0待买家付款
            tv_order_buyer_hint.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_yizhifu.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou.setTextColor(getResources().getColor(R.color.red));
            // The left button is hidden because setBottomClick only wires the right button and the
            // cancel view.
            mtv_cancel_order.setVisibility(View.GONE);
            setBottomClick(mBuyCarEntity);
            tv_dingjin_yizhifu.setText("未支付");
            tv_dingjin.setText("暂未支付");
            tv_time.setText(orderOrigin.created_at_str);
        } else if (mBuyCarEntity.orderOrigin.buyer_status == 1 &&
                mBuyCarEntity.orderOrigin.seller_status != 1) {//买家已付款.卖家未确认
            setHasPay(mBuyCarEntity);
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("等待确认");
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
            tv_order_seller_hint.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_seller.setTextColor(getResources().getColor(R.color.red));
        } else if (mBuyCarEntity.orderOrigin.seller_status == 7) {
            setSellPay(mBuyCarEntity, 0);
            tv_cancel_order.setVisibility(View.GONE);
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("已支付");
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
            tv_order_weikuan_hint.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_weikuan.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_weikuan.setTextColor(getResources().getColor(R.color.red));
        } else if (mBuyCarEntity.orderOrigin.buyer_status == 11 &&
                mBuyCarEntity.orderOrigin.seller_status == 1) {
            // Passing 7 makes the right button open the claim form instead of the balance
            // confirmation.
            setSellPay(mBuyCarEntity, 7);
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("已支付");
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
            tv_order_weikuan_hint.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_weikuan.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_weikuan.setTextColor(getResources().getColor(R.color.red));
        } else if (mBuyCarEntity.orderOrigin.buyer_status == 3) {
            tv_dingjin_yizhifu.setText("已支付");
        } else if ((mBuyCarEntity.orderOrigin.buyer_status == 5 || mBuyCarEntity.orderOrigin.buyer_status == 6)
                && (mBuyCarEntity.orderOrigin.seller_status == 5 || mBuyCarEntity.orderOrigin.seller_status == 6)) {
            tv_dingjin_yizhifu.setText("已支付");
            tv_dingjin.setText("已支付");
            tv_dingjin_weikuan.setText("已支付");
            tv_time.setText(orderOrigin != null ? orderOrigin.success_at_str : null);
            setSuccess(mBuyCarEntity);
            tv_order_weikuan_hint.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_weikuan.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_weikuan.setTextColor(getResources().getColor(R.color.red));
            // pay_amount is shown divided by 100d, e.g. 2000000 becomes 20000.0 before formatting.
            tv_lingshou_weikuan.setText("￥" + StringUtils.yuan(orderOrigin.pay_amount / 100d) + "元");
            // Must run after setSuccess, which hides the left button; setAddAppraise makes it
            // visible again for the review action.
            setAddAppraise(mBuyCarEntity);
        } else if (mBuyCarEntity.orderOrigin.buyer_status == 2) {
            tv_dingjin_yizhifu.setText("已支付");
            setSuccess(mBuyCarEntity);
            tv_time.setText(orderOrigin != null ? orderOrigin.updated_at_str : null);
            tv_lingshou_weikuan.setText("￥" + StringUtils.yuan(orderOrigin.retainage) + "元");
            tv_order_weikuan_hint.setTextColor(getResources().getColor(R.color.red));
            tv_lingshou_weikuan.setTextColor(getResources().getColor(R.color.red));
            tv_dingjin_weikuan.setTextColor(getResources().getColor(R.color.red));
        }
        // These fields feed the chat and call rows in onClick; the row label and chatCjjName both
        // fall back to the phone when the name is empty.
        if (user != null) {
            tv_ordername.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
            hxname = user.chat_name;
            chatCjjName = TextUtils.isEmpty(user.name) ? user.tel : user.name;
            cjjHeadPic = user.head_pic;
            cjjTel = user.tel;
        }
    }

    /**
     * 买家待付款
     *
     * @param buyCar
     */
    public void setBottomClick(final BuyCarEntity buyCar) {
        // Set visible explicitly, since setSuccess and the seller_status 7 path hide this view and
        // a reload can arrive at this state again.
        tv_cancel_order.setVisibility(View.VISIBLE);
        tv_cancel_order.setText("取消订单");
        tv_goto_pay.setText("支付");
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reason picker; the cancel request is only sent from its confirm
                // button.
                creatDialog(buyCar);

            }
        });
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(OrderDetailActivity.this, PayMiddleActivity.class);
                // The pay screen gets the amount already converted to yuan; originId is only
                // passed when originEntity is present.
                it.putExtra("payAmount", buyCar.orderOrigin.amount / 100.0);
                it.putExtra("order_no", buyCar.orderOrigin.order_no);
                if (buyCar.originEntity != null) it.putExtra("originId", buyCar.originEntity.id);
                it.putExtra("seller", buyCar.orderOrigin.seller);
                it.putExtra("isBuyer", 1);
                it.putExtra("payType", 1);
                it.putExtra("subject", getString(R.string.pay_txt_yuyue));
                // Request 1022; onActivityResult reloads the order when the pay screen returns
                // result 1022, whatever the request code.
                startActivityForResult(it, 1022);
            }
        });

    }

    public void creatDialog(final BuyCarEntity buyCar) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reset before every show so that a reason picked in an earlier dialog cannot be reused.
        isCheaked = -1;
        builder.setTitle("请选择取消订单的理由")
                .setNegativeButton("取消",
                        null)
                .setPositiveButton("完成",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // AlertDialog buttons close the dialog even after this early
                                // return, so the user must reopen it to pick a reason.
                                if (isCheaked < 0) {
                                    showBaseToast("请选择取消订单的理由");
                                    return;
                                }
                                // Change code 17 is sent with the chosen reason text; success
                                // closes this screen with 1024, while failure only shows the
                                // server message.
                                APIRequest.get(APIURL.getBuyCarOrderUrl(buyCar.orderOrigin.order_no, Integer.valueOf(17),
                                        items[isCheaked]), new APIRequestListener(OrderDetailActivity.this) {

                                    @Override
                                    public void onSuccess(APIResult result) {
                                        Toast.makeText(OrderDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                        setResult(1024);//刷新列表数据
                                        finish();
                                    }

                                    @Override
                                    public void onGetDataFailed(String msg, int code) {
                                        Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
        // Starts with no item checked (-1), matching the reset of isCheaked.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // isCheaked is reset to -1 each time the dialog opens with nothing
                        // selected. Pressing 完成 without a choice sends nothing.
                        isCheaked = which;
                    }
                });
        builder.show();
    }

    /**
     * 卖家已付款后的操作设定
     *
     * @param buyCar
     */
    public void setSellPay(final BuyCarEntity buyCar, int buyStatus) {

        // buyStatus only selects what the right button does: 7 opens the claim form, and any other
        // value opens the balance confirmation.
        if (buyStatus == 7) {
            mtv_cancel_order.setVisibility(View.GONE);
            tv_goto_pay.setText("申请理赔");
            tv_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claim request with type 3, the lipei marker and the buyer flag, under
                    // request code 1, which onActivityResult does not test on its own; only the
                    // result code decides.
                    Intent it = new Intent(mContext, RefundApplyActivity.class);
                    it.putExtra("lipei", "lipei");
                    it.putExtra("isBuyer", 1);
                    it.putExtra("type", 3);
                    it.putExtra("order_no", buyCar.orderOrigin.order_no);
                    startActivityForResult(it, 1);
                }
            });
        } else {
            mtv_cancel_order.setVisibility(View.GONE);
            mtv_cancel_order.setText("申请理赔");
            mtv_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, RefundApplyActivity.class);
                    it.putExtra("lipei", "lipei");
                    it.putExtra("type", 3);
                    it.putExtra("isBuyer", 1);
                    it.putExtra("order_no", buyCar.orderOrigin.order_no);
                    startActivityForResult(it, 1);
                }
            });
            tv_goto_pay.setText("尾款确认");
            // changeStatus's code-5 path disables this button, so enabling it here restores it
            // when the handler is rewired.
            tv_goto_pay.setEnabled(true);
            tv_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // pay_amount is passed as stored, along with the car and seller fields set by
                    // setUiData, under request code 2.
                    Intent it = new Intent(OrderDetailActivity.this, MakeSureWK.class);
                    it.putExtra("pay_amount", buyCar.orderOrigin.pay_amount);
                    it.putExtra("order_no", buyCar.orderOrigin.order_no);
                    it.putExtra("car_name", car_name);
                    it.putExtra("car_price", car_price);
                    it.putExtra("car_url", car_url);
                    it.putExtra("origin_id", origin_id);
                    it.putExtra("sou_user_id", sou_user_id);
                    startActivityForResult(it, 2);
                }
            });
        }
        // Both paths share the deposit-refund action, where the money extra is amount divided by
        // 100.0, e.g. 50000 becomes 500.0.
        tv_cancel_order.setText("退定金");
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(OrderDetailActivity.this, RefundApplyActivity.class);
                it.putExtra("money", buyCar.orderOrigin.amount / 100.0);
                it.putExtra("order_no", buyCar.orderOrigin.order_no);
                it.putExtra("isBuyer", 1);
                startActivityForResult(it, 2);
            }
        });

    }

    /**
     * 提醒卖家
     *
     * @param buyCar
     */
    public void setHasPay(final BuyCarEntity buyCar) {
        // The left button dials the customer-service number from AppSettings.
        mtv_cancel_order.setVisibility(View.VISIBLE);
        mtv_cancel_order.setText("联系客服");
        mtv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.makecall(OrderDetailActivity.this, AppSettings.KEFU_TEL);
            }
        });
        tv_goto_pay.setText("提醒卖家");
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reminder is only sent after the user confirms in the shared dialog.
                myDialog.show();
                myDialog.setMessage("是否提醒卖家?");
                myDialog.showTwoBtn();
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        // Nothing is sent when the order has no user. The model name
                        // is preferred, with the brand as fallback; a server-supplied sendMessage
                        // replaces the built text when it is not empty.
                        if (buyCar.user == null) {
                            myDialog.dismiss();
                            return;
                        }
                        String brandName = buyCar.originEntity != null ? buyCar.originEntity.model_name : "";
                        if (TextUtils.isEmpty(brandName) && buyCar.originEntity != null) brandName = buyCar.originEntity.brand_name;
                        String buycarTime = "你好，我已预约你的车辆" + brandName + "，请及时确认并支付担保金，谢谢";
                        String message = TextUtils.isEmpty(buyCar.sendMessage) ? buycarTime : buyCar.sendMessage;
                        // The key buycarTime throttles reminders in sendText; the recipient is the
                        // order user's chat account.
                        sendText("buycarTime", message, buyCar.user.chat_name);
                        myDialog.dismiss();
                    }
                });
            }
        });
        // Same deposit-refund action as in setSellPay, with amount divided by 100.0.
        tv_cancel_order.setText("退定金");
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(OrderDetailActivity.this, RefundApplyActivity.class);
                it.putExtra("money", buyCar.orderOrigin.amount / 100.0);
                it.putExtra("order_no", buyCar.orderOrigin.order_no);
                it.putExtra("isBuyer", 1);
                startActivityForResult(it, 2);
            }
        });
    }

    /**
     * 订单结束状态，显示删除订单
     *
     * @param mBuyCarEntity
     */
    private void setSuccess(final BuyCarEntity mBuyCarEntity) {
        // INVISIBLE keeps the cancel view's space in the row, while GONE removes the left button
        // from the layout.
        tv_cancel_order.setVisibility(View.INVISIBLE);
        mtv_cancel_order.setVisibility(View.GONE);
        tv_goto_pay.setText("删除订单");
        tv_goto_pay.setTextColor(getResources().getColor(R.color.heise));
        tv_goto_pay.setBackgroundResource(R.drawable.maijia_bg);
        tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change code 6 takes changeStatus's non-5 path: on success it shows a toast,
                // returns 1024 and finishes.
                changeStatus("确认删除订单?删除之后将无法恢复", 6, mBuyCarEntity);
            }
        });
    }

    /**
     * 已完成状态完成添加评价
     *
     * @param mBuyCarEntity
     */
    private void setAddAppraise(final BuyCarEntity mBuyCarEntity) {
        if (mBuyCarEntity != null) {
            // hasAppraise 1 only relabels the left button; no new listener is set in that case.
            if (mBuyCarEntity.hasAppraise == 1) {
                mtv_cancel_order.setText("已评价");
                mtv_cancel_order.setVisibility(View.VISIBLE);
            } else {
                mtv_cancel_order.setText("添加评价");
                mtv_cancel_order.setVisibility(View.VISIBLE);
                mtv_cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toAddAppraise();
                    }
                });
            }
        }
    }

    private void toAddAppraise() {
        // Started with request 1025; the review screen must also return result 1025 for the label
        // to switch to the reviewed text.
        Intent intent = new Intent(this, AddAppraiseActivity.class);
        intent.putExtra("car_name", car_name);
        intent.putExtra("car_price", car_price);
        intent.putExtra("car_url", car_url);
        intent.putExtra("origin_id", origin_id);
        intent.putExtra("sou_user_id", sou_user_id);
        startActivityForResult(intent, 1025);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for any view, then the chat and call rows are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_chatsales://聊天
                if (!TextUtils.isEmpty(hxname)) {
                    // The customer-service account gets its own chat route with the service phone;
                    // any other account opens a regular chat with the stored name, picture and
                    // phone.
                    if (hxname.equals(AppSettings.KEFU_CHAT_NAME)) {
                        NavigationHelper.gotoChatWithKefu(this, hxname, chatCjjName, "chexiaomi", AppSettings.KEFU_TEL);
                    } else {
                        NavigationHelper.gotoChatWithOthers(this, hxname, chatCjjName, cjjHeadPic, cjjTel);
                    }

                }
                break;
            case R.id.btn_call://电话
                // No call is placed when the order had no user or the user's phone is empty.
                if (!TextUtils.isEmpty(cjjTel)) {
                    NavigationHelper.makecall(this, cjjTel);
                }
                break;
        }

    }

    /**
     * 发送消息
     *
     * @param content
     * @param toChatUsername
     */
    private void sendText(String timeName, String content, String toChatUsername) {
        // StringUtils.isOneMinute gets the key and the current time in milliseconds as a string; a
        // false result blocks the send and shows the too-frequent toast.
        boolean isOneMinute = StringUtils.isOneMinute(mContext, timeName, System.currentTimeMillis() + "");
        if (isOneMinute) {
            // An empty content string sends nothing and shows no toast.
            if (content.length() > 0) {
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                // message_type 0, plus the sender and recipient attributes from setUserInfos,
                // travel with the text body.
                message.setAttribute("message_type", 0);
                setUserInfos(message);
                TextMessageBody txtBody = new TextMessageBody(content);
                message.addBody(txtBody);
                message.setReceipt(toChatUsername);
                // The caller gets RESULT_OK as soon as sending starts, before the callback reports
                // success or failure.
                setResult(RESULT_OK);
                // The delivery outcome is reported only by toast; nothing else on this screen
                // changes.
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        showBaseToast("提醒成功");
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String error) {
                        showBaseToast("发送消息失败,请重新提醒");
                    }
                });
            }
        } else {
            showBaseToast("您的提醒太频繁,一分钟后再试,谢谢");
        }
    }

    /**
     * 设置消息的收发用户信息
     *
     * @param message
     */
    public void setUserInfos(EMMessage message) {
        // Sender attributes come from the logged-in user through AuthManager; f_type and t_type
        // are both fixed at 1.
        message.setAttribute("f_id", AuthManager.instance.getUserInfo().tel);
        message.setAttribute("f_name", AuthManager.instance.getUserInfo().getShowName());
        message.setAttribute("f_type", 1);
        message.setAttribute("f_pic", AuthManager.instance.getUserInfo().head_pic);
        //卖家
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
        //用户类型默认是1
        message.setAttribute("t_type", 1);
        // Unlike the fields above, headerPic is only checked for null: an empty string is kept,
        // and null becomes a single space.
        if (headerPic != null) {
            message.setAttribute("t_pic", headerPic);
        } else {
            message.setAttribute("t_pic", " ");
        }
    }

    public void changeStatus(String message, final int change, final BuyCarEntity buyCar) {
        myDialog.show();
        myDialog.setMessage(message);
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // change is sent as the status code with no reason text.
                APIRequest.get(APIURL.getBuyCarOrderUrl(buyCar.orderOrigin.order_no, Integer.valueOf(change), null), new APIRequestListener(OrderDetailActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        // The view updates go through runOnUiThread so they run on the main thread
                        // whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For 5 the button is relabelled and disabled, and the local
                                // buyer_status is set to 7 without a reload; any other code closes
                                // the screen.
                                if (change == 5) {
                                    tv_goto_pay.setText("已确认");
                                    tv_goto_pay.setEnabled(false);
                                    buyCar.orderOrigin.buyer_status = 7;
                                } else {
                                    showBaseToast("删除成功");
                                    setResult(1024);//刷新列表数据
                                    finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        showBaseToast(msg);
                    }
                });
                // The dialog closes as soon as the request is sent, before its result arrives.
                myDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch checks resultCode first; requestCode only matters for the review case, e.g. a
        // result of 1024 from the review screen still finishes this one.
        if (resultCode == 1023) {
            if (data != null) {
                // A returned order_no opens ConsultRefundActivity with isreflesh true under
                // request 2; null data does nothing.
                String order_no = data.getStringExtra("order_no");
                Intent intent = new Intent();
                intent.setClass(mContext, ConsultRefundActivity.class);
                intent.putExtra("orderNo", order_no);
                intent.putExtra("isreflesh", true);
                startActivityForResult(intent, 2);
            }
        } else if (resultCode == 1024) {//刷新返回的数据
            setResult(1024);
            finish();
        } else if (resultCode == 1022) {
            // Reloads the same order so that setUiData rebuilds the views and buttons for its new
            // status.
            if (orderNo != null) {
                initData(orderNo);
            }
        } else if (requestCode == 1025
                && resultCode == 1025) {//已评价，状态改为已评价
            // Clearing the listener stops the review screen from being opened again for this
            // order.
            mtv_cancel_order.setText("已评价");
            mtv_cancel_order.setOnClickListener(null);
        }
    }
}
