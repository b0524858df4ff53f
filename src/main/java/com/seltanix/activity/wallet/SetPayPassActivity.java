/*
 * Sets the wallet payment password in two passes through one six-cell password view. Filling all
 * six cells the first time stores the value, clears the view, relabels it and shows the confirm
 * button. Pressing the button compares the second entry with the stored one. A mismatch opens a
 * dialog that resets to the first pass. A match sends the MD5 of the password to the server, and
 * on success both the cached user info and the wallet singleton are marked as having a payment
 * password before the screen closes.
 */
package com.seltanix.activity.wallet;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPassActivity extends BaseActivity {
    private final static String TAG = SetPayPassActivity.class.getSimpleName();
    private Button btn_sure;

    private GridPasswordView et_pay_pass;
    private GridPasswordView et_pay_pass_again;
    private LinearLayout rootLayout;
    /**
     * Not read or written by the shown code.
     */
    private boolean isPaying = false;//标志是否正在请求

    private MyDialog myDialog;
    /**
     * False while the first entry is being made, true while confirming; it keeps a completed
     * second entry from replacing firstPwd.
     */
    private boolean isSure;
    private String firstPwd;//第一次输入的密码
    private TextView text_pwd_txt;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    LogUtil.i(TAG, "result.data: " + data);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_wallet_set_paypass);
        setTitleBarView(false, "设置", null, null);
    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        FontsManager.changeFonts(rootLayout, this);

        et_pay_pass = (GridPasswordView) findViewById(R.id.et_pay_pass);
        et_pay_pass.setOnPasswordChangedListener(passwordChangedListener);
        et_pay_pass_again = (GridPasswordView) findViewById(R.id.et_pay_pass_again);

        btn_sure = (Button) findViewById(R.id.btn_sure);
        text_pwd_txt = (TextView) findViewById(R.id.text_pwd_txt);
        btn_sure.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                String pwd1 = et_pay_pass.getPassWord();
                if (TextUtils.isEmpty(pwd1)) {
                    UIUtils.showToast(this, "确认支付密码不能为空");
                    return;
                }

                // The entry is trimmed before both the length check and the comparison, so
                // surrounding spaces are ignored.
                if (pwd1.trim().length() != 6) {
                    UIUtils.showToast(this, "请设置6位长度密码");
                    return;
                }

                // Relies on firstPwd, which showNextPwd sets when the first six digits are
                // complete.
                if (!pwd1.trim().equals(firstPwd.trim())) {
                    showPwdError("两次输入的密码不一致，请重新输入");
                    return;
                }
                // Only the MD5 hash of the trimmed password is sent.
                String pwdMd5 = MD5.getMD5Str(pwd1.trim());
                setCjjPayPassWord(pwdMd5);
                break;
        }
    }

    private void showPwdError(String text) {
        if (!isFinishing()) {

            if (myDialog == null) {
                myDialog = new MyDialog(this);
            }
            // Any dialog already showing is dismissed before the instance is reused.
            myDialog.dismiss();
            myDialog.toShow();
            myDialog.setMessage(text);
            myDialog.setRightBtnStr("确定");
            myDialog.showRightBtn();
            myDialog.OnSure(new MyDialog.DialogSureListener() {

                @Override
                public void OnSureClick(View v) {
                    // Pressing the dialog button returns the screen to the first-entry state:
                    // cleared cells, original label, hidden confirm button, and isSure reset.
                    myDialog.dismiss();
                    et_pay_pass.clearPassword();
                    isSure = false;
                    text_pwd_txt.setText("支付密码");
                    btn_sure.setVisibility(View.GONE);
                }
            });
        }
    }

    private void setCjjPayPassWord(String pwd) {
        JSONObject param = new JSONObject();
        try {
            param.put("password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body is a JSON object with the single key "password".
        APIRequest.post(param.toString(), APIURL.URL_POST_SET_PAY_PASS, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // Both cached copies of the flag are updated so other screens see a password
                // without reloading; the user may be null, the wallet instance is not checked.
                UserInfo user = AuthManager.instance.getUserInfo();
                if (user != null)
                    user.hasChargePassword = 1;
                MyWallet.getInstance().hasChargePassword = 1;
                UIUtils.showToast(SetPayPassActivity.this, "支付密码设置成功");
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                UIUtils.showToast(SetPayPassActivity.this, msg);
            }

        });
    }


    private GridPasswordView.OnPasswordChangedListener passwordChangedListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onChanged(String psw) {
            // Reacts only to a full six-character entry, and only during the first pass.
            if (!TextUtils.isEmpty(psw) && psw.length() == 6) {
                if (!isSure) {
                    showNextPwd(psw);
                }
            }
        }

        @Override
        public void onMaxLength(String psw) {
        }
    };

    /**
     * Reuses the same view for confirmation, so the first value must be saved here before
     * clearing.
     */
    private void showNextPwd(String psw) {
        isSure = true;
        firstPwd = psw;
        et_pay_pass.clearPassword();
        btn_sure.setVisibility(View.VISIBLE);
        text_pwd_txt.setText("确认密码");
    }

}
