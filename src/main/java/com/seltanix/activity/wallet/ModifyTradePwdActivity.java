/*
 * Lets the user reset the six-digit trade password by one of two routes: typing the old password,
 * which the server checks, or entering an SMS verification code, which the server also checks.
 * Both routes share one password grid, gpv_normal, whose change listener reads isSure to decide
 * whether a full entry is the old password, the new one or its confirmation. checkType records
 * which route passed, so setTradeNewPwd knows which endpoint and fields to send. Network callbacks
 * post what codes 4, 5 and 6 to handler, which switches layouts, shows the error dialog or opens
 * the code step.
 */
package com.seltanix.activity.wallet;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.GetBackPwd;
import com.seltanix.common.entity.GetVcode;
import com.seltanix.common.entity.SendTel;
import com.seltanix.common.entity.SendVcode;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取回支付密码
 */
public class ModifyTradePwdActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText edtCode;
    private Button btnGetCode;
    /**
     * Sent as the context of the SendTel body in getVcode, so the code request is tagged for
     * trade-password recovery.
     */
    private int context = 5;// 找回支付密码
    private Button btnSure;
    private Gson gson;
    private static final int GETCODE = 0;// 获取验证码
    private static final int SET_NEWPWD = 1;// 设置新密码
    private static final String SETPWD_NEXT = "api/1.0/auth/lost-password";// 设置新密码接口
    private static final int TIME = 2;// 判断倒计时
    private static final int AUTOCODE = 3;// 获取存在本地验证码

    /**
     * Static handle to the live screen; set in loadViewLayout and cleared in onDestroy, so it is
     * null whenever no instance exists.
     */
    public static ModifyTradePwdActivity instance = null;
    private ProgressDialog pd;
    /**
     * After vcode() runs, this holds the masked number shown on screen, not the raw phone number.
     */
    private String tel;
    private String code;
    private TextView tv_titleName;
    private LinearLayout llyGetbacK;
    private TextView text_pwd_txt, text_user_tel;
    // 交易密码
    private GridPasswordView gpv_normal, gpv_normal_again;
    // 获取验证码布局
    private LinearLayout layout_vcode;
    private Button btn_vcode_next;

    // 第一次输入的新密码和原交易密码
    private String firstPwd, oldPwd;
    // 判断是否是第一次输入密码
    private int isSure;
    // 为1时直接显示验证码步骤
    private int type;
    private LinearLayout layout_trade_pwd;
    private LinearLayout layout_trade_pwd_again;
    //0--老的交易密码 1--修改交易密码
    private int checkType;
    /**
     * Created lazily on the first old-password failure and reused by later ones.
     */
    private MyDialog myDialog;

    /**
     * initView must come before editVcodeChanged, because the watcher is attached to edtCode,
     * which initView binds.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sys_getback_tradepwd);
        initView();
        gson = new Gson();
        editVcodeChanged();
        instance = ModifyTradePwdActivity.this;
        pd = new ProgressDialog(ModifyTradePwdActivity.this);
    }

    @Override
    protected void findViewById() {
        // An extra "type" of 1 skips the old-password check and opens on the SMS code step; any
        // other value, including a missing extra, keeps the old-password step.
        type = getIntent().getIntExtra("type",0);
        if (type == 1){
            //找回交易密码第一步展示
            vcode();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    /**
     * Binds the views and routes all four buttons to onClick; only gpv_normal gets the password
     * listener, because gpv_normal_again is never read.
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.pass_back);
        edtCode = (EditText) findViewById(R.id.edt_code);
        btnGetCode = (Button) findViewById(R.id.btn_getcode);
        btnSure = (Button) findViewById(R.id.sure);
        btn_vcode_next = (Button) findViewById(R.id.btn_vcode_next);
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btn_vcode_next.setOnClickListener(this);

        llyGetbacK = (LinearLayout) findViewById(R.id.lly_getback);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        tv_titleName.setText("重置交易密码");
        text_pwd_txt = (TextView) findViewById(R.id.text_pwd_txt);
        text_user_tel = (TextView) findViewById(R.id.text_user_tel);
        gpv_normal = (GridPasswordView) findViewById(R.id.gpv_normal);
        gpv_normal_again = (GridPasswordView) findViewById
                (R.id.gpv_normal_again);
        gpv_normal.setOnPasswordChangedListener(passwordChangedListener);

        layout_vcode = (LinearLayout) findViewById(R.id.layout_vcode);
        layout_trade_pwd = (LinearLayout) findViewById(R.id.layout_trade_pwd);
        layout_trade_pwd_again = (LinearLayout) findViewById
                (R.id.layout_trade_pwd_again);

        FontsManager.changeEditViewFonts(edtCode, getApplicationContext());
        FontsManager.changeButtonFonts(btnGetCode, getApplicationContext());
        FontsManager.changeButtonFonts(btnSure, getApplicationContext());
        FontsManager.changeTextViewFonts(tv_titleName, getApplicationContext());
    }

    /*
     * 显示获取验证码
     */
    private void vcode() {
        // With no user info, the phone label is left unchanged, and tel stays null.
        UserInfo user = AuthManager.instance.getUserInfo();
        if (user != null) {
            tel = user.tel;
            // Masks the middle four digits: "13812345678" becomes "138" + "****" + "5678". Numbers
            // of 7 characters or fewer are shown in full.
            if (!TextUtils.isEmpty(tel) && tel.length() > 7) {
                String mid = tel.substring(3, 7);
                tel = tel.substring(0, 3) + "****" + tel.substring(7);
            }
            text_user_tel.setText(tel);
        }

        // Hiding the password grid and showing the code layout is the same switch that message 6
        // triggers from the error dialog.
        layout_trade_pwd.setVisibility(View.GONE);

        layout_vcode.setVisibility(View.VISIBLE);
    }

    /*
     * 获取验证码
     */

    public void getVcode(String tel) {
        String url = APIURL.VCODE;

        SendTel sendTel = new SendTel();
        sendTel.setContext(context);
        String json = gson.toJson(sendTel);

        timer.start();
        btnGetCode.setEnabled(false);
        btnGetCode.setBackgroundResource(R.drawable.btn_pressed);
        APIRequest.post(json, url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                timer.cancel();
                btnGetCode.setEnabled(true);
                btnGetCode.setText("重新获取");
                btnGetCode.setBackgroundResource(R.drawable.btn_normal);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // firstPwd was stored by surePwd when the first six digits were entered. The grid
                // now holds the second entry, so the two are compared here.
                String newPwd = firstPwd;
                String againPwd = gpv_normal.getPassWord();
                if (againPwd.length() != 6 ) {
                    Toast.makeText(this, "请输入6位确认密码", Toast.LENGTH_SHORT).show();
                } else if (!newPwd.equals(againPwd)) {
                    Toast.makeText(this, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    if (pd == null) {
                        pd = new ProgressDialog(this);
                    }
                    // Dismissing before reuse resets a dialog that may still be showing from an
                    // earlier step, so show() starts cleanly with the new message.
                    pd.dismiss();
                    pd.setMessage("正在修改密码...");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    // 调取重置支付密码接口
                    setTradeNewPwd(newPwd);
                }
                break;
            case R.id.pass_back:
                finish();
                break;
            case R.id.btn_getcode:
                getVcode(tel);
                break;
            case R.id.btn_vcode_next:
                // Only emptiness is checked on the client; the code's validity is left to the
                // server in checkVcode.
                String vcode = edtCode.getText().toString();
                if (TextUtils.isEmpty(vcode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    checkVcode(vcode);
                }
                break;
        }
    }


    /*
     * 输入验证码后启用密码输入框
     */
    public void editVcodeChanged() {
        // Any edit to the code field, including clearing it, enables and focuses the grid; the
        // field's content is not examined.
        edtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                gpv_normal.setEnabled(true);
                gpv_normal.setFocusable(true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /*
     * 设置新交易密码
     */
    public void setTradeNewPwd(String newPwd) {
        JSONObject param = new JSONObject();
        String url;
        if (checkType == 0){
            url = APIURL.URL_POST_SET_TRADE_PWD;
            try {
                param.put("password", MD5.getMD5Str(newPwd));
                param.put("password_old", MD5.getMD5Str(oldPwd));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            url = APIURL.URL_POST_UPDATE_TRADE_PWD;
            try {
                param.put("password", MD5.getMD5Str(newPwd));
                param.put("vcode", edtCode.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        APIRequest.post(param.toString(), url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // A null result still ends the screen, only with a network warning instead of the
                // success toast.
                if (result != null) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "获取数据异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // On failure the screen stays open, so the user can press the confirm button again
                // without retyping anything.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 设置新支付密码
     */
    public void setNewPwd(final String tel, String newPwd) {

        String url = AppConstant.BASE_HOST + "api/1.0/auth/lost-password";
        String vcode = edtCode.getText().toString();
        String newPwdMd5 = MD5.getMD5Str(newPwd);

        SendVcode sendVcode = new SendVcode();
        sendVcode.setPassword(newPwdMd5);
        sendVcode.setTel(tel);
        sendVcode.setVcode(vcode);
        String json = gson.toJson(sendVcode);

        APIRequest.post(json, APIURL.URL_POST_UPDATE_TRADE_PWD, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if (result != null) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "获取数据异常，请检查网络", Toast.LENGTH_SHORT).show();
                }
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 自动填写本地保存的验证码
     */
    public void autoSetCode() {
        // Reads the code stored under "savecode", with an empty-string default, then shows the
        // progress dialog while a worker thread waits.
        code = SPUtils.instance.getDefaultSharedPreferenceUtils().read("savecode", "");
        pd.setMessage("正在为您自动填写验证码...");
        pd.show();

        final long startTime = System.currentTimeMillis();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // dtime is measured right after startTime, so it is almost always under 1000 and
                // the thread sleeps about 1500 ms. The dialog therefore stays up for about 1.5 s
                // before AUTOCODE fills the field.
                long dtime = System.currentTimeMillis() - startTime;
                if (dtime < 1000) {
                    try {
                        Thread.sleep(1500 - dtime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = AUTOCODE;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Created during construction on the main thread, so every case runs on the UI thread. Network
     * callbacks post here rather than changing views themselves.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETCODE:
                    GetVcode getVcode = (GetVcode) msg.obj;
                    // Only code 21 produces a toast; 0, 20 and any other value pass silently.
                    if (getVcode != null && getVcode.code != 0) {
                        if (getVcode.code != 20) {
                            if (getVcode.code == 21) {
                                Toast.makeText(ModifyTradePwdActivity.this, "发送验证码失败，请确认电话号码准确无误，并重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case SET_NEWPWD:
                    GetBackPwd getBackPwd = (GetBackPwd) msg.obj;
                    // Codes other than 0, 22 and 23 are ignored, and the screen stays open.
                    if (getBackPwd.code == 0) {
                        Toast.makeText(ModifyTradePwdActivity.this, "交易密码修改成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (getBackPwd.code == 22) {
                        Toast.makeText(ModifyTradePwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (getBackPwd.code == 23) {
                        Toast.makeText(ModifyTradePwdActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case TIME:
                    Integer count = (Integer) msg.obj;
                    // Shows remaining seconds; at 0 or below it restores the button and stops the
                    // timer.
                    if (count > 0) {
                        btnGetCode.setText(count + "s");
                    } else {
                        btnGetCode.setEnabled(true);
                        btnGetCode.setText("重新获取");
                        timer.cancel();
                    }
                    break;
                case AUTOCODE:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // An empty stored code leaves whatever the user has already typed.
                    if (!TextUtils.isEmpty(code)) {
                        edtCode.setText(code);
                    }
                    break;
                // Sent after either check passes. Resetting the label, clearing the grid and
                // setting isSure to 1 makes the next six digits count as the new password.
                case 4:
                    checkType = msg.arg1;
                    layout_vcode.setVisibility(View.GONE);
                    layout_trade_pwd.setVisibility(View.VISIBLE);
                    text_pwd_txt.setText(getString(R.string.sys_txt_trade_pwd));
                    gpv_normal.clearPassword();
                    isSure = 1;
                    break;
                case 5:
                    String str = (String) msg.obj;
                    showPwdError(str);
                    break;
                // Sent by the error dialog's sure listener to fall back to the SMS code route.
                case 6:
                    vcode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts down 60 s in 1 s ticks, for example 59000 ms remaining shows "59s". onFinish
     * re-enables the button and restores its normal background.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btnGetCode.setEnabled(true);
            btnGetCode.setText("重新获取");
            btnGetCode.setBackgroundResource(R.drawable.btn_normal);
        }
    };


    @Override
    protected void onDestroy() {
        // Dismissing the dialog avoids leaking its window, and cancelling the timer stops ticks
        // from touching the button after the screen is gone.
        super.onDestroy();

        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs paired onResume and onPause calls to measure time on this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 交易密码完成时的listener
     */
    private GridPasswordView.OnPasswordChangedListener passwordChangedListener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onChanged(String psw) {
            // Acts only on exactly six digits. At isSure 2 a full entry does nothing, because the
            // confirmation is checked by the sure button.
            if (!TextUtils.isEmpty(psw)){
                if (psw.length() == 6){
                    if (isSure == 0) {
                        checkTradePwd(psw);
                    }else if(isSure == 1){
                        surePwd(psw);
                    }
                }
            }
        }

        @Override
        public void onMaxLength(String psw) {

        }
    };

    /**
     * 校验老交易密码
     */
    private void checkTradePwd(String pwd) {
        if (pd == null) {
            pd = new ProgressDialog(this);
        }
        pd.dismiss();
        pd.setMessage("校验原交易密码中");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        oldPwd = pwd;
        JSONObject param = new JSONObject();
        try {
            param.putOpt("password_old", MD5.getMD5Str(pwd));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(param.toString(), APIURL.URL_POST_CHECK_TRADE_PWD, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // arg1 = 0 marks the old-password route for checkType.
                Message msg = handler.obtainMessage(4);
                msg.arg1 = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // The server message travels in obj; showPwdError falls back to a default text if
                // it is empty.
                Message failMsg = handler.obtainMessage(5);
                failMsg.obj = msg;
                handler.sendMessage(failMsg);
            }
        });
    }

    /**
     * 校验验证码
     */
    private void checkVcode(String vcode) {
        // Sends only the code. On success, arg1 = 1 moves to the password step with checkType set
        // to the code route.
        UIUtils.showDialog(this, "校验验证码中", true);
        JSONObject param = new JSONObject();
        try {
            param.putOpt("vcode", vcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(param.toString(), APIURL.URL_POST_CHECK_VCODE, new APIRequestListener(ModifyTradePwdActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                Message msg = handler.obtainMessage(4);
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                UIUtils.showToast(ModifyTradePwdActivity.this, msg);
            }
        });
    }

    /**
     * 显示交易密码错误提示
     */
    private void showPwdError(String msg) {
        // Skips the dialog when the screen is closing, since showing it on a finishing activity
        // would fail.
        if (isFinishing())
            return;
        if (myDialog == null) {
            myDialog = new MyDialog(this);
        }
        // Dismissing first lets one MyDialog be reused for repeated failures without stacking
        // windows.
        myDialog.dismiss();
        String message = TextUtils.isEmpty(msg)?"支付密码错误，请重试":msg;
        myDialog.toShow();
        myDialog.setMessage(message);
        myDialog.setButtonName("取消", "忘记密码");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {

                // Closes the dialog and posts message 6, which opens the SMS code step.
                myDialog.dismiss();
                handler.sendEmptyMessage(6);


            }
        });
        myDialog.onEdit(new MyDialog.DialogEditListener() {

            @Override
            public void onEitdClick(View v) {
                // Clears the grid so the user can type the old password again; isSure is still 0,
                // so the next six digits are checked again.
                gpv_normal.clearPassword();
                myDialog.dismiss();
            }
        });
    }

    /**
     * 确认交易密码
     */
    private void surePwd(String pwd) {
        // Moves to the confirmation stage. The grid is cleared for the second entry, and the sure
        // button is shown to compare it with firstPwd.
        isSure = 2;
        firstPwd = pwd;
        text_pwd_txt.setText(getString(R.string.sys_txt_trade_pwd_again));
        gpv_normal.clearPassword();
        btnSure.setVisibility(View.VISIBLE);
    }

}
