/*
 * Shows one order's car and sends a star rating with comment text for that order. processLogic
 * reads an OrderDetailEntity from the intent. If there is one, initViews hides three labels, shows
 * the time row and fills the car fields from the entity's origin. It also keeps the order id for
 * the request. A tap on sure checks for non-empty text and a rating above zero, then addAppraise
 * posts order_id, evaluation_content and evaluation_level as a JSON object. On success it returns
 * result code 200 and finishes; on failure it shows the server's message.
 */
package com.seltanix.activity.appraise;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OrderDetailEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class GoAppraiseActivity extends BaseActivity {

    /**
     * Stays null when the intent carries no "buyCarEntity" extra; in that case the views keep
     * their layout defaults.
     */
    private OrderDetailEntity mBuyCarEntity;

    @Bind(R.id.car_cover_img)
    ImageView mCarCoverImg;
    @Bind(R.id.tv_newseach_city)
    TextView mTvNewseachCity;
    @Bind(R.id.tv_newseach_miles)
    TextView mTvNewseachMiles;
    @Bind(R.id.tv_newseach_registime)
    TextView mTvNewseachRegistime;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_newseach_batch_price)
    TextView mTvNewseachBatchPrice;
    @Bind(R.id.tv_newseach_price)
    TextView mTvNewseachPrice;
    @Bind(R.id.tv_newseach_brandname)
    TextView mTvNewseachBrandname;
    @Bind(R.id.edit_add_content)
    EditText mEditAddContent;
    @Bind(R.id.rating_app)
    RatingBar mRatingApp;
    @Bind(R.id.sure)
    Button mSure;

    @Bind(R.id.chehang_tv)
    TextView mChehangTv;
    @Bind(R.id.danbao_tv)
    TextView mDanbaoTv;
    @Bind(R.id.shiming_tv)
    TextView mShimingTv;

    /**
     * Set from the order in initViews and sent as order_id; if no entity arrived it stays 0.
     */
    private int mOrder_id;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_go_appraise);
        setTitleBarView(false, "评价", null, null);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        mBuyCarEntity = (OrderDetailEntity) getIntent().getSerializableExtra("buyCarEntity");
        if (mBuyCarEntity != null)
            initViews();
    }

    /**
     * 显示评论页面
     */
    private void initViews() {
        mChehangTv.setVisibility(View.GONE);
        mDanbaoTv.setVisibility(View.GONE);
        mShimingTv.setVisibility(View.GONE);
        mTvTime.setVisibility(View.VISIBLE);
        // This line requires mBuyCarEntity.order to be non-null, while origin is checked below.
        mOrder_id = mBuyCarEntity.order.id;
        final OrderDetailEntity.OriginBean origin = mBuyCarEntity.origin;
        if (origin != null) {
            String pic;
            // The cover image is loaded only when a URL is present, so a null cover leaves the
            // image view unchanged.
            if (origin.cover_image != null) {
                pic = origin.cover_image;
                UILAgent.showCarImage(pic, mCarCoverImg);
            }
            mTvNewseachBrandname.setText(origin.model_name);
            // With a nonzero batch price, both prices are shown and the retail price is struck
            // through; with a batch price of 0, only the retail price is shown and the batch view
            // keeps its layout text.
            if (origin.batch_price != 0) {
                mTvNewseachBatchPrice.setText("批发：" + StringUtils.yuan2wy(origin.batch_price) + "万");
                mTvNewseachPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
                // OR-ing the flag adds strike-through while keeping any paint flags the view
                // already has.
                mTvNewseachPrice.setPaintFlags(mTvNewseachPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvNewseachPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
            }
            // The trailing " | " separates the city, mileage and registration date, which sit in a
            // row of separate views.
            mTvNewseachCity.setText(origin.city_name + " | ");
            mTvNewseachMiles.setText(StringUtils.mi2gl(origin.miles) + "万公里" + " | ");
            mTvNewseachRegistime.setText(origin.regist_date);
            mTvTime.setText(origin.updated_at);
        }
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.sure)
    public void onClick() {
        // The text is not trimmed, so only a zero-length entry shows the content toast.
        String content = mEditAddContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showBaseToast("请输入评价内容");
        } else {
            // Truncating the rating means 0.5 stars becomes 0 and is rejected, while 4.5 becomes
            // 4.
            int rating_des = (int) mRatingApp.getRating();
            if (rating_des <= 0) {
                showBaseToast("给个评价吧！");
            } else {
                addAppraise(content, rating_des);
            }

        }
    }

    private void addAppraise(String content, int ratings) {
        // The dialog is shown before the request is built and is dismissed in both callbacks.
        UIUtils.showDialog(this, null, true);
        JSONObject obj = new JSONObject();
        // JSONObject.put throws only for a null key, so the catch only logs and the request is
        // sent regardless.
        try {
            obj.put("order_id", mOrder_id);
            obj.put("evaluation_content", content);
            obj.put("evaluation_level", ratings);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(obj.toString(), APIURL.URL_POST_APPRAISE, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {

                UIUtils.dismissDialog();
                showBaseToast("评价成功！");
                // Result code 200 tells the launching activity the rating was accepted before this
                // screen closes.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding runs again after super.onCreate, assigning the fourteen fields from the content
        // view that is current at that point.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
