/*
 * Lets a buyer pay a deposit to book a viewing of a listed car. processLogic reads the Origin
 * listing and its owner User from the intent, and setUiData fills the car and owner labels,
 * keeping the listing id, seller id and address. The amount field is limited by lengthfilter and
 * mirrored into the order label as it is typed, while the radio group sets how many days the
 * booking lasts. Pressing pay checks the amount range and hands the amount, ids and days to
 * PayMiddleActivity. Tapping the header opens a map page for the address.
 */
package com.seltanix.activity.certification;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.WebUrl;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

/**
 * 预约看车
 */
public class LookCarActivity extends BaseActivity {
    /**
     * Most digits allowed after the decimal point, used by lengthfilter.
     */
    private static final int DECIMAL_DIGITS = 2;// 小数的位数
    private EditText mEdt_paymoney;
    private TextView mTv_order;
    /**
     * Booking length in days. It starts at 3 and is changed only by the radio listener set in
     * rbChangeClick.
     */
    private int day = 3;
    private Button mBtn_pay;
    private RadioGroup rg_days;
    private RadioButton rb_day3, rb_day5, rb_day7, rb_day15, rb_day30;
    private View inc_head;

    private RelativeLayout mRll_rootlayout;
    private ImageView mCar_cover_img;
    private TextView mTv_newseach_brandname;// 汽车名称
    private TextView mTv_newseach_price;// 汽车价格
    private TextView mTv_newseach_miles;// 汽车里程表
    private TextView mTv_newseach_city;// 汽车所在城市
    private TextView mTv_newseach_registime;// 汽车上牌时间
    private TextView tv_ownname, tv_ownername, tv_ownerlocation;// 车主信息
    /**
     * Set from the Origin in setUiData and sent to PayMiddleActivity; they stay null if no Origin
     * was passed.
     */
    private String originId;
    private String seller;
    private String address;// 地址

    @Override
    protected void findViewById() {
        inc_head = findViewById(R.id.inc_head);
        rg_days = (RadioGroup) findViewById(R.id.rg_days);
        rb_day3 = (RadioButton) findViewById(R.id.rb_day3);
        rb_day5 = (RadioButton) findViewById(R.id.rb_day5);
        rb_day7 = (RadioButton) findViewById(R.id.rb_day7);
        rb_day15 = (RadioButton) findViewById(R.id.rb_day15);
        rb_day30 = (RadioButton) findViewById(R.id.rb_day30);
        mEdt_paymoney = (EditText) findViewById(R.id.edt_paymoney);
        // lengthfilter is an instance field initializer, so it already exists by the time
        // findViewById runs and attaches it.
        mEdt_paymoney.setFilters(new InputFilter[] { lengthfilter });
        mTv_order = (TextView) findViewById(R.id.tv_order);
        mBtn_pay = (Button) findViewById(R.id.btn_pay);
        mBtn_pay.setOnClickListener(this);
        inc_head.setOnClickListener(this);
        mRll_rootlayout = (RelativeLayout) findViewById(R.id.rll_rootlayout);
        mCar_cover_img = (ImageView) findViewById(R.id.car_cover_img);
        mTv_newseach_brandname = (TextView) findViewById(R.id.tv_newseach_brandname);
        mTv_newseach_price = (TextView) findViewById(R.id.tv_newseach_price);
        mTv_newseach_miles = (TextView) findViewById(R.id.tv_newseach_miles);
        mTv_newseach_registime = (TextView) findViewById(R.id.tv_newseach_registime);
        mTv_newseach_city = (TextView) findViewById(R.id.tv_newseach_city);

        tv_ownname = (TextView) findViewById(R.id.tv_ownname);
        tv_ownername = (TextView) findViewById(R.id.tv_ownername);
        tv_ownerlocation = (TextView) findViewById(R.id.tv_ownerlocation);
        FontsManager.changeFonts(mRll_rootlayout, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lookcar);
        setTitleBarView(false, "支付定金", null, null);
    }

    @Override
    protected void processLogic() {
        // The "origin" extra must be present, because its address is read here before any null
        // check.
        Origin mOrigin = (Origin) getIntent().getSerializableExtra("origin");
        address = mOrigin.address;
        User user = (User) getIntent().getSerializableExtra("user");
        setUiData(mOrigin, user);
    }

    @Override
    protected void setListener() {
        setOnEdtChange();
        rbChangeClick();
    }

    public void setUiData(Origin mCustomerDetail, User user) {
        if (user != null) {// 车主信息
            tv_ownname.setText(TextUtils.isEmpty(user.name) ? "车主" : user.name);

            String s = TextUtils.isEmpty(user.name) ? "车主" : user.name;
            tv_ownername.setText(s + " " + user.tel);
            tv_ownerlocation.setText("地址："+mCustomerDetail.address);
        } else {
            // Without a user both labels fall back to the generic owner text, and the location
            // label keeps its layout text.
            tv_ownname.setText("车主");
            tv_ownername.setText("车主");
        }
        // 车辆信息
        if (mCustomerDetail != null) {
            originId = mCustomerDetail.id;
            seller = mCustomerDetail.user_id;
            mTv_newseach_city.setText(TextUtils.isEmpty(mCustomerDetail.city_name) ? "全国" : mCustomerDetail.city_name);
            // Only the first image is shown, and only when the list is non-null, non-empty and its
            // first entry is non-null.
            if (mCustomerDetail.images != null && !mCustomerDetail.images.isEmpty() && mCustomerDetail.images.get(0) != null) {
                String pic = mCustomerDetail.images.get(0);
                UILAgent.showCarImage(pic, mCar_cover_img);

            }

            mTv_newseach_brandname.setText(mCustomerDetail.model_name);
            // A price of 0 is shown as unknown. Otherwise yuan2wy converts the price and the label
            // adds the ten-thousand-yuan unit.
            if (mCustomerDetail.price != 0) {
                mTv_newseach_price.setText("￥" + StringUtils.yuan2wy(mCustomerDetail.price) + "万元");
            } else {
                mTv_newseach_price.setText("未知");
            }
            if (mCustomerDetail.regist_date != null) {
                // The registration date is optional; when it is null the label keeps its previous
                // text.
                mTv_newseach_registime.setText(StringUtils.formatDate_Year(mCustomerDetail.regist_date));
            }

            mTv_newseach_miles.setText(TextUtils.isEmpty(mCustomerDetail.miles + "") ? "未知/" : (StringUtils.mi2gl(mCustomerDetail.miles) + "万公里/"));

        }
    }

    /**
     * Inspects the text before the edit (dest) and the caret position (dstart) to cap both the
     * total digits and the decimal digits of the amount.
     */
    InputFilter lengthfilter = new InputFilter() {

        // Returning null keeps the typed text and returning "" rejects it.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                // Deletions arrive with an empty source. Letting them through keeps backspace
                // working even when the field is full.
                return null;
            }
            String dValue = dest.toString();
            int length;
            // The dot is not counted, so "123456" and "12345.6" both count as 6 digits.
            if (dValue.contains(".")) {
                length = dValue.length() - 1;
            } else {
                length = dValue.length();
            }
            // Once 7 digits are present, any further insertion is rejected. For example, "1234567"
            // blocks an eighth digit.
            if (length >= 7) {
                return "";
            }
            String[] splitArray = dValue.split("\\.");
            // The fraction is limited only when a dot already has digits after it and the caret is
            // to its right. Typing before the dot is not trimmed here.
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                String dotValue = splitArray[1];
                // Only the existing fraction is measured. For "12.3", diff is 0 and one more digit
                // is allowed. For "12.34", diff is 1, so a typed "5" is cut to nothing.
                int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;

        }
    };

    /*
     * 输入金额同步显示到订单金额
     */
    public void setOnEdtChange() {
        mEdt_paymoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text is copied, so "500.5" shows as "￥500.5元" and an empty field shows
                // "￥元".
                mTv_order.setText("￥" + s.toString() + "元");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.inc_head:
                Intent actintent = new Intent();
                actintent.setClass(this, WebViewActivity.class);
                // The address is appended to the map URL as it is, without encoding.
                actintent.putExtra("link", WebUrl.baiduMap + address);
                startActivity(actintent);
                break;
            case R.id.btn_pay:
                String str = mEdt_paymoney.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    showBaseToast("请输入保证金!");
                    return;
                }
                double m = 0;
                try {
                    // A string that does not parse, such as a lone ".", leaves m at 0, and the 500
                    // check below then rejects it.
                    m = Double.parseDouble(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Minimum deposit is 500 yuan, checked after the value is parsed as a double.
                if (!TextUtils.isEmpty(str) && m < 500) {
                    showBaseToast("预约看车价格不能低于500元");
                    return;
                }
                if(m<=0){
                    UIUtils.showToast(this, "保证金必须大于零");
                    break;
                }
                // The upper limit is exclusive: 9999999 passes and 10000000 is refused. Digits
                // typed one by one under the 7-digit filter stay below it.
                if(m>=10000000){
                    UIUtils.showToast(this, "保证金不能大于1千万");
                    break;
                }
                // payType and isBuyer are both passed as 1, subject comes from a string resource
                // and dead_day is the chosen day count. The activity then finishes, so back skips
                // it.
                Intent intent = new Intent(this, PayMiddleActivity.class);
                intent.putExtra("payAmount", m);
                intent.putExtra("originId", originId);
                intent.putExtra("seller", seller);
                intent.putExtra("payType", 1);
                intent.putExtra("isBuyer", 1);
                intent.putExtra("subject", getString(R.string.pay_txt_yuyue));
                intent.putExtra("dead_day", day);
                startActivity(intent);
                this.finish();
                break;
            default:
                break;
        }

    }

    public void rbChangeClick() {
        rg_days.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the five buttons leaves day unchanged.
                if (checkedId == rb_day3.getId()) {
                    day = 3;
                } else if (checkedId == rb_day5.getId()) {
                    day = 5;
                } else if (checkedId == rb_day7.getId()) {
                    day = 7;
                } else if (checkedId == rb_day15.getId()) {
                    day = 15;
                } else if (checkedId == rb_day30.getId()) {
                    day = 30;
                }
            }
        });
    }
}
