/*
 * Binds an extra phone number. getVcode checks the entered number, disables the code button,
 * starts a one-second Timer countdown and posts the number to APIURL.VCODE. The confirm button
 * posts the number and code as SendVcode JSON to APIURL.AddMoreTel and closes the screen on
 * success. Background work never touches views directly: the Timer task and autoSetCode's thread
 * send messages to handler, which updates the button or fills the code field on the main thread.
 * The static instance points at this activity from findViewById until onDestroy.
 */
package com.seltanix.activity.systemset;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.SendVcode;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BindNewTelActivity extends BaseActivity {
    private LinearLayout addTelVcode;
    private Timer timer;
    /**
     * Set in findViewById and cleared in onDestroy; a static reference left set after destroy
     * would keep the whole activity in memory.
     */
    public static BindNewTelActivity instance = null;
    private Button getVcode;
    private Button sure;
    private EditText edtCode, telEdt;
    /**
     * Filled from preferences by autoSetCode and read by the handler when the AUTOCODE message
     * arrives.
     */
    private String code;
    private Gson gson;

    /**
     * Created while the activity is initialised on the main thread, so its messages are handled
     * there and may update views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The Timer sends 60, 59, … down to 0, one per second; the button shows "60s"
                // after one second, and at 0, about 61 s in, it is re-enabled, relabeled and the
                // timer is cancelled.
                case TIME:
                    int t = (Integer) msg.obj;
                    if (t > 0) {
                        getVcode.setText(t + "s");
                    } else {
                        getVcode.setEnabled(true);
                        getVcode.setText("重新获取");
                        timer.cancel();
                    }
                    break;
                case AUTOCODE:
                    if (!TextUtils.isEmpty(code)) {
                        edtCode.setText(code);

                    }
                    break;
            }
        }
    };


    /**
     * Message.what codes shared by the senders and the handler.
     */
    private static final int TIME = 2;
    private static final int AUTOCODE = 3;

    @Override
    protected void findViewById() {
        instance = this;
        getVcode = (Button) this.findViewById(R.id.btnGetVcode);
        addTelVcode = (LinearLayout) this.findViewById(R.id.lly_addtelvcode);
        edtCode = (EditText) this.findViewById(R.id.etVcode);
        telEdt = (EditText) this.findViewById(R.id.etTel);
        FontsManager.changeFonts(addTelVcode, this);
        sure = (Button) this.findViewById(R.id.btnNextStep);
        gson = new Gson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        instance = null;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bind_new_tel);
        setTitleBarView(false, "绑定号码", null, null);

    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {

        sureBtnClick();

    }

    public void getVcode(View view) {
        String tel = telEdt.getText().toString().trim();
        // Only empty input or input not exactly 11 characters long is rejected; a 10-digit entry
        // gets the "enter a correct number" toast and no request.
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(getApplicationContext(), "电话号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (tel.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("tel", tel);
                jsonObject.put("context", 3);
                // The button is disabled before the countdown starts, so it cannot be pressed
                // again until the handler re-enables it at zero.
                timer = new Timer();
                getVcode.setEnabled(false);
                // First run after 1000 ms, then every 1000 ms; i-- posts the current value before
                // decrementing, so the first message carries 60.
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


                // The countdown is already running when this request goes out and keeps running
                // even if onGetDataFailed reports an error.
                APIRequest.post(jsonObject.toString(), APIURL.VCODE, new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sureStep() {
        String tel = telEdt.getText().toString().trim();
        // As in getVcode, tel is trimmed; neither value is checked before it is sent.
        String vcode = ((EditText) findViewById(R.id.etVcode)).getText().toString();

        setNewTel(tel, vcode);

    }


    /**
     * Shows a progress dialog, serializes tel and vcode through SendVcode with Gson, and posts the
     * JSON. Both callbacks close the dialog; success also finishes, so when the screen was opened
     * from AddmoreTelActivity its onResume reloads the list.
     */
    public void setNewTel(String tel, String vcode) {

        showProgressDialog("正在设置新号码...");

        SendVcode sendVcode = new SendVcode();
        sendVcode.setTel(tel);
        sendVcode.setVcode(vcode);

        // gson is created in findViewById, so this must not run before the views are set up.
        String json = gson.toJson(sendVcode);

        APIRequest.post(json, APIURL.AddMoreTel, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void sureBtnClick() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureStep();
            }
        });
    }

    /**
     * Reads savecode from the default preferences, empty if absent, then waits on a worker thread
     * and sends AUTOCODE; the handler fills the field only when the code is non-empty.
     */
    public void autoSetCode() {
        code = SPUtils.instance.getDefaultSharedPreferenceUtils().read("savecode", "");
        final long startTime = System.currentTimeMillis();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 稍等片刻后再填入保存的验证码
                long dtime = System.currentTimeMillis() - startTime;
                // Sleeps only if less than 1 s has passed, and then until 1.5 s after start; for
                // example, dtime 200 sleeps 1300 ms, while dtime 1200 sends at once.
                if (dtime < 1000) {
                    try {
                        Thread.sleep(1500 - dtime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Message.obtain reuses a pooled message; the view update itself stays in the
                // handler on the main thread.
                Message msg = Message.obtain();
                msg.what = AUTOCODE;
                handler.sendMessage(msg);
            }
        }).start();
    }


}
