/*
 * Collects a viewing address and hands it to a payment screen for the service deposit. The address
 * can be typed, or chosen on a map screen opened from the image button, whose result fills the
 * text field. Confirming requires a non-blank address and starts PayMiddleActivity with a fixed
 * subject, amount and pay type. A result code of 1022 from any screen started here closes this
 * one.
 */
package com.seltanix.activity.certification;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.auth.cjj.AuthManager;

/**
 * 服务保证金
 */
public class ServiceMoneyActivity extends BaseActivity {
    /**
     * ADDRESSCODE is compared with the result code of any returning screen, while USED_ADDRESS is
     * the request code for the map picker.
     */
    public static final int ADDRESSCODE = 1024;
    public static final int USED_ADDRESS = 302;
    private LinearLayout lly_rootlayout;
    private EditText tv_show_address;
    private ImageView address_iv;
    private RelativeLayout rly_address;
    private String name;
    private Button btn_sure;
    private TextView tv_xieyi;

    @Override
    protected void findViewById() {
        lly_rootlayout = (LinearLayout) findViewById(R.id.lly_rootlayout);
        tv_show_address = (EditText) findViewById(R.id.tv_show_address);
        address_iv = (ImageView) findViewById(R.id.address_iv);
        rly_address = (RelativeLayout) findViewById(R.id.rly_address);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

        FontsManager.changeFonts(lly_rootlayout, mContext);
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_servies_money);
        setTitleBarView(false, "服务保证金", null, null);
    }

    @Override
    protected void processLogic() {


    }

    @Override
    protected void setListener() {
        rly_address.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        address_iv.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent returns at once, which also skips the result-code checks below. An empty
        // "used_address" leaves the field as it was.
        if(requestCode == USED_ADDRESS){
            if(data == null)
                return;
            if(!TextUtils.isEmpty(data.getStringExtra("used_address"))){
                String address = data.getStringExtra("used_address");
                tv_show_address.setText(address);
            }
        }
        // These branches test only the result code, whatever the request code. ADDRESSCODE copies
        // the "address" extra into the field, and 1022 finishes this screen.
        if(resultCode == ADDRESSCODE){
           if(data != null){
               String address = data.getStringExtra("address");
               tv_show_address.setText(address);
           }
        }else if(resultCode == 1022){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure://确定
                // The address is trimmed first, so input made only of spaces is rejected.
                String address = tv_show_address.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    showBaseToast("请填写看车地址");
                    return;
                }
                Intent intent = new Intent(mContext, PayMiddleActivity.class);
                intent.putExtra("subject", getString(R.string.pay_txt_danbao));
                intent.putExtra("payAmount", 1000);
                intent.putExtra("address", address);
                intent.putExtra("payType", 2);
                // onActivityResult never tests request code 2; only the payment screen's result
                // code matters, through the checks above.
                startActivityForResult(intent,2);
                break;
            case R.id.address_iv :
                Intent chehangDiquIntent = new Intent(mContext, SetAddressBaiduMapActivity.class);
                // The user's stored address is passed as "chehang" only when it is not blank.
                String chehang = AuthManager.instance.getUserInfo().address;
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
                    chehangDiquIntent.putExtra("chehang", chehang);
                }
                startActivityForResult(chehangDiquIntent, USED_ADDRESS);
                break;
            case R.id.tv_xieyi:
                //服务保证金协议
                Intent actintent = new Intent();
                actintent.setClass(this, WebViewActivity.class);
                actintent.putExtra("link", "http://m.carapp.example/guarantee.html");
                startActivity(actintent);
                break;
            default:
                break;

        }
    }


}
