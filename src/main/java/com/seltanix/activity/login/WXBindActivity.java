/*
 * Binds a WeChat identity to a phone number through an SMS verification code. On creation it
 * fetches the WeChat user profile with the stored openid and access token, and caches the raw JSON
 * through AuthManager. getVcode requests a code and runs a 60-second countdown: a Timer thread
 * posts ticks that the handler shows on the button. The next-step button reuses the cached
 * profile, or refetches it first, then calls AuthUtils.bindWx and opens MainActivity. The flags
 * isclick, hasClick, isLoading and isFirstFail coordinate these asynchronous steps.
 */
package com.seltanix.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.subscriptions.ProvisionActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.WXInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WXBindActivity extends BaseActivity {

    /**
     * The code-request button, disabled from the request until the countdown ends or the request
     * fails.
     */
    private Button getVcode;
    private TextView xieyi;
    private Timer timer;
    /**
     * The message code for countdown ticks sent to handler.
     */
    private static final int TIME = 0x02;
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the live bind screen.
     */
    public static WXBindActivity instance;
    private boolean isclick = true;
    private LinearLayout WXbing;

    /**
     * Holds the raw WeChat user-info JSON, either from AuthManager's cache or from the latest
     * fetch.
     */
    private String wxopeninfo;
    private Button btnNextStep;
    /**
     * Marks that the user pressed next step, so a profile fetch that finishes later goes straight
     * on to binding. onResume clears it.
     */
    private boolean hasClick = false;
    /**
     * Allows a single automatic retry of the profile fetch. Nothing resets it, so each instance
     * retries at most once.
     */
    private boolean isFirstFail = true;
    /**
     * Keeps a second bind request from starting while one is still in flight.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // This lookup depends on the layout already being set when super.onCreate returns.
        btnNextStep = (Button) findViewById(R.id.btnNextStep);
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: cleared here and set back to true on validation, fetch or bind failure
                // and in onResume.
                if (isclick) {
                    isclick = false;
                    hasClick = true;
                    nextStep();
                }
            }
        });

        // The profile is fetched up front so it is usually cached by the time next step is
        // pressed.
        getWXOpenInfo();
    }

    /**
     * Only emptiness and a length of exactly 11 are checked after trimming. For example, "138 0000
     * 0000" is 13 characters long and is rejected.
     */
    public void getVcode(View view) {
        String tel = ((EditText) findViewById(R.id.etTel)).getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            if (tel.length() != 11) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    WXInfo wxInfo = AuthManager.instance.getWXInfo();
                    jsonObject.put("tel", tel);
                    jsonObject.put("context", 1);
                    // openid and accessToken are added only when they are non-null.
                    if (wxInfo.openid != null) {
                        jsonObject.put("openid", wxInfo.openid);
                    }
                    if (wxInfo.access_token != null) {
                        jsonObject.put("accessToken", wxInfo.access_token);
                    }

                    // The button stays disabled until the countdown below reaches zero or the
                    // request fails.
                    getVcode.setEnabled(false);
                    APIRequest.post(jsonObject.toString(), APIURL.VCODE, new APIRequestListener(this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            // The Timer thread cannot touch views, so each tick is sent to
                            // handler. After a 1 s delay it sends 60, 59, … 1, then 0 about 61 s
                            // after the request.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                int i = 60;

                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = TIME;
                                    msg.obj = i--;
                                    handler.sendMessage(msg);
                                }
                            }, 1000, 1000);
                        }

                        @Override
                        public void onGetDataFailed(String msg, int errorCode) {
                            getVcode.setEnabled(true);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 使用Handler，Handler直接继承了Object
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME:
                    int i = (int) msg.obj;
                    if (i > 0) {
                        getVcode.setText(i + "s");
                    } else {
                        getVcode.setEnabled(true);
                        getVcode.setText("重新获取");
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    @Override
    protected void findViewById() {
        // Binds the code button and the agreement link. The link is underlined through its Paint
        // flags and opens ProvisionActivity.
        getVcode = (Button) findViewById(R.id.btnGetVcode);
        WXbing = (LinearLayout) findViewById(R.id.WXbing);
        FontsManager.changeFonts(WXbing, getApplicationContext());
        xieyi = (TextView) findViewById(R.id.xieyi);
        xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi.getPaint().setAntiAlias(true);
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WXBindActivity.this, ProvisionActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        // Sets the bind layout and a title bar with only a title.
        setContentView(R.layout.activity_wxbind);
        setTitleBarView(false, "绑定手机", "", null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * The cached profile for the current openid is used when present. Otherwise a fetch starts,
     * and because hasClick is already true, its success handler continues to goWXRegister.
     */
    public void nextStep() {
        WXInfo info = AuthManager.instance.getWXInfo();
        if (info != null) {
            wxopeninfo = AuthManager.instance.getWxOpenInfo(info.openid);
        }

        if (TextUtils.isEmpty(wxopeninfo)) {
            getWXOpenInfo();
        } else {
            goWXRegister(wxopeninfo);
        }
    }

    /**
     * An empty phone number or code shows a tip and re-enables the button. Here the phone number
     * is not length-checked. After a successful bind, isclick stays false and MainActivity opens
     * on top of this screen.
     */
    private void goWXRegister(String weixin_info) {
        String tel = ((EditText) findViewById(R.id.etTel)).getText().toString().trim();
        String vcode = ((EditText) findViewById(R.id.etVcode)).getText().toString();

        if (TextUtils.isEmpty(tel)) {
            showTips("号码不能为空");
            isclick = true;
        } else if (TextUtils.isEmpty(vcode)) {
            showTips("验证码不能为空");
            isclick = true;
        } else {
            if (!isLoading) {
                isLoading = true;
                UIUtils.showDialog(this, "登录中...", true);
                AuthUtils.bindWx(tel, vcode, weixin_info, new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        isLoading = false;
                        UIUtils.dismissDialog();
                        isclick = false;
                        Intent intent = new Intent(WXBindActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onGetDataFailed(String msg, int errorCode) {
                        isLoading = false;
                        UIUtils.dismissDialog();
                        isclick = true;
                        showTips(msg);
                    }
                });
            }
        }
    }

    /**
     * Wraps the toast in runOnUiThread so it can be called from network callbacks on any thread.
     */
    private void showTips(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-enables the next-step button on return, and clears hasClick so a late profile fetch
        // does not start binding without a new press.
        super.onResume();
        isclick = true;
        hasClick = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further countdown messages from reaching a destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        instance = null;
    }

    /**
     * Without stored WeChat credentials there is nothing to query, so the method shows a tip and
     * returns.
     */
    public void getWXOpenInfo() {
        WXInfo info = AuthManager.instance.getWXInfo();
        if (info == null) {
            LogUtil.e("TAG", "===>getWXOpenInfo error null");
            showTips("微信验证登录失败,请重试!");
            return;
        }

        // openid and access token are formatted into a GET request to the WeChat user-info
        // endpoint.
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?openid=%s&access_token=%s", info.openid, info.access_token);
        // The offline check only shows a toast. The request below is issued either way.
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        }
        APIRequest.getHttp(url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // A response is accepted only if it is non-empty JSON with an "openid" key. It is
                // cached under the openid it contains, which nextStep later looks up.
                String openInfo = result.data;
                if (!TextUtils.isEmpty(openInfo)) {
                    try {
                        JSONObject obj = new JSONObject(openInfo);
                        if (obj.has("openid")) {
                            AuthManager.instance.saveWxOpenInfo(obj.optString("openid"), openInfo);
                            wxopeninfo = openInfo;

                            if (hasClick) {
                                goWXRegister(wxopeninfo);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                // The first failure retries silently. A later failure re-enables the next-step
                // button and shows the server message.
                if (isFirstFail) {
                    isFirstFail = false;
                    getWXOpenInfo();
                } else {
                    isclick = true;
                    showTips(msg);
                }
                LogUtil.i("TAG", "===>yyy wxinfo error code:" + errorCode);
            }
        });
    }
}
