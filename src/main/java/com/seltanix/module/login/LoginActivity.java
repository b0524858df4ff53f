/*
 * Runs the WeChat sign-in screen through the UMeng social SDK. onCreate registers the WeChat
 * handler, and a button tap starts OAuth; an authorization with a non-empty uid is saved as JSON
 * and passed to AuthUtils.loginWx. The server's answer sends the user to account binding, to the
 * main screen, or back to the button with a toast. isClick blocks repeat taps while a login is in
 * flight and is set again on failures and in onResume, which also rebuilds the progress dialog
 * that each server reply discards.
 */
package com.seltanix.module.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.module.home.MainActivity;
import com.seltanix.network.api.APICode;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    UMSocialService mController = AuthManager.getWxSocialService();
    public static LoginActivity instac = null;
    private RelativeLayout rllLogin;
    private ProgressDialog pd;
    private ImageButton wxLoginBtn;
    /**
     * True when a new login may start; cleared on tap and set again only on failures and in
     * onResume.
     */
    private boolean isClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before content is set, as window features require.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 添加微信平台
        UMWXHandler wx = new UMWXHandler(this, AppSettings.WX_APPID, AppSettings.WX_APPSECRET);
        wx.addToSocialSDK();
        wx.setRefreshTokenAvailable(false);
        instac = this;
        rllLogin = (RelativeLayout) findViewById(R.id.rll_login);
        wxLoginBtn = (ImageButton) findViewById(R.id.wxLoginBtn);

        FontsManager.changeFonts(rllLogin, this);

        wxLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a double tap from starting a second OAuth flow.
                if (isClick) {
                    wxLogin();
                    isClick = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume because the server callbacks set it to null after dismissing it;
        // touches outside it do not cancel it.
        pd = new ProgressDialog(this);
        pd.setMessage("正在登录...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCanceledOnTouchOutside(false);

        isClick = true;
    }

    public void wxLogin() {

        mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            // 开始回调
            @Override
            public void onStart(SHARE_MEDIA platform)//授权开始的回调
            {
                Log.d("wxlogin", "授权开始");
            }

            // 成功回调
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // Authorization counts as successful only if the bundle has a non-empty uid;
                // otherwise the button is re-armed.
                if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                    Log.d("wxlogin", "授权成功");

                    isClick = false;
                    //调用登陆方法
                    try {
                        // The whole OAuth bundle is stored as JSON before loginWx runs; a
                        // JSONException from the conversion skips the login request, shows no
                        // dialog and leaves isClick false until the next resume.
                        AuthManager.instance.saveWxInfo(bundle2Json(value));

                        // lock screen, wait server response, then dismiss this lock screen
                        if (pd != null)
                            pd.show();
                        AuthUtils.loginWx(new APIRequestListener(LoginActivity.this) {
                                    @Override
                                    public void onSuccess(APIResult result) {
                                        // Nulled after dismissal, so taps before the next onResume
                                        // show no dialog.
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                            pd = null;
                                        }
                                        final APICode apiCode = APICode.getCjjapiCode(result.code);
                                        // The stored WeChat OAuth data is removed whatever the
                                        // result code, before branching.
                                        AuthUtils.deleteWeixinOauthInfo();
                                        // NEED_BIND_WX_ACCOUNT opens the phone-binding screen and
                                        // keeps this one in the back stack; OK opens the main
                                        // screen and finishes this one.
                                        if (apiCode == APICode.NEED_BIND_WX_ACCOUNT) {

                                            navigate2WxBind();

                                        } else if (apiCode == APICode.OK) {

                                            navigate2MainUI();
                                        } else { // 其他情况提示返回码
                                            isClick = true;
                                            // Posted through runOnUiThread, so this branch works
                                            // whichever thread delivers the callback.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(LoginActivity.this, apiCode.toString(), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onGetDataFailed(String msg, int code) {
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                            pd = null;
                                        }
                                        isClick = true;
                                        // Uses the application context, so the toast does not hold
                                        // on to this activity.
                                        Toast.makeText(AppApplication.applicationContext, "授权失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    isClick = true;
                    Log.d("wxlogin", "授权失败");
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                isClick = true;
                Log.d("wxlogin", "授权失败");
            }

            // 取消回调
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // Cancelling leaves isClick false; only onResume re-arms it after a cancel.
                Log.d("wxlogin", "授权取消");
            }
        });

    }

    private void dismissDialog(ProgressDialog pd) {
        pd.dismiss();
    }

    private void navigate2WxBind() {
        Intent intent = new Intent(AppApplication.applicationContext, WXBindActivity.class);
        startActivity(intent);
    }

    private void navigate2MainUI() {
        Intent intent = new Intent(AppApplication.applicationContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Copies each top-level key of the bundle into a JSON object through JSONObject.put, which
     * throws JSONException for non-finite numbers; an empty bundle yields {}.
     */
    private String bundle2Json(Bundle value) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        for (String key : value.keySet()) {
            jsonObject.put(key, value.get(key));
        }

        return jsonObject.toString();
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; opens the phone-number login
     * screen without finishing this one.
     */
    public void navigate2TelLogin(View view) {
        Intent intent = new Intent(this, CheLoginActivity.class);
        startActivity(intent);
    }

}
