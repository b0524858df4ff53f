/*
 * Shows the repayment figures for one loan product and lets the user book it. loadViewLayout
 * copies the values from the launching intent into fields. setData then derives the monthly
 * payment, total interest and total repayment from money, rate and deadline, and writes them into
 * the views bound by ButterKnife. The apply button opens a dialog that checks name, phone and ID
 * number. doApply then posts these with the product id and, when the server returns a non-zero id,
 * opens the success screen.
 */
package com.seltanix.activity.cusloan;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanApplyEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.google.gson.Gson;

public class CusloanCalculateResultActivity extends BaseMVPActivity {

    /**
     * A fraction of the price, shown as a whole percent: 0.25 appears as 25%.
     */
    private float down_payment;
    /**
     * Number of repayment periods. It is 12 when the extra is absent, and setData labels only 12,
     * 24 and 36.
     */
    private int deadline;
    private long money;
    private long shoufuMoney;
    private String name;
    private String rate;
    private int product_id;

    /**
     * Clicks on any other view id fall through the switch and do nothing.
     */
    @OnClick({R.id.re_calcu_btn, R.id.tap_me_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_calcu_btn:  // 重新计算
                finish();
                break;
            case R.id.tap_me_btn:
                showApplyDialog();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cusloan_calculate_result);
        setTitleBarView(false, "计算器", "", null);
        // Binding must come before setData, which writes to the bound fields. getData must also
        // come before setData, whose calculations read the fields it fills.
        ButterKnife.bind(this);

        getData();
        setData();
    }

    private void getData() {
        product_id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        // rate has no default, so it must be present and parseable, or Double.parseDouble in
        // setData throws.
        rate = getIntent().getStringExtra("rate");
        down_payment = getIntent().getFloatExtra("down_payment", 0);
        deadline = getIntent().getIntExtra("deadline", 12);
        money = getIntent().getLongExtra("money", 0);
        shoufuMoney = getIntent().getLongExtra("shoufuMoney", 0);
    }

    @Bind(R.id.yuegong_tv)
    TextView mYuegongTv;
    @Bind(R.id.shofu_tv)
    TextView mShofuTv;
    @Bind(R.id.shoufu_rate_tv)
    TextView mShoufuRateTv;
    @Bind(R.id.total_lixi_tv)
    TextView mTotalLixiTv;
    @Bind(R.id.total_benxi_tv)
    TextView mTotalBenxiTv;
    @Bind(R.id.daikuan_money_tv)
    TextView mDaikuanMoneyTv;
    @Bind(R.id.daikuan_qixian_tv)
    TextView mDaikuanQixianTv;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.rate_tv)
    TextView mRateTv;

    void setData() {
        mYuegongTv.setText("" + calcuYueGong());
        // The cast truncates, so 0.255 shows as 25% rather than 26%.
        mShoufuRateTv.setText("(" + (int) (down_payment * 100) + "%) ");
        mShofuTv.setText("" + shoufuMoney);
        mTotalLixiTv.setText("" + calcuTotalLixi());
        mTotalBenxiTv.setText("" + calcuTotalBenxi());
        mDaikuanMoneyTv.setText("" + money);

        // Any other deadline leaves the layout's own text in this view.
        if (deadline == 12) {
            mDaikuanQixianTv.setText("1年(12期)");
        } else if (deadline == 24) {
            mDaikuanQixianTv.setText("2年(24期)");
        } else if (deadline == 36) {
            mDaikuanQixianTv.setText("3年(36期)");
        }

        mNameTv.setText(name);
        // The rate is stored as a fraction, so 0.06 is scaled by 100 before StringUtils.yuan
        // formats it.
        mRateTv.setText(StringUtils.yuan(Double.parseDouble(rate) * 100) + "%");
    }

    /**
     * 计算月供
     */
    public long calcuYueGong() {
        // This is flat interest on the full loan each month plus an equal principal share, divided
        // exactly. For example, rate "0.06", money 120000 and deadline 12 give 600 + 10000, rounded
        // to the yuan.
        double yuegong = Double.parseDouble(rate) / 12 * money + (double) money / deadline;
        // A deadline of 0 makes the principal share infinite, and Math.round turns that into
        // Long.MAX_VALUE.
        return Math.round(yuegong);
    }


    /**
     * 总利息 = 利率(年利(rate) / 12) * 贷款额（money） * 期限（deadline）
     */
    public long calcuTotalLixi() {
        // For example, rate "0.06", money 120000 and deadline 12 give 0.005 * 120000 * 12 = 7200,
        // rounded to the yuan.
        double totalLixi = Double.parseDouble(rate) / 12 * money * deadline;
        return Math.round(totalLixi);
    }

    /**
     * 总本息 = 贷款额（money） + 总利息
     */
    public long calcuTotalBenxi() {
        // With the figures above, 120000 + 7200 gives 127200. The interest is recomputed here, not
        // cached.
        return money + calcuTotalLixi();
    }


    /**
     * 执行预约贷款业务
     */
    private void doApply(String name, String tel, String id) {
        // product_id is sent as a string. The last argument is the logged-in user's phone number,
        // which is separate from the tel typed into the dialog.
        CusloanApplyEntity applyEntity = new CusloanApplyEntity(name, tel, id, product_id + "", AuthManager.instance.getUserInfo().tel);
        String jsonStr = new Gson().toJson(applyEntity);
        showProgressDialog(null);
        APIRequest.post(jsonStr, APIURL.CUSLOAN_APPLY, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    try {
                        // This id shadows the ID-number parameter. Data that is null or not a
                        // number throws, is logged, and the screen still finishes without opening
                        // the success page.
                        long id = Long.parseLong(result.data);

                        if (id != 0) {
                            Intent intent = new Intent(CusloanCalculateResultActivity.this, CustomerLoanApplySuccessInfoActivity.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    // On success, only a null result keeps this screen open.
                    finish();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();
                // On failure the screen stays, but the apply dialog was already dismissed, so the
                // user must reopen it to retry.
                showBaseToast(msg);
            }
        });

    }

    /**
     * 显示预约的对话框
     */
    private void showApplyDialog() {
        final Dialog applyDialog = new Dialog(this, R.style.MyDialogStyle);
        applyDialog.setContentView(R.layout.dialog_cusloan_apply);
        // Outside taps don't close it; only close_btn or a submit that passes the checks does.
        applyDialog.setCanceledOnTouchOutside(false);
        applyDialog.show();

        ImageView closeBtn = (ImageView) applyDialog.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.dismiss();
            }
        });
        Button applyBtn = (Button) applyDialog.findViewById(R.id.apply_btn);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView nameTv = (TextView) applyDialog.findViewById(R.id.name_tv);
                String name = nameTv.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showBaseToast("请输入姓名");
                    return;
                }
                TextView telTv = (TextView) applyDialog.findViewById(R.id.tel_tv);
                String tel = telTv.getText().toString().trim();
                // Only length is checked, after trimming: any 11 characters pass, while 10 or 12
                // digits fail.
                if (TextUtils.isEmpty(tel) || tel.length() != 11) {
                    showBaseToast("请输入正确的联系方式");
                    return;
                }
                TextView idTv = (TextView) applyDialog.findViewById(R.id.id_tv);
                String idStr = idTv.getText().toString().trim();
                if (TextUtils.isEmpty(idStr)) {
                    showBaseToast("请输入身份证号码");
                    return;
                }
                // Each failed check returns before this point, leaving the dialog open with the
                // entered text.
                applyDialog.dismiss();

                doApply(name, tel, idStr);
            }
        });
    }

    /**
     * Tag for the parse-error log in doApply.
     */
    private static final String TAG = CusloanCalculateResultActivity.class.getSimpleName();
}
