/*
 * Runs a two-step change of the account phone number. The current number comes from the "phone"
 * intent extra and is shown on screen. The first title-bar press checks the typed number and asks
 * the server to send a verification code. If that succeeds, the screen switches to code entry and
 * a new listener takes over the same button. The second press posts the new number together with
 * the code. On success it updates the stored user info and finishes with result 200, carrying
 * "newTel". mNewPhone carries the chosen number from the first step to the second.
 */
package com.seltanix.activity.systemset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.cleareditext.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {
    private static final String TAG = "ChangePhoneActivity";
    @Bind(R.id.et_phone_num)
    EditText mEtPhoneNum;
    @Bind(R.id.tv_curr_phone)
    TextView mTvCurrPhone;
    /**
     * mOldPhone is read once in processLogic. mNewPhone is overwritten by each first-step press
     * and is then reused when the code is submitted.
     */
    private String mOldPhone;
    private String mNewPhone;
    private boolean isClickOver;
    @Bind(R.id.et_vcode)
    ClearEditText mEtVcode;
    @Bind(R.id.tv_change_tip)
    TextView mTvChangeTip;
    @Bind(R.id.tv_vcode_tip)
    TextView mTvVcodeTip;


    @Override
    protected void findViewById() {
        // Fills the @Bind fields and attaches the title-bar click binding through
        // ChangePhoneActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_change_phone);
        setTitleBarView(true, "更改手机号", "下一步", null);
    }

    @Override
    protected void processLogic() {
        // The caller must put the current number in the "phone" extra, because onClick later
        // compares against it.
        mOldPhone = getIntent().getStringExtra("phone");
        mTvCurrPhone.setText("当前手机号：" + mOldPhone);
    }

    @Override
    protected void setListener() {

    }


    /**
     * The checks run in order and only the first failing one shows a toast. For example, an old
     * number of "13800000000" and the same input fail the third check. "1380000000" (10 digits)
     * fails the format check. Only input that passes all three reaches sendCode.
     */
    @OnClick(R.id.titlebar_right)
    public void onClick() {

        mNewPhone = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(mNewPhone)) {
            showBaseToast("手机号不能为空");

        } else if (!isMobileNO(mNewPhone)) {
            showBaseToast("手机号码格式不正确");

        } else if (mOldPhone.equals(mNewPhone)) {
            showBaseToast("新手机号要不同于当前手机号");

        } else {
            sendCode(mNewPhone);

        }


    }

    /**
     * 改变手机号
     *
     * @param phone
     */
    private void changePhoneNum(final String phone, final String vCode) {
        // put throws only for a null key or a non-finite number, so with these string values the
        // catch just prints the trace.
        JSONObject obj = new JSONObject();
        try {
            obj.put("newTel", phone);
            obj.put("vcode", vCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "changePhoneNum: obj.toString() = " + obj.toString());

        APIRequest.post(obj.toString(),
                APIURL.URL_POST_UPDATE_TEL,
                new APIRequestListener(ChangePhoneActivity.this) {
                    public void onSuccess(APIResult result) {
                        // Nothing happens for a non-zero code that still arrives through
                        // onSuccess. The screen stays in code entry with no message.
                        if (result.code == 0) {

                            // The saved user record is updated before the screen closes, so the
                            // cached record no longer holds the old tel.
                            UserInfo userInfo = AuthManager.instance.getUserInfo();
                            userInfo.tel = phone;
                            AuthManager.instance.saveUserInfo(userInfo);

                            Intent intent = new Intent();
                            intent.putExtra("newTel", phone);
                            // The caller receives result code 200 and reads the new number from
                            // the "newTel" extra.
                            setResult(200, intent);

                            finish();
                        }
                    }

                    public void onGetDataFailed(String message, int code) {
                        showBaseToast(message);
                    }
                }
        );
    }


    /**
     * 获取验证码
     *
     * @param phone
     */

    private void sendCode(String phone) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tel", phone);
            obj.put("context", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(obj.toString(), APIURL.URL_POST_VCODE,
                new APIRequestListener(ChangePhoneActivity.this) {

                    public void onSuccess(APIResult result) {
                        Log.e(TAG, "onSuccess: code = " + result.code);
                        // Only code 0 moves the screen to code entry. Failures reported through
                        // onGetDataFailed show the server message and keep the phone-entry step.
                        if (result.code == 0) {

                            showVCodeInput();
                        }
                    }

                    public void onGetDataFailed(String message, int code) {
                        Log.e(TAG, "onSuccess: code = " + code + ", msg = " + message);
                        showBaseToast(message);

                    }
                });

    }


    /**
     * 切换界面为输入验证码界面
     */
    private void showVCodeInput() {
        setTitleBarView(true, "验证手机号", "完成", null);
        mTvChangeTip.setVisibility(View.GONE);
        mTvCurrPhone.setVisibility(View.GONE);
        mTvVcodeTip.setVisibility(View.VISIBLE);
        mEtVcode.setVisibility(View.VISIBLE);
        // The phone field is locked, so the number the code was sent to cannot be edited. The
        // submit step uses mNewPhone and does not re-read the field.
        mEtPhoneNum.setEnabled(false);
        // This replaces the debounced binding from the view binder. Later presses submit the code
        // instead of requesting another one, and those presses are not debounced.
        findViewById(R.id.titlebar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vCode = mEtVcode.getText().toString().trim();
                if (TextUtils.isEmpty(vCode)) {
                    showBaseToast("验证码不能为空");
                } else {
                    changePhoneNum(mNewPhone, vCode);
                }
            }
        });

    }


    /**
     * 手机号验证
     *
     * @param mobiles
     * @return 验证通过返回true
     */
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match of exactly 11 digits: "13812345678" and "19912345678" pass, while
        // "23812345678" (first digit 2) and "1381234567" (10 digits) fail.
        String telRegex = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
        // TextUtils.isEmpty covers both null and "", so matches is never called on null.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds again after super.onCreate; findViewById also calls ButterKnife.bind.
        ButterKnife.bind(this);
    }


}
