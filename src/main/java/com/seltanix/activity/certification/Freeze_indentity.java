/*
 * Shows the user's held guarantee record and lets them unfreeze it or change its pickup address.
 * initData fetches the record and fills the time, address and amount labels, keeping the record's
 * name for later screens. Tapping the address opens LookCarAddress in update mode. The address it
 * returns is shown at once and posted to the server by updateAddress. The right title button leads
 * to MyMarginServiceActivity, and onResume checks the shared static mIsSuccess flag to jump to
 * ServiceMoneyActivity once it reads SUCCESS.
 */
package com.seltanix.activity.certification;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.wallet.IsSuccess;
import com.seltanix.activity.wallet.MyMarginServiceActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.AddressBean;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class Freeze_indentity extends BaseActivity {

    /**
     * Public and static, so its value outlives any one instance of this screen and is read again
     * on every onResume.
     */
    public static IsSuccess mIsSuccess = IsSuccess.FAIL;
    private TextView tv_show_danbao;
    private TextView servies_time;
    private TextView tv_show_address;
    private TextView tv_servies_money;
    private TextView tv_xieyi;
    /**
     * Created lazily by updateAddress and then reused for later edits; only its address is set
     * here.
     */
    private AddressBean mAddress;
    /**
     * Filled by initData from the fetched record and passed on to LookCarAddress and
     * ServiceMoneyActivity; it stays null until that request succeeds.
     */
    private String name;

    @Override
    protected void findViewById() {
        tv_show_danbao = (TextView) findViewById(R.id.tv_show_danbao);
        servies_time = (TextView) findViewById(R.id.servies_time);
        tv_show_address = (TextView) findViewById(R.id.tv_show_address);
        tv_servies_money = (TextView) findViewById(R.id.tv_servies_money);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_servies_money_tongguo);
        setTitleBarView(true, "交易担保", "解冻", null);
    }

    @Override
    protected void processLogic() {
        initData();
        DanbaoHint();
    }

    @Override
    protected void setListener() {
        tv_show_address.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // titleBarRightBTN comes from BaseActivity. This screen finishes after launching
        // MyMarginServiceActivity, so back does not return here.
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Freeze_indentity.this, MyMarginServiceActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void initData() {
        // The dialog is closed on both the success and the failure callbacks.
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.getIdentiftManager(1), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // A null result, entity or freeze_identity leaves every label unchanged and shows
                // no message.
                if (result != null) {
                    CertifitionManagerEntity mCerManager = result.getObj(CertifitionManagerEntity.class);
                    if (mCerManager != null) {
                        if (mCerManager.freeze_identity != null) {
                            String time;
                            // Prefers the success time and falls back to the creation time when
                            // the success time is null or empty.
                            if (!TextUtils.isEmpty(mCerManager.freeze_identity.success_atstr)) {
                                time = mCerManager.freeze_identity.success_atstr;
                            } else {
                                time = mCerManager.freeze_identity.created_atstr;
                            }
                            name = mCerManager.freeze_identity.name;
                            servies_time.setText(time);
                            tv_show_address.setText(mCerManager.freeze_identity.address);
                            // Dividing by the float 100.0F keeps the fraction, so an amount of
                            // 12345 is formatted from 123.45.
                            tv_servies_money.setText(StringUtils.yuan(mCerManager.freeze_identity.amount / 100.0F));
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_xieyi:
                Intent actintent = new Intent();
                actintent.setClass(this, WebViewActivity.class);
                actintent.putExtra("link", "http://m.example/guarantee.html");
                startActivity(actintent);
                break;
            case R.id.tv_show_address:
                // Opens the address editor in update mode with the loaded name. The request code
                // equals ADDRESSCODE, but onActivityResult matches on the result code.
                Intent addressIntent = new Intent(this, LookCarAddress.class);
                addressIntent.putExtra("name", name);
                addressIntent.putExtra("update", true);
                startActivityForResult(addressIntent, LookCarAddress.ADDRESSCODE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LookCarAddress returns ADDRESSCODE (1024) as its result code, so this branch tests
        // resultCode and not requestCode.
        if (resultCode == 1024) {// 提车地址
            if (data != null) {
                String address = data.getStringExtra("address");
                // The label changes before the server replies. A failed update only shows the
                // error toast and leaves the new text in place.
                tv_show_address.setText(address);
                // 更新收货地址
                updateAddress(address);
            }
        } else if (resultCode == 200) {// 解冻相关
            this.finish();
        }
    }

    // 更新收货地址
    public void updateAddress(String address) {
        if (mAddress == null) {
            mAddress = new AddressBean();
        }
        mAddress.setAddress(address);
        // The bean is serialized to JSON as the POST body for UPDATE_ADDRESS; no progress dialog
        // is shown for this call.
        String data = JsonParser.object2Json(mAddress);

        APIRequest.post(data, APIURL.UPDATE_ADDRESS,
                new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        showBaseToast("修改成功");
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        showBaseToast(msg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (mIsSuccess) {
            case SUCCESS:
                Intent intent = new Intent(this, ServiceMoneyActivity.class);
                // name is still null if initData has not succeeded yet, in which case the extra is
                // left out.
                if (name != null) {
                    intent.putExtra("name", name);
                }
                startActivity(intent);
                // Reset before finishing, so a later instance of this screen does not redirect
                // again.
                mIsSuccess = IsSuccess.FAIL;
                this.finish();
                break;

            default:
                break;
        }
    }

    public void DanbaoHint() {
        String str = getResources().getString(R.string.txt_danbao_hint);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Span offsets are fixed, end-exclusive character positions in txt_danbao_hint. Editing or
        // translating that string shifts the red ranges, and a string shorter than 39 characters
        // makes setSpan throw.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiugou_red)), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qiugou_red)), 28, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_show_danbao.setText(style);
    }
}
