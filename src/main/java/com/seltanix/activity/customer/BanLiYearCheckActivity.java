/*
 * Lets the user pick a service address and one of two priced options, then opens a payment screen
 * carrying the order details. processLogic loads both fees from AppServerConstant, preselects the
 * non-mianjian option, prefills the address and registers on EventBus. Clicks on the option rows
 * keep need_check, proxy_amount and the shown total in step, and the submit button checks the
 * address before toPay starts PayMiddleActivity with request code 5. When that returns result code
 * 1022, the address is saved under "lastAddress" for the next visit and the screen closes. A car
 * source arriving by event is held in fromAddCarSourceOrigin until onResume moves it into
 * mOrignToProxy, which toPay forwards.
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
import com.seltanix.activity.pics.FileUtils;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class BanLiYearCheckActivity extends BaseMVPActivity
{

    /**
     * Request code for the address picker. onActivityResult matches it to read the "used_address"
     * extra.
     */
    private static final int USED_ADDRESS = 302;

    /**
     * These fields are filled by the ViewBinder during ButterKnife.bind and are null before that.
     */
    @Bind(R.id.banli_yearcheck_address_iv)
    ImageView mBanliYearcheckAddressIv;
    @Bind(R.id.banli_yearcheck_address_edit)
    ClearEditText mBanliYearcheckAddressEdit;
    @Bind(R.id.banli_yearcheck_not_mianjian_cb)
    TextView mBanliYearcheckNotMianjianCb;
    @Bind(R.id.banli_yearcheck_not_mianjian_price)
    TextView mBanliYearcheckNotMianjianPrice;
    @Bind(R.id.banli_yearcheck_not_mianjian_rl)
    RelativeLayout mBanliYearcheckNotMianjianRl;
    @Bind(R.id.banli_yearcheck_mianjian_cb)
    TextView mBanliYearcheckMianjianCb;
    @Bind(R.id.banli_yearcheck_mianjian_price)
    TextView mBanliYearcheckMianjianPrice;
    @Bind(R.id.banli_yearcheck_mianjian_rl)
    RelativeLayout mBanliYearcheckMianjianRl;
    @Bind(R.id.banli_yearcheck_daizhifu_tv)
    TextView mBanliYearcheckDaizhifuTv;
    @Bind(R.id.btn_sure)
    Button mBtnSure;
    @Bind(R.id.banli_yearcheck_bottom_ll)
    LinearLayout mBanliYearcheckBottomLl;
    @Bind(R.id.et_user_remark)
    EditText mEtUserRemark;

    /**
     * Sent unchanged as the "transfer_type" extra. No code in this class changes it from 1.
     */
    private int transfer_type = 1;
    private int need_check = 0; //是否是免检  0 不是 1 是
    private int ns_proxy_check_amount; // 免检的年审费用
    private int ns_proxy_uncheck_amount; //非免检的年审费用
    private int proxy_amount; // 对应选项的价格
    /**
     * Holds the latest address text. onSubmit overwrites it with the trimmed field contents just
     * before toPay sends it.
     */
    private String address;
    /**
     * Car source for the order. It may stay null, and then toPay leaves out the car extras.
     */
    private OriginToProxy mOrignToProxy;
    private SharedPreferences sp;
    /**
     * Preference file shared by initAddress, which reads "lastAddress", and the payment-result
     * branch, which writes it.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Set by the EventBus handler and consumed once by onResume, which clears it afterwards.
     */
    private OriginToProxy fromAddCarSourceOrigin;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cus_yearcheck);
        setTitleBarView(false, "年审代办", null, null);
        // ButterKnife.bind has to follow setContentView, because the lookups search the layout
        // that was just set.
        ButterKnife.bind(this);
    }

    /**
     * Fills the address in priority order: the saved "lastAddress" first, then the logged-in
     * user's address, and finally an asynchronous location lookup. The first two also move the
     * cursor to the end of the text.
     */
    private void initAddress() {
        sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        address = sp.getString("lastAddress", "");
        if (!TextUtils.isEmpty(address)) {
            mBanliYearcheckAddressEdit.setText(address);
            Editable etext = mBanliYearcheckAddressEdit.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            // Any exception while reading the user info is swallowed, so a missing user falls
            // through to the location lookup.
            try {
                if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().address)) {
                    address = AuthManager.instance.getUserInfo().address;
                    mBanliYearcheckAddressEdit.setText(address + " ");
                    Editable editable = mBanliYearcheckAddressEdit.getText();
                    Selection.setSelection(editable, editable.length());
                    return;
                }
            } catch (Exception ignored) {
            }

            // This is reached only when neither source gave an address. The check also covers the
            // case where the user-info branch set address and then threw before returning.
            if (TextUtils.isEmpty(address)) {
                LogUtil.e("proxy", "无法获取位置信息，开始重新定位");
                // UI work inside the callback is posted with runOnUiThread, so it runs on the main
                // thread whatever thread delivers the location.
                LocationUtils.getAddress(this, new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(final BDLocation bdLocation) {
                        if (bdLocation == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "自动定位失败，请手动定位", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        String addr = bdLocation.getAddrStr();
                        // Keeps all the text after the first "中国", dropping the country
                        // prefix.
                        if (!TextUtils.isEmpty(addr) && addr.contains("中国")) {
                            addr = addr.substring(addr.indexOf("中国") + "中国".length());
                        }

                        // A final copy is needed because addr is reassigned above and the Runnable
                        // can only capture a final value.
                        final String addrFinal = addr;

                        if (!TextUtils.isEmpty(addr)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    address = addrFinal;
                                    // Guards against the field having been cleared before a late
                                    // location result arrives.
                                    if (mBanliYearcheckAddressEdit != null) {
                                        mBanliYearcheckAddressEdit.setText(address);
                                    }
                                }
                            });
                        } else {
                            LogUtil.e("proxy", "重新定位失败");
                        }
                    }
                });
            } else {
                LogUtil.e("proxy", "address=" + address);
            }
        }
    }

    @Override
    protected void processLogic() {
        // The car source passed in the intent may be absent, and then it stays null until a later
        // result or event supplies one.
        mOrignToProxy = getIntent().getParcelableExtra("orign_to_proxy");
        if (mOrignToProxy != null && !TextUtils.isEmpty(mOrignToProxy.car_prefix) && !TextUtils.isEmpty(mOrignToProxy.car_number)) {
            String carNamePretty = "";
            if (!TextUtils.isEmpty(mOrignToProxy.brand_name)) {
                carNamePretty = mOrignToProxy.brand_name;
            }
            if (!TextUtils.isEmpty(mOrignToProxy.series_name)) {
                carNamePretty = carNamePretty + mOrignToProxy.series_name;
            }
        }

        // Both fees are copied only when the mianjian fee is positive. Otherwise both stay 0 and
        // the total shows " ￥0". Example: a mianjian fee of 15000 is shown as " ￥150".
        if (AppServerConstant.getInstance().ns_proxy_check_amount > 0) {
            ns_proxy_check_amount = AppServerConstant.getInstance().ns_proxy_check_amount;
            ns_proxy_uncheck_amount = AppServerConstant.getInstance().ns_proxy_uncheck_amount;
            mBanliYearcheckMianjianPrice.setText(" ￥" + ns_proxy_check_amount / 100);
            mBanliYearcheckNotMianjianPrice.setText(" ￥" + ns_proxy_uncheck_amount / 100);
        }
        // This default matches need_check's initial 0, so the selection, the price and the flag
        // agree before any click.
        mBanliYearcheckNotMianjianCb.setSelected(true);
        mBanliYearcheckMianjianCb.setSelected(false);
        proxy_amount = ns_proxy_uncheck_amount;
        setTextAllAmount();

        initAddress();
        // Registered here and unregistered in onDestroy, so events reach onAddCarSourceSuccess
        // only while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {

    }

    private void setTextAllAmount() {
        // Integer division drops the remainder, so a proxy_amount of 19950 displays as " ￥199".
        String moneyStr = " ￥" + proxy_amount / 100;
        mBanliYearcheckDaizhifuTv.setText(moneyStr);
    }

    @OnClick({R.id.banli_yearcheck_not_mianjian_rl, R.id.banli_yearcheck_mianjian_rl, R.id.banli_yearcheck_address_iv, R.id.btn_sure})
    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the switch dispatches on the clicked
        // view's ID.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                onSubmit();
                break;

            case R.id.banli_yearcheck_address_iv:  //选择服务地址
                Intent intent = new Intent(this, SetAddressBaiduMapActivity.class);
                String chehang = mBanliYearcheckAddressEdit.getText().toString();
                // The current text is passed as "chehang" only when it is not blank, so the picker
                // gets no extra for whitespace-only input.
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
                    intent.putExtra("chehang", chehang);
                }
                startActivityForResult(intent, USED_ADDRESS);
                break;
            // The two option cases mirror each other. Each keeps exactly one option selected and
            // sets the flag and price that toPay will send.
            case R.id.banli_yearcheck_not_mianjian_rl:
                need_check = 0; //是否是免检  0 不是 1 是
                mBanliYearcheckNotMianjianCb.setSelected(true);
                mBanliYearcheckMianjianCb.setSelected(false);
                proxy_amount = ns_proxy_uncheck_amount;
                setTextAllAmount();
                break;
            case R.id.banli_yearcheck_mianjian_rl:
                need_check = 1; //是否是免检  0 不是 1 是
                mBanliYearcheckMianjianCb.setSelected(true);
                mBanliYearcheckNotMianjianCb.setSelected(false);
                proxy_amount = ns_proxy_check_amount;
                setTextAllAmount();
                break;

            default:
                break;
        }
    }

    private void onSubmit() {
        // The field's trimmed text, not a location result, decides what gets submitted. Blank
        // input stops here with a toast and no payment screen.
        address = mBanliYearcheckAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showBaseToast("请选择接车地址");
            return;
        }
        toPay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Accepts a returned car source only if its upper-cased prefix equals the literal
            // "粤B". Otherwise the source is discarded and a toast is shown.
            case 3: // 获取车源
                if (data != null && resultCode == RESULT_OK) {
                    mOrignToProxy = data.getParcelableExtra("orign_to_proxy");
                    if (mOrignToProxy != null && !TextUtils.isEmpty(mOrignToProxy.car_prefix)) {
                        if (!mOrignToProxy.car_prefix.toUpperCase().equals("粤B")) {
                            mOrignToProxy = null;
                            Toast.makeText(BanLiYearCheckActivity.this, "年审代办暂时仅支持深圳地区", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String carNamePretty = "";
                        if (!TextUtils.isEmpty(mOrignToProxy.brand_name)) {
                            carNamePretty = mOrignToProxy.brand_name;
                        }
                        if (!TextUtils.isEmpty(mOrignToProxy.series_name)) {
                            carNamePretty = carNamePretty + mOrignToProxy.series_name;
                        }
                    }
                }
                break;
            case USED_ADDRESS:
                if (data != null) {
                    address = data.getStringExtra("used_address");
                    // Two spaces are appended and the cursor is moved to the end. onSubmit trims
                    // the text later, so the spaces are never sent.
                    mBanliYearcheckAddressEdit.setText(address + "  ");
                    Editable etext = mBanliYearcheckAddressEdit.getText();
                    Selection.setSelection(etext, etext.length());
                }
                break;
            case 5: //支付结果返回
                // Only result code 1022 counts as a completed payment. A non-empty address is
                // saved with commit, which writes synchronously, so initAddress can read it on the
                // next visit.
                if (resultCode == 1022) {
                    sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    if (!TextUtils.isEmpty(mBanliYearcheckAddressEdit.getText().toString())) {
                        editor.putString("lastAddress", mBanliYearcheckAddressEdit.getText().toString());
                        editor.commit();
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * Shows a one-button dialog with the given message. The button simply dismisses it.
     */
    private void showDialog(String msg) {
        final MyDialog myDialog = new MyDialog(this);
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
     * Builds the payment request. payAmount is proxy_amount divided by 100 with integer division,
     * so 15000 becomes 150, and the car extras are added only when mOrignToProxy is set. Request
     * code 5 ties the result to the payment branch of onActivityResult.
     */
    private void toPay() {
        Intent intent = new Intent(this, PayMiddleActivity.class);
        intent.putExtra("payType", 10);

        if (mOrignToProxy != null) {
            intent.putExtra("car_prefix", mOrignToProxy.car_prefix);
            intent.putExtra("car_number", mOrignToProxy.car_number);
            intent.putExtra("origin_id", mOrignToProxy.id);
        }
        intent.putExtra("payAmount", proxy_amount / 100);
        intent.putExtra("jutidizhi", address);
        intent.putExtra("transfer_type", transfer_type);
        intent.putExtra("need_check", need_check);
        intent.putExtra("user_remark", mEtUserRemark.getText().toString().trim());
        intent.putExtra("subject", "年审代办");
        startActivityForResult(intent, 5);
    }

    /**
     * Posts the car's prefix and number with type 1 as JSON while a loading dialog is shown. It
     * dereferences mOrignToProxy, so that field must be non-null before the call.
     */
    private void checkCarInfo() {
        UIUtils.showDialog(this, null, true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("car_prefix", mOrignToProxy.car_prefix);
            obj.put("car_number", mOrignToProxy.car_number);
            obj.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(obj.toString(), APIURL.URL_POST_CHECK_CARINFO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // Both callbacks dismiss the loading dialog. Success continues to toPay, and
                // failure shows the server's message in showDialog.
                UIUtils.dismissDialog();
                BanLiYearCheckActivity.this.toPay();
            }

            @Override
            public void onGetDataFailed(String info, int code) {
                UIUtils.dismissDialog();
                BanLiYearCheckActivity.this.showDialog(info);
            }

        });
    }

    @Override
    protected void onDestroy() {
        // FileUtils.deleteDir runs before the base class is torn down, and the EventBus
        // registration is removed last.
        FileUtils.deleteDir();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // Applies a car source delivered by event while the screen was away, then clears the
        // pending field so it is applied only once.
        super.onResume();
        try {
            if (fromAddCarSourceOrigin != null) {
                mOrignToProxy = fromAddCarSourceOrigin;
                String carNamePretty = "";
                if (!TextUtils.isEmpty(mOrignToProxy.brand_name)) {
                    carNamePretty = mOrignToProxy.brand_name;
                }
                if (!TextUtils.isEmpty(mOrignToProxy.series_name)) {
                    carNamePretty = carNamePretty + mOrignToProxy.series_name;
                }
                fromAddCarSourceOrigin = null;
            }
        } catch (Exception e) {
            LogUtil.e("BanLiYearCheckActivity", e.getMessage());
        }
    }

    /**
     * MainThread mode delivers the event on the UI thread, the same thread on which onResume reads
     * the field.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddCarSourceSuccess(AddCarSourceForProxyEvent event) {
        this.fromAddCarSourceOrigin = event.originToProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields to this activity once the base class's onCreate has
        // returned.
        ButterKnife.bind(this);
    }

}
