/*
 * Shows the frozen amount from the MyWallet singleton and, when the confirm button is tapped,
 * posts {"type":2} to APIURL.REFUNDAPPLY behind a progress dialog. On success it toasts, sets
 * Freeze_indentity.mIsSuccess to SUCCESS, sets the cached user's identify_lever to 1 and closes.
 * On failure it toasts the server message, sets FAIL and stays open. findViewById needs the layout
 * from loadViewLayout to be set already.
 */
package com.seltanix.activity.wallet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.Freeze_indentity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MarginUnfreezeActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private Button btn_sure;
    private TextView tv_now_margin;
    private TextView tv_margin_money;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_margin_unfreeze);
        setTitleBarView(false, "解冻保证金", null, null);
    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        FontsManager.changeFonts(rootLayout, MarginUnfreezeActivity.this);

        tv_now_margin = (TextView) findViewById(R.id.tv_now_margin);
        tv_margin_money = (TextView) findViewById(R.id.tv_margin_money);
        btn_sure = (Button) findViewById(R.id.btn_sure);

        // Both labels show the same frozen amount with a 元 suffix, read once here, so a later
        // change in MyWallet is not shown until the activity is recreated.
        tv_now_margin.setText(MyWallet.getInstance().getFreezeAmountStr() + "元");
        tv_margin_money.setText(MyWallet.getInstance().getFreezeAmountStr() + "元");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, then only btn_sure is acted on, and other ids fall
        // through the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                unfreezeMargin();
                break;
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

            }
            return false;
        }
    });

    private void unfreezeMargin() {
        // The dialog opened here is dismissed first thing in both callbacks, so neither outcome
        // leaves it on screen.
        UIUtils.showDialog(MarginUnfreezeActivity.this, "提交中", true);
        JSONObject obj = new JSONObject();
        try {
            // putOpt with a fixed key and an int value does not throw here, so the catch exists
            // only because JSONException is checked.
            obj.putOpt("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(obj.toString(), APIURL.REFUNDAPPLY, new APIRequestListener(MarginUnfreezeActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                showBaseToast("申请成功");
                // The static flag and the cached user level are changed only in memory, and no
                // user info is fetched again.
                Freeze_indentity.mIsSuccess = IsSuccess.SUCCESS;
                AuthManager.instance.getUserInfo().identify_lever = 1;
                MarginUnfreezeActivity.this.finish();
            }

            @Override
            public void onGetDataFailed(String msg, int errorno) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
                // The activity stays open after a failure, so the button can be tapped again to
                // resend the request.
                Freeze_indentity.mIsSuccess = IsSuccess.FAIL;
            }
        });
    }
}
