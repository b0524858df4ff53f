/*
 * Shows a bargaining form for one car. processLogic reads the car_id and batch_price extras and
 * shows the price converted by StringUtils.yuan2wy with a 万 suffix. The confirm click validates
 * the price and phone, then dokanjiaRequest posts the offer as JSON to APIURL.KANJIA. On success a
 * dialog appears whose button closes the activity; on failure the server message is shown as a
 * toast. processLogic writes to mKanjiaPriceTv, so it relies on the binding done in findViewById.
 */
package com.seltanix.activity.carsource;

import android.text.TextUtils;
import android.util.Log;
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
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyAlertDialog;
import com.zhy.autolayout.AutoLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class KanJiaActivity extends BaseActivity {

    private static final String TAG = "KanJiaActivity";
    private String mCarId;
    /**
     * Read from the batch_price extra, falling back to 0 when absent. It is sent unchanged as
     * "orig".
     */
    private int mBatchPrice;
    @Bind(R.id.kanjia_close_iv)
    ImageView mKanjiaCloseIv;
    @Bind(R.id.kanjia_content_layout)
    AutoLinearLayout mKanjiaContentLayout;
    @Bind(R.id.kanjia_price_edit)
    EditText mKanjiaPriceEdit;
    @Bind(R.id.kanjia_tel_edit)
    EditText mKanjiaTelEdit;
    @Bind(R.id.kanjia_price_tv)
    TextView mKanjiaPriceTv;
    @Bind(R.id.kanjia_sure_btn)
    Button mKanjiaSureBtn;



    @Override
    protected void findViewById() {
        // Fills every @Bind field; processLogic and onClick use them afterwards.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.popup_kanjia);
    }

    @Override
    protected void processLogic() {
        mCarId = getIntent().getStringExtra("car_id");
        mBatchPrice = getIntent().getIntExtra("batch_price", 0);

        Log.e(TAG, "processLogic: " + mCarId + "=" + mBatchPrice);


        mKanjiaPriceTv.setText(StringUtils.yuan2wy(mBatchPrice)+"万");
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.kanjia_sure_btn, R.id.kanjia_close_iv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kanjia_sure_btn:
                String priceStr = mKanjiaPriceEdit.getText().toString();
                String telStr = mKanjiaTelEdit.getText().toString();

                // Checks run in this order: price present, price numeric, phone present, phone
                // format. The first failure shows a toast and sends nothing.
                if (TextUtils.isEmpty(priceStr)) {
                    showBaseToast("请输入价格");
                    return;
                }

                try {
                    // Parsed only to validate the input and the value is discarded. "12.5" passes,
                    // while "abc" throws and shows the format toast.
                    Double.valueOf(priceStr);
                } catch (NumberFormatException e) {
                    showBaseToast("价格格式不正确！");
                    return;
                }

                if (TextUtils.isEmpty(telStr)) {
                    showBaseToast("请输入手机号");
                    return;
                }

                // isMobileNO accepts exactly eleven digits starting with 1.
                if (!isMobileNO(telStr)) {
                    showBaseToast("手机号格式不正确！");
                    return;
                }


                // 提交砍价请求
                dokanjiaRequest(priceStr, telStr);


                break;

            case R.id.kanjia_close_iv:
                finish();   // 关闭砍价页面。
                break;
        }
    }

    private void dokanjiaRequest(String priceStr, String telStr) {

        final JSONObject obj = new JSONObject();
        try {

            if (!TextUtils.isEmpty(mCarId)) {

                obj.put("origins_id", mCarId);
                // The entered price is multiplied by 10000, so "12.5" is sent as 125000.0.
                obj.put("amount", Double.valueOf(priceStr) * 10000);
                obj.put("orig", mBatchPrice);
                obj.put("tel", telStr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(obj.toString(), APIURL.KANJIA, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // The dialog is dismissed on both success and failure before any feedback is
                // shown.
                UIUtils.dismissDialog();

                toastTip();
            }


            @Override
            public void onGetDataFailed(String msg, int code) {

                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });


    }

    /**
     * 提示请接听电话
     */
    public void toastTip(){
        TextView content = new TextView(this);
        content.setText("请注意接听电话哦~!");
        // builder() and setTitle return the dialog, so the positive button listener below can
        // dismiss it.
        final MyAlertDialog dialog = new MyAlertDialog(this).builder()
                .setTitle("砍价成功,请注意接听电话哦~!");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the bargaining screen finishes only once the user
                // confirms.
                dialog.setDismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
	/*
	 * 第一位必定为1，其他位置的可以为0-9
	 */
        final String telRegex = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
        // matches() must cover the whole string, so exactly 11 digits are needed. "13812345678"
        // and "17012345678" pass; "1381234567" fails.
        if (TextUtils.isEmpty(mobiles)) {
            // Null or empty input returns false before matches() is reached.
            return false;
        } else {
            return mobiles.matches(telRegex);
        }

    }
}
