/*
 * Shows one quota listing handed over by the caller. loadViewLayout binds the views, picks the
 * title from the "type" extra, reads the QuotaPublishEntity from the "data" parcelable extra, and
 * fills the fields through setData. The bottom bar with the call and chat actions is hidden when
 * the listing's userId matches the signed-in user. Taps on those rows dial the listing's phone
 * number or open a chat with its poster, but only when the fields they need are present.
 */
package com.seltanix.activity.zhibiaobank;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.network.auth.cjj.AuthManager;

/**
 * @Describe: 指标详情
 */

public class QuotaDetailActivity extends BaseMVPActivity {

    private static final String TAG = QuotaDetailActivity.class.getSimpleName();
    /**
     * Placeholder shown for empty text fields and for prices that are not positive.
     */
    private static final String DEF_STR = "----";

    private QuotaPublishEntity data;

    @Bind(R.id.quota_detail_createTime_tv)
    TextView mQuotaDetailCreateTimeTv;//发布时间
    @Bind(R.id.quota_detail_customername_tv)
    TextView mQuotaDetailCustomernameTv;//客户名称
    @Bind(R.id.quota_detail_tel_tv)
    TextView mQuotaDetailTelTv;//电话
    @Bind(R.id.quota_detail_renttime_tv)
    TextView mQuotaDetailRenttimeTv;//要求租期
    @Bind(R.id.quota_detail_price_tv)
    TextView mQuotaDetailPriceTv;//要求租金
    @Bind(R.id.quota_detail_address_tv)
    TextView mQuotaDetailAddressTv;//意向地区
    @Bind(R.id.quota_detail_remark_tv)
    TextView mQuotaDetailRemarkTv;//备注
    @Bind(R.id.quota_detial_bottom_ll)
    LinearLayout bottomLl;//底部

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quota_detail);
        // Binding must run before setData, which writes into the bound TextViews and would find
        // them null otherwise.
        ButterKnife.bind(this);

        /**
         * title显示
         */
        int detailType = getIntent().getIntExtra("type", 0);
        // A missing extra defaults to 0 and so gets the rent-out title; every other value gets the
        // seeking-rent title.
        if (detailType == 0) {
            setTitleBarView(false, "出租指标详情", null, null);
        } else {
            setTitleBarView(false, "求租指标详情", null, null);
        }

        data = getIntent().getParcelableExtra("data");
        //赋值
        setData();
    }

    public void setData() {
        // With no entity, the fields keep their layout defaults and only a toast appears.
        if (data == null) {
            showBaseToast("数据为空");
            return;
        }

        mQuotaDetailCreateTimeTv.setText(TextUtils.isEmpty(data.createTime) ? DEF_STR : data.createTime);
        mQuotaDetailCustomernameTv.setText(TextUtils.isEmpty(data.name) ? DEF_STR : data.name);
        mQuotaDetailTelTv.setText(TextUtils.isEmpty(data.tel) ? DEF_STR : data.tel);
        mQuotaDetailRenttimeTv.setText(TextUtils.isEmpty(data.tenancy) ? DEF_STR : data.tenancy);
        // Concatenating with "" turns either branch into text; for example, a price of 0 or -5
        // shows the placeholder.
        mQuotaDetailPriceTv.setText("" + (data.rentPrice <= 0 ? DEF_STR : data.rentPrice));
        mQuotaDetailAddressTv.setText(TextUtils.isEmpty(data.address) ? DEF_STR : data.address);
        // An empty remark stays blank instead of showing the placeholder.
        mQuotaDetailRemarkTv.setText(TextUtils.isEmpty(data.remark) ? "" : data.remark);

        // userId is compared as text with the signed-in user's id; on a match the call and chat
        // bar is hidden.
        if (AuthManager.instance.getUserInfo().id.equals("" + data.userId)) {
            bottomLl.setVisibility(View.GONE);
        } else {
            bottomLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.quota_detial_tel_ll, R.id.quota_detial_zixun_ll})
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.quota_detial_tel_ll:
                // Dialing is skipped when no entity or phone number is present.
                if (data != null && !TextUtils.isEmpty(data.tel))
                    NavigationHelper.makecall(this, data.tel);
                break;
            case R.id.quota_detial_zixun_ll:
                // All four chat fields must be non-empty; otherwise the tap does nothing.
                if (data != null && !TextUtils.isEmpty(data.chatName) &&
                        !TextUtils.isEmpty(data.hxName) && !TextUtils.isEmpty(data.headPic) && !TextUtils.isEmpty(data.hxTel)) {
                    NavigationHelper.gotoChatWithOthers(this, data.chatName,
                            data.hxName, data.headPic, data.hxTel);
                }
                break;
        }
    }
}
