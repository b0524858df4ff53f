/*
 * Fetches one rent offer by the "id" extra and fills the screen with its first image, title lines,
 * prices, remark, and two key/value tables built from car_config and program. The request starts
 * in processLogic, and setData writes into the views cached in findViewById once a parsable
 * OriginRent arrives.
 */
package com.seltanix.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

/**
 * 一租代购详情: one rent offer (YiZuDaiGouActivity passes its "id"), with its prices, the car's
 * configuration and the rent programme.
 */
public class YzdgDetailActivity extends BaseActivity {

    private ImageView mIvCar;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvPrice;
    private TextView mTvFirst;
    private TextView mTvYue;
    private TextView mTvRemark;
    private LinearLayout mLlConfig;
    private LinearLayout mLlProgram;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_yzdg_detail);
    }

    @Override
    protected void findViewById() {
        setTitleBarView(false, "车辆详情", null, null);
        mIvCar = (ImageView) findViewById(R.id.iv_item_car);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvFirst = (TextView) findViewById(R.id.tv_first);
        mTvYue = (TextView) findViewById(R.id.tv_yue);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mLlConfig = (LinearLayout) findViewById(R.id.ll_config);
        mLlProgram = (LinearLayout) findViewById(R.id.ll_program);
    }

    @Override
    protected void processLogic() {
        showProgressDialog(null);
        // The id is appended straight to the base path, so id 12 requests YZDG_DETAIL + "12". A
        // missing extra gives 0.
        APIRequest.get(APIURL.YZDG_DETAIL + getIntent().getIntExtra("id", 0), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result == null) {
                    return;
                }
                closeProgressDialog();
                // An answer that does not parse into OriginRent leaves the layout untouched.
                OriginRent rent = result.getObj(OriginRent.class);
                if (rent != null) {
                    setData(rent);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    @Override
    protected void setListener() {
    }

    private void setData(OriginRent rent) {
        // Only the first image is shown; with no images, the image view keeps what the layout gave
        // it.
        if (rent.images != null && !rent.images.isEmpty()) {
            GlideUtil.showCarImage(this, rent.images.get(0), mIvCar);
        }
        // Same units as the list (YzdgAdapter): prices in 万, the monthly rent in 元.
        mTvTitle.setText(rent.brand_name + " " + rent.series_name);
        mTvDesc.setText(rent.model_name);
        // String concatenation prints a null field as "null", for example "厂商指导价：null万".
        mTvPrice.setText("厂商指导价：" + rent.guide_price + "万");
        mTvFirst.setText("首付" + rent.down_payment + "万");
        // For example, monthly_rent 2980 and deadline 36 give "月供2980元，36期".
        mTvYue.setText("月供" + rent.monthly_rent + "元，" + rent.deadline + "期");
        mTvRemark.setText(rent.remark);
        // Each table is cleared before it is refilled, so a repeated setData does not duplicate
        // rows; a null list leaves the table empty.
        mLlConfig.removeAllViews();
        if (rent.car_config != null) {
            for (OriginRent.CarConfigBean c : rent.car_config) {
                addRow(mLlConfig, c.key, c.value);
            }
        }
        mLlProgram.removeAllViews();
        if (rent.program != null) {
            for (OriginRent.ProgramBean p : rent.program) {
                addRow(mLlProgram, p.key, p.value);
            }
        }
    }

    private void addRow(LinearLayout parent, String key, String value) {
        // Inflated against the parent so the row gets proper LinearLayout params, but not
        // attached, because it is added explicitly below.
        View row = LayoutInflater.from(this).inflate(R.layout.item_yzdg_config, parent, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(key);
        ((TextView) row.findViewById(R.id.tv_desc)).setText(value);
        parent.addView(row);
    }
}
