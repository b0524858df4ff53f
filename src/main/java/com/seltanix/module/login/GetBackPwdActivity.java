/*
 * Drives the password-recovery screen: the user enters a phone number, asks for a verification
 * code, then submits that code with a new password. Button clicks run on the main thread and start
 * network posts through APIRequest. A Timer thread and a background worker do not touch views
 * themselves; they post their results to the shared Handler, which updates the countdown button,
 * the code field and the progress dialog. The new password is sent only as an MD5 hash, and the
 * screen finishes once the reset call completes. The static instance field holds the live activity
 * and is cleared on destroy.
 */
package com.seltanix.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.GetBackPwd;
import com.seltanix.common.entity.GetVcode;
import com.seltanix.common.entity.SendTel;
import com.seltanix.common.entity.SendVcode;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.jncryptor.AES256JNCryptor;
import com.seltanix.common.utils.jncryptor.CryptorException;
import com.seltanix.common.utils.jncryptor.JNCryptor;
import com.seltanix.module.systemset.ModifyPwdActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码Activity
 */
public class GetBackPwdActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and reset to null in onDestroy only if it still points at this activity, so
     * an older instance's teardown cannot clear a newer one.
     */
    public static GetBackPwdActivity instance = null;
    private ImageView ivBack;
    private LinearLayout llyGetbacK;
    private EditText edtPhoneNum, edtCode, edtNewPwd, edtNewPwdCheck;
    private TextView tv_titleName;
    private Button btnGetCode, btnSure;
    /**
     * Created in onCreate for autoSetCode, but the confirm branch of onClick replaces it with a
     * fresh dialog on each submission; whichever dialog is current is the one the request
     * callbacks and onDestroy dismiss.
     */
    private ProgressDialog pd;
    private static final String GETVCODE_NEXT = "api/1.0/auth/vcode";
    private static final String SETPWD_NEXT = "api/1.0/auth/lost-password";
    private Gson gson;
    private Timer timer; // 计时器
    private static final int GETCODE = 0; // 获取验证码
    private static final int SET_NEWPWD = 1; // 设置新密码
    private static final int TIME = 2; // 倒计时
    private static final int AUTOCODE = 3; // 自动填写验证码
    /**
     * Sent as the context value of the code request; WXBindActivity sends 1 for its binding code.
     */
    private int context = 2; // 验证码场景

    /**
     * tel is refreshed from the phone field on each click; code holds what autoSetCode reads from
     * preferences, and the AUTOCODE message writes it into the code field.
     */
    private String tel, code;
    /**
     * Created while the activity is constructed on the main thread, so messages are handled there;
     * the Timer thread and the autoSetCode worker post here instead of changing views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME:
                    // Countdown value: the timer posts 60 one second after the click, then 59, 58
                    // and so on; when 0 arrives, about 61 seconds after the click, the button is
                    // re-enabled and the timer stopped.
                    int i = (Integer) msg.obj;
                    if (i > 0) {
                        btnGetCode.setText(i + "s");
                    } else {
                        btnGetCode.setEnabled(true);
                        btnGetCode.setText("重新获取");
                        timer.cancel();
                    }
                    break;
                case SET_NEWPWD:
                    GetBackPwd setNewPwd = (GetBackPwd) msg.obj;
                    // 0 means success; 22 and 23 get their own messages, and any other code gets
                    // no feedback.
                    if (setNewPwd.code == 0) {
                        Toast.makeText(GetBackPwdActivity.this, "密码更新成功，请重新登录", Toast.LENGTH_SHORT).show();
                        // The two earlier screens are finished only when both are still alive; if
                        // either is gone, neither is finished before the new login screen starts.
                        if (CheLoginActivity.instance != null && ModifyPwdActivity.instance != null) {
                            CheLoginActivity.instance.finish();
                            ModifyPwdActivity.instance.finish();
                        }
                        Intent intent = new Intent();
                        intent.setClass(GetBackPwdActivity.this, CheLoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (setNewPwd.code == 22) {
                        Toast.makeText(GetBackPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (setNewPwd.code == 23) {
                        Toast.makeText(GetBackPwdActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GETCODE: // 获取验证码
                    GetVcode getvodeData = (GetVcode) msg.obj;
                    // Only code 21 produces a message; a null payload or any other code is
                    // ignored.
                    if (getvodeData != null && getvodeData.code == 21) { // 手机号不存在数据库
                        Toast.makeText(GetBackPwdActivity.this, "发送验证码失败，请确认电话号码准确无误，并重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case AUTOCODE:
                    // Dismisses the dialog that autoSetCode showed; an empty saved code leaves the
                    // field as it is.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    if (!TextUtils.isEmpty(code)) {
                        edtCode.setText(code);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建GetBackPwdActivity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_getbackpwd);
        initView();
        gson = new Gson();
        // Needs initView to have run first, since it attaches a listener to edtCode.
        editVcodeChanged();
        instance = this;
        pd = new ProgressDialog(this);
    }

    /**
     * 初始化
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.pass_back);
        edtPhoneNum = (EditText) findViewById(R.id.edt_phonenum);
        edtCode = (EditText) findViewById(R.id.edt_code);
        edtNewPwd = (EditText) findViewById(R.id.edit_newpwd);
        edtNewPwdCheck = (EditText) findViewById(R.id.edit_newpwd_agin);
        btnGetCode = (Button) findViewById(R.id.btn_getcode);
        btnSure = (Button) findViewById(R.id.sure);
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // The confirm field is hidden, so the new password is typed once and only its length is
        // checked.
        edtNewPwdCheck.setVisibility(View.GONE);
        llyGetbacK = (LinearLayout) findViewById(R.id.lly_getback);
        tv_titleName = (TextView) findViewById(R.id.tv_titleName);
        // 改变字体
        FontsManager.changeEditViewFonts(edtPhoneNum, getApplicationContext());
        FontsManager.changeEditViewFonts(edtCode, getApplicationContext());
        FontsManager.changeButtonFonts(btnGetCode, getApplicationContext());
        FontsManager.changeButtonFonts(btnSure, getApplicationContext());
        FontsManager.changeTextViewFonts(tv_titleName, getApplicationContext());
        FontsManager.changeEditViewFonts(edtNewPwd, getApplicationContext());
    }

    /**
     * 获取验证码
     *
     * @param tel
     */
    public void getVcode(String tel) {
        // Posts the phone number and the context scene as JSON; the success callback is empty, so
        // only a failure is reported, as a toast of the server message.
        String url = APIURL.VCODE;
        SendTel sendTel = new SendTel();
        sendTel.setTel(tel);
        sendTel.setContext(context);
        String json = gson.toJson(sendTel);
        APIRequest.post(json, url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.pass_back:
                finish();
                break;
            // 获取验证码按钮
            case R.id.btn_getcode:
                tel = edtPhoneNum.getText().toString();
                JNCryptor cryptor = new AES256JNCryptor();
                byte[] plaintext = tel.getBytes();
                String password = "YOUR_CRYPTOR_PASSWORD";
                try {
                    cryptor.encryptData(plaintext, password.toCharArray());
                    // Exactly 11 characters is the only format check applied before a code is
                    // requested.
                    if (tel.length() == 11) getVcode(tel);
                } catch (CryptorException e) {
                    e.printStackTrace();
                }
                // The countdown starts only for an 11-character number, and the button stays
                // disabled until the handler receives 0.
                if (tel.length() == 11) {
                    btnGetCode.setEnabled(false);
                    timer = new Timer();
                    // First tick after 1000 ms, then one every 1000 ms; each run posts the current
                    // i and then decrements it, so the values sent are 60, 59, and so on down to
                    // 0.
                    timer.schedule(new TimerTask() {
                        int i = 60;

                        @Override
                        public void run() {

                            Log.i("yao", Thread.currentThread().getName());

                            Message msg = new Message();
                            msg.what = TIME;
                            msg.obj = i--;
                            handler.sendMessage(msg);

                        }
                    }, 1000, 1000);
                } else {
                    Toast.makeText(this, "电话号格式有误！请重新输入", Toast.LENGTH_SHORT).show();
                    // Dismissing a dialog that is not showing does nothing, so this is harmless
                    // when no request is pending.
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
                break;

            // 设置确定按钮
            case R.id.sure:
                String newPwd = edtNewPwd.getText().toString();
                tel = edtPhoneNum.getText().toString();
                LogUtil.d("进入了点击", "进入了注册点击");
                // This local shadows the code field, so the value saved by autoSetCode is not
                // consulted here; setNewPwd reads the field again itself.
                String code = edtCode.getText().toString();
                // 请填写您的电话
                if (TextUtils.isEmpty(tel)) {
                    Toast.makeText(this, "请填写您的电话", Toast.LENGTH_SHORT).show();
                }
                // 校验密码长度是否不少于4位
                else if (newPwd.length() < 4) {
                    Toast.makeText(this, "密码长度不能小于4", Toast.LENGTH_SHORT).show();
                    LogUtil.d("进入了点击", "进入了注册点击");
                }
                // 请输入验证码
                else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                else if (newPwd.length() >= 4) {
                    // 密码校验成功，发送修改密码请求
                    pd = new ProgressDialog(this);
                    pd.setMessage("正在修改密码...");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    setNewPwd(tel, newPwd);
                }
                break;
            default:
                break;
        }
    }

    public void editVcodeChanged() {


        // Any edit of the code field, including clearing it, enables the new-password field and
        // makes it focusable; nothing here disables it again.
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { // 准备输入
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { // 正在输入验证码
                edtNewPwd.setEnabled(true);
                edtNewPwd.setFocusable(true);
            }

            @Override
            public void afterTextChanged(Editable s) { // 已输入验证码
            }
        });
    }

    /**
     * Sends the phone number, the code as currently typed and the MD5 hash of the new password;
     * the plain password is not put in the request body.
     */
    public void setNewPwd(String tel, String newpwd) {
        String vcode = edtCode.getText().toString();
        String newPwdMd5 = MD5.getMD5Str(newpwd);
        SendVcode sendVcode = new SendVcode();
        sendVcode.setPassword(newPwdMd5);
        sendVcode.setTel(tel);
        sendVcode.setVcode(vcode);
        String json = gson.toJson(sendVcode);
        APIRequest.post(json, APIURL.LostPassword, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                // A null result changes only the toast; the screen finishes in both cases.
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
     * Reads the code stored under the savecode key, with an empty string as default, and hands the
     * filling to the handler after a delay.
     */
    public void autoSetCode() {
        code = SPUtils.instance.getDefaultSharedPreferenceUtils().read("savecode", "");

        pd.setMessage("正在为您自动填写验证码...");
        pd.show();
        final long startTime = System.currentTimeMillis();
        // 耗时不足1秒时补足到1.5秒，再填写验证码
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The worker starts right after startTime is taken, so dtime is usually a few
                // milliseconds; with dtime 20 it sleeps 1480 ms, placing the fill about 1.5 s
                // after the call, and at 1000 ms or more it posts at once.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the window goes away avoids leaking the dialog's window.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Drops countdown ticks already queued, so the handler does not touch the button after
        // destroy; AUTOCODE messages are not removed.
        handler.removeMessages(TIME);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
