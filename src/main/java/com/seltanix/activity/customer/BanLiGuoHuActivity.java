/*
 * Lets the user order a service for one car: pick a pickup address, choose the ordinary or express
 * option (transfer_type 1 or 2), optionally apply a voucher to the ordinary option, and submit to
 * a payment screen. processLogic reads the car from the intent, both prices from AppServerConstant
 * and the vouchers from the server, then fills the address from saved preferences, the user
 * profile or a location lookup. Money is kept in cents in ints and shown in yuan; all_amount minus
 * daijinquan_amount becomes paymoney in setTextAllAmount, which toPay sends on. A payment result
 * of 1022 saves the address and closes the screen.
 */
package com.seltanix.activity.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.seltanix.common.bean.MyDaiJinQuanCache;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DaiJinQuan;
import com.seltanix.common.entity.DaiJinQuanEntity;
import com.seltanix.common.entity.OriginToProxy;
import com.seltanix.common.utils.LocationUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.DaijinquanDialog;
import com.seltanix.view.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

public class BanLiGuoHuActivity extends BaseMVPActivity {
    /**
     * The same file is read in initAddress and written in onActivityResult under the key
     * lastAddress.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Request code for the map address picker; its result comes back under the extra used_address.
     */
    private static final int USED_ADDRESS = 302;

    @Bind(R.id.iv_address_location)
    ImageView ivAddressLocation;//定位
    @Bind(R.id.tv_address_jieche)
    TextView tvAddressJieche;
    @Bind(R.id.et_address_jieche)
    EditText etAddressJieche;
    @Bind(R.id.check_common_guohu)
    TextView checkCommonGuohu;//普通过户icon
    @Bind(R.id.common_guohu_tv)
    TextView commonGuohuTv;
    @Bind(R.id.common_describe_tv)
    TextView commonDescribeTv;
    @Bind(R.id.tv_common_price)
    TextView tvCommonPrice;
    @Bind(R.id.common_dingdang_rl)
    RelativeLayout commonDingdangRl;
    @Bind(R.id.check_jiaji_guohu)
    TextView checkJiajiGuohu;//加急过户icon
    @Bind(R.id.jiaji_guohu_tv)
    TextView jiajiGuohuTv;
    @Bind(R.id.jiaji_describe_tv)
    TextView jiajiDescribeTv;
    @Bind(R.id.tv_jiaji_price)
    TextView tvJiajiPrice;
    @Bind(R.id.jiaji_dingdang_rl)
    RelativeLayout jiajiDingdangRl;
    @Bind(R.id.text_daijinquan)
    TextView hongBaoTv;
    @Bind(R.id.banli_guohu_hongbao_rl)
    RelativeLayout banliGuohuHongbaoRl;
    @Bind(R.id.tv_daiban_amount)
    TextView tvDaibanAmount;
    @Bind(R.id.tv_daijinquan_amount)
    TextView hongbaoDiKouTv;
    @Bind(R.id.tv_all_amount)
    TextView tvAllAmount;
    @Bind(R.id.text_amount)
    TextView textAmount;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.layout_bo)
    LinearLayout layoutBo;
    @Bind(R.id.rootLayout)
    RelativeLayout rootLayout;
    @Bind(R.id.banli_guohu_hongbao_dikou_rl)
    RelativeLayout banliGuohuHongbaoDikouRl;
    @Bind(R.id.et_user_remark)
    EditText mEtUserRemark;//备注

    private String address; //地址
    private SharedPreferences sp;
    private OriginToProxy mOrignToProxy;
    private MyDialog myDialog;
    /**
     * Also checked in the voucher callback to decide whether to reapply the ordinary option.
     */
    private int transfer_type = 1;//1：普通  2：加急
    /**
     * Amount in yuan sent as payAmount; only setTextAllAmount sets it.
     */
    private double paymoney;
    /**
     * Cents, like the other int amounts here; stays 0 when AppServerConstant reports no express
     * price.
     */
    private int proxy_amount;// 加急过户代办费用
    private int gh_proxy_amount_com;//普通过户代办费用
    /**
     * 0 means no voucher chosen; getMaxDaijinquan sets it to the largest voucher's id, and toPay
     * sends it only when above 0.
     */
    private int daijinquan_user_id;//代金券id
    private int daijinquan_amount;//代金券金额
    /**
     * Price of the selected option in cents, before the voucher is taken off.
     */
    private int all_amount;//原价

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_banli_guohu);
        setTitleBarView(false, "过户代办", null, null);
        ButterKnife.bind(this);

        initEvent();
    }

    private void initEvent() {

    }

    /**
     * Reached through the bound click listeners for these five ids; super.onClick runs before the
     * switch.
     */
    @OnClick({R.id.iv_address_location, R.id.common_dingdang_rl, R.id.jiaji_dingdang_rl, R.id.banli_guohu_hongbao_rl, R.id.btn_sure})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_address_location:
                Intent intent = new Intent(this, SetAddressBaiduMapActivity.class);
                String chehang = etAddressJieche.getText().toString();
                // The typed text is passed as chehang only when it has non-space characters, so a
                // blank field opens the picker empty.
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {

                    intent.putExtra("chehang", chehang);
                }

                startActivityForResult(intent, USED_ADDRESS);
                break;

            case R.id.common_dingdang_rl:
                OnCommonGuohuClick();
                break;

            case R.id.jiaji_dingdang_rl:
                
                onJiaJiGuohuClick();
                break;

            case R.id.banli_guohu_hongbao_rl://选择红包金额
                MobclickAgent.onEvent(this, "guohu_hongbao");
                // With no voucher chosen yet, the largest is preselected so the dialog opens with
                // it marked; this also overwrites daijinquan_amount.
                if (daijinquan_user_id == 0) {//如果没有使用红包
                    getMaxDaijinquan();
                }
                UIUtils.showSelectDaijingquanDialog(BanLiGuoHuActivity.this, false, new DaijinquanDialog.SelectProviceInterface() {
                    @Override
                    public void onSelectAmount(int id, int code) {
                        daijinquan_amount = id;
                        daijinquan_user_id = code;
                        setTextAllAmount();
                        if (id > 0) {//如果有金额使用 就显示金额
                            hongBaoTv.setText("优惠" + (id * 1.0 / 100) + "元 ");
                            hongbaoDiKouTv.setText("-￥" + (id * 1.0 / 100));
                        } else {//默认 不适用
                            hongBaoTv.setText("不使用 ");
                            hongbaoDiKouTv.setText("￥0");
                        }
                    }
                }, daijinquan_user_id);

                break;
            case R.id.btn_sure:

                onSubmit();
                break;
        }
    }

    /**
     * 点击加急过户
     */
    private void onJiaJiGuohuClick() {
        // Express takes no voucher: its rows are hidden and both voucher fields are reset, so
        // toPay sends no daijinquan_user_id.
        transfer_type = 2;

        banliGuohuHongbaoRl.setVisibility(View.GONE);
        banliGuohuHongbaoDikouRl.setVisibility(View.GONE);

        checkJiajiGuohu.setSelected(true);
        checkCommonGuohu.setSelected(false);
        all_amount = proxy_amount;
        daijinquan_amount = 0;
        daijinquan_user_id = 0;
        // Cents are converted to yuan: 19950 is shown as ￥199.5, as in the total from
        // setTextAllAmount.
        tvDaibanAmount.setText("￥" + (all_amount * 1.0 / 100));
        setTextAllAmount();

    }

    /**
     * 点击普通过户
     */
    private void OnCommonGuohuClick() {
        // Shows the voucher rows again and reapplies the largest cached voucher;
        // showDaijinquanView must run before setTextAllAmount so the total includes that discount.
        transfer_type = 1;

        banliGuohuHongbaoRl.setVisibility(View.VISIBLE);
        banliGuohuHongbaoDikouRl.setVisibility(View.VISIBLE);

        checkCommonGuohu.setSelected(true);
        checkJiajiGuohu.setSelected(false);
        all_amount = gh_proxy_amount_com;
        tvDaibanAmount.setText("￥" + (all_amount * 1.0 / 100));
        showDaijinquanView();//优惠券
        setTextAllAmount();
    }

    /**
     * 设置过户地址
     */
    private void initAddress() {
        // Tries three sources in order: the address saved after the last paid order, the profile
        // address with a space appended, then a location lookup; each filled text gets the cursor
        // placed at its end.
        sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        address = sp.getString("lastAddress", "");
        if (!TextUtils.isEmpty(address)) {//不为空

            etAddressJieche.setText(address);
            Editable etext = etAddressJieche.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            // Any exception while reading the profile is ignored and falls through to the location
            // lookup.
            try {
                if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().address)) {

                    address = AuthManager.instance.getUserInfo().address;
                    etAddressJieche.setText(address + " ");
                    Editable etext = etAddressJieche.getText();
                    Selection.setSelection(etext, etext.length());
                    return;
                }
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(address)) {//地址为空
                LogUtil.e("proxy", "无法获取位置信息，开始重新定位");
                LocationUtils.getAddress(this, new BDLocationListener() {

                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // With no location returned, a toast reports the failure on the main
                        // thread.
                        if (bdLocation == null) {
                            BanLiGuoHuActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "自动定位失败，请手动定位", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            String addr = bdLocation.getAddrStr();
                            // Keeps only the text after the first 中国, so 中国X市Y路 becomes X市Y路; an
                            // address without it is kept whole.
                            if (!TextUtils.isEmpty(addr) && addr.contains("中国")) {
                                addr = addr.substring(addr.indexOf("中国") + "中国".length());
                            }
                            final String addrFinal = addr;
                            if (!TextUtils.isEmpty(addrFinal)) {
                                BanLiGuoHuActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        address = addrFinal;

                                        // The field may already be cleared by unbind when the
                                        // lookup returns.
                                        if (etAddressJieche != null) {
                                            etAddressJieche.setText(address);
                                        }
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
     * 提交过户信息
     */
    private void onSubmit() {
        MobclickAgent.onEvent(this, "guohu_tijiaodingdan");
        // The trimmed field text replaces address, so toPay sends what is in the field at submit
        // time rather than an earlier picked value.
        address = etAddressJieche.getText().toString().trim();

        if (TextUtils.isEmpty(address)) {
            showBaseToast("请选择接车地址");
            return;
        }
        toPay();
    }

    /**
     * 检查车辆状态
     */
    private void checkCarInfo() {
        // Needs mOrignToProxy to be set. Posts the car's prefix and number with type 3 and goes to
        // payment only on success; a failure message is shown in the reusable dialog. A
        // JSONException is only printed, and the request is still sent.
        UIUtils.showDialog(this, null, true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("car_prefix", mOrignToProxy.car_prefix);
            obj.put("car_number", mOrignToProxy.car_number);
            obj.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(obj.toString(), APIURL.URL_POST_CHECK_CARINFO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                toPay();//跳向支付页
            }

            @Override
            public void onGetDataFailed(String msg, int errcode) {
                UIUtils.dismissDialog();
                showDialog(msg);
            }
        });
    }

    private void showDialog(String msg) {
        // One dialog is created on first use and reused; message, button name and listener are set
        // again after each show.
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

    private int type;

    /**
     * 跳转到支付页
     */
    private void toPay() {
        // type is always 3 at this point, so the voucher id is added whenever daijinquan_user_id
        // is above 0.
        type = 3;
        Intent intent = new Intent(this, PayMiddleActivity.class);
        intent.putExtra("payType", 14);

        // Without a car, the payment screen gets only the amount, address, option, remark and
        // subject.
        if (mOrignToProxy != null) {
            intent.putExtra("car_prefix", mOrignToProxy.car_prefix);
            intent.putExtra("car_number", mOrignToProxy.car_number);
            intent.putExtra("origin_id", mOrignToProxy.id);

            intent.putExtra("fadongji", mOrignToProxy.fadongji);
            intent.putExtra("chejiahao", mOrignToProxy.chejiahao);
        }

        if (daijinquan_user_id > 0 && type == 3) {
            intent.putExtra("daijinquan_user_id", daijinquan_user_id);
        }
        intent.putExtra("payAmount", paymoney);
        intent.putExtra("jutidizhi", address);
        intent.putExtra("transfer_type", transfer_type);
        intent.putExtra("type", type);
        intent.putExtra("user_remark", mEtUserRemark.getText().toString().trim());
        intent.putExtra("subject", "过户代办");
        // Request code 5 is handled in onActivityResult, where result 1022 saves the address and
        // finishes this screen.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void processLogic() {
        mOrignToProxy = (OriginToProxy) getIntent().getParcelableExtra("orign_to_proxy");
        if (mOrignToProxy != null && !TextUtils.isEmpty(mOrignToProxy.car_prefix) && !TextUtils.isEmpty(mOrignToProxy.car_number)) {
            String nameSeries = "";
            if (!TextUtils.isEmpty(mOrignToProxy.brand_name)) {
                nameSeries += mOrignToProxy.brand_name;
            }

            // After 200 ms, performClick goes through onClick and selects the ordinary option; the
            // prices assigned later in this same call are in place by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commonDingdangRl.performClick();
                }
            }, 200);
        }

        // Both prices are taken only when the express price is positive; otherwise both stay 0 and
        // the price labels are not set.
        if (AppServerConstant.getInstance().gh_proxy_amount > 0) {
            proxy_amount = AppServerConstant.getInstance().gh_proxy_amount;
            gh_proxy_amount_com = AppServerConstant.getInstance().gh_proxy_amount_com;
            tvCommonPrice.setText(" ￥" + (gh_proxy_amount_com / 100));
            tvJiajiPrice.setText(" ￥" + (proxy_amount / 100));
        }

        // Default total is the ordinary price, matching transfer_type's starting value of 1.
        all_amount = gh_proxy_amount_com;

        // Vouchers load asynchronously, and their callback reselects the ordinary option, so the
        // totals may be refreshed again after this.
        initDaijinquanData();

        initAddress();
        EventBus.getDefault().register(this);
    }

    /**
     * 设置textView的金额
     */
    private void setTextAllAmount() {
        // Works in yuan as a double: all_amount 19900 and daijinquan_amount 2000 give 199.0 − 20.0
        // = 179.0, shown as 179.0元 and ￥179.0.
        paymoney = (all_amount * 1.0 / 100) - (daijinquan_amount * 1.0 / 100);
        this.textAmount.setText(paymoney + "元");
        tvAllAmount.setText("￥" + paymoney);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // A returned car is kept only when its upper-cased prefix equals 粤B; any other
                // prefix clears mOrignToProxy and shows a toast, so toPay then sends no car
                // details.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    mOrignToProxy = data.getParcelableExtra("orign_to_proxy");

                    if (mOrignToProxy != null && !TextUtils.isEmpty(mOrignToProxy.car_prefix)) {
                        if (!mOrignToProxy.car_prefix.toUpperCase().equals("粤B")) {
                            mOrignToProxy = null;
                            Toast.makeText(this, "过户代办暂时仅支持深圳地区", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        String name = "";
                        if (!TextUtils.isEmpty(mOrignToProxy.brand_name)) {
                            name = name + mOrignToProxy.brand_name;
                        }
                    }
                }

                break;

            case 5:
                // On result 1022 a non-empty address is committed under lastAddress, where
                // initAddress finds it next time, before the screen closes.
                if (resultCode == 1022) {
                    sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    if (!TextUtils.isEmpty(etAddressJieche.getText().toString())) {
                        editor.putString("lastAddress", etAddressJieche.getText().toString());
                        editor.commit();
                    }

                    finish();
                }
                break;

            case USED_ADDRESS:

                // With no data the field keeps its text; otherwise the picked address replaces it
                // and the cursor goes to the end.
                if (data != null) {
                    address = data.getStringExtra("used_address");
                    etAddressJieche.setText("" + address);
                    Editable etext = etAddressJieche.getText();
                    Selection.setSelection(etext, etext.length());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The event handler only records the car; here it becomes mOrignToProxy and the
            // pending field is cleared, so each event is applied once. Errors are logged, not
            // thrown.
            if (fromAddCarSourceOrigin != null) {
                mOrignToProxy = fromAddCarSourceOrigin;

                String name = "";
                if (!TextUtils.isEmpty(mOrignToProxy.brand_name)) {
                    name = name + mOrignToProxy.brand_name;
                }

                String nameSerise = "";
                if (!TextUtils.isEmpty(mOrignToProxy.series_name)) {
                    nameSerise = nameSerise + mOrignToProxy.series_name;
                }

                fromAddCarSourceOrigin = null;
            }
        } catch (Exception e) {
            LogUtil.e("BanliGuohuActivity", e.getMessage());
        }
    }

    /**
     * 初始化优惠券的信息,如果优惠券中大于0的值,显示默认显示金额最的大值优惠券,否则显示无.
     */
    private void initDaijinquanData() {
        // Unused vouchers go into the shared MyDaiJinQuanCache, which showDaijinquanView and
        // getMaxDaijinquan read; a failure only shows a toast and leaves the cache as it was.
        APIRequest.get(APIURL.URL_GET_DAIJINQUAN, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    DaiJinQuanEntity djq = result.getObj(DaiJinQuanEntity.class);
                    if (djq != null) {
                        MyDaiJinQuanCache.getInstance().unuseDaijinquans = djq.unuseDaijinquans;
                        // Reselects ordinary transfer once vouchers arrive, unless express was
                        // selected meanwhile.
                        if (transfer_type == 1) {
                            showDaijinquanView();
                            OnCommonGuohuClick();
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(mContext, "获取红包失败,请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示优惠券的金数
     */
    private void showDaijinquanView() {
        // With no cached vouchers the discount is set to 0; otherwise getMaxDaijinquan applies the
        // largest one and also sets the id and amount fields.
        if (null == MyDaiJinQuanCache.getInstance().unuseDaijinquans ||
                0 == MyDaiJinQuanCache.getInstance().unuseDaijinquans.size()) {
            hongBaoTv.setText("无 ");
            hongbaoDiKouTv.setText("￥0");
            daijinquan_amount = 0;
        } else {
            int amount = getMaxDaijinquan();
            hongBaoTv.setText("优惠" + (amount * 1.0 / 100) + "元");
            hongbaoDiKouTv.setText("-￥" + (amount * 1.0 / 100));
        }
    }

    /**
     * 获取优惠券的最大值
     */
    private int getMaxDaijinquan() {
        // Only a strictly larger amount replaces the current one, so amounts 500, 2000, 2000 pick
        // the first 2000. Vouchers of 0 or less never win; then the id keeps its earlier value and
        // 0 is returned.
        int amount = 0;
        if (MyDaiJinQuanCache.getInstance().unuseDaijinquans != null) {
            for (DaiJinQuan info : MyDaiJinQuanCache.getInstance().unuseDaijinquans) {
                if (info.amount > amount) {
                    amount = info.amount;
                    daijinquan_user_id = info.daijinquan_user_id;
                }
            }
        }

        daijinquan_amount = amount;
        return amount;
    }

    private OriginToProxy fromAddCarSourceOrigin;

    /**
     * Runs on the main thread and only records the car; onResume applies it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAddCarSourceSuccess(AddCarSourceForProxyEvent event) {
        fromAddCarSourceOrigin = event.originToProxy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of processLogic.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
