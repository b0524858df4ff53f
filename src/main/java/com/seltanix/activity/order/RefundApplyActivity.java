/*
 * Shows a refund form for an order, relabelled for the lipei flow when the "lipei" extra equals
 * "lipei", and submits it. loadViewLayout creates the RefundApplyBean and stores isBuyer in it,
 * and processLogic reads id, order number, type and amount from the Intent. Tapping the reason row
 * opens a single-choice dialog whose list depends on isBuyer and which records the pick in
 * mReason. The title bar's right button runs setCommit, which validates the input, fills the bean,
 * serializes it with JsonParser and posts it to REFUNDAPPLY. On success the order number goes back
 * to the caller with result code 1023.
 */
package com.seltanix.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.bean.RefundApplyBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class RefundApplyActivity extends BaseActivity {

    private TextView tv_resion_hint;
    private RelativeLayout rll_money;
    private TextView tv_applytype;
    private TextView tv_resion;
    private TextView tv_money;
    private RelativeLayout rll_resion;
    private EditText edt_morereason;

    /**
     * Created in loadViewLayout and filled in stages: isBuyer there, id in processLogic, then
     * reason, order_no, detail and type in setCommit just before it is serialized.
     */
    private RefundApplyBean mRefundApplyBean;    //申请退款的bean
    /**
     * Set only by the reason dialog; while it is empty, setCommit refuses to submit.
     */
    private String mReason;
    private String order_no;
    private String mReason_detail;
    private String from;
    /**
     * Read in processLogic, with a default of 1 when the caller supplies none.
     */
    private int type;

    /**
     * Listed when the isBuyer extra is 1; any other value, including a missing extra, shows
     * itemsSeller instead.
     */
    private String[] itemsBuyer = new String[]{"卖家承诺未做到", "车辆已售",
            "未按成交价交易", "车辆与卖家描述不符", "其他"};
    private String[] itemsSeller = new String[]{"买家没有按时看车", "买家没有按承诺付款",
            "恶意骚扰下定金", "买家不想买此车了", "其他"};

    @Override
    protected void findViewById() {
        tv_resion_hint = (TextView) findViewById(R.id.tv_resion_hint);
        rll_money = (RelativeLayout) findViewById(R.id.rll_money);
        tv_applytype = (TextView) findViewById(R.id.tv_applytype);
        tv_resion = (TextView) findViewById(R.id.tv_resion);
        tv_money = (TextView) findViewById(R.id.tv_money);
        rll_resion = (RelativeLayout) findViewById(R.id.rll_resion);
        edt_morereason = (EditText) findViewById(R.id.edt_morereason);
        // A null extra or any value other than "lipei" selects the refund label.
        from = getIntent().getStringExtra("lipei");
        if (!TextUtils.isEmpty(from) && from.equals("lipei")) {
            tv_resion_hint.setText("理赔原因");
        } else {
            tv_resion_hint.setText("退款原因");
        }
    }

    @Override
    protected void loadViewLayout() {
        // The view lookups in findViewById depend on this layout being set.
        setContentView(R.layout.activuty_order_refundapply);
        from = getIntent().getStringExtra("lipei");
        mRefundApplyBean = new RefundApplyBean();
        if (!TextUtils.isEmpty(from) && from.equals("lipei")) {
            setTitleBarView(true, "申请理赔", "提交", null);
            // isBuyer defaults to 0 when absent, which also makes chooseReason offer the seller
            // reasons.
            mRefundApplyBean.setIsBuyer(getIntent().getIntExtra("isBuyer", 0));
        } else {
            mRefundApplyBean.setIsBuyer(getIntent().getIntExtra("isBuyer", 0));
            setTitleBarView(true, "退款申请", "提交", null);
        }
    }

    @Override
    protected void processLogic() {
        if (!TextUtils.isEmpty(from) && from.equals("lipei")) {
            tv_applytype.setText("申请理赔");
            rll_money.setVisibility(View.GONE);
        }
        // The amount is concatenated as a double, so a caller passing 500 sees ￥500.0, and a
        // missing extra shows ￥0.0.
        double money = getIntent().getDoubleExtra("money", 0);
        String id = getIntent().getStringExtra("id");
        // The id is copied only when present; otherwise the bean's id is left untouched.
        if (!TextUtils.isEmpty(id)) {
            mRefundApplyBean.setId(id);
        }
        order_no = getIntent().getStringExtra("order_no");
        type = getIntent().getIntExtra("type", 1);
        tv_money.setText("￥" + money);
    }

    @Override
    protected void setListener() {
        rll_resion.setOnClickListener(this);
        // Submission goes through the title bar's right button set up in loadViewLayout, while the
        // reason row is routed through onClick.
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCommit();
            }
        });
    }

    public void chooseReason() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(from) && from.equals("lipei")) {
            builder.setTitle("请选择申请理赔的理由");
        } else {
            builder.setTitle("请选择取消订单的理由");
        }
        // A null listener means this button only closes the dialog; the choice is already recorded
        // on each tap.
        builder.setPositiveButton("完成", null);
        if (getIntent().getIntExtra("isBuyer", 0) == 1) {
            // -1 leaves no item checked, so mReason stays unset until the user taps one.
            builder.setSingleChoiceItems(itemsBuyer, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tv_resion.setText(itemsBuyer[which]);
                    mReason = itemsBuyer[which];
                }
            });
        } else {
            builder.setSingleChoiceItems(itemsSeller, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tv_resion.setText(itemsSeller[which]);
                    mReason = itemsSeller[which];
                }
            });
        }
        builder.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rll_resion:
                chooseReason();
                break;
            default:
                break;
        }
    }

    public void setCommit() {
        // Checks run in order, reason first and then order number; each failure shows a toast and
        // nothing is posted.
        if (TextUtils.isEmpty(mReason)) {
            showBaseToast("请选择退款原因");
        } else {
            mRefundApplyBean.setReason(mReason);
            if (TextUtils.isEmpty(order_no)) {
                showBaseToast("信息信息有误");
            } else {
                mRefundApplyBean.setOrder_no(order_no);
                mReason_detail = edt_morereason.getText().toString();
                // Empty extra text is not set, so the bean's reason detail keeps whatever value it
                // already had.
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
                        // Returns the order number with result code 1023 before closing.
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
