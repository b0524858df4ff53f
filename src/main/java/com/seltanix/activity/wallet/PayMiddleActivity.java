/*
 * Runs the payment step for many kinds of orders: it reads the amount and order details from the
 * launching Intent, lets the user choose one of three channels, and builds a PaymentRequest whose
 * endpoint and extra fields depend on payType. Balance payments go through a password dialog and
 * toCjjPay; the other channels go through toPay, which hands the server's charge data to a
 * separate payment screen and reads the outcome in onActivityResult. Network callbacks post to
 * mHandler, so wallet updates, launching the payment screen and showing the success panel all
 * happen on the handler's thread. The isPaying flag blocks overlapping requests, and payStatus,
 * set only by setTradeResultVisible, decides the result code and the follow-up screen or EventBus
 * event when the user leaves.
 */
package com.seltanix.activity.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.home.BaoYangListActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.mine.QiuGouDetailActivity;
import com.seltanix.activity.order.BuyCarOrderActivity;
import com.seltanix.activity.order.BuyCarOrderActivity2;
import com.seltanix.activity.order.CommissionOrderActivity;
import com.seltanix.activity.order.OrderListManagerActivity2;
import com.seltanix.activity.order.SellCarOrderActivity;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.order.event.RefreshProxyOrderListEvent;
import com.seltanix.activity.order.guohuproxydetail.GuoHuProxyDetailActivity;
import com.seltanix.activity.shouchedai.MyAllCarLoanActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Charge;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.EventUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.Gson;
import com.lakala.cashier.ui.core.BusinessCode;
import com.lakala.cashier.ui.core.BusinessListener;
import com.lakala.cashier.ui.core.LakalaPayment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * processLogic writes into tv_pay_amount and titleBarRightBTN, so it relies on the views that
 * findViewById assigns already being set; every click, including the title bar buttons, is routed
 * through the single onClick switch.
 */
public class PayMiddleActivity extends BaseActivity {

    /**
     * Used when handler case 1 launches the payment screen, and checked in onActivityResult, which
     * ignores any other request code.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final String TAG = PayMiddleActivity.class.getSimpleName();

    private LinearLayout rootLayout;

    /**
     * Shown formatted on screen, and multiplied by 100 before it is put into the request, so a
     * value of 12.5 is sent as 1250.0.
     */
    private double payAmount;
    private String order_num;
    /**
     * Never read from the Intent; it is filled only from the server's charge when isBuyer is 1,
     * and then passed on by setPaymentParam and toPosCharge.
     */
    private String order_no;
    private String originId;
    private String seller;
    private String address;
    /**
     * Chooses the endpoint in onClick, the extra request fields in setPaymentParam, the screen
     * opened from the success panel and the follow-up in startCommission; it defaults to 1 when
     * the Intent has no value.
     */
    private int payType;
    private String subject;
    private String vin;
    /**
     * Becomes true only in setTradeResultVisible; both back paths use it to pick result code 1022
     * plus startCommission, or 1021.
     */
    private boolean payStatus;
    private int isBuyer;    // 是否买家
    private int dead_day;   // 过期时间
    /**
     * Read from the Intent key "dj_wk_type", not from a key matching the field name.
     */
    private int buycar_type;
    private String tel, name, single_id, car_prefix, car_number, user_remark;
    private int custom_carinfo_id;
    private int needTakeCar;
    private String order_id;
    private String shangmenArea;
    private int needGreen;
    /**
     * Taken from the server charge after a request; setTradeResultVisible shows it only for
     * payType 10 to 15.
     */
    public String customWenan;
    /**
     * Taken from the server charge; startCommission opens the detail screen only when this is
     * above zero.
     */
    public int proxyId;
    private String jutidizhi;
    private String jieche_begin;
    private String jieche_end;
    private String origin_id;
    private int transfer_type;
    private String fadongji;
    private String chejiahao;
    /**
     * Kept apart from origin_id and originId: this one goes only into payType 16 requests as
     * origins_id.
     */
    public String origins_id;
    //收车贷参数
    public int loan_amount;
    public int server_fee;
    public String loan_period;
    public String car_transfer_state;
    public String car_contract_path;
    public String loan_order_no;
    public int server_fee_second;
    public int late_fee;
    public int estimate_price;
    public int partner_user_id;
    public int daijinquan_user_id;
    public String supplement_car_image;
    private ArrayList additional_materialsArr;
    private int id;
    private int cost;
    public int count;

    /**
     * Records which channel was actually sent (0, 1 or 2), so showMsg can pick the right text for
     * an "invalid" result even if the radio choice changes afterward.
     */
    private int selected;
    private String demand_id;

    private LinearLayout layout_trade_result;
    private TextView trade_ok;

    public Map<Integer, String> car_image_json;

    private Dialog mDialog;
    private GridPasswordView mGpv_normal;

    /**
     * Defaults to 3 and goes into the request as-is, except that setPaymentParam forces it to 1
     * for payType 10 and to 3 or 5 for payType 14.
     */
    public int type;
    public int need_check;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pay_middle);
        // The right button opens the order list in onClick; processLogic hides it again for
        // payType 9 and 25.
        setTitleBarView(true, "支付", "我的订单", null);
    }

    private RelativeLayout layout_pay_cjj, layout_pay_wx, layout_pay_wy, layout_pay_pos;
    private ImageView radio_pos, radio_cjj, radio_wx, radio_wy;
    private Button btn_sure;
    private TextView tv_pay_amount, tv_cjj_balance, text_trade_msg;

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        // Applies the font change to the whole tree under the root layout, so views added later
        // are not covered.
        FontsManager.changeFonts(rootLayout, this);
        layout_pay_cjj = (RelativeLayout) findViewById(R.id.layout_pay_cjj);
        layout_pay_wx = (RelativeLayout) findViewById(R.id.layout_pay_wx);
        layout_pay_wy = (RelativeLayout) findViewById(R.id.layout_pay_wy);
        layout_pay_pos = (RelativeLayout) findViewById(R.id.layout_pay_pos);
        radio_cjj = (ImageView) findViewById(R.id.radio_cjj);
        radio_wx = (ImageView) findViewById(R.id.radio_wx);
        radio_wy = (ImageView) findViewById(R.id.radio_wy);
        radio_pos = (ImageView) findViewById(R.id.radio_pos);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount); //付款金额
        tv_cjj_balance = (TextView) findViewById(R.id.tv_cjj_balance);
        text_trade_msg = (TextView) findViewById(R.id.text_trade_msg);

        // Registers the activity itself, so all of these rows and buttons are handled by the one
        // onClick switch.
        layout_pay_cjj.setOnClickListener(PayMiddleActivity.this);
        layout_pay_wx.setOnClickListener(PayMiddleActivity.this);
        layout_pay_wy.setOnClickListener(PayMiddleActivity.this);
        layout_pay_pos.setOnClickListener(PayMiddleActivity.this);
        btn_sure.setOnClickListener(PayMiddleActivity.this);
        layout_trade_result = (LinearLayout) findViewById(R.id.layout_trade_result);
        trade_ok = (TextView) findViewById(R.id.trade_ok);
        trade_ok.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Reset on each run of processLogic, so a new setup never starts in the paid state.
        payStatus = false;
        // Callers store the amount as a double, float or int; a Bundle read with the wrong type
        // returns the default, so each fallback runs only while the value is still zero or below.
        // An int extra of 50 gives 0 here, 0 from the float read, and then 50.
        payAmount = getIntent().getDoubleExtra("payAmount", 0);
        if (payAmount <= 0) {
            payAmount = getIntent().getFloatExtra("payAmount", 0);
            if (payAmount <= 0) {
                payAmount = getIntent().getIntExtra("payAmount", 0);
            }
        }
        // Shows the formatted amount on the main screen; the password dialog later shows the raw
        // double instead.
        tv_pay_amount.setText(StringUtils.getMoneyType(payAmount));
        order_num = getIntent().getStringExtra("order_num");
        originId = getIntent().getStringExtra("originId");
        seller = getIntent().getStringExtra("seller");
        address = getIntent().getStringExtra("address");
        // Default 1 means a caller that omits payType gets the default endpoint, and the success
        // panel opens BuyCarOrderActivity2.
        payType = getIntent().getIntExtra("payType", 1);
        subject = getIntent().getStringExtra("subject");
        vin = getIntent().getStringExtra("vin");
        isBuyer = getIntent().getIntExtra("isBuyer", -1);
        dead_day = getIntent().getIntExtra("dead_day", -1);
        buycar_type = getIntent().getIntExtra("dj_wk_type", -1);
        tel = getIntent().getStringExtra("tel");
        name = getIntent().getStringExtra("name");
        single_id = getIntent().getStringExtra("single_id");
        car_prefix = getIntent().getStringExtra("car_prefix");
        car_number = getIntent().getStringExtra("car_number");
        custom_carinfo_id = getIntent().getIntExtra("custom_carinfo_id", -1);
        needTakeCar = getIntent().getIntExtra("needTakeCar", 0);
        order_id = getIntent().getStringExtra("order_id");
        shangmenArea = getIntent().getStringExtra("shangmenArea");
        needGreen = getIntent().getIntExtra("needGreen", 0);
        daijinquan_user_id = getIntent().getIntExtra("daijinquan_user_id", -1);
        jutidizhi = getIntent().getStringExtra("jutidizhi");
        jieche_begin = getIntent().getStringExtra("jieche_begin");
        jieche_end = getIntent().getStringExtra("jieche_end");
        origin_id = getIntent().getStringExtra("origin_id");
        transfer_type = getIntent().getIntExtra("transfer_type", 1);
        fadongji = getIntent().getStringExtra("fadongji");
        chejiahao = getIntent().getStringExtra("chejiahao");
        loan_amount = getIntent().getIntExtra("loan_amount", 0);
        // The fallback is the field's own current value, which is 0 unless something set it
        // earlier.
        server_fee = getIntent().getIntExtra("server_fee", server_fee);
        loan_period = getIntent().getStringExtra("loan_period");
        origins_id = getIntent().getStringExtra("origins_id");
        car_transfer_state = getIntent().getStringExtra("car_transfer_state");
        car_contract_path = getIntent().getStringExtra("car_contract_path");
        loan_order_no = getIntent().getStringExtra("loan_order_no");
        server_fee_second = getIntent().getIntExtra("server_fee_second", 0);
        late_fee = getIntent().getIntExtra("late_fee", 0);
        estimate_price = getIntent().getIntExtra("estimate_price", 0);
        partner_user_id = getIntent().getIntExtra("partner_user_id", 0);
        // The default of 3 is also what payType 14 sends when the caller's type is not 5.
        type = getIntent().getIntExtra("type", 3);
        Log.e(TAG, "processLogic: type = " + type);
        need_check = getIntent().getIntExtra("need_check", 0);
        id = getIntent().getIntExtra("id", 0);
        cost = getIntent().getIntExtra("cost", 0);
        supplement_car_image = getIntent().getStringExtra("supplement_car_image");
        // Stored untyped and copied as-is into payType 16 requests.
        additional_materialsArr = getIntent().getStringArrayListExtra("additional_materialsArr");
        count = getIntent().getIntExtra("count", 0);
        demand_id = getIntent().getStringExtra("demand_id");
        user_remark = getIntent().getStringExtra("user_remark");

        /* 保养类支付不显示"我的订单"入口 */
        if (payType == 9 || payType == 25) {
            // Every other payType keeps the button visible and can jump to
            // OrderListManagerActivity2 from here.
            titleBarRightBTN.setVisibility(View.GONE);
        } else {
            titleBarRightBTN.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        // Each return to this screen, for example from the password setup or certification
        // screens, refreshes the balance, and through handler case 3 re-runs the certification
        // check.
        super.onResume();
        getCjjBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure: {
                // An analytics event is sent on every tap, before any check.
                MobclickAgent.onEvent(this, "guohu_quedingzhifu");
                /*梯度出售刷新详情页标识*/
                SellCarOrderActivity.isSellFlash = true;
                /*梯度购买刷新详情页标识*/
                BuyCarOrderActivity.isBuyFlash = true;
                // hasRenZheng shows the certification dialog itself when it returns false, so this
                // branch just does nothing in that case.
                if (hasRenZheng()) {
                    if (payAmount <= 0) {
                        showToast("支付的金额必须大于零");
                        return;
                    }
                    // For example, 12.5 becomes 1250.0; this scaled value is used both for the
                    // request and for the balance check below.
                    double amount = payAmount * 100;

                    PaymentRequest paymentRequest = new PaymentRequest();
                    paymentRequest.setAmount(amount);
                    paymentRequest.buycar_type = buycar_type;
                    paymentRequest.origin_id = originId;
                    // setPaymentParam can replace order_id again: the order_id extra replaces it
                    // first, then a non-empty order_num writes it back, so order_num wins when
                    // both are present.
                    paymentRequest.order_id = order_num;
                    paymentRequest.user_remark = user_remark;
                    paymentRequest.type = type;

                    if (!TextUtils.isEmpty(demand_id)) {
                        paymentRequest.demand_id = demand_id;
                    }

                    // Runs before the endpoint is chosen and may override buycar_type-independent
                    // fields set above, such as type, origin_id and order_id.
                    setPaymentParam(paymentRequest);
                    // Used for any payType not matched below, including the default 1.
                    String url = APIURL.URL_POST_PAY_DJ;

                    if (payType == 2) {
                        url = APIURL.URL_POST_PAY_CJJ_GUARANTEE;
                    } else if (payType == 9) {
                        url = APIURL.URL_POST_PAY_CJJ_BY;
                    } else if (payType == 10 || payType == 14 || payType == 28) {
                        url = APIURL.URL_POST_PROXY_ADD_ORDER;
                    } else if (payType == 11 || payType == 13 || payType == 15) {
                        url = APIURL.URL_POST_PROXY_PAYMENT_APPEND;
                        // Only these top-up types also send the scaled amount a second time in
                        // amount_second.
                        paymentRequest.amount_second = amount;
                    } else if (payType == 12) {
                        url = APIURL.URL_POST_PAY_VIOLATION;
                    } else if (payType == 16) {
                        url = APIURL.CARlOAN_ADD;
                    } else if (payType == 17) {
                        url = APIURL.CARLOAN_RENEWAL;
                    } else if (payType == 18) {
                        url = APIURL.CARLOAN_REPAYMENT;
                    } else if (payType == 24) {
                        url = APIURL.HEIMA_PAY_COST;
                    } else if (payType == 25) {
                        url = APIURL.BAOYANG_BUY_DISCOUNT;
                    } else if (payType == 26) {
                        url = APIURL.HUANLEGU_PAY;
                    } else if (payType == 27) {
                        //求购 付款
                        url = APIURL.CJJ_POST_BUDEMSNDS;
                    }

                    // pay_type 2 pays from the wallet balance: the scaled amount must not exceed
                    // the singleton's virtual amount, and then the password flow takes over
                    // instead of toPay.
                    if (pay_type == 2) {
                        if (amount > MyWallet.getInstance().getVirtualAmount()) {
                            showToast("余额不足，请先充值或选择别的支付方式");
                            return;
                        }
                        selected = 2;
                        paymentRequest.setChannel("cjj_pay");
                        toShwoPwd(url, paymentRequest);
                    } else {
                        // Any pay_type other than 0 and 2 is sent as "upacp", and selected records
                        // which channel went out for showMsg.
                        String channel = "";
                        if (pay_type == 0) {
                            selected = 0;
                            channel = "wx";
                        } else {
                            selected = 1;
                            channel = "upacp";
                        }
                        paymentRequest.setChannel(channel);
                        toPay(url, paymentRequest);
                    }
                }
            }
            break;
            // Matches onBackPressed: after a payment the caller gets 1022 and the follow-up in
            // startCommission runs before finishing; otherwise it gets 1021.
            case R.id.titlebar_back: {
                if (payStatus) {
                    setResult(1022);
                    startCommission();
                } else {
                    setResult(1021);
                }
                finish();
            }
            break;
            case R.id.titlebar_right:
                // Leaves for the order list and ends this screen, whatever the payment state.
                IntentAndFinish(OrderListManagerActivity2.class);
                break;
            case R.id.layout_pay_wx:
                // The three radio images act as one choice: each row sets pay_type and swaps
                // backgrounds so exactly one shows the selected look.
                pay_type = 0;
                radio_cjj.setBackgroundResource(R.drawable.wallet_normal);
                radio_wx.setBackgroundResource(R.drawable.wallet_hover);
                radio_wy.setBackgroundResource(R.drawable.wallet_normal);
                break;
            case R.id.layout_pay_wy:
                pay_type = 1;

                radio_cjj.setBackgroundResource(R.drawable.wallet_normal);
                radio_wx.setBackgroundResource(R.drawable.wallet_normal);
                radio_wy.setBackgroundResource(R.drawable.wallet_hover);
                break;
            case R.id.layout_pay_cjj:
                pay_type = 2;
                radio_cjj.setBackgroundResource(R.drawable.wallet_hover);
                radio_wx.setBackgroundResource(R.drawable.wallet_normal);
                radio_wy.setBackgroundResource(R.drawable.wallet_normal);
                break;
            // Reached from the success panel: the checks run in order, each starts its target
            // screen and finishes; a payType that matches none of them returns 1022 to the caller.
            case R.id.trade_ok:
                if (payType == 27) {    // 跳转至求购
                    Intent intent = new Intent(this, QiuGouDetailActivity.class);
                    intent.putExtra("demandId", demand_id);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (payType == 14) {    // 过户
                    Intent intent = new Intent(this, CommissionOrderActivity.class);
                    intent.putExtra("proxyType", 3);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (payType == 10) {   // 年审
                    Intent intent = new Intent(this, CommissionOrderActivity.class);
                    intent.putExtra("proxyType", 1);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (payType == 28) {
                    Intent intent = new Intent(this, CommissionOrderActivity.class);
                    intent.putExtra("proxyType", 5);
                    startActivity(intent);
                    finish();
                    return;
                }
                // All three loan payTypes (16 new loan, 17 renewal fee, 18 repayment) go back to
                // the same loan list.
                if (payType == 16 || payType == 17 || payType == 18) {
                    Intent intent1 = new Intent(this, MyAllCarLoanActivity.class);//我的收车贷
                    startActivity(intent1);
                    finish();
                    return;
                }
                if (payType == 9) {// 保养列表
                    Intent intent = new Intent(this, BaoYangListActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                if (payType == 1) {
                    IntentAndFinish(BuyCarOrderActivity2.class);
                    return;
                }
                setResult(1022);
                finish();
                break;
        }
    }

    /**
     * Fills in only values that are present, where non-empty strings and positive numbers count as
     * present, so anything missing keeps whatever the request already holds; after that, blocks
     * keyed on payType set subject, body and the fields that endpoint needs.
     */
    private void setPaymentParam(PaymentRequest paymentRequest) {
        if (paymentRequest != null) {
            // The Intent default of -1 means "not given", so only 0 or above is sent.
            if (isBuyer >= 0) {
                paymentRequest.isBuyer = isBuyer;
            }
            if (dead_day > 0) {
                paymentRequest.dead_day = dead_day;
            }
            if (!TextUtils.isEmpty(address)) {
                paymentRequest.setAddress(address);
            }
            if (!TextUtils.isEmpty(order_no)) {
                paymentRequest.setOrder_no(order_no);
            }
            if (!TextUtils.isEmpty(originId)) {
                paymentRequest.setOriginId(originId);
            }
            if (!TextUtils.isEmpty(seller)) {
                paymentRequest.setSeller(seller);
            }
            if (!TextUtils.isEmpty(subject)) {
                paymentRequest.setSubject(subject);
            }
            if (!TextUtils.isEmpty(vin)) {
                paymentRequest.vin = vin;
            }
            if (!TextUtils.isEmpty(tel)) {
                paymentRequest.tel = tel;
            }
            if (!TextUtils.isEmpty(name)) {
                paymentRequest.name = name;
            }
            if (!TextUtils.isEmpty(single_id)) {
                paymentRequest.single_id = single_id;
            }
            if (!TextUtils.isEmpty(car_prefix)) {
                paymentRequest.car_prefix = car_prefix;
            }
            if (!TextUtils.isEmpty(car_number)) {
                paymentRequest.car_number = car_number;
            }
            // Both fields go into the same request field; order_num comes second, so it takes
            // priority when both are set.
            if (!TextUtils.isEmpty(order_id)) {
                paymentRequest.order_id = order_id;
            }
            if (!TextUtils.isEmpty(order_num)) {
                paymentRequest.order_id = order_num;
            }
            if (custom_carinfo_id > 0) {
                paymentRequest.custom_carinfo_id = custom_carinfo_id;
            }
            if (!TextUtils.isEmpty(shangmenArea)) {
                paymentRequest.shangmenArea = shangmenArea;
            }
            if (needGreen > 0) {
                paymentRequest.needGreen = needGreen;
            }
            // For payType 10 the request type is forced to 1, whatever type came from the Intent.
            if (payType == 10) {
                paymentRequest.type = 1;
                paymentRequest.setSubject("年审代办支付");
                paymentRequest.setBody("年审代办支付");
                paymentRequest.need_check = need_check;
                paymentRequest.transfer_type = transfer_type;
            } else if (payType == 14) {
                // Only an explicit type 5 keeps 5; any other value, including the default 3, is
                // sent as 3.
                if (type == 5) {
                    paymentRequest.setSubject("迁出代办支付");
                    paymentRequest.setBody("迁出代办支付");
                    paymentRequest.type = 5;
                } else {
                    paymentRequest.setSubject("过户代办支付");
                    paymentRequest.setBody("过户代办支付");
                    paymentRequest.type = 3;
                }

                paymentRequest.transfer_type = transfer_type;
                if (daijinquan_user_id > 0) {
                    paymentRequest.daijinquan_user_id = daijinquan_user_id;
                }

            }

            // These proxy fields are copied even when null, and origin_id here replaces the
            // originId that onClick put into the same field.
            if (payType == 10 || payType == 14 || payType == 28) {
                // The images come from the shared AppServerConstant singleton, so an earlier
                // screen must have filled image_json before this request is built.
                paymentRequest.image_json = AppServerConstant.getInstance().image_json;
                paymentRequest.jutidizhi = jutidizhi;
                paymentRequest.jieche_begin = jieche_begin;
                paymentRequest.jieche_end = jieche_end;
                paymentRequest.origin_id = origin_id;
                paymentRequest.chejiahao = chejiahao;
                paymentRequest.fadongji = fadongji;
            }

            if (payType == 16) {
                paymentRequest.setSubject("收车贷支付");
                paymentRequest.setBody("收车贷支付");
                paymentRequest.car_image_json = AppServerConstant.getInstance().image_json;
                paymentRequest.loan_amount = loan_amount;
                paymentRequest.server_fee = server_fee;
                paymentRequest.loan_period = loan_period;
                paymentRequest.origins_id = origins_id;
                paymentRequest.car_transfer_state = car_transfer_state;
                paymentRequest.estimate_price = estimate_price;
                paymentRequest.partner_user_id = partner_user_id;
                paymentRequest.supplement_car_image = supplement_car_image;
                if (!TextUtils.isEmpty(car_contract_path)) {
                    paymentRequest.car_contract_path = car_contract_path;
                }
                paymentRequest.additional_materialsArr = additional_materialsArr;

            }
            if (payType == 17) {
                paymentRequest.setSubject("收车贷续借服务费");
                paymentRequest.setBody("收车贷续借服务费");
                paymentRequest.loan_order_no = loan_order_no;
                paymentRequest.server_fee_second = server_fee_second;
                // Renewal sends server_fee_second in both fee fields, so the server_fee read from
                // the Intent is not used for payType 17.
                paymentRequest.server_fee = server_fee_second;
                paymentRequest.loan_amount = loan_amount;
            }

            if (payType == 18) {
                paymentRequest.setSubject("收车贷还款");
                paymentRequest.setBody("收车贷还款");
                paymentRequest.loan_order_no = loan_order_no;
                paymentRequest.loan_amount = loan_amount;
                paymentRequest.late_fee = late_fee;
            }
            if (payType == 24) {
                paymentRequest.setSubject("黑马营报名");
                paymentRequest.setBody("黑马营报名");
                paymentRequest.id = id;
                paymentRequest.cost = cost;
            }
            if (payType == 25) {
                paymentRequest.setSubject("4s保养套餐购买");
                paymentRequest.setBody("4s保养套餐购买");
                paymentRequest.count = count;
            }
            if (payType == 26) {
                paymentRequest.setSubject("欢乐谷购票");
                paymentRequest.setBody("欢乐谷购票");
                paymentRequest.huanLeGuPay_id = id;
                paymentRequest.cost = cost;
            }
        }
    }

    /**
     * 判断是否认证，未认证时弹框提示去认证
     *
     * @return true 认证, false 没认证
     */
    private boolean hasRenZheng() {
        UserInfo user = AuthManager.instance.getUserInfo();
        // Blocks only when a user is logged in and both the user record and the wallet report
        // level 0; with no user the method returns true and the payment goes ahead.
        if (user != null && user.identify_lever == 0 && MyWallet.getInstance().identify_lever == 0) {
            toRenZheng();
            return false;
        }
        return true;
    }

    private void showToast(String msg) {
        // Any exception from showing the toast is only printed, so a failed toast never stops the
        // caller.
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the loading dialog that toPay left open and attaches the confirm listener again,
        // whatever the result.
        UIUtils.dismissDialog();
        btn_sure.setOnClickListener(this);
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // The payment screen reports its outcome through these extras; a result of
                // "cancel" is dropped without any message.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
                if (!"cancel".equals(result)) {
                    showMsg(result, errorMsg, extraMsg);
                }
            }
        }
    }

    /**
     * A title of "success" opens the success panel with no dialog; "invalid" shows a fixed message
     * chosen by selected; any other title is shown with each non-empty detail appended on its own
     * line.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String content = title;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (content.equals("success")) {
            setTradeResultVisible();
            return;
        } else {
            if (title.equals("invalid")) {
                if (selected == 0) {
                    content = "未安装微信\n请先安装再使用微信支付";
                } else {
                    content = "未安装支付插件，请先安装";
                }
            } else {
                if (msg1 != null && msg1.length() != 0) {
                    content += "\n" + msg1;
                }

                if (msg2 != null && msg2.length() != 0) {
                    content += "\n" + msg2;
                }
            }
        }
        builder.setPositiveButton("OK", null);
        builder.setMessage(content);
        builder.setTitle("提示");
        builder.create().show();
    }

    private void toPay(String url, PaymentRequest paymentRequest) {
        // The loading dialog is shown before the isPaying check; on a successful charge it stays
        // up until onActivityResult dismisses it.
        UIUtils.showDialog(this, "正在调用支付接口，请稍候...", false);
        if (isPaying) {
            showToast("正在调用支付接口，请稍候...");
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);
            // Set before the request and cleared in both callbacks, so a second tap while waiting
            // only shows a toast.
            isPaying = true;
            APIRequest.post(json, url, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    isPaying = false;
                    if (result != null) {
                        Charge charge = result.getObj(Charge.class);
                        if (charge == null) {
                            UIUtils.dismissDialog();
                            showBaseToast("请求出错,换个支付方式试试");
                        } else {
                            if (charge != null) {
                                // Only a buyer adopts the server's order number, and only when it
                                // is non-empty, so later requests in this session carry it.
                                if (isBuyer == 1) {
                                    if (!TextUtils.isEmpty(charge.orderNo)) {
                                        order_no = charge.orderNo;
                                    }
                                }
                                proxyId = charge.proxyId;
                                customWenan = charge.customWenan;
                                // The raw data string, not the parsed Charge, goes to handler case
                                // 1, which passes it on to the payment screen.
                                Message message = mHandler.obtainMessage(1);
                                message.obj = result.data;
                                mHandler.sendMessage(message);
                            }
                        }
                    } else {
                        UIUtils.dismissDialog();
                        showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    UIUtils.dismissDialog();
                    isPaying = false;
                    showToast(msg);
                }
            });
        }
    }

    /**
     * Sends the balance payment with the MD5 password already in the request; the loading dialog
     * is dismissed on any response.
     */
    private void toCjjPay(final String ulr, PaymentRequest paymentRequest) {
        Log.e(TAG, "toCjjPay: ulr = " + ulr);
        if (isPaying) {
            showToast("正在调用支付接口，请稍候...");
        } else {
            UIUtils.showDialog(this, "正在支付，请稍候...", false);
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);
            Log.e(TAG, "toCjjPay: json length = " + json.length());
            isPaying = true;
            APIRequest.post(json, ulr, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    Log.e(TAG, "onSuccess: code = " + (result != null ? result.code : null));
                    UIUtils.dismissDialog();
                    isPaying = false;
                    if (result != null) {
                        try {
                            // The success message is sent even when no Charge can be parsed; only
                            // an exception while parsing stops it, and that is just logged.
                            Charge charge = result.getObj(Charge.class);
                            if (charge != null) {
                                proxyId = charge.proxyId;
                                customWenan = charge.customWenan;
                            }
                            Message message = mHandler.obtainMessage(2);
                            message.obj = result.data;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "余额支付:" + e.getMessage());
                        }
                    } else {
                        showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    UIUtils.dismissDialog();
                    isPaying = false;
                    showToast(msg);
                }
            });
        }
    }

    /**
     * Starts at 2, so the balance channel is the choice until the user taps another row.
     */
    private int pay_type = 2; // 0微信, 1银联, 2余额
    /**
     * Shared by toPay, toCjjPay and toPosCharge, so only one payment request of any kind can be in
     * flight.
     */
    private boolean isPaying = false;

    private void getCjjBalance() {
        // Shows the cached singleton balance at once; the fresh value replaces it when handler
        // case 3 runs.
        tv_cjj_balance.setText(MyWallet.getInstance().getVirtualAmountStr() + "元");
        APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    MyWalletEntity wallet = result.getObj(MyWalletEntity.class);
                    Message message = mHandler.obtainMessage(3);
                    message.obj = wallet;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // A failed wallet fetch still re-checks certification; messages containing "未认证"
                // get no toast, since the certification dialog already covers that case.
                hasRenZheng();
                if (!msg.contains("未认证")) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * With no logged-in user it opens SplashActivity; a user with hasChargePassword of 0 is sent
     * to set a password; either way the payment is not resumed, and the user must tap confirm
     * again.
     */
    private void toShwoPwd(String url, PaymentRequest paymentRequest) {
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        if (userInfo != null) {
            if (userInfo.hasChargePassword == 0) {
                Intent intent = new Intent(this, SetPayPassActivity.class);
                startActivity(intent);
            } else {
                showPayMentDialog(url, paymentRequest);
            }
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    private void showPayMentDialog(final String url, final PaymentRequest paymentRequest) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.dialog_input_password, null);
        dialog.setContentView(view);
        Button success = (Button) view.findViewById(R.id.success);
        TextView type_name = (TextView) view.findViewById(R.id.type_name);
        if (!TextUtils.isEmpty(subject)) {
            type_name.setVisibility(View.VISIBLE);
            type_name.setText(subject);
        }
        TextView paymoney = (TextView) view.findViewById(R.id.paymoney);
        // Shows the raw double, so 100 appears as "100.0", unlike the formatted amount on the main
        // screen.
        paymoney.setText(payAmount + "");
        mGpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mGpv_normal.getPassWord();
                // The length is checked before trimming, so at least six characters are needed;
                // the trimmed text is MD5-hashed into the request before toCjjPay is called.
                if (!TextUtils.isEmpty(pwd) && pwd.length() >= 6) {
                    dialog.dismiss();
                    paymentRequest.password = MD5.getMD5Str(pwd.trim());
                    toCjjPay(url, paymentRequest);
                } else {
                    UIUtils.showToast(PayMiddleActivity.this, "请输入6位密码");
                }

            }
        });
        Button fail = (Button) view.findViewById(R.id.fail);
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Gives the dialog content a white background with corners of 10dp, converted to pixels
        // for this screen.
        float radius = CommonUtil.dip2px(mContext, 10);
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), radius));
        dialog.show();
    }

    private MyDialog myDialog;

    private void toRenZheng() {
        // Skipped while the activity is finishing; one MyDialog is created lazily and reused, and
        // its listeners are set again on each call.
        if (!this.isFinishing()) {
            if (myDialog == null) {
                myDialog = new MyDialog(this);
            }
            myDialog.toShow();
            myDialog.setTitle("提示！");
            myDialog.setMessage(getString(R.string.renzheng_txt));
            myDialog.setButtonName("取消", "立即认证");
            myDialog.showTwoBtn();
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    myDialog.dismiss();
                    // The confirm button leads to the certification screen; the other button only
                    // closes the dialog.
                    Intent intent = new Intent(PayMiddleActivity.this, ApplyCertifitionActivity.class);
                    startActivity(intent);
                }
            });
            myDialog.onEdit(new MyDialog.DialogEditListener() {
                @Override
                public void onEitdClick(View v) {
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * 拉卡拉POS收单支付
     *
     * @param amount 金额
     */
    private void toPosCharge(double amount) {
        // Builds its JSON by hand rather than from PaymentRequest and sends the amount exactly as
        // passed in; JSON errors are only printed, and the request is then sent with whatever keys
        // were added.
        if (isPaying) {
            showToast("正在调用支付接口，请稍候...");
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("amount", amount);
                obj.putOpt("type", payType);
                obj.putOpt("isBuyer", isBuyer);
                if (!TextUtils.isEmpty(address)) {
                    obj.putOpt("address", address);
                }
                if (!TextUtils.isEmpty(order_no)) {
                    obj.putOpt("orderId", order_no);
                }
                if (!TextUtils.isEmpty(originId)) {
                    obj.putOpt("originId", originId);
                }
                if (!TextUtils.isEmpty(seller)) {
                    obj.putOpt("seller", seller);
                }
                if (!TextUtils.isEmpty(subject)) {
                    obj.putOpt("productName", subject);
                    obj.putOpt("productDesc", subject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isPaying = true;
            APIRequest.post(obj.toString(), APIURL.URL_POST_POS_SHOUDAN, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    isPaying = false;
                    if (result != null) {
                        Message message = mHandler.obtainMessage(4);
                        Charge charge = result.getObj(Charge.class);
                        if (charge != null) {
                            // The POS parameter string from the charge goes to handler case 4; if
                            // no Charge is parsed, the message is still sent with a null object.
                            message.obj = charge.lakalaInfo;
                            if (isBuyer == 1) { //买家
                                if (!TextUtils.isEmpty(charge.order_no)) {
                                    order_no = charge.order_no;
                                }
                            }
                        }
                        mHandler.sendMessage(message);
                    } else {
                        showMsg("请求出错", "请检查URL", "URL无法获取密串charge");
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    UIUtils.dismissDialog();
                    isPaying = false;
                    showToast(msg);
                }
            });
        }
    }


    /**
     * Built without an explicit Looper, so it uses the Looper of the thread that creates the
     * activity; network callbacks post here by message code (1 payment screen, 2 success panel, 3
     * wallet refresh, 4 POS payment).
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 将服务器返回的 charge 传给支付页面以调起支付
                    String data = (String) msg.obj;
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // The target is an activity named from this app's own package name, launched
                    // for a result so that onActivityResult receives the outcome.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    break;
                case 2:
                    setTradeResultVisible();
                    break;
                case 3:
                    MyWalletEntity wallet = (MyWalletEntity) msg.obj;
                    if (wallet != null) {
                        // Updates the shared wallet and copies certification level and password
                        // flag into the user record, so toShwoPwd and hasRenZheng see current
                        // values.
                        MyWallet.getInstance().setWalletData(wallet);
                        tv_cjj_balance.setText(MyWallet.getInstance().getVirtualAmountStr() + "元");
                        UserInfo userInfo = AuthManager.instance.getUserInfo();
                        if (userInfo != null) {
                            // 用户信息 只涉及到了身份赋值 直接添加就可以了
                            userInfo.identify_lever = wallet.identify_lever;
                            userInfo.hasChargePassword = wallet.hasChargePassword;
                        }
                    }
                    // Runs even when the wallet is null, so an uncertified user gets the
                    // certification dialog each time the screen resumes.
                    hasRenZheng();
                    break;
                case 4:
                    String strParm = (String) msg.obj;
                    LakalaPayment lakalaPayment = LakalaPayment.getInstance();
                    // Starts the POS cashier with businessListener, which decides whether the
                    // success panel appears.
                    lakalaPayment.startPayment(PayMiddleActivity.this, businessListener, strParm);
                    break;
            }
            return false;
        }
    });

    BusinessListener businessListener = new BusinessListener() {    //拉卡拉POS listener
        @Override
        public void onBusinessSucceed(BusinessCode businessCode, String transNum) {
            // Only these three business codes count as paid; "RECHARGE" is matched by name rather
            // than by constant.
            if (businessCode == BusinessCode.ORDER_COLLECTION
                    || businessCode == BusinessCode.PHONE_RECHARGE
                    || businessCode.name().equals("RECHARGE")) {
                setTradeResultVisible();
            }
        }

        @Override
        public void onBusinessFailed(BusinessCode businessCode, String rspcd, String errMsg) {
            showBaseToast("支付失败:" + errMsg);
        }

        @Override
        public void onBusinessTimeout(BusinessCode businessCode) {
            showBaseToast("支付超时");
        }

        @Override
        public void onInterrupted(BusinessCode businessCode, int progress, String errCode) {
            showBaseToast("支付中断退出");
        }
    };

    private void setTradeResultVisible() {
        // Once true, both back paths return 1022 and run startCommission.
        payStatus = true;
        layout_trade_result.setVisibility(View.VISIBLE);

        // 判断是不是 代办支付 代办支付会有提示文案 服务器返回
        if (!TextUtils.isEmpty(customWenan) && (payType == 10 || payType == 11 ||
                payType == 12 || payType == 13 ||
                payType == 14 || payType == 15)) {
            text_trade_msg.setText(customWenan);
        }

        // Only payType 25 changes the button text; the button's routing in onClick stays the same.
        if (payType == 25) {
            trade_ok.setText("支付成功");
        }
    }

    @Override
    public void onBackPressed() {
        // 点击系统的back 跟点击titlebar的 back效果一样
        if (payStatus) {
            setResult(1022);
            startCommission();
        } else {
            setResult(1021);
        }
        finish();
        // finish() already ran; the result code set above is what the caller receives.
        super.onBackPressed();
    }

    /**
     * 支付成功后跳转代办详情或通知相关页面刷新
     */
    private void startCommission() {
        // payType 10 and 14 build a detail screen Intent; the other listed types only post an
        // EventBus event, and any other payType does nothing.
        Intent intent = null;

        if (payType == 10) {
            // 年审代办
            intent = new Intent(this, GuoHuProxyDetailActivity.class);
        } else if (payType == 11) {
            // 年审代办 补费
            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.YEARCHECK_BUFEI));
        } else if (payType == 12) {
            // 违章代办
            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.WZ_PAY));
        } else if (payType == 13) {
            // 违章代办 补费
            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.WZ_BUFEI));
        } else if (payType == 15) {   // 过户代办 补费
            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.GUOHU_BUFEI));
        } else if (payType == 24) {      //黑马营报名
            EventBus.getDefault().post(new EventUtil("1"));
        } else if (payType == 26) {      //欢乐谷购票
            EventBus.getDefault().post(new EventUtil("2"));
        } else if (payType == 14) {
            // 过户代办
            intent = new Intent(this, GuoHuProxyDetailActivity.class);
            intent.putExtra("isfirstEnter", true);

            // Only type 3 marks the detail screen as a transfer; 5 and any other value pass false.
            if (type == 3) {
                intent.putExtra("isguohu", true);
            } else {
                intent.putExtra("isguohu", false);
            }
        }
        // The detail screen and the order list refresh event happen only with both an Intent and a
        // positive proxyId from the server charge; otherwise payType 10 and 14 end without either.
        if (intent != null && proxyId > 0) {
            EventBus.getDefault().post(new RefreshProxyOrderListEvent());
            intent.putExtra("id", proxyId);
            startActivity(intent);
        }
    }

}
