/*
 * Lets the user pick one of five reasons and then either hands the choice back or submits it as a
 * refusal. processLogic reads the intent extras and fills the labels from the buyer or seller
 * list. Taps on the rows move a single highlighted icon and record its position in mIndex. The
 * confirm button either returns that position to the caller with result code 200, or, when no
 * buyer extra is present, posts the seller reason to the server and returns 200 only after the
 * request succeeds.
 */
package com.seltanix.activity.order.wzproxydetial;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundReasonActivity extends BaseActivity {
    @Bind(R.id.radio1)
    ImageView mRadio1;
    @Bind(R.id.rl_reason_1)
    RelativeLayout mRlReason1;
    @Bind(R.id.radio2)
    ImageView mRadio2;
    @Bind(R.id.rl_reason_2)
    RelativeLayout mRlReason2;
    @Bind(R.id.radio3)
    ImageView mRadio3;
    @Bind(R.id.rl_reason_3)
    RelativeLayout mRlReason3;
    @Bind(R.id.radio4)
    ImageView mRadio4;
    @Bind(R.id.rl_reason_4)
    RelativeLayout mRlReason4;
    @Bind(R.id.radio5)
    ImageView mRadio5;
    @Bind(R.id.rl_reason_5)
    RelativeLayout mRlReason5;
    @Bind(R.id.btn_compelet)
    Button mBtnCompelet;
    /**
     * Zero-based position of the highlighted row, 0 to 4. The buyer path returns it, and the
     * refusal uses it to index itemsSeller, so it must stay within that range.
     */
    private int mIndex;//选择的条目
    /**
     * Both lists are in row order, so row n shows item n-1. The seller strings are also the exact
     * text sent as the refusal reason.
     */
    private String[] itemsBuyer = {"卖家承诺未做到", "车辆已售", "未按成交价交易", "车辆与卖家描述不符", "其他"};
    private String[] itemsSeller = {"车辆已售", "订金太少", "出价太低", "提车时间太久", "其他"};
    /**
     * Only emptiness is tested: any non-empty value selects buyer mode, whatever its content.
     */
    private String mBuyer;
    @Bind(R.id.tv_reason1)
    TextView mTvReason1;
    @Bind(R.id.tv_reason2)
    TextView mTvReason2;
    @Bind(R.id.tv_reason3)
    TextView mTvReason3;
    @Bind(R.id.tv_reason4)
    TextView mTvReason4;
    @Bind(R.id.tv_reason5)
    TextView mTvReason5;
    private int mOrderId;
    private String mOrderNo;
    private int mStatus;

    @Override
    protected void findViewById() {
        // Binding goes through the generated view binder, whose required lookups need the layout
        // from loadViewLayout to be set first.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activuty_refund_reason);
        // The refund title is the default; processLogic replaces it with the refusal title when
        // there is no buyer extra.
        setTitleBarView(false, "退款原因", null, null);
    }

    @Override
    protected void processLogic() {
        mBuyer = getIntent().getStringExtra("buyer");
        if (TextUtils.isEmpty(mBuyer)) {
            setTitleBarView(false, "拒绝原因", null, null);
        }
        // A missing index extra preselects the first row.
        mIndex = getIntent().getIntExtra("index", 0);
        // A missing order id becomes 0 and is sent as-is in the refusal body.
        mOrderId = getIntent().getIntExtra("order_id", 0);
        mOrderNo = getIntent().getStringExtra("order_no");
        // Runs after all extras are read, because both the labels and the highlighted icon depend
        // on them.
        initViews();
    }

    private void initViews() {
        if (!TextUtils.isEmpty(mBuyer)) {
            mTvReason1.setText(itemsBuyer[0]);
            mTvReason2.setText(itemsBuyer[1]);
            mTvReason3.setText(itemsBuyer[2]);
            mTvReason4.setText(itemsBuyer[3]);
            mTvReason5.setText(itemsBuyer[4]);
        } else { // 非买家退款,拒绝退款
            mTvReason1.setText(itemsSeller[0]);
            mTvReason2.setText(itemsSeller[1]);
            mTvReason3.setText(itemsSeller[2]);
            mTvReason4.setText(itemsSeller[3]);
            mTvReason5.setText(itemsSeller[4]);
        }
        // For example, index 3 highlights the fourth icon and dims the other four. An index
        // outside 0 to 4 matches no case and leaves the icons as the layout defines them.
        switch (mIndex) {
            case 0:
                mRadio1.setImageResource(R.drawable.wallet_hover);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                break;
            case 1:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_hover);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                break;
            case 2:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_hover);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                break;
            case 3:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_hover);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                break;
            case 4:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_hover);
                break;
        }
    }

    @Override
    protected void setListener() {
        // The back control closes the screen without calling setResult, so the caller gets no
        // index and no refusal is sent.
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefundReasonActivity.this.finish();
            }
        });
    }

    /**
     * One handler serves the five rows and the confirm button. Each row case rewrites all five
     * icons, so exactly one stays highlighted, and then stores its position.
     */
    @OnClick({R.id.rl_reason_1, R.id.btn_compelet, R.id.rl_reason_2, R.id.rl_reason_3, R.id.rl_reason_4, R.id.rl_reason_5})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reason_1:
                mRadio1.setImageResource(R.drawable.wallet_hover);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                mIndex = 0;
                break;
            case R.id.btn_compelet:
                // A missing or empty extra takes the refusal path. Any other value returns the
                // index to the caller.
                if (!TextUtils.isEmpty(mBuyer)) { // 买家退款,返回选择的结果
                    // The caller receives only the position, not the label text.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("index", mIndex);
                    // 200 is an app-specific code, not RESULT_OK, so callers have to compare
                    // against 200.
                    setResult(200, mIntent);
                    finish();
                } else { // 拒绝退款
                    // The screen does not finish here; it stays open until the request succeeds.
                    sellerReFundConfirm();
                }
                break;
            case R.id.rl_reason_2:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_hover);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                mIndex = 1;
                break;
            case R.id.rl_reason_3:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_hover);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                mIndex = 2;
                break;
            case R.id.rl_reason_4:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_hover);
                mRadio5.setImageResource(R.drawable.wallet_normal);
                mIndex = 3;
                break;
            case R.id.rl_reason_5:
                mRadio1.setImageResource(R.drawable.wallet_normal);
                mRadio2.setImageResource(R.drawable.wallet_normal);
                mRadio3.setImageResource(R.drawable.wallet_normal);
                mRadio4.setImageResource(R.drawable.wallet_normal);
                mRadio5.setImageResource(R.drawable.wallet_hover);
                mIndex = 4;
                break;
        }
    }

    /**
     * 卖家拒绝退款
     */
    private void sellerReFundConfirm() {
        // Both callbacks below dismiss this dialog.
        UIUtils.showDialog(this, null, true); // 显示对话框
        JSONObject obj = new JSONObject();
        try {
            // The body holds the order id and number from the intent, a fixed status 21, and the
            // seller label at mIndex. For example, mIndex 2 sends itemsSeller[2], "出价太低".
            obj.put("id", mOrderId);
            obj.put("order_no", mOrderNo);
            obj.put("status", 21);
            obj.put("refuse_reason", itemsSeller[mIndex]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(obj.toString(), APIURL.URL_POST_REFUND_DJ, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog(); // 关闭对话框
                // Unlike the buyer path, this result carries no index extra; the caller gets only
                // code 200.
                RefundReasonActivity.this.setResult(200);
                RefundReasonActivity.this.finish();
            }
            @Override
            public void onGetDataFailed(String str, int code) {
                // On failure the screen stays open with the selection intact, so tapping confirm
                // again resends the request.
                UIUtils.dismissDialog();
                RefundReasonActivity.this.showBaseToast(str);
            }
        });
    }
}
