/*
 * Lets the user enter a final price for the order passed as the "order_id" intent extra and
 * submits it to APIURL.URL_POST_CONFIRM_PRICE as JSON. View fields are filled through ButterKnife,
 * and the generated binder routes clicks on the commit button and the clear icon to onClick. A
 * commit with an empty price shows a toast; otherwise confirmPrice posts the price and shows a
 * blocking dialog. On success the activity sets result code 200 and finishes, so the caller can
 * react in its result handling.
 */
package com.seltanix.activity.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ConfirmPriceActivity extends BaseActivity {
    @Bind(R.id.et_input_pirce)
    EditText mEtInputPirce;
    @Bind(R.id.iv_clean)
    ImageView mIvClean;
    @Bind(R.id.btn_commit)
    Button mBtnCommit;
    @Bind(R.id.tv_1)
    TextView mTv1;
    @Bind(R.id.tv_2)
    TextView mTv2;

    /**
     * Defaults to 0 when the extra is missing, and then no id is put into the request.
     */
    private int mOrder_id;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activuty_confirm_price);
        setTitleBarView(false, "确认尾款", null, null);
    }

    @Override
    protected void processLogic() {
        setTextViewDrawableSize();
        mOrder_id = getIntent().getIntExtra("order_id", 0);
    }

    @Override
    protected void setListener() {

    }

    private void setTextViewDrawableSize() {
        // One drawable instance is shared by both text views, so its bounds apply to both.
        Drawable drawable = getResources().getDrawable(R.drawable.car_detail_shoucang_yes );
        // setCompoundDrawables uses the drawable's existing bounds, so a 24 by 24 pixel box is set
        // first; without bounds the icon would not be drawn at a usable size.
        drawable.setBounds( 0, 0, 24, 24 );
        mTv1.setCompoundDrawables( drawable, null, null, null );
        mTv2.setCompoundDrawables( drawable, null, null, null );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_commit, R.id.iv_clean})
    @Override
    public void onClick(View view) {
        switch ( view.getId() ) {
            case R.id.btn_commit:

                // Trimming makes input of only spaces count as empty and trigger the toast.
                String price = mEtInputPirce.getText().toString().trim();

                if (TextUtils.isEmpty(price)) {
                    showBaseToast("成交价不能为空！");
                    break;
                }

                confirmPrice(price);
                break;

            case R.id.iv_clean:
                mEtInputPirce.setText("");
                break;

            default:
                break;

        }
    }

    /**
     * 提交尾款
     */
    private void confirmPrice(String price) {
        // The dialog is dismissed in both callbacks, so it stays up for the whole request.
        UIUtils.showDialog(this, null, true);

        JSONObject obj = new JSONObject();
        try {
            // With an id of 0 or less, the body carries only final_price.
            if (mOrder_id > 0)
                obj.put("id", mOrder_id);
            // The price goes out as the trimmed string, not as a number.
            obj.put("final_price", price);
        } catch (JSONException e) {
            // A JSON error is only logged, and the request still goes out with whatever keys were
            // put before it.
            e.printStackTrace();
        }

        APIRequest.post(obj.toString(), APIURL.URL_POST_CONFIRM_PRICE, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                showBaseToast("尾款已确认！");
                // Result code 200 tells the calling screen that the price was accepted.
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

}
