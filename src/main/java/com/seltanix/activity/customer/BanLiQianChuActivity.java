/*
 * Fills in an address and a remark for one vehicle, then hands them, with the vehicle's details
 * and a price, to a payment screen. processLogic reads the vehicle from the launching intent and
 * the price from server constants. It then picks an address, trying the saved one, then the
 * profile address, then a location lookup, and registers for EventBus events. A click on the
 * confirm button submits, and a click on the icon opens a map picker. onActivityResult then takes
 * in the picked address, a replacement vehicle, or the payment outcome. A vehicle received by
 * event is held in a field and only applied in the next onResume.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.adapter.AddCarSourceForProxyEvent;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OriginToProxy;
import com.seltanix.common.utils.LocationUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class BanLiQianChuActivity extends BaseMVPActivity {
    @Bind(R.id.banli_qianchu_address_iv)
    ImageView mBanliQianchuAddressIv;
    @Bind(R.id.banli_qianchu_address_edit)
    ClearEditText mBanliQianchuAddressEdit;
    @Bind(R.id.banli_qianchu_address_rl)
    RelativeLayout mBanliQianchuAddressRl;
    @Bind(R.id.banli_qianchu_cb)
    TextView mBanliQianchuCb;
    @Bind(R.id.banli_qianchu_price_tv)
    TextView mBanliQianchuPriceTv;
    @Bind(R.id.banli_qianchu_rl)
    RelativeLayout mBanliQianchuRl;
    @Bind(R.id.btn_sure)
    Button mBtnSure;
    @Bind(R.id.banli_qianchu_bottom_ll)
    LinearLayout mBanliQianchuBottomLl;
    @Bind(R.id.rootLayout)
    RelativeLayout mRootLayout;
    @Bind(R.id.banli_qianchu_daizhifu_bottom_tv)
    TextView mBanliQianchuDaizhifuBottomTv;
    @Bind(R.id.et_user_remark)
    EditText mEtUserRemark;
    /**
     * Created on first use by showDialog and then reused for every later message.
     */
    private MyDialog myDialog;
    /**
     * Shared address state, written by initAddress, the location callback, the map picker result
     * and onSubmit. toPay reads it as the jutidizhi extra.
     */
    private String address;
    /**
     * The preferences file read by initAddress and written on a successful payment, both under the
     * key lastAddress.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    private SharedPreferences sp;
    private OriginToProxy mOrignToProxy;
    /**
     * Price in hundredths of the displayed unit. It stays 0 unless the server constant is
     * positive, and it is divided by 100 for display and for the payment intent.
     */
    private int qianchu_amount;
    private int type;
    private int transfer_type=1;
    /**
     * Request code for the map picker, kept distinct from request codes 3 and 5 handled in
     * onActivityResult.
     */
    private static final int USED_ADDRESS = 0x012e;

    /**
     * The views must be bound here, because processLogic writes to the price and address views and
     * initAddress reads them.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_banli_qianchu);
        setTitleBarView(false,"迁出代办",null,null);
        ButterKnife.bind(this);
        initEvent();
    }
    private void initEvent(){

    }

    /**
     * 初始化地址
     */
    private void initAddress() {
        mBanliQianchuCb.setSelected(true);
        sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        address = sp.getString("lastAddress", "");
        if (!TextUtils.isEmpty(address)) {
            mBanliQianchuAddressEdit.setText(address);
            Editable etext = mBanliQianchuAddressEdit.getText();
            Selection.setSelection(etext, etext.length());
            return;
        } else {

            // Any exception from reading the profile is swallowed, and control falls through to
            // the location lookup.
            try {
                if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().address)) {
                    address = AuthManager.instance.getUserInfo().address;
                    mBanliQianchuAddressEdit.setText(address + " ");
                    Editable etext = mBanliQianchuAddressEdit.getText();
                    Selection.setSelection(etext, etext.length());
                    return;
                }

            } catch (Exception e) {

            }

            if (TextUtils.isEmpty(address)) {

                LogUtil.e("proxy", "无法获取位置信息，开始重新定位");

                // The listener may be invoked off the UI thread, so every view update below is
                // posted with runOnUiThread.
                LocationUtils.getAddress(this, new BDLocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        if (bdLocation == null) {
                            BanLiQianChuActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "自动定位失败，请手动定位", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            String addr = bdLocation.getAddrStr();

                            // Drops everything up to and including the first occurrence of the
                            // literal 中国. For example, "中国ABC" becomes "ABC", while an address
                            // without it is kept whole.
                            if (!TextUtils.isEmpty(addr) && addr.contains("中国")) {
                                addr = addr.substring(addr.indexOf("中国") + "中国".length());
                            }

                            final String addrFinal = addr;

                            if (!TextUtils.isEmpty(addrFinal)) {
                                BanLiQianChuActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        address = addrFinal;
                                        // The view may already be unbound by the time the lookup
                                        // returns, so a null view skips the update while the
                                        // address field is still set.
                                        if (mBanliQianchuAddressEdit != null)
                                            mBanliQianchuAddressEdit.setText(address);
                                    }
                                });
                            } else {
                                LogUtil.e("proxy", "重新定位失败");
                            }
                        }
                    }
                });
            } else {



                LogUtil.e("proxy", "address=" + address);
            }
        }
    }
    /**
     * Records an analytics event, then takes the trimmed edit-box text as the final address. This
     * overwrites any address set earlier, and a blank result only shows a toast.
     */
    private void onSubmit(){
        MobclickAgent.onEvent(this,"guohu_tijiaodingdan");

        address = mBanliQianchuAddressEdit.getText().toString().trim();

        if (TextUtils.isEmpty(address)) {
            showBaseToast("请选择接车地址");
        } else {

            toPay();

        }


    }

    /**
     * Sends the vehicle's prefix and number with type 3 and shows a blocking dialog until a reply
     * arrives. It needs mOrignToProxy to be non-null. On success it goes on to toPay, and on
     * failure it shows the server's message. A JSONException is only printed, and the request is
     * still sent.
     */
    private void checkCarInfo() {
        UIUtils.showDialog(BanLiQianChuActivity.this, null, true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("car_prefix", mOrignToProxy.car_prefix);
            obj.put("car_number", mOrignToProxy.car_number);
            obj.put("type", 3);


        } catch (JSONException e) {
            e.printStackTrace();

        }

        APIRequest.post(obj.toString(), APIURL.URL_POST_CHECK_CARINFO, new APIRequestListener(BanLiQianChuActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                toPay();
            }
            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showDialog(msg);
            }

        });
    }
    private void showDialog(String msg) {
        if (myDialog == null) {
            myDialog = new MyDialog(this);
        }
        myDialog.show();
        myDialog.setMessage(msg);
        myDialog.setSureName("我知道了");
        myDialog.showRightBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
            }
        });
    }
    /**
     * Launches payment with request code 5, which onActivityResult matches in its case 5. Vehicle
     * extras are added only when a vehicle is present. payAmount uses integer division, so a price
     * of 25050 is sent as 250.
     */
    private void toPay(){
        type = 5;
        Intent intent = new Intent(BanLiQianChuActivity.this, PayMiddleActivity.class);
        intent.putExtra("payType", 28);
        if (mOrignToProxy != null) {
            intent.putExtra("car_prefix", mOrignToProxy.car_prefix);
            intent.putExtra("car_number", mOrignToProxy.car_number);
            intent.putExtra("origin_id", mOrignToProxy.id);

            intent.putExtra("fadongji",mOrignToProxy.fadongji);
            intent.putExtra("chejiahao",mOrignToProxy.chejiahao);
        }
        intent.putExtra("payAmount", qianchu_amount/100);
        intent.putExtra("jutidizhi", address);
        intent.putExtra("transfer_type", transfer_type);
        intent.putExtra("type", type);
        intent.putExtra("user_remark",mEtUserRemark.getText().toString().trim());
        intent.putExtra("subject", "迁出代办");
        startActivityForResult(intent, 5);
    }


    /**
     * Reads the vehicle that was passed in and the price. Registration with EventBus comes after
     * the views are filled and is undone in onDestroy.
     */
    @Override
    protected void processLogic() {
        mOrignToProxy = getIntent().getParcelableExtra("orign_to_proxy");

        if(mOrignToProxy != null && !TextUtils.isEmpty(mOrignToProxy.car_prefix) && !TextUtils.isEmpty(mOrignToProxy.car_number)  && !TextUtils.isEmpty(mOrignToProxy.brand_name)){
            String carNameSeries = mOrignToProxy.brand_name;
        }

        // With a constant of 30000, both price views show " ￥300". A constant of 0 or less leaves
        // the views as they are and qianchu_amount at 0.
        if (AppServerConstant.getInstance().tidang_daiqian_amout > 0) {
            qianchu_amount = AppServerConstant.getInstance().tidang_daiqian_amout;
            String moneyText = " ￥" + qianchu_amount/100;
            mBanliQianchuPriceTv.setText(moneyText);
            mBanliQianchuDaizhifuBottomTv.setText(moneyText);
        }
        initAddress();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 replaces the vehicle, 5 is the payment screen from toPay, and
        // USED_ADDRESS is the map picker.
        switch (requestCode) {
            case 3:
                if(data!= null) {
                    switch (resultCode) {
                        case RESULT_OK:
                            mOrignToProxy = data.getParcelableExtra("orign_to_proxy");

                            if (mOrignToProxy != null && !TextUtils.isEmpty(mOrignToProxy.car_prefix)) {
                                // The vehicle is kept only when its prefix, upper-cased, equals
                                // the literal 粤B. Any other prefix clears mOrignToProxy and shows
                                // a toast.
                                if (mOrignToProxy.car_prefix.toUpperCase().equals("粤B")) {
                                    if (!TextUtils.isEmpty(mOrignToProxy.brand_name)) {
                                        String carNameSeries = mOrignToProxy.brand_name ;
                                    }
                                } else {
                                    mOrignToProxy = null;
                                    Toast.makeText(this, "过户代办暂时仅支持深圳地区", Toast.LENGTH_SHORT).show();
                                }

                            }
                            break;
                    }
                }
                break;
            case 5:
                switch (resultCode) {
                    // On payment result 1022, the current edit-box text is saved as lastAddress
                    // before the screen finishes, so the next initAddress prefers it. commit
                    // writes synchronously before finish runs.
                    case 1022:
                        sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        if (!TextUtils.isEmpty(mBanliQianchuAddressEdit.getText().toString())) {
                            editor.putString("lastAddress", mBanliQianchuAddressEdit.getText().toString());
                            editor.commit();
                        }

                        finish();
                        break;

                    default:
                        break;
                }
                break;
            case USED_ADDRESS:
                if (data != null) {
                    // Shows the picker's chosen address with the cursor at its end. Any result
                    // other than cancel is accepted as long as data is present.
                    address = data.getStringExtra("used_address");
                    mBanliQianchuAddressEdit.setText("" + address);
                    Editable etext = mBanliQianchuAddressEdit.getText();
                    Selection.setSelection(etext, etext.length());
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Applies a vehicle that arrived by event and then clears the slot, so each event is
            // applied at most once.
            if (fromAddCarSourceOrigin != null) {
                mOrignToProxy = fromAddCarSourceOrigin;
                String carNameSeries = (TextUtils.isEmpty(mOrignToProxy.brand_name) ? "" : mOrignToProxy.brand_name) + (TextUtils.isEmpty(mOrignToProxy.series_name) ? "":mOrignToProxy.series_name);
                fromAddCarSourceOrigin = null;

            }
        } catch (Exception e) {
            LogUtil.e("BanLiQianChuActivity", e.getMessage());
        }
    }

    /**
     * Written by the event handler on the main thread and read and cleared in onResume, which is
     * also on the main thread.
     */
    private OriginToProxy fromAddCarSourceOrigin;

    /**
     * MainThread delivery keeps this write on the same thread as onResume's read.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddCarSourceSuccess(AddCarSourceForProxyEvent event) {
        fromAddCarSourceOrigin = event.originToProxy;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * super.onClick runs first for every id. The map picker receives the current text as chehang
     * only when that text is not blank.
     */
    @OnClick({R.id.banli_qianchu_address_iv, R.id.banli_qianchu_rl,R.id.btn_sure})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_sure:
                onSubmit();
                break;
            case R.id.banli_qianchu_address_iv:
                Intent intent = new Intent(BanLiQianChuActivity.this, SetAddressBaiduMapActivity.class);
                String chehang = mBanliQianchuAddressEdit.getText().toString();
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
                    intent.putExtra("chehang", chehang);
                }
                startActivityForResult(intent, USED_ADDRESS);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
