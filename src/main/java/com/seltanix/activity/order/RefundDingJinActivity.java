/*
 * Collects a refund reason for an order and posts it. processLogic reads order number, order id,
 * status, type and money from the launching Intent. The reason row opens RefundReasonActivity for
 * a result, and onActivityResult stores the returned index and shows the matching buyer reason.
 * The commit button runs commitRefund, which builds a JSON object by hand from those fields and
 * the free text, posts it to URL_POST_REFUND_DJ and finishes with result 200 on success. The
 * "lipei" extra only switches labels and hides the money row.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.wzproxydetial.RefundReasonActivity;
import com.seltanix.common.bean.RefundApplyBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

//申请退款
public class RefundDingJinActivity extends BaseActivity {

    private static final String TAG = "RefundDingJinActivity";

    private TextView tv_resion_hint;
    private RelativeLayout rll_money;
    private TextView tv_applytype;
    private TextView tv_resion;
    private TextView tv_money;
    private RelativeLayout rll_resion;
    private EditText edt_morereason;
    private Button mBtnCommit;

    private RefundApplyBean mRefundApplyBean;    //申请退款的bean
    private String mReason;
    private String order_no;
    private String mReason_detail;
    private String from;
    /**
     * Index into itemsBuyer of the chosen reason; it starts at 0, so the first reason is sent if
     * the user never picks one.
     */
    private int index;
    private String mId;
    private int status;
    private int type;
    /**
     * Both amount and order id are read as int extras with default 0; mOrderId is sent as the
     * request's id field.
     */
    private int mMoney;
    private int mOrderId;

    private String[] itemsBuyer = new String[]{"卖家承诺未做到", "车辆已售",
            "未按成交价交易", "车辆与卖家描述不符", "其他"};
    private String[] itemsSeller = new String[]{"车辆已售", "订金太少",
            "出价太低", "提车时间太久", "其他"};

    @Override
    protected void findViewById() {
        tv_resion_hint = (TextView) findViewById(R.id.tv_resion_hint);
        rll_money = (RelativeLayout) findViewById(R.id.rll_money);
        tv_applytype = (TextView) findViewById(R.id.tv_applytype);
        tv_resion = (TextView) findViewById(R.id.tv_resion);
        tv_money = (TextView) findViewById(R.id.tv_money);
        rll_resion = (RelativeLayout) findViewById(R.id.rll_resion);
        edt_morereason = (EditText) findViewById(R.id.edt_morereason);

        // from is read only here, so processLogic relies on this lookup having run first.
        from = getIntent().getStringExtra("lipei");
        if (!TextUtils.isEmpty(from) && from.equals("lipei")) {
            tv_resion_hint.setText("理赔原因");
        } else {
            tv_resion_hint.setText("退款原因");
        }

        // Submission uses this layout button, since loadViewLayout gives the title bar no
        // right-button text.
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activuty_order_refundapply);
        setTitleBarView(false, "退款申请", null, null);
    }

    @Override
    protected void processLogic() {

        // When from is not "lipei", the money row stays visible and the labels keep their refund
        // wording.
        if (!TextUtils.isEmpty(from) && from.equals("lipei")) {
            tv_applytype.setText("申请理赔");
            rll_money.setVisibility(View.GONE);
        }


        mMoney = getIntent().getIntExtra("money", 0);
        Log.e(TAG, "processLogic: mMoney = " + mMoney);
        mOrderId = getIntent().getIntExtra("order_id", 0);
        Log.e(TAG, "processLogic: mOrderId = " + mOrderId);
        order_no = getIntent().getStringExtra("order_no");
        status = getIntent().getIntExtra("status", 0);
        type = getIntent().getIntExtra("type", 1);
        // An int amount of 500 displays as ￥500, without a decimal part.
        tv_money.setText("￥" + mMoney);
    }

    @Override
    protected void setListener() {
        rll_resion.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    public void chooseReason() {
        Intent intent = new Intent(this, RefundReasonActivity.class);
        intent.putExtra("buyer", "buyer");
        // The current index is handed to the picker so it receives the previous selection.
        intent.putExtra("index", index);
        // Request code 100 pairs this launch with the check in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned Intent updates the choice, and a missing index
        // extra resets it to 0.
        if (requestCode == 100 && data != null) {
            index = data.getIntExtra("index", 0);
            // The returned index must lie within 0..4 to address itemsBuyer.
            tv_resion.setText(itemsBuyer[index]);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rll_resion:
                chooseReason();
                break;
            case R.id.btn_commit:
                commitRefund();
                break;
            default:
                break;
        }
    }

    private void commitRefund() {
        // The loading dialog opened here is dismissed in both callbacks, so success and failure
        // each close it.
        UIUtils.showDialog(this, null, true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", order_no);
            obj.put("id", mOrderId);
            obj.put("status", status);
            // The reason text comes from itemsBuyer by index, whatever the caller's role;
            // refund_desc is the trimmed free text and may be empty.
            obj.put("refund_reason", itemsBuyer[index]);
            obj.put("refund_desc", edt_morereason.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "commitRefund: obj = " + obj.toString());
        APIRequest.post(obj.toString(), APIURL.URL_POST_REFUND_DJ, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                showBaseToast("退款申请提交成功！");
                // Result code 200, with no data Intent, tells the caller the request succeeded.
                setResult(200);
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * Checks mReason and then order_no, toasting and stopping on the first empty one; otherwise it
     * fills the bean, posts it to REFUNDAPPLY and on success returns order_no with result code
     * 1023.
     */
    public void setCommit() {
        if (TextUtils.isEmpty(mReason)) {
            showBaseToast("请选择退款原因");
        } else {
            mRefundApplyBean.setReason(mReason);
            if (TextUtils.isEmpty(order_no)) {
                showBaseToast("信息信息有误");
            } else {
                mRefundApplyBean.setOrder_no(order_no);
                mReason_detail = edt_morereason.getText().toString();
                if (!TextUtils.isEmpty(mReason_detail)) {
                    mRefundApplyBean.setReason_detail(mReason_detail);
                }
                mRefundApplyBean.setType(type);
                String jsonObject = JsonParser.object2Json(mRefundApplyBean);
                APIRequest.post(jsonObject, APIURL.REFUNDAPPLY, new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        showBaseToast("申请成功");
                        Intent data = new Intent();
                        data.putExtra("order_no", order_no);
                        setResult(1023, data);
                        finish();
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        showBaseToast(msg);
                    }
                });
            }

        }
    }
}
