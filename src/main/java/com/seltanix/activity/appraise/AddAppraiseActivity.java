/*
 * Collects a written review and three star ratings for a car and posts them to the server.
 * processLogic reads the car image URL, name, price and two ids from the launching intent and
 * shows the car. A tap on the sure button checks the text and each rating in turn, then builds an
 * AppraiseEntity and passes it to addAppraise. That method shows a blocking dialog and posts the
 * entity as JSON. On success it sets BuyCarOrderActivity.isBuyFlash, returns result code 1025 and
 * finishes; on failure it only shows the message.
 */
package com.seltanix.activity.appraise;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.BuyCarOrderActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.AppraiseEntity;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class AddAppraiseActivity extends BaseActivity {

    /**
     * These five values come from intent extras in processLogic; origin_id and sou_user_id are not
     * displayed and are only copied into the submitted entity.
     */
    private String car_url;
    private String car_name;
    private String car_price;
    private String origin_id;
    private String sou_user_id;

    private ImageView image_car_url;
    private TextView text_car_name;
    private TextView text_car_price;
    private EditText edit_add_content;
    private RatingBar rating_des;
    private RatingBar rating_service;
    private RatingBar rating_credit;
    private Button sure;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_add_appraise);
        setTitleBarView(false, "评价", null, null);
    }

    @Override
    protected void findViewById() {

        image_car_url = (ImageView) findViewById(R.id.image_car_url);
        text_car_name = (TextView) findViewById(R.id.text_car_name);
        text_car_price = (TextView) findViewById(R.id.text_car_price);
        edit_add_content = (EditText) findViewById(R.id.edit_add_content);
        rating_des = (RatingBar) findViewById(R.id.rating_des);
        rating_service = (RatingBar) findViewById(R.id.rating_service);
        rating_credit = (RatingBar) findViewById(R.id.rating_credit);
        sure = (Button) findViewById(R.id.sure);

        // The activity itself is the click listener, so taps on sure arrive in onClick below.
        sure.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        car_url = getIntent().getStringExtra("car_url");
        car_name = getIntent().getStringExtra("car_name");
        car_price = getIntent().getStringExtra("car_price");
        origin_id = getIntent().getStringExtra("origin_id");
        sou_user_id = getIntent().getStringExtra("sou_user_id");

        // The image is loaded only for a non-empty URL, while name and price are set whatever the
        // extras hold.
        if (!TextUtils.isEmpty(car_url)) {
            UILAgent.showCarImage(car_url, image_car_url);
        }
        text_car_name.setText(car_name);
        text_car_price.setText(car_price);

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the switch picks out the sure button.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.sure:

                // The text is not trimmed, so only a zero-length string fails this check.
                String content = edit_add_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showBaseToast("请输入评价内容");
                    return;
                }

                AppraiseEntity appraise = new AppraiseEntity();
                appraise.origin_id = origin_id;
                appraise.sou_user_id = sou_user_id;
                appraise.content = content;
                // The cast truncates toward zero: 3.5 stars becomes 3, and 0.5 becomes 0, which
                // the checks below then reject.
                appraise.desc_star = (int) rating_des.getRating();
                appraise.service_star = (int) rating_service.getRating();
                appraise.credit_star = (int) rating_credit.getRating();

                // The three ratings are checked in order, and the first one that is zero shows its
                // own toast and returns, so at most one message appears per tap.
                if (appraise.desc_star <= 0) {
                    showBaseToast("请选择描述相符评价");
                    return;
                }

                if (appraise.service_star <= 0) {
                    showBaseToast("请选择服务评价");
                    return;
                }

                if (appraise.credit_star <= 0) {
                    showBaseToast("请选择信用评价");
                    return;
                }

                addAppraise(appraise);

                break;
        }
    }

    private void addAppraise(AppraiseEntity appraise) {

        // Returns without a request if the activity is already closing or there is no entity.
        if (isFinishing() || appraise == null) return;

        // The dialog is dismissed in both callbacks, so each request path clears it.
        UIUtils.showDialog(this, null, true);

        String data = JSONUtils.toJson(appraise);
        APIRequest.post(data, APIURL.URL_POST_ADD_APPRAISE, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {

                UIUtils.dismissDialog();

                showBaseToast("评价提交成功！");

                // The static flag is set before finish, and 1025 is the result code the launching
                // activity receives.
                BuyCarOrderActivity.isBuyFlash = true;
                setResult(1025);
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
