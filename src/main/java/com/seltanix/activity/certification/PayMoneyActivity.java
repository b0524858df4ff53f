/*
 * Shows a listing's summary and the seller's badges on a deposit screen, then checks the typed
 * deposit and hands it to the payment screen. processLogic reads the Serializable "origin" and
 * "user" extras. When both are present, setUiData fills the views and records originId and seller.
 * onClick later forwards those two fields, so they stay null if either extra was absent.
 */
package com.seltanix.activity.certification;

import android.content.Intent;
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
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class PayMoneyActivity extends BaseActivity {
    @Bind(R.id.tv_1)
    TextView mTv1;
    @Bind(R.id.tv_2)
    TextView mTv2;
    @Bind(R.id.tv_3)
    TextView mTv3;
    @Bind(R.id.btn_pay)
    Button mBtnPay;
    @Bind(R.id.edt_paymoney)
    EditText mEdtPaymoney;
    @Bind(R.id.tv_newseach_city)
    TextView mTvNewseachCity;
    @Bind(R.id.tv_newseach_miles)
    TextView mTvNewseachMiles;
    @Bind(R.id.tv_newseach_registime)
    TextView mTvNewseachRegistime;
    @Bind(R.id.tv_newseach_price)
    TextView mTvNewseachPrice;
    @Bind(R.id.tv_newseach_batch_price)
    TextView mTvNewseachBatchPrice;
    @Bind(R.id.tv_newseach_brandname)
    TextView mTvNewseachBrandname;
    @Bind(R.id.car_cover_img)
    ImageView mCarCoverImg;
    @Bind(R.id.car_cover_yishou)
    ImageView mCarCoverYishou;
    @Bind(R.id.tv_ownname)
    TextView mTvOwnname;
    @Bind(R.id.chehang_tv)
    TextView mChehangTv;
    @Bind(R.id.danbao_tv)
    TextView mDanbaoTv;
    @Bind(R.id.shiming_tv)
    TextView mShimingTv;
    private String address;
    private View mFengexian;
    private View mUserFlagLl;
    /**
     * Both are copied from the listing in setUiData and sent as extras by onClick.
     */
    private String originId;
    private String seller;

    @Override
    protected void findViewById() {
        // The annotated fields are bound first because the next lines dereference mTvOwnname.
        // fengexian has no bound field, so it is looked up by hand.
        ButterKnife.bind(this);
        mFengexian = findViewById(R.id.fengexian);
        mTvOwnname.setVisibility(View.GONE);
        mFengexian.setVisibility(View.GONE);
    }

    @Override
    protected void loadViewLayout() {
        // The layout has to be in place before any ButterKnife.bind call, because each field uses
        // a required lookup that throws on a missing id.
        setContentView(R.layout.activity_pay_dingjin);
        setTitleBarView(false, "支付订金", null, null);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        // This runs before the extras are read, so the three labels get their icon even when no
        // listing data arrives.
        setTextViewDrawableSize();
        Origin mOrigin = (Origin) getIntent().getSerializableExtra("origin");
        if (mOrigin != null) {
            address = mOrigin.address;
        }
        User user = (User) getIntent().getSerializableExtra("user");
        // setUiData dereferences user without a check, hence this guard. If either extra is
        // missing, the listing views keep their layout defaults.
        if (user != null && mOrigin != null) setUiData(mOrigin, user);
    }

    public void setUiData(Origin mCustomerDetail, User user) {
        // For example, dealership_identify 2 shows mChehangTv and 3 hides it.
        if (user.dealership_identify == 1 || user.dealership_identify == 2) {
            mChehangTv.setVisibility(View.VISIBLE);
        } else {
            mChehangTv.setVisibility(View.GONE);
        }
        // Level 2 shows both mDanbaoTv and mShimingTv, level 1 shows only mShimingTv, and any
        // other level shows neither.
        mDanbaoTv.setVisibility(user.identify_lever == 2 ? View.VISIBLE : View.GONE);
        mShimingTv.setVisibility((user.identify_lever == 1 || user.identify_lever == 2) ? View.VISIBLE : View.GONE);

        if (mCustomerDetail != null) {
            originId = mCustomerDetail.id;
            seller = mCustomerDetail.user_id;
            mTvNewseachCity.setText(TextUtils.isEmpty(mCustomerDetail.city_name) ? "全国" : mCustomerDetail.city_name);
            // Only the first image is shown, and only when the list is non-empty and that entry is
            // non-null, so get(0) cannot throw here.
            if (mCustomerDetail.images != null && !mCustomerDetail.images.isEmpty() && mCustomerDetail.images.get(0) != null) {
                String pic = mCustomerDetail.images.get(0);
                UILAgent.showCarImage(pic, mCarCoverImg);
            }
            mTvNewseachBrandname.setText(mCustomerDetail.model_name);
            // A price of 0 is shown as unknown rather than as an amount.
            if (mCustomerDetail.price != 0) {
                mTvNewseachPrice.setText("￥" + StringUtils.yuan2wy(mCustomerDetail.price) + "万元");
            } else {
                mTvNewseachPrice.setText("未知");
            }
            // Without a registration date, the view keeps whatever text the layout gave it.
            if (mCustomerDetail.regist_date != null) {
                mTvNewseachRegistime.setText(StringUtils.formatDate_Year(mCustomerDetail.regist_date));
            }
            // The text ends in a slash in both branches because it is followed by another value on
            // the same line of the layout.
            mTvNewseachMiles.setText(TextUtils.isEmpty("" + mCustomerDetail.miles) ? "未知/" : StringUtils.mi2gl(mCustomerDetail.miles) + "万公里/");


        }
    }

    private void setTextViewDrawableSize() {
        Drawable drawable = getResources().getDrawable(R.drawable.car_detail_shoucang_yes);
        // setCompoundDrawables draws nothing without bounds, hence the fixed 30 by 30 pixel box.
        // One Drawable instance is shared by all three labels, so changing its bounds changes all
        // of them.
        drawable.setBounds(0, 0, 30, 30);
        mTv1.setCompoundDrawables(drawable, null, null, null);
        mTv2.setCompoundDrawables(drawable, null, null, null);
        mTv3.setCompoundDrawables(drawable, null, null, null);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Deposits from 1000 up to, but not including, 10000000 are accepted. For example, "1500"
     * passes every check and is sent as 1500.0, while "999.5" stops at the 1000 check.
     */
    @OnClick(R.id.btn_pay)
    public void onClick() {
        String amountText = mEdtPaymoney.getText().toString();
        if (TextUtils.isEmpty(amountText)) {
            showBaseToast("请输入订金!");
            return;
        }
        // If parsing fails, payAmount stays 0, which the next checks reject.
        double payAmount = 0;
        try {
            payAmount = Double.parseDouble(amountText);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(amountText) && (payAmount < 1000)) {
            showBaseToast("订金不能低于1000元");
            return;
        }
        if (payAmount <= 0) {
            UIUtils.showToast(PayMoneyActivity.this, "订金不能低于1000元");
            return;
        }

        // The upper bound is exclusive, so 10000000 itself is rejected.
        if (payAmount >= 10000000) {
            UIUtils.showToast(PayMoneyActivity.this, "订金不能大于1千万");
            return;
        }

        // payAmount is sent as a double extra, so the receiver has to read it with getDoubleExtra.
        // This screen finishes after starting the next one, so going back skips the deposit form.
        Intent intent = new Intent(PayMoneyActivity.this, PayMiddleActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("originId", originId);
        intent.putExtra("seller", seller);
        intent.putExtra("payType", 1);
        intent.putExtra("isBuyer", 1);
        intent.putExtra("subject", "支付订金");
        // No day choice here, so the deadline is LookCarActivity's default of 3 days.
        intent.putExtra("dead_day", 3);
        intent.putExtra("dj_wk_type", 1);
        this.startActivity(intent);
        finish();
    }

}
