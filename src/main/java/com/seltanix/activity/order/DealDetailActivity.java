/*
 * Shows one vehicle deal order to either its buyer or its seller and offers the actions allowed at
 * the order's current status. processLogic reads the order number and seller flag from the
 * launching intent. onResume then calls initData, which fetches the order from a seller or buyer
 * endpoint, stores it in mBuyCarEntity and hands it to setUiData. setUiData records the status in
 * mBuyer_status, chooses the visible bottom bar and button labels, fills the car summary and
 * process list, and for a buyer at status 2 fetches the balance due into mFinalMoney. The click
 * listeners read mBuyCarEntity, mBuyer_status and isSeller to open refund, price, payment,
 * appraisal or errand screens, most under request code 100.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.appraise.GoAppraiseActivity;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.adapter.OrderContentAdapter;
import com.seltanix.activity.order.wzproxydetial.RefundReasonActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangSearchActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.OrderDetailEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class DealDetailActivity extends BaseActivity {

    private static final String TAG = "DealDetailActivity";
    private RelativeLayout mTwoBottom;
    private ImageView mIvOrderFlow;
    private AutoRelativeLayout mFengexian;
    private LinearLayout mCarState;
    private LinearLayout mCarSourceDetail;
    private TextView mTvTime;
    private ImageView mCarCoverImg;
    private TextView mTvNewseachBrandname;
    private TextView mTvNewseachBatchPrice;
    private TextView mTvNewseachPrice;
    private TextView mTvNewseachCity;
    private TextView mTvNewseachMiles;
    private TextView mTvNewseachRegistime;
    private TextView mTvOrderTime;
    private TextView mTvOrderNum;
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvOwnName;
    private ListView mListviewContent;
    private OrderContentAdapter mAdater;
    /**
     * The counterpart's phone, name and avatar are copied from the fetched order's user in
     * initData and later written into outgoing chat message attributes by setUserInfos; they stay
     * null until an order with a user has loaded.
     */
    private String t_tel;
    /**
     * Order status saved by the last setUiData call; the bottom-button listeners switch on it, so
     * it must match what the buttons show. It starts at 0, which no listener case handles, so taps
     * before the first load do nothing there.
     */
    private int mBuyer_status;
    private String cjjName;
    private LinearLayout mLlChatsales;
    private LinearLayout mLlMsg;
    private LinearLayout mLlCall;
    /**
     * Last order fetched by initData, null until the first successful load; the message and call
     * buttons check it for null before using it.
     */
    private OrderDetailEntity mBuyCarEntity;

    /**
     * Read from the intent in processLogic; onResume only reloads while it is non-null.
     */
    private String orderNo;

    private TextView mTvSellerLeft;
    private TextView mTvSellerRight;
    private RelativeLayout mSellerTwoBottom;

    /**
     * Defaults to false when the extra is absent, which selects the buyer endpoint and buyer
     * buttons.
     */
    private boolean isSeller; // 是卖家

    /**
     * Balance due, parsed by getFinalPrice and sent as payAmount by topay; it stays 0.0 until that
     * request succeeds with a numeric body.
     */
    private double mFinalMoney;
    private String headerPic;

    /**
     * Only caches view references; listeners are attached in setListener and content is filled by
     * setUiData.
     */
    @Override
    protected void findViewById() {
        mIvOrderFlow = (ImageView) findViewById(R.id.iv_order_flow);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvOwnName = (TextView) findViewById(R.id.tv_ownname);
        mFengexian = (AutoRelativeLayout) findViewById(R.id.fengexian);
        mCarState = (LinearLayout) findViewById(R.id.car_state);

        mCarSourceDetail = (LinearLayout) findViewById(R.id.car_source_detail);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mCarCoverImg = (ImageView) findViewById(R.id.car_cover_img);
        mTvNewseachBrandname = (TextView) findViewById(R.id.tv_newseach_brandname);
        mTvNewseachPrice = (TextView) findViewById(R.id.tv_newseach_price);
        mTvNewseachBatchPrice = (TextView) findViewById(R.id.tv_newseach_batch_price);
        mTvNewseachCity = (TextView) findViewById(R.id.tv_newseach_city);
        mTvNewseachMiles = (TextView) findViewById(R.id.tv_newseach_miles);
        mTvNewseachRegistime = (TextView) findViewById(R.id.tv_newseach_registime);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvLeft = (TextView) findViewById(R.id.tv_Left);
        mTvRight = (TextView) findViewById(R.id.tv_Right);

        mTvSellerLeft = (TextView) findViewById(R.id.tv_seller_left);
        mTvSellerRight = (TextView) findViewById(R.id.tv_seller_right);
        mTwoBottom = (RelativeLayout) findViewById(R.id.two_bottom);
        mSellerTwoBottom = (RelativeLayout) findViewById(R.id.seller_two_bottom);
        mListviewContent = (ListView) findViewById(R.id.listview_content);
        mLlChatsales = (LinearLayout) findViewById(R.id.ll_chatsales); //联系客服
        mLlMsg = (LinearLayout) findViewById(R.id.ll_msg); //留言
        mLlCall = (LinearLayout) findViewById(R.id.ll_call); //打电话

    }

    /**
     * The layout must be set before any findViewById lookup, because the view ids are resolved
     * against it.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_deal_details);
        setTitleBarView(false, "车辆交易", null, null);
    }

    /**
     * Hides the owner name, divider and car-state row and shows the time text, which setUiData
     * fills from origin.updated_at.
     */
    private void initView() {
        mTvOwnName.setVisibility(View.GONE);
        mFengexian.setVisibility(View.GONE);
        mCarState.setVisibility(View.GONE);
        mTvTime.setVisibility(View.VISIBLE);
    }

    /**
     * No data is loaded here; the fetch happens in onResume, which also refreshes the order after
     * returning from any child screen.
     */
    @Override
    protected void processLogic() {
        initView();

        orderNo = getIntent().getStringExtra("orderNo");
        isSeller = getIntent().getBooleanExtra("isSeller", false);
        Log.e(TAG, "processLogic: " + orderNo);
    }

    @Override
    protected void setListener() {
        //联系客服
        mLlChatsales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fixed service number from AppSettings, not the counterpart's phone.
                NavigationHelper.makecall(DealDetailActivity.this, AppSettings.KEFU_TEL);
            }
        });

        // 留言
        mLlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is silently ignored until an order with a user has loaded; the chat
                // opens with that user's chat name, name, avatar and phone.
                if (mBuyCarEntity == null || mBuyCarEntity.user == null) {
                    return;
                }
                NavigationHelper.gotoChatWithOthers(DealDetailActivity.this, mBuyCarEntity.user.chat_name, mBuyCarEntity.user.name,
                        mBuyCarEntity.user.head_pic, mBuyCarEntity.user.tel);
            }
        });

        // 打电话
        mLlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-empty phone number; otherwise the tap does nothing.
                if (mBuyCarEntity != null && mBuyCarEntity.user != null && !TextUtils.isEmpty(mBuyCarEntity.user.tel)) {
                    NavigationHelper.makecall(DealDetailActivity.this, mBuyCarEntity.user.tel);
                }
            }
        });


        // Action depends on status and role: 1 opens the buyer refund, 2 opens the seller price
        // change or the buyer payment sheet, 200 opens the seller errand sheet or buyer appraisal,
        // 201 opens the errand sheet for a seller only; any other status ignores the tap.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mBuyer_status) {
                    case 1://退定金
                        Intent intent = new Intent(DealDetailActivity.this, RefundDingJinActivity.class);
                        // Passes the deposit divided by 100 as the refund amount, plus order id
                        // and number; status 11 is the value setUiData handles, together with 21,
                        // by hiding both bars.
                        intent.putExtra("money", mBuyCarEntity.order.deposit / 100);
                        intent.putExtra("order_id", mBuyCarEntity.order.id);
                        intent.putExtra("order_no", mBuyCarEntity.order.order_no);
                        intent.putExtra("status", 11);
                        // Request code 100 lets a child result of 200 reach onActivityResult,
                        // which closes this screen with result 1024.
                        startActivityForResult(intent, 100);
                        break;
                    case 2:
                        // 卖家为修改价格
                        if (isSeller) {
                            changePrice();
                        } else { //买家为付尾款
                            toPayDailog();
                        }
                        break;
                    case 200://评价卖家
                        // At status 200 a seller gets the errand sheet instead of an appraisal
                        // screen.
                        if (isSeller) {
                            showDaiBan();
                        } else {
                            Intent intentEva = new Intent(DealDetailActivity.this, GoAppraiseActivity.class);
                            Bundle mBundle = new Bundle();
                            // The whole order entity goes to the appraisal screen as one
                            // Serializable extra.
                            mBundle.putSerializable("buyCarEntity", mBuyCarEntity);
                            intentEva.putExtras(mBundle);
                            startActivityForResult(intentEva, 100);
                        }
                        break;
                    case 201://已完成评论
                        //卖家代办
                        if (isSeller) {
                            showDaiBan();
                        }
                        break;
                }
            }
        });

        // setUiData labels and shows this button only for a buyer at status 2, as the deposit
        // refund; every other status ignores the tap.
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mBuyer_status) {

                    case 2:
                        // 退订金
                        Intent intent = new Intent(DealDetailActivity.this, RefundDingJinActivity.class);
                        intent.putExtra("money", mBuyCarEntity.order.deposit / 100);
                        intent.putExtra("order_id", mBuyCarEntity.order.id);
                        intent.putExtra("order_no", mBuyCarEntity.order.order_no);
                        intent.putExtra("status", 11);
                        startActivityForResult(intent, 100);
                        break;
                }
            }
        });

        // The seller bar holding this button is made visible only at status 1 for a seller;
        // confirming posts status 2 for the order.
        mTvSellerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 卖家确认订单
                sellerConfirmOrder();
            }
        });

        mTvSellerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 卖家拒绝订单
                Intent intent = new Intent(DealDetailActivity.this, RefundReasonActivity.class);
                // Sends status 21 to the reason screen; when the order comes back at 21, setUiData
                // hides both bars.
                intent.putExtra("order_id", mBuyCarEntity.order.id);
                intent.putExtra("order_no", mBuyCarEntity.order.order_no);
                intent.putExtra("status", 21);
                startActivityForResult(intent, 100);
            }
        });

        // Opens the car listing identified by the order's origin id.
        mCarSourceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 车源详情
                NavigationHelper.gotoCarDetails(mContext, mBuyCarEntity.origin.id);
            }
        });
    }

    // 卖家代办
    public void showDaiBan() {
        // Sheet buttons map to indexes 0 to 3 in title order: move-out, transfer, annual
        // inspection and violation search; each logs its analytics event before starting its
        // screen, none with a request code.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("迁出代办", "过户代办", "年审代办", "违章代办")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        switch (index) {
                            case 0:
                                MobclickAgent.onEvent(mContext,"tool_moveOut");
                                Intent qianchuIntent = new Intent(mContext, BanLiQianChuActivity.class);
                                mContext.startActivity(qianchuIntent);

                                break;
                            case 1:
                                MobclickAgent.onEvent(mContext,"tool_transfer");
                                Intent guohuIntent = new Intent(mContext, BanLiGuoHuActivity.class);
                                // Only the transfer screen receives the extra first set to true.
                                guohuIntent.putExtra("first", true);
                                mContext.startActivity(guohuIntent);
                                break;
                            case 2:
                                MobclickAgent.onEvent(mContext,"tool_yearCheck");
                                Intent yearcheckIntent = new Intent(mContext, BanLiYearCheckActivity.class);
                                mContext.startActivity(yearcheckIntent);

                                break;
                            case 3:
                                MobclickAgent.onEvent(mContext,"tool_violateSearch");
                                Intent weizhangIntent = new Intent(mContext, WeiZhangSearchActivity.class);
                                mContext.startActivity(weizhangIntent);
                                break;
                        }


                    }
                })
                .show();

    }

    // 卖家修改价格
    private void changePrice() {
        // Hands the listing id, dispatchable flag and both prices to the price screen; a result of
        // 200 closes this screen through onActivityResult.
        Intent intent = new Intent(this, SellerChangePriceActivity.class);
        intent.putExtra("origin_id", mBuyCarEntity.origin.id);
        intent.putExtra("dispatchable", mBuyCarEntity.origin.dispatchable);
        intent.putExtra("batch_price", mBuyCarEntity.origin.batch_price);
        intent.putExtra("price", mBuyCarEntity.origin.price);
        startActivityForResult(intent, 100);
    }

    // 卖家确认订单
    private void sellerConfirmOrder() {
        // A progress dialog is shown here and dismissed by both callbacks.
        UIUtils.showDialog(this, null, true);
        JSONObject obj = new JSONObject();
        try {
            // Body is the order id with status 2; a JSONException is only printed, so the post
            // still goes out with whatever was added.
            obj.put("id", mBuyCarEntity.order.id);
            obj.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(obj.toString(), APIURL.sellerConfirmOrderUrl, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                showBaseToast("确认订单成功！");
                // Result 1024 is the same code onActivityResult and initData set when this screen
                // closes after the order changed.
                setResult(1024);
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });
    }

    //付尾款
    private void toPayDailog() {

        // Index 0 is wallet payment and index 1 offline payment; the chosen index goes to
        // payTypeForIndex.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("钱包支付", "我已在线下完成支付")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        payTypeForIndex(index);
                    }
                })
                .show();
    }

    // 按所选方式付尾款
    private void payTypeForIndex(int index) {
        // The wallet path first shows a confirmation whose title states that the deposit, divided
        // by 100, goes to the seller as well; only the positive button continues to topay. Indexes
        // other than 0 and 1 do nothing.
        switch (index) {
            case 0: // 钱包支付
                final MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("支付尾款后，已付定金" + mBuyCarEntity.order.deposit / 100 + "元也将一并转给卖方").setNegativeButton("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.setPositiveButton("继续支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // topay starts the payment screen before the dialog is dismissed.
                        topay();
                        dialog.setDismiss();
                    }
                });
                dialog.show();
                break;
            case 1: // 线下支付

                // Offline payment opens price confirmation keyed only by order id, under request
                // code 100.
                Intent intent = new Intent(this, ConfirmPriceActivity.class);
                intent.putExtra("order_id", mBuyCarEntity.order.id);
                startActivityForResult(intent, 100);
                break;
        }
    }

    /**
     * Starts payment without a request code, so no result reaches onActivityResult; onResume
     * reloads the order on return instead. If getFinalPrice has not succeeded, payAmount is the
     * initial 0.0 or the last parsed value.
     */
    private void topay() {
        Intent intent = new Intent(this, PayMiddleActivity.class);
        intent.putExtra("payAmount", mFinalMoney);
        intent.putExtra("originId", mBuyCarEntity.origin.id);
        intent.putExtra("order_num", mBuyCarEntity.order.order_no);
        // payType, isBuyer and dj_wk_type are passed as fixed codes for this balance payment.
        intent.putExtra("payType", 1);
        intent.putExtra("isBuyer", 1);
        intent.putExtra("subject", getString(R.string.pay_final_paice));
        intent.putExtra("dead_day", R.id.day);
        intent.putExtra("dj_wk_type", 2);
        intent.putExtra("order_id", mBuyCarEntity.order.id);
        startActivity(intent);
    }

    /**
     * Only request 100 paired with result 200 closes this screen; any other result leaves it open,
     * and onResume then refetches the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            setResult(1024);
            finish();
        }
    }

    /**
     * 获取订单信息
     */
    public void initData(String orderNo) {
        // Chooses the seller or buyer detail URL by isSeller; since onResume calls it, it reruns
        // every time the screen comes back to the foreground.
        UIUtils.showDialog(mContext, "马上好了...", true);

        String url;
        if (isSeller) {
            url = APIURL.sellerOrderDetailUrl(orderNo);
        } else {
            url = APIURL.orderDetailUrl(orderNo);
        }
        Log.e(TAG, "initData: url = " + url);
        APIRequest.get(url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                Log.e(TAG, "onSuccess: " + result.code);
                UIUtils.dismissDialog();

                if (result != null) {
                    mBuyCarEntity = result.getObj(OrderDetailEntity.class);

                    // A missing entity or missing origin makes the screen show a notice, return
                    // 1024 and close without touching the views.
                    if (mBuyCarEntity == null || mBuyCarEntity.origin == null) {
                        showBaseToast("您的订单信息有改变,请重新点击进入详情");
                        setResult(1024);
                        finish();
                        return;
                    }
                    // Views are filled first; the counterpart fields read later by setUserInfos
                    // are updated only when user is present, otherwise they keep earlier values.
                    setUiData(mBuyCarEntity);
                    if (mBuyCarEntity.user != null) {
                        t_tel = mBuyCarEntity.user.tel;
                        cjjName = mBuyCarEntity.user.name;
                        headerPic = mBuyCarEntity.user.head_pic;
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                Log.e(TAG, "onGetDataFailed: " + msg);
                showBaseToast(msg);
            }
        });
    }

    /**
     * 设置TextView的值
     *
     * @param mBuyCarEntity
     */
    public void setUiData(OrderDetailEntity mBuyCarEntity) {

        // origin is null-checked before use below, while order is read without a check for its
        // status, time and number.
        OrderDetailEntity.OriginBean origin = mBuyCarEntity.origin;

        OrderDetailEntity.UserBean user = mBuyCarEntity.user;

        // Status picks the bottom bar: 1 shows the seller confirm/reject bar or a single buyer
        // refund button, 11 and 21 hide both bars, 2 shows a price change or refund plus payment,
        // 200 and 201 show one right button; other values leave visibility, labels and flow image
        // unchanged.
        mBuyer_status = mBuyCarEntity.order.status;

        if (mBuyer_status == 1) {

            Log.e(TAG, "setUiData: isSeller = " + isSeller);

            if (isSeller) {
                mSellerTwoBottom.setVisibility(View.VISIBLE); // 卖家
                // INVISIBLE hides the buyer bar but keeps its space in the layout, unlike GONE
                // used for statuses 11 and 21.
                mTwoBottom.setVisibility(View.INVISIBLE); //买家
                mTvSellerLeft.setVisibility(View.VISIBLE);
                mTvSellerRight.setVisibility(View.VISIBLE);
            } else {
                mTwoBottom.setVisibility(View.VISIBLE); //退定金
                mSellerTwoBottom.setVisibility(View.INVISIBLE);

                mTvLeft.setVisibility(View.GONE);
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("退订金");
            }
            // Flow image step 1 is shared by statuses 1, 11 and 21.
            mIvOrderFlow.setBackgroundResource(R.drawable.orders_flow_1);


        } else if (mBuyer_status == 11 || mBuyer_status == 21) {//申请退款,拒绝退款申请
            mIvOrderFlow.setBackgroundResource(R.drawable.orders_flow_1);
            mSellerTwoBottom.setVisibility(View.GONE);
            mTwoBottom.setVisibility(View.GONE);
        } else if (mBuyer_status == 2) {

            mTwoBottom.setVisibility(View.VISIBLE);
            mSellerTwoBottom.setVisibility(View.INVISIBLE);
            //2:修改价格，退定金
            if (isSeller) {
                mTvLeft.setVisibility(View.GONE);
                mTvRight.setVisibility(View.VISIBLE);
                mTvRight.setText("修改价格");
            } else {

                mTvLeft.setVisibility(View.VISIBLE);
                mTvRight.setVisibility(View.VISIBLE);
                mTvLeft.setText("退订金");
                mTvRight.setText("付尾款");
            }
            mIvOrderFlow.setBackgroundResource(R.drawable.orders_flow_2);

            // Only a buyer fetches the balance, and the request repeats on every reload while the
            // order is at status 2.
            if (!isSeller) {
                getFinalPrice(mBuyCarEntity.order.id);
            }

        } else if (mBuyer_status == 200) {
            mTwoBottom.setVisibility(View.VISIBLE);
            mSellerTwoBottom.setVisibility(View.INVISIBLE);
            mTvLeft.setVisibility(View.GONE);
            mTvRight.setVisibility(View.VISIBLE);

            if (isSeller) {
                mTvRight.setText("车务代办");
            } else {
                mTvRight.setText("评价卖家");
            }
            mIvOrderFlow.setBackgroundResource(R.drawable.orders_flow_3);
        } else if (mBuyer_status == 201) {
            mTwoBottom.setVisibility(View.VISIBLE);
            mSellerTwoBottom.setVisibility(View.INVISIBLE);
            mTvLeft.setVisibility(View.GONE);
            mTvRight.setVisibility(View.VISIBLE);

            if (isSeller) {
                mTvRight.setText("车务代办");
            } else {

                // A buyer at status 201 sees a black-styled rated label; the right-button listener
                // does nothing for a buyer at this status.
                mTvRight.setText("已评价");
                mTvRight.setBackgroundResource(R.drawable.selector_black_btn);
                mTvRight.setTextColor(Color.BLACK);

            }
            mIvOrderFlow.setBackgroundResource(R.drawable.orders_flow_3);
        }
        mTvOrderTime.setText("交易时间：" + mBuyCarEntity.order.updated_at);
        mTvOrderNum.setText("订单号：" + mBuyCarEntity.order.order_no);
        if (origin != null) {

            if (origin.cover_image != null) {
                String pic = origin.cover_image;
                UILAgent.showCarImage(pic, mCarCoverImg);
            }
            mTvNewseachBrandname.setText(origin.model_name);
            // A non-zero wholesale price shows the wholesale line and strikes through the retail
            // price; with a wholesale price of 0 only the retail text is set.
            if (origin.batch_price != 0) {
                mTvNewseachBatchPrice.setText("批发：" + StringUtils.yuan2wy(origin.batch_price) + "万");
                mTvNewseachPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
                mTvNewseachPrice.setPaintFlags(mTvNewseachPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvNewseachPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
            }
            mTvNewseachCity.setText(origin.city_name + " | ");
            // Mileage is formatted by StringUtils.mi2gl and suffixed with 万公里, the city with a
            // separator bar.
            mTvNewseachMiles.setText(StringUtils.mi2gl(origin.miles) + "万公里 | ");
            mTvNewseachRegistime.setText(origin.regist_date);
            mTvTime.setText(origin.updated_at);
        }
        // The process list goes to showContentListView, which creates or refreshes the adapter and
        // then resizes the list.
        List<OrderDetailEntity.ProcessBean> process = mBuyCarEntity.process;
        showContentListView(process);
    }

    //获取尾款 order_id
    private void getFinalPrice(int order_id) {
        // The order id is appended to the final-price URL, so id 42 requests URL_GET_FINAL_PRICE
        // followed by 42.
        APIRequest.get(APIURL.URL_GET_FINAL_PRICE + order_id, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();

                if (result != null) {

                    try {

                        // result.data must be a plain number string such as "12345.5"; a null or
                        // non-numeric body throws, is logged, and leaves mFinalMoney at its
                        // previous value.
                        mFinalMoney = Double.parseDouble(result.data);

                        Log.e(TAG, "onSuccess: mFinalMoney = " + mFinalMoney);

                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();

                showBaseToast(msg);
            }
        });
    }


    /**
     * The first non-null list creates the adapter; later loads put new data into it and notify. A
     * null list keeps what is already shown, and the height is recomputed in every case.
     */
    public void showContentListView(List<OrderDetailEntity.ProcessBean> process) {
        if (mAdater == null) {
            if (process != null) {
                mAdater = new OrderContentAdapter(this, process);
                mListviewContent.setAdapter(mAdater);
            }

        } else {
            if (process != null) {
                mAdater.setData(process);
                mAdater.notifyDataSetChanged();
            }

        }
        setListViewHeightBasedOnChildren(mListviewContent);

    }


    // 重新计算listview的高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sets the list's height to the sum of all row heights plus the dividers between rows, so
        // every row is laid out at once; it returns early without a list or adapter.
        if (listView == null) return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built fresh with a null convertView and measured with measure(0, 0), an
            // unspecified size, to get its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider fewer than rows: three rows of 120 px with a 2 px divider give 360 + 2 × 2 =
        // 364.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    private void sendText(final String timeName, String content, String toChatUsername) {


        // Rate-limited per timeName key by StringUtils.isOneMinute with the current time in
        // milliseconds as a string; when the check fails a toast asks to retry later and nothing
        // is sent.
        if (!StringUtils.isOneMinute(mContext, timeName, System.currentTimeMillis() + "")) {
            showBaseToast("您的提醒太频繁,一分钟后再试,谢谢");
            return;
        }
        // Empty content sends nothing and shows no toast.
        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setAttribute("message_type", 0);
            // Sender and receiver profile attributes are attached before the text body is added.
            setUserInfos(message);
            TextMessageBody txtBody = new TextMessageBody(content);
            // 设置消息body
            message.addBody(txtBody);
            // 设置接收人
            message.setReceipt(toChatUsername);
            // The activity result becomes RESULT_OK before the send outcome is known.
            setResult(RESULT_OK);
            // 发送消息
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Success and failure only show a toast; nothing on screen is reloaded.
                    showBaseToast("提醒成功");
                }

                @Override
                public void onError(int code, String error) {
                    showBaseToast("发送消息失败,请重新提醒");
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }

    public void setUserInfos(EMMessage message) {
        // Sender fields come from the logged-in user through AuthManager; receiver fields come
        // from t_tel, cjjName and headerPic captured in initData.
        message.setAttribute("f_id", AuthManager.instance.getUserInfo().tel);
        message.setAttribute("f_name", AuthManager.instance.getUserInfo().getShowName());
        message.setAttribute("f_type", 1);
        message.setAttribute("f_pic", AuthManager.instance.getUserInfo().head_pic);
        // Empty phone or name falls back to an empty string, while a null picture falls back to a
        // single space.
        if (!TextUtils.isEmpty(t_tel)) {
            message.setAttribute("t_id", t_tel);
        } else
            message.setAttribute("t_id", "");
        if (!TextUtils.isEmpty(cjjName)) {
            message.setAttribute("t_name", cjjName);
        } else
            message.setAttribute("t_name", "");
        // Sender and receiver types are both set to 1.
        message.setAttribute("t_type", 1);

        if (headerPic != null) {
            message.setAttribute("t_pic", headerPic);
        } else
            message.setAttribute("t_pic", " ");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including after payment or any child screen, so the buttons
        // follow the latest status.
        if (orderNo != null)
            initData(orderNo);

    }
}
