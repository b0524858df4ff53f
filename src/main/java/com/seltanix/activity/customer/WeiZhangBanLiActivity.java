/*
 * Lets the user confirm the owner name and phone for a vehicle described by the starting intent,
 * posts them with the vehicle data as JSON, and shows a result panel on success. processLogic
 * copies the intent extras into fields, onCreate binds the views, and initData writes those fields
 * into them. The confirm button builds a WeiZhangProxyBean from the edited text plus the stored
 * vehicle data. A successful reply sets payStatus and proxyId, which back and the titlebar_back
 * and trade_ok clicks use to choose result code 1022 or 1021 and to open the detail screen.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.wzproxydetial.WZProxyDetailActivity;
import com.seltanix.common.bean.WeiZhangProxyBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.List;

/**
 * 违章办理界面
 */
public class WeiZhangBanLiActivity extends BaseActivity implements View.OnClickListener {
    private static final java.lang.String SINGLE_ID = "single_id";
    @Bind(R.id.text_wz_count)
    TextView textWzCount;
    @Bind(R.id.text_cus_info)
    TextView textCusInfo;
    @Bind(R.id.layout_line1)
    LinearLayout layoutLine1;
    @Bind(R.id.edit_cus_name)
    EditText editCusName;
    @Bind(R.id.layout_line2)
    LinearLayout layoutLine2;
    @Bind(R.id.edit_cus_tel)
    EditText editCusTel;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.text_car_number)
    TextView textCarNumber;
    @Bind(R.id.text_fadongji)
    TextView textFadongji;
    @Bind(R.id.text_chejiahao)
    TextView textChejiahao;
    @Bind(R.id.text_trade_msg)
    TextView textTradeMsg;
    @Bind(R.id.trade_ok)
    ImageView tradeOk;
    @Bind(R.id.layout_trade_result)
    LinearLayout layoutTradeResult;
    /**
     * Turns true only in setTradeResultVisible, after a successful submit, and decides the result
     * code on leaving.
     */
    private boolean payStatus;//记录交易状态
    /**
     * single_id is -1 when the intent extra is absent, and proxyId stays 0 until a reply carries
     * one.
     */
    private int single_id, proxyId;
    private String tel;
    /**
     * Sent unchanged as the bean's type on every submit.
     */
    private int type = 2;


    private String car_prefix;
    private String car_number;
    private String fadongji;
    private String chejiahao;
    private List<String> lstArchive;
    private String name;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cus_weizhang_banli);
        setTitleBarView(false, "违章代办",null,null);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void processLogic() {
        payStatus = false;
        // A missing extra gives -1, which the > 0 checks in initData and onClick treat as no
        // existing customer.
        single_id = getIntent().getIntExtra(SINGLE_ID, -1);
        tel = getIntent().getStringExtra("tel");
        name = getIntent().getStringExtra("name");

        car_prefix = getIntent().getStringExtra("car_prefix");

        car_number = getIntent().getStringExtra("car_number");
        fadongji = getIntent().getStringExtra("fadongji");
        chejiahao = getIntent().getStringExtra("chejiahao");

        // May be null: initData then skips the count, and the bean carries the value as it is.
        lstArchive = getIntent().getStringArrayListExtra("lstArchive");
    }

    @Override
    protected void setListener() {
        titleBarRightBTN.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Example: after a successful submit with proxyId 57, this sets 1022 and opens the detail
        // screen for 57, while before any submit it only sets 1021.
        if (payStatus) {    //如果状态成功,返回交易成功码
            setResult(1022);
            startCommission(proxyId);
        } else {
            setResult(1021);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                if (payStatus) {    //如果状态成功,返回交易成功码
                    setResult(1022);
                    startCommission(proxyId);
                } else {
                    setResult(1021);
                }
                finish();
                break;
            // Reports 1022 without checking payStatus.
            case R.id.trade_ok:
                setResult(1022);
                startCommission(proxyId);   //进入委托详情界面
                finish();
                break;
        }
    }

    /**
     * Needs the bound views, so it runs after ButterKnife.bind, and reads the fields processLogic
     * filled from the intent. The count keeps the layout's text when lstArchive is null or empty.
     */
    private void initData() {
        tradeOk.setOnClickListener(this);
        if (lstArchive != null && lstArchive.size() > 0) {
            textWzCount.setText(lstArchive.size() + "");
        }

        if (single_id > 0) { //有客户信息,填充客户信息
            textCusInfo.setText("客户信息");

        }
        editCusName.setText(name);
        editCusTel.setText(tel);

        // Prefix and number are joined with no separator.
        textCarNumber.setText(car_prefix + car_number);//车牌号
        textFadongji.setText(fadongji);
        textChejiahao.setText(chejiahao);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initData, which writes into the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @OnClick(R.id.btn_sure)
    public void onClick() {
        name = editCusName.getText().toString().trim();
        tel = editCusTel.getText().toString().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel)) {
            WeiZhangProxyBean proxyBean = new WeiZhangProxyBean();
            proxyBean.car_number = car_number;
            proxyBean.car_prefix = car_prefix;
            proxyBean.chejiahao = chejiahao;
            proxyBean.fadongji = fadongji;
            proxyBean.name = name;
            proxyBean.tel = tel;
            // Only a positive id is copied; otherwise the bean's own default is sent.
            if (single_id > 0) {
                proxyBean.single_id = single_id;
            }
            proxyBean.type = type;
            proxyBean.lstArchive = lstArchive;
            addWeizhangProxy(proxyBean);
        } else {
            showBaseToast("车主姓名和电话不能为空");
        }
    }

    private void addWeizhangProxy(WeiZhangProxyBean proxyBean) {
        // The dialog is dismissed in both callbacks, success and failure.
        UIUtils.showDialog(WeiZhangBanLiActivity.this, null, true);
        String data = JSONUtils.toJson(proxyBean);
        APIRequest.post(data, APIURL.URL_POST_PROXY_ADD_ORDER, new APIRequestListener(WeiZhangBanLiActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();

                // When getObj returns null, proxyId keeps its previous value and a null message is
                // passed on, so the panel is still shown.
                ProxyBean proxyBean = result.getObj(ProxyBean.class);
                String customWenan = null;
                if (proxyBean != null) {

                    customWenan = proxyBean.customWenan;
                    proxyId = proxyBean.proxyId;//委托表中的id
                }
                setTradeResultVisible(customWenan);
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });


    }

    private void setTradeResultVisible(String customWenan) {
        // Marks success even when no message arrived; an empty message leaves textTradeMsg with
        // the text it already had.
        payStatus = true;
        layoutTradeResult.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(customWenan)) {
            textTradeMsg.setText(customWenan);  //填充提示语,显示成功
        }
    }

    /**
     * 进入委托详情界面
     */
    private void startCommission(int proxyId) {
        // The intent is built every time but started only for a positive id, so with proxyId still
        // 0 leaving the screen opens nothing.
        Intent intent = new Intent(this, WZProxyDetailActivity.class);
        intent.putExtra("id", proxyId);
        if (proxyId > 0) {
            startActivity(intent);
        }

    }


    /**
     * 提交委托后返回的数据
     */
    class ProxyBean {
        public String customWenan;
        public int proxyId;
    }
}
