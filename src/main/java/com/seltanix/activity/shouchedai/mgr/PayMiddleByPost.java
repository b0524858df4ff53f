/*
 * Payment screen that takes an amount and order data from its launching Intent and pays either
 * from the in-app balance (pay_way 0) or through a LakalaPayment POS flow (pay_way 1).
 * processLogic reads the extras into fields, and onResume refreshes the balance. The confirm
 * button first checks certification. It then either asks for a password and posts a PaymentRequest
 * to a URL chosen by payType, or posts PosPayParams and starts LakalaPayment with the returned
 * string. Network callbacks pass their results to mHandler by message code, and a successful
 * payment sets payStatus, which later decides whether the screen closes with result 1022 or 1021.
 * isPaying keeps a second payment request from starting while one is still in flight.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.shouchedai.entity.PosPayParams;
import com.seltanix.activity.subscriptions.ProvisionPosActivity;
import com.seltanix.activity.wallet.PaymentRequest;
import com.seltanix.activity.wallet.SetPayPassActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Charge;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SharedPreferencesUtils;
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

/*
* 8:pos支付收车贷放款
* 9:pos支付收车贷还款
* 10:pos支付收车贷结算
* 11：pos支付用户贷款*/
public class PayMiddleByPost extends BaseMVPActivity {
    /**
     * Amount in the unit shown by StringUtils.getMoneyType; onClick multiplies it by 100 before
     * comparing it with the balance, so 12.5 becomes 1250.0.
     */
    private double payAmount;
    private String loan_order_no;
    private int late_fee;
    /**
     * loan_amount, late_fee, serverFee and feeAmount are whole numbers that toPosCharge divides by
     * 100.0; for example, 150000 becomes 1500.0.
     */
    private int loan_amount;
    private int serverFee;
    private int user_id;
    private int status;
    /**
     * Selects the URL and the request fields in setPaymentParam and toPosCharge; those methods act
     * only on 18, 19, 20 and 101.
     */
    private int payType;
    private int feeAmount;

    /**
     * Assigned only by setPaymentParam. For other payType values it keeps its earlier value, which
     * is null until one of 18, 19 or 101 has matched.
     */
    private String url;

    /**
     * Read only by showMsg, where it picks the text for the "invalid" title.
     */
    private int selected;// 0 微信
    private boolean payStatus;//是否支付成功
    /**
     * Shared guard for toCjjPay and toPosCharge. It is set before a post and cleared in both the
     * success and the failure callbacks.
     */
    private boolean isPaying;//是否正在调用支付接口

    @Bind(R.id.text_trade_msg)
    TextView textTradeMsg;
    @Bind(R.id.trade_ok)
    ImageView tradeOk;
    @Bind(R.id.layout_trade_result)
    LinearLayout layoutTradeResult;
    @Bind(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.tv_cjj_balance)
    TextView tvCjjBalance;
    @Bind(R.id.radio_cjj)
    ImageView radioCjj;
    @Bind(R.id.layout_pay_cjj)
    RelativeLayout layoutPayCjj;
    @Bind(R.id.imageView4)
    ImageView imageView4;
    @Bind(R.id.radio_pos)
    ImageView radioPos;
    @Bind(R.id.layout_pay_pos)
    RelativeLayout layoutPayPos;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.rootLayout)
    LinearLayout rootLayout;

    /**
     * Rebuilt each time showPayMentDialog inflates the dialog and read by that dialog's confirm
     * button.
     */
    private GridPasswordView mGpv_normal;
    private Dialog mDialog;
    /**
     * Created lazily by toRenZheng and reused on later calls.
     */
    private MyDialog myDialog;
    /**
     * These values match the params.type literals that toPosCharge sends.
     */
    private static final int SHOU_CHE_DAI_FAN_KUAN = 8;
    private static final int SHOU_CHE_DAI_HUAN_KUAN = 9;
    private static final int SHOU_CHE_DAI_JIE_SUAN = 10;
    private static final int CUSTOMER_LOAN_FANGKUAN = 11; //用户贷款
    private String password;
    /**
     * Starts at 0 and is changed by the two pay-layout clicks. processLogic forces it to 1 when
     * payType is 20.
     */
    private int pay_way;//0 车金集，1 pos

    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity (the
     * main thread). Network callbacks send messages here so that views are updated on that thread:
     * 1 starts the POS payment, 2 marks a balance payment as done, and 3 applies the wallet data.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // 车金集支付
                    String paySuccess = (String) msg.obj;
                    // Any non-null result counts as success; the payload itself is not examined.
                    setTradeResultVisible();
                    break;
                case 3: // 获取我的钱包
                    MyWalletEntity walletInfo = (MyWalletEntity) msg.obj;

                    // walletInfo is null when the response could not be parsed into
                    // MyWalletEntity; in that case only the certification check below runs.
                    if (walletInfo != null) {
                        MyWallet.getInstance().setWalletData(walletInfo);
                        tvCjjBalance.setText(MyWallet.getInstance().getVirtualAmountStr() + "元");

                        // Copies the fresh certification level and password flag into the cached
                        // user, so that hasRenZheng and toShwoPwd act on current values.
                        UserInfo mUser = AuthManager.instance.getUserInfo();
                        if (null != mUser) {
                            mUser.identify_lever = walletInfo.identify_lever;
                            mUser.hasChargePassword = walletInfo.hasChargePassword;
                        }
                    }

                    // Runs even when walletInfo is null and may open the certification dialog.
                    hasRenZheng();

                    break;

                case 1: // 拉卡拉支付
                    // Stays null when toPosCharge received no Charge from the server.
                    String strParm = (String) msg.obj;

                    LakalaPayment lakalaPayment = LakalaPayment.getInstance();
                    lakalaPayment.startPayment(PayMiddleByPost.this, businessListener, strParm);

                    break;
                default:
                    break;

            }

            return false;
        }
    });

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pay_middle_post);

        setTitleBarView(true, "支付", null, null);
        // Binding must follow setContentView, because the views have to exist; processLogic and
        // the click handling use these fields.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_sure, R.id.titlebar_right, R.id.trade_ok, R.id.layout_pay_pos, R.id.layout_pay_cjj})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // hasRenZheng shows its own dialog when it returns false, so nothing further is
                // needed here.
                if (hasRenZheng()) {
                    if (payAmount <= 0) {
                        showToast("支付的金额必须大于零");
                        return;
                    }

                    // Converts to the balance's unit; for example, payAmount 12.5 gives 1250.0,
                    // which is compared with getVirtualAmount.
                    double amount = payAmount * 100;

                    PaymentRequest paymentRequest = new PaymentRequest();
                    // Must run before toShwoPwd, because it sets url and the request fields that
                    // the password dialog later sends.
                    setPaymentParam(paymentRequest);
                    if (pay_way == 0) {
                        if (amount > MyWallet.getInstance().getVirtualAmount()) {
                            showToast("余额不足，请先充值或选择别的支付方式");
                        } else {
                            toShwoPwd(url, paymentRequest);
                        }
                    } else {
                        // Without the "agreed_pos" preference the click only opens
                        // ProvisionPosActivity, and paying needs another press after that flag is
                        // set.
                        if (SharedPreferencesUtils.getBoolean(this, "agreed_pos", false)) {
                            toPosCharge();
                        } else {
                            Intent in = new Intent(this, ProvisionPosActivity.class);
                            startActivity(in);
                        }
                    }
                }
                break;
            case R.id.titlebar_back:
                // Result 1022 when a payment succeeded on this screen, otherwise 1021;
                // onBackPressed applies the same rule.
                if (payStatus) {
                    setResult(1022);
                    startCommision();
                } else {
                    setResult(1021);
                }
                finish();
                break;
            // The result layout with trade_ok is shown only after a success, so this always closes
            // with 1022.
            case R.id.trade_ok:
                setResult(1022);
                startCommision();
                finish();
                break;
            case R.id.layout_pay_pos:
                // Swaps the two radio images and records the choice; nothing is paid until
                // btn_sure is pressed.
                radioCjj.setBackgroundResource(R.drawable.wallet_normal);
                radioPos.setBackgroundResource(R.drawable.wallet_hover);
                pay_way = 1;
                break;
            case R.id.layout_pay_cjj:
                radioCjj.setBackgroundResource(R.drawable.wallet_hover);
                radioPos.setBackgroundResource(R.drawable.wallet_normal);
                pay_way = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Posts the request as JSON to ulr behind a modal progress dialog. Both callbacks dismiss the
     * dialog and clear isPaying before anything else, so a failure leaves the screen ready for
     * another attempt.
     */
    private void toCjjPay(String ulr, PaymentRequest paymentRequest) {
        if (isPaying) {//正在调用支付接口，防止频繁点击
            showToast("正在调用支付接口，请稍候...");
        } else {
            UIUtils.showDialog(this, "正在支付，请稍候...", false);
            String json = new Gson().toJson(paymentRequest);
            isPaying = true;
            APIRequest.post(json, ulr, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    UIUtils.dismissDialog();
                    isPaying = false;
                    // A null result is reported with showMsg's three-line dialog rather than a
                    // toast.
                    if (result == null) {
                        showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    } else {
                        Message message = mHandler.obtainMessage(2);
                        message.obj = result.data;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int errorCode) {
                    UIUtils.dismissDialog();
                    isPaying = false;
                    showToast(msg);
                }
            });
        }
    }
    /**
     * Only a signed-in user who has set a payment password reaches the dialog. A hasChargePassword
     * of 0 opens SetPayPassActivity, and a null user opens SplashActivity.
     */
    private void toShwoPwd(String url, PaymentRequest paymentRequest) {
        UserInfo mUser = AuthManager.instance.getUserInfo();
        if (null != mUser) {
            if (mUser.hasChargePassword == 0) {//判断是否设置支付密码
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

    /**
     * Builds a title-less dialog with a dimmed background that shows payAmount as a raw double
     * (12.5 shows as "12.5"). Its confirm button sends the payment and its cancel button only
     * closes the dialog.
     */
    private void showPayMentDialog(final String url, final PaymentRequest paymentRequest) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.dialog_input_password, null);
        dialog.setContentView(view);
        Button success = (Button) view.findViewById(R.id.success);
        TextView type_name = (TextView) view.findViewById(R.id.type_name);
        type_name.setVisibility(View.VISIBLE);
        type_name.setText("收车贷还款");
        TextView paymoney = (TextView) view.findViewById(R.id.paymoney);
        paymoney.setText(payAmount + "");
        mGpv_normal  = (GridPasswordView) view.findViewById(R.id.gpv_normal);

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mGpv_normal.getPassWord();
                // Rejects an empty entry or one shorter than six characters and keeps the dialog
                // open so the user can retry.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {//判断密码
                    UIUtils.showToast(PayMiddleByPost.this, "请输入6位密码");
                } else {
                    dialog.dismiss();
                    // Sends only the MD5 of the trimmed entry, written into the same request
                    // object that onClick filled.
                    paymentRequest.password = MD5.getMD5Str(pwd.trim()) ;
                    toCjjPay(url, paymentRequest);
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
        // Rounds the white background with a 10dp radius converted to pixels.
        float radius = CommonUtil.dip2px(mContext, 10);
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), radius));
        dialog.show();
    }

    /**
     * Fills the balance-payment request from the Intent fields and sets url. loan_order_no is
     * copied only when it is non-empty. payType 101 adds the loan, user, fee and status fields; 18
     * adds late_fee and loan_amount; 19 sets the amount from feeAmount. The channel is always
     * "cjj_pay".
     */
    private void setPaymentParam(PaymentRequest paymentRequest) {
        if (paymentRequest != null) {
            if (!TextUtils.isEmpty(loan_order_no)) {
                paymentRequest.loan_order_no = loan_order_no;
            }

            if (payType == 101) {
                paymentRequest.loan_amount = loan_amount;
                url = APIURL.FAFANG_DAIKUAN;
                paymentRequest.user_id = user_id;
                paymentRequest.server_fee = serverFee;
                paymentRequest.status = status;
            }

            if (payType == 18) {
                paymentRequest.late_fee = late_fee;
                paymentRequest.loan_amount = loan_amount;
                url = APIURL.CARLOAN_REPAYMENT;
            }
            if (payType == 19) {
                paymentRequest.setAmount(feeAmount);
                url = APIURL.TUIGUANG_FEE_SETTLE;
            }

            if (payType == 20) {

            }

            paymentRequest.setChannel("cjj_pay");
        }
    }

    private void startCommision() {
    }

    private void setTradeResultVisible() {
        // payStatus is what the back button, onBackPressed and trade_ok read to choose result
        // 1022.
        payStatus = true;
        layoutTradeResult.setVisibility(View.VISIBLE);
    }

    /**
     * Converts payType into POS parameters, where params.type is 9, 10, 11 or 8 for payType 18,
     * 19, 20 or 101. For payType 18, loan_amount 150000 and late_fee 500 give an amount of (150000
     * + 500) / 100.0 = 1505.0. payType 19 uses the signed-in user's id as orderId.
     */
    private void toPosCharge() {
        PosPayParams params = new PosPayParams();
        switch (payType) {
            case 18://收车贷还款
                params.amount = (loan_amount + late_fee) / 100.0;
                params.orderId = loan_order_no;
                params.type = 9;
                break;
            case 19://推广费
                params.amount = feeAmount / 100.0;
                params.orderId = AuthManager.instance.getUserInfo().id;
                params.type = 10;
                break;
            case 20://用户贷款
                params.amount = loan_amount;
                params.orderId = loan_order_no;
                params.type = 11;
                break;
            case 101:
                params.amount = loan_amount / 100.0;
                params.orderId = loan_order_no;
                params.type = 8;
                break;
            default:
                break;
        }

        // Same guard as in toCjjPay, but no progress dialog is shown here.
        if (isPaying) {//正在调用支付接口，防止频繁点击
            showToast("正在调用支付接口，请稍候...");
        } else {
            isPaying = true;

            String json = new Gson().toJson(params);
            APIRequest.post(json, APIURL.URL_POST_POS_SHOUDAN, new APIRequestListener(PayMiddleByPost.this) {
                @Override
                public void onSuccess(APIResult result) {
                    isPaying = false;
                    if (result == null) {
                        showMsg("请求出错", "请检查URL", "URL无法获取密串charge");
                    } else {
                        // The message is sent even when charge is null, in which case msg.obj
                        // stays null.
                        Message message = mHandler.obtainMessage(1);
                        Charge charge = result.getObj(Charge.class);
                        if (charge != null) {
                            message.obj = charge.lakalaInfo;
                        }
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int errorCode) {
                    UIUtils.dismissDialog();
                    isPaying = false;
                    showToast(msg);
                }
            });
        }
    }

    /**
     * 拉卡拉支付结果 回调
     */
    BusinessListener businessListener = new BusinessListener() {
        @Override
        public void onBusinessSucceed(BusinessCode businessCode, String businessResult) {
            if (businessCode == BusinessCode.ORDER_COLLECTION || businessCode == BusinessCode.PHONE_RECHARGE || businessCode.name().equals("RECHARGE")) {
                setTradeResultVisible();
            }
        }

        @Override
        public void onBusinessFailed(BusinessCode businessCode, String businessResult, String errorCode) {
            // Failure, timeout and interruption only show a toast; payStatus is not changed, so
            // the user can try again.
            showBaseToast("支付失败:" + errorCode);
        }

        @Override
        public void onBusinessTimeout(BusinessCode businessCode) {
            showBaseToast("支付超时");
        }

        @Override
        public void onInterrupted(BusinessCode businessCode, int interruptedType, String message) {
            showBaseToast("支付中断退出");
        }
    };

    /**
     * Exceptions from creating or showing the toast are caught and printed, so a toast failure
     * never reaches the caller.
     */
    private void showToast(String msg) {
        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show a dialog box with the input message(Chinese)
     */
    public void showMsg(String title, String message1, String message2) {
        String message;
        if (title.equals("invalid"))

        {
            if (selected == 0)
                message = "未安装微信\n请先安装再使用微信支付";
            else
                message = "未安装支付插件，请先安装";
        } else {
            message = title;
            if (message1 != null && message1.length() != 0)
                message += "\n" + message1;
            if (message2 != null && message2.length() != 0)
                message += "\n" + message2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    protected void processLogic() {
        payStatus = false;
        // A typed getter returns the default when the extra was stored under another type, so each
        // type is tried in turn until one gives a positive value. For example, an int extra of 300
        // gives 0 from the double and float getters and 300 from getIntExtra.
        payAmount = getIntent().getDoubleExtra("payAmount", 0);
        if (payAmount <= 0) {
            payAmount = getIntent().getFloatExtra("payAmount", 0);
            if (payAmount <= 0) {
                payAmount = getIntent().getIntExtra("payAmount", 0);
                if (payAmount <= 0) {
                    payAmount = getIntent().getLongExtra("payAmount", 0);
                }
            }
        }
        tvPayAmount.setText(StringUtils.getMoneyType(payAmount));

        serverFee = getIntent().getIntExtra("server_fee", 0);
        loan_order_no = getIntent().getStringExtra("loan_order_no");
        user_id = getIntent().getIntExtra("user_id", 0);
        status = getIntent().getIntExtra("status", 0);
        payType = getIntent().getIntExtra("payType", 0);
        late_fee = getIntent().getIntExtra("late_fee", 0);

        // Same fallback chain as payAmount; the (int) casts drop any fraction, so a double of 12.9
        // becomes 12.
        feeAmount = (int) getIntent().getDoubleExtra("feeAmount", 0);
        if (feeAmount <= 0) {
            feeAmount = (int) getIntent().getFloatExtra("feeAmount", 0);
            if (feeAmount <= 0) {
                feeAmount = getIntent().getIntExtra("feeAmount", 0);
                if (feeAmount <= 0) {
                    feeAmount = (int) getIntent().getLongExtra("feeAmount", 0);
                }
            }
        }

        loan_amount = (int) getIntent().getDoubleExtra("loan_amount", 0);
        if (loan_amount <= 0) {
            loan_amount = (int) getIntent().getFloatExtra("loan_amount", 0);
            if (loan_amount <= 0) {
                loan_amount = getIntent().getIntExtra("loan_amount", 0);
                if (loan_amount <= 0) {
                    loan_amount = (int) getIntent().getLongExtra("loan_amount", 0);
                }
            }
        }

        // payType 20 can be paid only by POS, so the balance option is hidden and pay_way is
        // forced to 1.
        if (payType == 20) {
            layoutPayCjj.setVisibility(View.GONE);
            pay_way = 1;
        } else {
            layoutPayCjj.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class has finished its own cleanup.
        ButterKnife.unbind(this);
    }


    @Override
    public void onBackPressed() {
        // Uses the same result-code rule as the title-bar back branch in onClick.
        if (payStatus) {
            setResult(1022);
            startCommision();
        } else {
            setResult(1021);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Returns false and shows the certification dialog only when a user is present and both the
     * user's and the wallet's identify_lever are 0. A null user returns true.
     */
    private boolean hasRenZheng() {
        boolean isRenZheng = true;
        UserInfo mUser = AuthManager.instance.getUserInfo();
        if (mUser != null) {
            if (mUser.identify_lever == 0 && MyWallet.getInstance().identify_lever == 0) {// 未认证
                toRenZheng();
                isRenZheng = false;
            }
        }
        return isRenZheng;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance on every resume, including after returning from the certification,
        // password or POS-terms screens.
        getCjjBalance();
    }

    /**
     * 获取车金集余额
     */
    private void getCjjBalance() {
        // Shows the cached balance at once; the fresh value replaces it when message 3 arrives.
        tvCjjBalance.setText(MyWallet.getInstance().getVirtualAmountStr() + "元");
        APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(PayMiddleByPost.this) {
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
            public void onGetDataFailed(String msg, int errorCode) {
                // Rechecks certification from cached values and skips the toast when the message
                // contains "未认证", because the dialog already covers that case.
                hasRenZheng();
                if (!msg.contains("未认证")) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 去认证
     */
    private void toRenZheng() {
        // Skips the dialog when the activity is finishing, since showing a dialog on a closing
        // window can fail.
        if (!isFinishing()) {
            if (myDialog == null)
                myDialog = new MyDialog(this);

            // The reused dialog gets its text, buttons and listeners again on each call, so
            // earlier settings never leak into a later showing.
            myDialog.toShow();
            myDialog.setTitle("提示！");
            myDialog.setMessage(getString(R.string.renzheng_txt));
            myDialog.setButtonName("取消", "立即认证");
            myDialog.showTwoBtn();
            myDialog.setCanceledOnTouchOutside(false);
            // The confirm button dismisses the dialog and opens ApplyCertifitionActivity; the
            // other button only dismisses it.
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View view) {
                    myDialog.dismiss();
                    Intent intent = new Intent(PayMiddleByPost.this, ApplyCertifitionActivity.class);
                    startActivity(intent);
                }
            });
            myDialog.onEdit(new MyDialog.DialogEditListener() {
                @Override
                public void onEitdClick(View view) {
                    myDialog.dismiss();
                }
            });
        }
    }
}
