/*
 * Runs a full-screen login screen that offers phone login or WeChat authorization through the
 * Umeng share API. A successful authorization that carries an openid is saved as JSON through
 * AuthManager, a progress dialog is shown, and AuthUtils.loginWx is called. The result code then
 * opens the WeChat bind screen, or opens MainActivity and finishes this screen, or shows the code
 * in a toast. onActivityResult must forward to the share API, or the authorization callback in
 * umAuthListener is never delivered.
 */
package com.seltanix.activity.login;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APICode;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {

    /**
     * Set false once a WeChat login request starts, and back to true in onResume or when the
     * authorization returns no openid.
     */
    private boolean isClick = true;

    /**
     * Points to the live activity from onCreate until onDestroy clears it, so other code can reach
     * this screen while it exists.
     */
    public static LoginActivity instance = null;
    private ProgressDialog pd;
    private RelativeLayout rllLogin;
    private UMShareAPI mShareAPI = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flag are applied before any content is set, because
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_login);
        // The share API handle is used by wxLogin to start authorization and by onActivityResult
        // to hand back its result.
        mShareAPI = UMShareAPI.get(this);
        instance = this;
        rllLogin = (RelativeLayout) findViewById(R.id.rll_login);
        FontsManager.changeFonts(rllLogin, this);
    }

    /**
     * API 19（4.4）及以上设置透明状态栏和导航栏
     */
    @TargetApi(19)
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog is built on every resume because the login callbacks set pd to null after
        // dismissing it, so a later attempt still has a dialog to show.
        pd = new ProgressDialog(this);
        pd.setMessage("正在登录...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCanceledOnTouchOutside(false);
        isClick = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        instance = null;
    }

    /**
     * Starts WeChat OAuth. The outcome arrives asynchronously in umAuthListener.
     */
    public void wxLogin() {
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // Login continues only when the returned map has a non-empty openid. Otherwise the
            // click flag is reset and the failure is only logged.
            if (data != null && !TextUtils.isEmpty(data.get("openid"))) {
                isClick = false;
                try {
                    // The whole authorization map is stored as JSON before the login request is
                    // sent.
                    AuthManager.instance.saveWxInfo(Map2Json(data));
                    // pd can be null here if an earlier attempt cleared it and no onResume has run
                    // since, so it is checked before showing.
                    if (!LoginActivity.this.isFinishing() && null != pd) pd.show();
                    AuthUtils.loginWx(new APIRequestListener(LoginActivity.this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            if (!LoginActivity.this.isFinishing() && null != pd && pd.isShowing()) {
                                pd.dismiss();
                                pd = null;
                            }
                            // The raw result code is mapped to an APICode. NEED_BIND_WX_ACCOUNT
                            // goes to the bind screen, OK goes to the main screen, and anything
                            // else is shown as text.
                            final APICode apiCode = APICode.getCjjapiCode(result.code);
                            if (APICode.NEED_BIND_WX_ACCOUNT == apiCode) {
                                if (null != pd) pd.dismiss();
                                pd = null;
                                navigate2WxBind();
                            } else if (APICode.OK == apiCode) {
                                navigate2MainUI();
                            } else {
                                // The toast is posted through runOnUiThread so it runs on the main
                                // thread, whatever thread delivers the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(LoginActivity.this, apiCode != null ? apiCode.toString() : null, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onGetDataFailed(String msg, int errorCode) {
                            if (!LoginActivity.this.isFinishing() && null != pd && pd.isShowing()) {
                                pd.dismiss();
                                pd = null;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AppApplication.applicationContext, "授权失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isClick = true;
                LogUtil.d("wxlogin", "授权失败");
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel only show a toast, and isClick keeps its current value.
            Toast.makeText(LoginActivity.this.getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(LoginActivity.this.getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * LoginActivity is not finished here, so it stays under the bind screen. navigate2MainUI, by
     * contrast, finishes it.
     */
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
     * Copies every key of the bundle into a JSON object, using whatever value the bundle holds for
     * that key.
     */
    private String bundle2Json(Bundle value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : value.keySet()) {
            jsonObject.put(key, value.get(key));
        }
        return jsonObject.toString();
    }

    /**
     * Turns each map entry into a string property, so {openid=abc} becomes {"openid":"abc"}. A
     * null value removes the key, because org.json's put drops the mapping for null.
     */
    private String Map2Json(Map<String, String> data) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : data.keySet()) {
            jsonObject.put(key, data.get(key));
        }
        return jsonObject.toString();
    }

    /**
     * 跳转到手机，登陆页面
     *
     * @param view
     */
    public void navigate2TelLogin(View view) {
        // Opens the phone login screen without finishing this one, so back navigation returns
        // here.
        Intent intent = new Intent(this, CheLoginActivity.class);
        startActivity(intent);
    }

    /**
     * 微信登陆。
     *
     * @param view
     */
    public void navigate2WXLogin(View view) {
        // Authorization is attempted only when the WeChat app is installed. Otherwise a toast
        // explains why nothing happens.
        if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            Toast.makeText(getApplicationContext(), getString(R.string.wx_uninstall), Toast.LENGTH_SHORT).show();
        } else {
            wxLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng delivers the OAuth result through this forwarding. Without it, umAuthListener
        // would not be called.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

}
