/*
 * Tops up the wallet balance from an entered amount through one of three channels chosen by
 * tapping a row: wx or upacp through the Ping++ SDK, or a POS card swipe through the Lakala
 * cashier SDK. On confirm, onClick validates the amount. toCharge or toPosCharge then posts to the
 * server and passes the returned data to mHandler, which starts the matching SDK payment. isPaying
 * blocks a second request while one is outstanding. Success reveals layout_trade_result, from
 * onActivityResult for Ping++ or from businessListener for POS, and trade_ok then closes the
 * screen.
 */
package com.seltanix.activity.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.subscriptions.ProvisionPosActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.google.gson.Gson;
import com.lakala.cashier.ui.core.BusinessCode;
import com.lakala.cashier.ui.core.BusinessListener;
import com.lakala.cashier.ui.core.LakalaPayment;
import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包-充值
 */
public class ChargeMoneyActivity extends BaseActivity {

    /**
     * onActivityResult reads a payment result only when the request code equals this value and the
     * result is RESULT_OK.
     */
    private static final int REQUEST_CODE_PAYMENT = 1010;
    private static final String TAG = ChargeMoneyActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private RelativeLayout layout_pay_pos;
    private RelativeLayout layout_pay_wx;
    private RelativeLayout layout_pay_wy;
    private ImageView radio_pos;
    private ImageView radio_wx;
    private ImageView radio_wy;
    private Button btn_sure;
    private TextView tv_name;
    /**
     * Starts at 0, so without a tap on any row the wx branch runs.
     */
    private int pay_type;  //0微信，1银联，2 pos
    private EditText et_money;
    private LinearLayout layout_trade_result;
    private ImageView trade_ok;
    /**
     * Set just before a charge request is posted and cleared when it succeeds or fails; while set,
     * both charge methods only show a toast.
     */
    private boolean isPaying = false;
    /**
     * Records the channel of the last Ping++ attempt (0 wx, 1 upacp). showMsg uses it to word the
     * "invalid" message.
     */
    private int selected;
    /**
     * The wx limit from the launching intent, compared against the entered amount times 100.
     */
    private int amount_wx;


    /**
     * what 1 passes the server's charge data to Ping++ and what 2 passes the POS parameter string
     * to Lakala. In both cases result.data is cast to String.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //Ping++充值（微信，银联等）
                    final String data = (String) msg.obj;
                    Pingpp.createPayment(ChargeMoneyActivity.this, data);
                    break;
                case 2:
                    //POS刷卡充值
                    String strParm = (String) msg.obj;
                    LakalaPayment lakalaPayment = LakalaPayment.getInstance();

                    lakalaPayment.startPayment(ChargeMoneyActivity.this, businessListener, strParm);
                    break;
            }
            return false;
        }
    });


    /**
     * Success counts only for PHONE_RECHARGE or a code whose name is "RECHARGE"; any other code
     * returns with nothing shown.
     */
    BusinessListener businessListener = new BusinessListener() {
        @Override
        public void onBusinessSucceed(BusinessCode businessCode, String msg) {
            if (businessCode == BusinessCode.PHONE_RECHARGE
                    || businessCode.name().equals("RECHARGE")) {
                setTradeResultVisible();
            }
        }

        @Override
        public void onBusinessFailed(BusinessCode businessCode, String msg,
                                     String failMsg) {
            // The SDK's failure detail is appended to the toast.
            showBaseToast("支付失败:" + failMsg);
        }

        @Override
        public void onBusinessTimeout(BusinessCode businessCode) {
            showBaseToast("支付超时");
        }

        @Override
        public void onInterrupted(BusinessCode businessCode, int code,
                                  String msg) {
            showBaseToast("支付中断退出");
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_wallet_charge_money);
        setTitleBarView(false, "充值", null, null);
    }

    /**
     * Maximum number of digits the filter lets the user type after the decimal point.
     */
    private static final int DECIMAL_DIGITS = 2;
    /**
     * Returning null keeps the typed text and returning "" rejects it. Deletions have an empty
     * source and always pass. The length check counts the text before the change, without the dot:
     * "123456" still accepts one more digit, while "1234567" or "12345.67" reject any further
     * input.
     */
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            int len;
            if (dValue.contains(".")) {
                len = dValue.length() - 1;
            } else {
                len = dValue.length();
            }
            if (len >= 7) {
                return "";
            }
            String[] splitArray = dValue.split("\\.");
            // The cut applies only when the insertion point is after an existing dot.
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                String dotValue = splitArray[1];
                // Two decimals already typed gives diff 1, and the source is cut by one character.
                // For example, typing "5" into "12.34" is rejected, while "12.3" still accepts one
                // more digit. Only input after the dot is checked.
                int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };


    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        FontsManager.changeFonts(rootLayout, this);
        layout_pay_pos = (RelativeLayout) findViewById(R.id.layout_pay_pos);
        layout_pay_wx = (RelativeLayout) findViewById(R.id.layout_pay_wx);
        layout_pay_wy = (RelativeLayout) findViewById(R.id.layout_pay_wy);
        radio_pos = (ImageView) findViewById(R.id.radio_pos);
        radio_wx = (ImageView) findViewById(R.id.radio_wx);
        radio_wy = (ImageView) findViewById(R.id.radio_wy);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_name = (TextView) findViewById(R.id.tv_name);
        // This replaces any filters already set on the field.
        et_money.setFilters(new InputFilter[]{lengthfilter});
        // Clicks are wired here because setListener is left empty.
        layout_pay_pos.setOnClickListener(this);
        layout_pay_wx.setOnClickListener(this);
        layout_pay_wy.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        layout_trade_result = (LinearLayout) findViewById(R.id.layout_trade_result);
        trade_ok = (ImageView) findViewById(R.id.trade_ok);
        trade_ok.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Defaults to 0 when the extra is missing; any valid amount times 100 is then at least 1,
        // so the wx branch shows the limit toast.
        amount_wx = getIntent().getIntExtra("amount_wx", 0);
        UserInfo user = AuthManager.instance.getUserInfo();
        if(user != null){
            String tel = user.tel;
            // Hides four digits starting at index 3. For example, "13812345678" becomes
            // "138****5678". Only the characters at those positions are replaced.
            if (!TextUtils.isEmpty(tel) && tel.length() > 7) {
                String mid = tel.substring(3, 7);
                // The masked string takes the first three characters, then "****", then everything
                // from index 7 on.
                tel = tel.substring(0, 3) + "****" + tel.substring(3 + mid.length());
            }
            // The name is compared with the unmasked number. For example, name "A" and number
            // "13812345678" give "A（138****5678)".
            if (!TextUtils.isEmpty(user.name) && !user.name.equals(user.tel)) {
                tel = user.name + "（" + tel + ")";
            }
            tv_name.setText(tel);
        }else{
            // The splash screen is started, but this activity stays open.
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the progress dialog that toCharge opens, once the user comes back from the
        // payment screen.
        UIUtils.dismissDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                String str = et_money.getText().toString();
                double money;
                if (TextUtils.isEmpty(str)) {
                    showToast("请输入充值金额");
                    return;
                }
                float minAmount = 0.01f;
                try {
                    // Text that is not a number, such as a lone ".", ends here with a toast.
                    money = Double.parseDouble(str);
                } catch (Exception e) {
                    showToast("请输入正确的金额");
                    return;
                }
                // Checks run in order: not positive, below 0.01, then ten million or more. Each
                // failure toasts and stops.
                if (money <= 0) {
                    showToast("请输入金额");
                    return;
                }
                if (money < minAmount) {
                    showToast("请输入大于" + minAmount + "元的金额");
                    return;
                }
                if (money >= 10000000) {
                    showToast("输入金额不能大于1千万");
                    return;
                }
                if (pay_type == 2) {
                    // POS
                    boolean agreed_pos = SharedPreferencesUtils.getBoolean(this, "agreed_pos", false);
                    if (agreed_pos) {
                        toPosCharge(money);
                    } else {
                        Intent in = new Intent(ChargeMoneyActivity.this, ProvisionPosActivity.class);
                        startActivity(in);
                    }
                } else {
                    //pingpp充值
                    String channel;
                    if (pay_type == 0) {
                        // Only the wx channel is checked against the limit; upacp has no limit
                        // here.
                        if (money * 100 > amount_wx) {
                            showToast("已超当日充值限额");
                            return;
                        }
                        channel = "wx";
                        selected = 0;
                    } else {
                        channel = "upacp";
                        selected = 1;
                    }
                    // Ping++ receives the amount times 100 as a double, for example 12.5 becomes
                    // 1250.0.
                    double amount = money * 100;
                    PaymentRequest paymentRequest = new PaymentRequest(channel, amount);
                    paymentRequest.setSubject("充值");
                    toCharge(paymentRequest);
                }
                break;
            case R.id.trade_ok:
                finish();
                break;
            case R.id.layout_pay_wx:
                pay_type = 0;
                radio_pos.setBackgroundResource(R.drawable.wallet_normal);
                radio_wx.setBackgroundResource(R.drawable.wallet_hover);
                radio_wy.setBackgroundResource(R.drawable.wallet_normal);
                break;
            case R.id.layout_pay_wy:
                pay_type = 1;
                radio_pos.setBackgroundResource(R.drawable.wallet_normal);
                radio_wx.setBackgroundResource(R.drawable.wallet_normal);
                radio_wy.setBackgroundResource(R.drawable.wallet_hover);
                break;
            case R.id.layout_pay_pos:
                pay_type = 2;
                radio_pos.setBackgroundResource(R.drawable.wallet_hover);
                radio_wx.setBackgroundResource(R.drawable.wallet_normal);
                radio_wy.setBackgroundResource(R.drawable.wallet_normal);
                break;
        }
    }

    // 充值成功，显示结果界面
    private void setTradeResultVisible() {
        layout_trade_result.setVisibility(View.VISIBLE);
    }

    private void showToast(String msg) {
        try {
            Toast.makeText(ChargeMoneyActivity.this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UIUtils.dismissDialog();
        // Sets this activity as the confirm button's click listener again whenever a result comes
        // back.
        this.btn_sure.setOnClickListener(this);
        if (requestCode == REQUEST_CODE_PAYMENT
                && resultCode == Activity.RESULT_OK) {

            // Extras are read only after the request code and RESULT_OK match.
            String result = data.getExtras().getString("pay_result");
            /**
             * 处理返回值 "success" - payment succeed "fail" - payment failed
             * "invalid" - payment plugin not installed
             */
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            // Only "success", "fail" and "invalid" are handled; any other value returns silently.
            if ("success".equals(result)) {
                setTradeResultVisible();
            } else if ("fail".equals(result) || "invalid".equals(result)) {
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * For "invalid", the message depends on the channel recorded in selected. Otherwise the title
     * becomes the first line and each non-empty detail is added on its own line, as in
     * "fail\nmsg1\nmsg2". The dialog title itself is a fixed string.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        // Calls equals on title, so it expects a non-null title.
        if (title.equals("invalid")) {
            if (selected == 0) {
                str = "未安装微信\n请先安装再使用微信支付";
            } else {
                str = "未安装支付插件，请先安装";
            }
        } else {
            if (null != msg1 && msg1.length() != 0) {
                str += "\n" + msg1;
            }
            if (null != msg2 && msg2.length() != 0) {
                str += "\n" + msg2;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * 调用Ping++充值
     */
    private void toCharge(PaymentRequest paymentRequest) {
        // The progress dialog opens before the isPaying check. It is closed in onGetDataFailed,
        // onResume and onActivityResult.
        UIUtils.showDialog(ChargeMoneyActivity.this, "正在调用支付接口，请稍候...", false);
        if (isPaying) {
            showToast("正在调用支付接口，请稍候...");
            return;
        }

        // Gson serializes the request's fields into the body sent to PAY_URL_PINGXX.
        String json = new Gson().toJson(paymentRequest);
        isPaying = true;
        APIRequest.post(json, PaymentRequest.PAY_URL_PINGXX, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                isPaying = false;
                if (result == null) {
                    // A null result gives a dialog titled by the first argument, with the two
                    // detail lines under it.
                    showMsg("请求出错", "请检查URL", "URL无法获取charge");
                } else {
                    Message message = mHandler.obtainMessage(1);
                    message.obj = result.data;
                    mHandler.sendMessage(message);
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

    /**
     * POS刷卡充值（微信，银联等）
     */
    private void toPosCharge(double amount) {
        // Unlike toCharge, no progress dialog is shown for POS.
        if (isPaying) {
            showToast("正在调用支付接口，请稍候...");
            return;
        }

        // 请求参数
        JSONObject obj = new JSONObject();
        try {
            // productName is set in order: the user's name, or the fixed fallback string when no
            // user is logged in. The wallet's identify_name then overrides either when it is
            // non-empty.
            UserInfo user = AuthManager.instance.getUserInfo();
            if(user != null)
                obj.putOpt("productName", user.name);
            else
                obj.putOpt("productName", "车经纪-充值");
            if (!TextUtils.isEmpty(MyWallet.getInstance().identify_name)) {
                obj.putOpt("productName", MyWallet.getInstance().identify_name);
            }
            // The amount is sent as entered, not times 100 as on the Ping++ path.
            obj.putOpt("amount", amount);
            obj.putOpt("productDesc", "余额充值");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        isPaying = true;
        APIRequest.post(obj.toString(), APIURL.URL_POST_POS_CHARGE, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                isPaying = false;
                if (result == null) {
                    showMsg("请求出错", "请检查URL", "URL无法获取密串charge");
                } else {
                    // The POS parameter string goes through mHandler so startPayment runs from the
                    // handler's callback.
                    Message message = mHandler.obtainMessage(2);
                    message.obj = result.data;
                    mHandler.sendMessage(message);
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
