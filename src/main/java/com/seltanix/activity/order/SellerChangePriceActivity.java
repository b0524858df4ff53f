/*
 * Lets the seller change an order's price. The intent supplies the order id, the dispatchable flag
 * and both prices, and the screen pre-fills the price in effect. The completion button posts the
 * edited value and, on success, finishes with result 200. The same rule picks the price shown and
 * the JSON key sent: batch_price when dispatchable is 1 and the batch price is above 0, otherwise
 * price.
 */
package com.seltanix.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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

/**
 * Description  卖家修改价格页面
 */
public class SellerChangePriceActivity extends BaseActivity  {
    private static final String TAG = "SellerChangePriceActivi";
    @Bind(R.id.et_input_pirce)
    EditText mEtInputPirce;
    @Bind(R.id.rl_reason_1)
    RelativeLayout mRlReason1;
    @Bind(R.id.btn_compelet)
    Button mBtnCompelet;
    //订单ID
    private String mOriginId;
    //是否多拍，多拍用批售价
    private int mDispatchable;
    //批售价
    private int mBatchPrice;
    //价格
    private int mPrice;
    //显示的价格
    private int mShowPrice;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activuty_change_price);
    }

    @Override
    protected void processLogic() {
        mOriginId = getIntent().getStringExtra("origin_id");
        mDispatchable = getIntent().getIntExtra("dispatchable", 0);
        mBatchPrice = getIntent().getIntExtra("batch_price", 0);
        mPrice = getIntent().getIntExtra("price", 0);
        // Example: dispatchable 1 with batch_price 50000 and price 60000 shows 50000; with
        // batch_price 0 it shows 60000.
        mShowPrice = (mBatchPrice>0 && mDispatchable==1) ? mBatchPrice : mPrice;
        mEtInputPirce.setText("" + mShowPrice);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_compelet)
    public void onClick() {
        String changePrice = mEtInputPirce.getText().toString().trim();
        if(TextUtils.isEmpty(changePrice)) {
            showBaseToast("价格不能为空");
            return;
        }
        // The check compares text, so an unchanged amount typed differently, such as with a
        // leading zero, is still sent.
        if(changePrice.equals(String.valueOf(mShowPrice))) {
            showBaseToast("您没有修改价格");
            return;
        }

        UIUtils.showDialog(this, null, true);

        JSONObject obj = new JSONObject();

        try {
            obj.put("id", mOriginId);
            // Uses the same rule as mShowPrice to choose the field name; the value is sent as the
            // entered string.
            if(mBatchPrice>0 && mDispatchable==1) {
                obj.put("batch_price", changePrice);
            } else {
                obj.put("price", changePrice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(obj.toString(), APIURL.sellerChangePriceUrl, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                showBaseToast("价格修改成功！");
                // Result code 200 tells the calling screen that the price changed.
                setResult(200);
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                // On failure the screen stays open with the edited value, so the seller can retry.
                showBaseToast(msg);
            }
        });
    }
}
