/*
 * Runs the maintenance-record query screen, which takes a 17-character VIN and submits it either
 * by spending a coupon or by going through a payment screen. Intent extras read in findViewById
 * choose the mode. Typing the 17th character sends the VIN to the server for checking, and the
 * reply enables or disables the submit button. The isEnabled flag and the button's enabled state
 * are changed together by the check callbacks, by the click handler, and when the payment screen
 * returns. After a successful submission by either path, this screen closes and opens
 * BaoYangListActivity.
 */
package com.seltanix.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.activity.wallet.PaymentRequest;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 保养记录查询
 */
public class BaoYangActivity extends BaseActivity {

    private static final String TAG = BaoYangActivity.class.getSimpleName();
    /**
     * Request code for the payment screen; onActivityResult compares against it to tell the
     * payment result apart from other results.
     */
    private static final int REQUEST_CODE = 321;

    private LinearLayout rootLayout;
    private LinearLayout layout_amount;
    private RelativeLayout layout_brand;
    private RelativeLayout layout_quan;
    private EditText et_vin;
    private TextView text_vin_txt;
    private TextView text_not_vin;
    private TextView text_support_brand;
    private TextView text_by_amount;
    private Button btn_sure;
    private TextView layout_quan_remain;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_home_baoyang);
        setTitleBarView(true, "维保记录查询", null, null);
    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        FontsManager.changeFonts(rootLayout, this);

        layout_brand = (RelativeLayout) findViewById(R.id.layout_brand);
        et_vin = (EditText) findViewById(R.id.et_vin);
        text_vin_txt = (TextView) findViewById(R.id.text_vin_txt);
        text_not_vin = (TextView) findViewById(R.id.text_not_vin);
        text_support_brand = (TextView) findViewById(R.id.text_support_brand);
        text_by_amount = (TextView) findViewById(R.id.text_by_amount);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        layout_quan = (RelativeLayout) findViewById(R.id.layout_quan);
        layout_amount = (LinearLayout) findViewById(R.id.layout_amount);
        layout_quan_remain = (TextView) findViewById(R.id.layout_quan_remain);

        // Both extras default (false, 0), so a launch without them shows the priced path rather
        // than the coupon path.
        useQuan = getIntent().getBooleanExtra("useQuan", false);
        count = getIntent().getIntExtra("count", 0);
        if (useQuan) {
            layout_quan.setVisibility(View.VISIBLE);
            layout_amount.setVisibility(View.GONE);

            String countStr = getResources().getString(R.string.baoyang_quan_remain);
            // With count 3 the placeholder becomes "3张"; the formatted resource is then parsed as
            // HTML so its markup renders.
            String countformat = String.format(countStr, count + "张");
            layout_quan_remain.setText(Html.fromHtml(countformat));
        } else {
            layout_quan.setVisibility(View.GONE);
            layout_amount.setVisibility(View.VISIBLE);
            // If the singleton is null, the amount text keeps whatever the layout gave it.
            if (AppServerConstant.getInstance() != null) {
                text_by_amount.setText("" + (AppServerConstant.getInstance().baoy_amount / 100));
            }
        }
    }

    @Override
    protected void processLogic() {
        InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
        // A TransformationMethod changes only how the text is drawn, so getText() still returns
        // the characters as typed.
        et_vin.setTransformationMethod(inputLowerToUpper);
        et_vin.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void setListener() {
        btn_sure.setOnClickListener(this);
        text_not_vin.setOnClickListener(this);
        text_support_brand.setOnClickListener(this);
        layout_brand.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1022 from the payment screen is treated as a completed purchase; any other
        // result for this request re-enables the button so the user can try again.
        if (requestCode == REQUEST_CODE && resultCode == 1022) {
            showBaseToast("提交成功");
            finish();
            startActivity(new Intent(mContext, BaoYangListActivity.class));
        } else if (requestCode == REQUEST_CODE) {
            isEnabled = true;
            btn_sure.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                String vin = et_vin.getText().toString();
                // Only the length is checked at click time. For example, a 16-character entry is
                // stopped here, but anything of 17 characters or more goes on.
                if (TextUtils.isEmpty(vin) || vin.length() < 17) {
                    showBaseToast("请输入17位VIN码");
                    return;
                }
                // The button is disabled so a second tap cannot submit twice. The coupon failure
                // callback or the payment result turns it back on.
                btn_sure.setEnabled(false);
                isEnabled = false;
                if (useQuan) {
                    onUseQuanBuy(vin);
                } else {
                    Intent intent = new Intent(mContext, PayMiddleActivity.class);
                    intent.putExtra("subject", getString(R.string.pay_txt_weibao));
                    // This is the same value shown in text_by_amount. It throws if the
                    // AppServerConstant singleton is null, because the display code guards against
                    // null but this line does not.
                    intent.putExtra("payAmount", AppServerConstant.getInstance().baoy_amount / 100);
                    intent.putExtra("payType", 9);
                    intent.putExtra("vin", vin);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.layout_brand:
                Intent intent = new Intent(mContext, BaoYangBrandActivity.class);
                // Opens the brand picker for a result; the picker replies with result code 2 and
                // brand_id/name extras.
                startActivityForResult(intent, 1);
                break;
            case R.id.text_not_vin:
                Intent intent2 = new Intent(mContext, WebViewActivity.class);
                intent2.putExtra("link", APIURL.URL_WEB_VIN_HELP);
                startActivity(intent2);
                break;
            case R.id.text_support_brand:
                Intent intent3 = new Intent(mContext, WebViewActivity.class);
                intent3.putExtra("link", APIURL.URL_WEB_VIN_SUPPORT);
                startActivity(intent3);
                break;

        }
    }


    /**
     * Mode flag and remaining coupon count, both set once from the launching intent.
     */
    private boolean useQuan;
    private int count;

    /**
     * 使用券购买
     */
    public void onUseQuanBuy(String vin) {
        // The progress dialog is closed in both the success and the failure callback.
        showProgressDialog("马上好了...");

        String url = APIURL.URL_POST_PAY_CJJ_BY;
        // The amount is 0.0 because the coupon covers the charge; the VIN is added before the
        // request is serialized with Gson.
        PaymentRequest paymentRequest = new PaymentRequest("cjj_tick_pay", 0.0, "保养查询", "保养查询");
        paymentRequest.vin = vin;
        String json = new Gson().toJson(paymentRequest);
        APIRequest.post(json, url, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                isEnabled = true;
                // Decrements the locally cached coupon count so other screens show the new
                // balance, and never takes it below zero.
                if (AppServerConstant.getInstance().discontNum > 0) {
                    AppServerConstant.getInstance().discontNum--;
                }
                showBaseToast("提交成功");
                finish();
                startActivity(new Intent(mContext, BaoYangListActivity.class));
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                isEnabled = true;
                // Only failure re-enables the button; on success the activity finishes, so it
                // stays disabled.
                btn_sure.setEnabled(true);
                showBaseToast(msg);
            }
        });

    }

    /**
     * isEnabled is set alongside btn_sure.setEnabled, and checkResult becomes true once a VIN
     * passes a check.
     */
    private boolean isEnabled;
    private boolean checkResult;

    private Handler mHandler = new Handler(new Handler.Callback() {

        // Returning false lets the Handler's own handleMessage run after this callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // For what 1, a 10-character VIN shows the length hint in the non-red color, and
                // exactly 17 characters only sets checkResult.
                case 1:
                    String vin = et_vin.getText().toString();
                    if (!TextUtils.isEmpty(vin) && vin.length() < 17) {
                        setVinText("VIN码仅由17位字母数字组成", false);
                    } else if (!TextUtils.isEmpty(vin) && vin.length() == 17) {
                        checkResult = true;
                    }
                    break;
                case 2:
                    // For what 2, the brand name, or the unsupported-brand text, arrives from
                    // getVinBrand and is shown in red.
                    String brand = (String) msg.obj;
                    setVinText(brand, true);
                    break;
            }
            return false;
        }
    });

    @SuppressLint("ResourceAsColor")
    private void setVinText(String txt, boolean isRed) {
        text_vin_txt.setText(txt);
        // isRed chooses between the red and heise color resources.
        if (isRed) {
            text_vin_txt.setTextColor(getResources().getColor(R.color.red));
        } else {
            text_vin_txt.setTextColor(getResources().getColor(R.color.heise));
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // a complete 17-character VIN is checked on the server
            if(s.toString().length() == 17){
                // The request fires each time an edit leaves exactly 17 characters, so deleting
                // and retyping the last character checks the VIN again.
                checkVin(et_vin.getText().toString());
            }
        }
    };


    /**
     * 获取vin码品牌信息
     *
     * @param vin
     */
    private void getVinBrand(String vin) {
        // The reply is passed through mHandler with what 2, so the hint text is updated from the
        // Handler's looper; a null result posts nothing.
        APIRequest.get(APIURL.getVinBrandUlr(vin), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    BrandMode mode = result.getObj(BrandMode.class);
                    Message msg = mHandler.obtainMessage(2);

                    // An empty or missing brand falls back to the unsupported-brand message.
                    if (mode != null && !TextUtils.isEmpty(mode.brand)) {
                        msg.obj = mode.brand;
                    } else {
                        msg.obj = "暂不支持此品牌";
                    }
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.showToast(BaoYangActivity.this, msg);
            }
        });
    }


    private void checkVin(String vin) {
        // Shows a blocking dialog for the whole request; both callbacks dismiss it.
        UIUtils.showDialog(this, null, true);
        APIRequest.get(APIURL.getCheckVinUlr(vin), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                // A null result dismisses the dialog but leaves the button and flags as they were.
                if (result != null) {
                    isEnabled = true;
                    checkResult = true;
                    setVinText("vin码检验正确，可以提交查询了", true);
                    btn_sure.setEnabled(true);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                // On failure the server's message replaces the hint and submission stays blocked
                // until a later check succeeds.
                isEnabled = false;
                setVinText(msg, true);
                btn_sure.setEnabled(false);
            }
        });
    }

    /**
     * Sends the new payment password as JSON. If put() throws, the exception is printed and the
     * request still goes out without the field.
     */
    private void setCjjPayPassWord(String pwd) {
        JSONObject param = new JSONObject();
        try {
            param.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(param.toString(), APIURL.URL_POST_SET_PAY_PASS, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {

                // Updates the cached user so the rest of the app knows a payment password now
                // exists, without another fetch.
                UserInfo user = AuthManager.instance.getUserInfo();
                if (user != null) {
                    user.hasChargePassword = 1;
                }

                UIUtils.showToast(BaoYangActivity.this, "设置支付密码成功!");
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.showToast(BaoYangActivity.this, msg);
            }
        });
    }

    /**
     * Target type for result.getObj; of its fields, this screen reads only brand.
     */
    private class BrandMode {
        public int brandId;
        public String brand;
        public String vin;
        public String mark;
        public int usable;
    }

}
