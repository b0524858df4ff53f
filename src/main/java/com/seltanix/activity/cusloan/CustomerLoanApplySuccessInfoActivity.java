/*
 * Loads one customer loan by the "id" extra and shows its applicant, phone, product and status.
 * Once the loan has loaded, the upload button opens CusLoanDetailActivity for it with IS_ADMIN 1
 * and closes this screen; before that, taps on the button are ignored.
 */
package com.seltanix.activity.cusloan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.cusloan.cusloannew.CusLoanDetailActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

/**
 * 购车分期申请成功: the application of the "id" extra as the server holds it, and the way on to
 * complete its materials (CusLoanDetailActivity as the applying agent).
 */
public class CustomerLoanApplySuccessInfoActivity extends BaseMVPActivity {

    /**
     * Shown after the label whenever the value is null or empty.
     */
    private static final String DEF_STR = "- - - -";

    private long id;
    private CustomerLoan customerLoan;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cusloan_apply_success);
        setTitleBarView(false, "申请成功", null, null);
        // A missing extra gives 0, and that id is still requested.
        id = getIntent().getLongExtra("id", 0);
        findViewById(R.id.cusloan_success_upload_btn).setOnClickListener(this);
        initData();
    }

    private void initData() {
        showProgressDialog(null);
        APIRequest.get(APIURL.getCusLoanDetail(id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // An answer that arrives after the screen began finishing touches no views. An
                // answer without a parsable loan leaves the texts as the layout has them and the
                // button inert.
                if (result != null && !isFinishing()) {
                    customerLoan = result.getObj(CustomerLoan.class);
                    if (customerLoan != null) {
                        showInfo();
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

    private void showInfo() {
        setText(R.id.cusloan_success_name_tv, "申请人: ", customerLoan.applyAgentName);
        setText(R.id.cusloan_success_tel_tv, "申请人电话: ", customerLoan.applyAgentTel);
        setText(R.id.cusloan_success_product_tv, "分期产品: ", customerLoan.product_name);
        setText(R.id.cusloan_success_status_tv, "状态: ", customerLoan.getStatusStr());
    }

    /**
     * For example, the label "状态: " with an empty value shows "状态: - - - -".
     */
    private void setText(int viewId, String label, String value) {
        ((TextView) findViewById(viewId)).setText(label + (TextUtils.isEmpty(value) ? DEF_STR : value));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // customerLoan stays null until the request succeeds, so a tap before that, or after a
        // failed load, is ignored.
        if (v.getId() == R.id.cusloan_success_upload_btn && customerLoan != null) {
            // 经纪人完善资料
            Intent intent = new Intent(mContext, CusLoanDetailActivity.class);
            intent.putExtra(CusLoanDetailActivity.IS_ADMIN, 1);
            // The loan id from the server's answer is passed on, not the extra this screen was
            // started with.
            intent.putExtra("id", customerLoan.id);
            startActivity(intent);
            // Finishing here means Back from the detail screen does not return to this one.
            finish();
        }
    }
}
