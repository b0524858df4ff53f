/*
 * Shows the POS collection screen for one car source: car details and totals come in through the
 * launching intent, and the list of POS payment records is fetched from the server on every
 * resume. Amounts are kept in units one hundredth of the displayed currency and divided by 100 for
 * display. After each record load the paid total is recomputed from the records. When it equals
 * the amount due, the screen switches to its finished state, which can also be reached by
 * confirming the car sold. Buttons lead to further collection, the record list or the subsidy
 * upload.
 */
package com.seltanix.activity.wallet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.wallet.adapter.PosRecordListAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.PosRecord;
import com.seltanix.common.entity.PosRecordEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PosShouKuanMdActivity extends BaseActivity {
    private final static String TAG = PosShouKuanMdActivity.class.getSimpleName();

    private LinearLayout layout_cj_view;
    private LinearLayout layout_shoukuan;
    private RelativeLayout layout_shoukuan_record;
    private RelativeLayout layout_has_price;
    private LinearLayout layout_subsidy;
    private TextView text_cj_price;
    private TextView text_has_price;
    private ImageView image_car_url;
    private TextView text_car_name;
    private TextView text_car_price;
    private TextView city_tv;
    private TextView miles_tv;
    private TextView register_time_tv;
    private Button btn_commit_makesure;
    private Button btn_shoukuan;
    private Button btn_yishou;
    private Button btn_subsidy;

    private ListView list_sc_view;
    private LinearLayout layout_list_default;

    private EditText edit_amount;
    private String originId;// 车源ID
    /**
     * Read from the intent but not used here; further collection always passes 7.
     */
    private int payType;
    /**
     * Amount due in hundredths; replaced by final_price when that is positive, and by the new
     * price after modifyPrice succeeds.
     */
    private double pay_amount;
    private String order_no;

    private String car_url;
    private String car_name;
    private String car_price;

    private PosRecordListAdapter adapter;
    /**
     * Starts as the intent value and is recomputed as the sum of record amounts whenever at least
     * one record loads.
     */
    private double has_pay_amount;
    private double final_price;
    private Origin origin;

    /**
     * Maximum number of digits allowed after the decimal point by lengthfilter.
     */
    private static final int DECIMAL_DIGITS = 2;//小数的位数
    /**
     * Starts empty so the size checks in onClick and finishShoukuan work before the first load
     * completes.
     */
    private List<PosRecord> recordList = new ArrayList<PosRecord>();
    private MyDialog myDialog;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pos_shoukuan_md);
        setTitleBarView(false, "POS机收款", null, null);
    }

    @Override
    protected void findViewById() {
        edit_amount = (EditText) findViewById(R.id.edit_amount);
        btn_commit_makesure = (Button) findViewById(R.id.btn_commit_makesure);

        //设置小数点后位数
        edit_amount.setFilters(new InputFilter[]{lengthfilter});

        image_car_url = (ImageView) findViewById(R.id.image_car_url);
        text_car_name = (TextView) findViewById(R.id.text_car_name);
        text_car_price = (TextView) findViewById(R.id.text_car_price);

        city_tv = (TextView) findViewById(R.id.citys);
        miles_tv = (TextView) findViewById(R.id.miles_tv);
        register_time_tv = (TextView) findViewById(R.id.register_time_tv);
        layout_cj_view = (LinearLayout) findViewById(R.id.layout_cj_view);
        layout_subsidy = (LinearLayout) findViewById(R.id.layout_subsidy);
        layout_shoukuan = (LinearLayout) findViewById(R.id.layout_shoukuan);
        layout_shoukuan_record = (RelativeLayout) findViewById(R.id.layout_shoukuan_record);
        layout_has_price = (RelativeLayout) findViewById(R.id.layout_has_price);
        text_cj_price = (TextView) findViewById(R.id.text_cj_price);
        text_has_price = (TextView) findViewById(R.id.text_has_price);
        btn_shoukuan = (Button) findViewById(R.id.btn_shoukuan);
        btn_yishou = (Button) findViewById(R.id.btn_yishou);
        btn_subsidy = (Button) findViewById(R.id.btn_subsidy);


        list_sc_view = (ListView) findViewById(R.id.list_sc_view);

        layout_list_default = (LinearLayout) findViewById(R.id.layout_list_default);
    }

    @Override
    protected void processLogic() {
        payType = getIntent().getIntExtra("payType", 7);
        originId = getIntent().getStringExtra("originId");
        order_no = getIntent().getStringExtra("order_no");
        pay_amount = getIntent().getDoubleExtra("pay_amount", 0.0);//应付款
        has_pay_amount = getIntent().getDoubleExtra("has_pay_amount", 0.0);//已付款

        car_url = getIntent().getStringExtra("car_url");
        car_name = getIntent().getStringExtra("car_name");
        car_price = getIntent().getStringExtra("car_price");
        final_price = getIntent().getDoubleExtra("final_price", 0.0);

        // Dereferenced below without a null check, so callers must pass the origin extra.
        origin = (Origin) getIntent().getSerializableExtra("origin");

        // For an origin with status 2 the subsidy section replaces the collection buttons from the
        // start.
        if (origin.status == 2) {
            layout_subsidy.setVisibility(View.VISIBLE);
            layout_shoukuan.setVisibility(View.GONE);
        }
        // A positive agreed final price takes precedence over the pay_amount extra, e.g.
        // pay_amount 1000000 with final_price 950000 makes 950000 the amount due.
        if (final_price > 0.0) {
            pay_amount = final_price;
        }
        if (!TextUtils.isEmpty(car_url)) {
            UILAgent.showCarImage(car_url, image_car_url);
        }
        text_car_name.setText(car_name);
        text_car_price.setText(car_price + "万");

        // The separator is appended only after a real city name; the fallback text is shown
        // without it.
        city_tv.setText(TextUtils.isEmpty(origin.city_name) ? "全国" : origin.city_name + " | ");
        miles_tv.setText(TextUtils.isEmpty("" + origin.miles) ? "未知 | " : StringUtils.mi2gl(origin.miles) + "万公里 | ");

        register_time_tv.setText(StringUtils.formatDate_Year(origin.regist_date));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With nothing due the record section stays hidden; otherwise amounts are shown divided by
        // 100, e.g. 1500000 shows as "￥ 15000.0".
        if (pay_amount <= 0.0) {
            layout_cj_view.setVisibility(View.GONE);
            layout_shoukuan_record.setVisibility(View.GONE);
        } else {
            layout_cj_view.setVisibility(View.GONE);
            layout_shoukuan_record.setVisibility(View.VISIBLE);//记录显示
            text_cj_price.setText("￥ " + (pay_amount / 100));//车经金额
            text_has_price.setText("￥ " + (has_pay_amount / 100));//已付金额（默认）
        }
        // Reloading on each resume refreshes the records after returning from PosShouKuanActivity.
        initData();
    }

    @Override
    protected void setListener() {
        btn_commit_makesure.setOnClickListener(this);
        btn_shoukuan.setOnClickListener(this);
        btn_yishou.setOnClickListener(this);
        btn_subsidy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // layout_has_price gets this listener only in finishShoukuan, so this case is
            // reachable only in the finished state.
            case R.id.layout_has_price://已回款，跳转到收款记录页面
                shouKuanRecird();
                break;
            case R.id.btn_yishou://已售出，确认售出
                sureCarSold();
                break;
            case R.id.btn_shoukuan://继续收款
                // Forwards the current due and paid totals so the next screen can continue from
                // them.
                Intent intent = new Intent(this, PosShouKuanActivity.class);
                intent.putExtra("originId", originId);
                intent.putExtra("payType", 7);
                intent.putExtra("pay_amount", pay_amount);
                intent.putExtra("has_pay_amount", has_pay_amount);

                intent.putExtra("car_name", car_name);
                intent.putExtra("car_price", car_price);
                intent.putExtra("car_url", car_url);
                startActivity(intent);
                break;
            case R.id.btn_subsidy://填写补贴
                // Checks the records from the latest load; a subsidy needs at least one POS
                // payment.
                if (recordList.size() == 0) {
                    showBaseToast("使用pos机收款，才能领取补贴哦~");
                    return;
                }
                Intent intents = new Intent(this, UploadInvoiceActivity.class);
                intents.putExtra("originId", originId);
                startActivity(intents);
                break;
        }
    }

    /**
     * 收款记录
     */
    private void shouKuanRecird() {
        Intent intent = new Intent(this, PosGetRecordActivity.class);
        intent.putExtra("has_pay_amount", has_pay_amount);
        // Sends the current records and paid total to the record screen.
        intent.putExtra("recordList", (Serializable) recordList);
        startActivity(intent);
    }

    /**
     * 修改价格
     *
     * @param price
     */
    private void modifyPrice(final double price) {
        UIUtils.showDialog(PosShouKuanMdActivity.this, "", true);

        // Grouping is turned off so the number has no separators, and the fraction is then cut
        // off, e.g. 123456.78 becomes "123456".
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        String str = nf.format(price);
        if (str.contains(".")) {
            str = str.substring(0, str.indexOf("."));
        }

        APIRequest.get(APIURL.getModifyPriceUrl(originId, str), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {
                    // On success the due amount takes the new price and the price label takes the
                    // raw text of edit_amount; the record list area is reset to its empty default.
                    PosShouKuanMdActivity.this.pay_amount = price;

                    // 修改更新ui
                    text_cj_price.setText("￥ " + edit_amount.getText().toString());

                    layout_cj_view.setVisibility(View.GONE);

                    list_sc_view.setVisibility(View.GONE);
                    layout_has_price.setVisibility(View.GONE);
                    layout_list_default.setVisibility(View.VISIBLE);
                    layout_shoukuan_record.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }

        });
    }


    private void initData() {
        // Fetches the POS records for this car source; a null result changes nothing.
        APIRequest.get(APIURL.getShoucheRecordUlr(originId), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    PosRecordEntity main_datas = result.getObj(PosRecordEntity.class);
                    // With records present the list is rebound and the paid total recalculated;
                    // with none, the empty placeholder is shown.
                    if (main_datas != null && main_datas.recordList != null && main_datas.recordList.size() > 0) {
                        layout_has_price.setVisibility(View.VISIBLE);
                        recordList = main_datas.recordList;
                        adapter = new PosRecordListAdapter(PosShouKuanMdActivity.this,
                                recordList);
                        list_sc_view.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        //计算已付金额
                        getHasPay();
                    } else {
                        list_sc_view.setVisibility(View.GONE);
                        layout_has_price.setVisibility(View.GONE);
                        layout_list_default.setVisibility(View.VISIBLE);
                        layout_shoukuan_record.setVisibility(View.VISIBLE);
                    }

                    // Exact double equality: the screen finishes only when the recalculated paid
                    // sum matches the due amount exactly, e.g. due 1500000 against records 1000000
                    // + 500000.
                    if (pay_amount > 0.0 && pay_amount == has_pay_amount) {
                        //全部收取完毕
                        finishShoukuan();

                    }

                }
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                showBaseToast(msg);
            }

        });
    }

    /**
     * 收款完毕、已售出
     */
    private void finishShoukuan() {
        // Makes the paid total tappable so it opens the record screen.
        layout_has_price.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.intonew_icon);
        // Bounds must be set because setCompoundDrawables does not size the drawable itself; the
        // drawable's minimum size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        text_has_price.setCompoundDrawables(null, null, drawable, null);

        list_sc_view.setVisibility(View.GONE);

        findViewById(R.id.statu_bg).setBackgroundResource(R.drawable.push_ok_bg);
        ((TextView) findViewById(R.id.tv_desc)).setText("赞，您已成功收取全部车款");

        // The finished state swaps the collection buttons for the subsidy section, but hides both
        // when no POS record exists.
        layout_list_default.setVisibility(View.VISIBLE);
        layout_subsidy.setVisibility(View.VISIBLE);
        layout_shoukuan.setVisibility(View.GONE);
        if (recordList.size() == 0) {
            layout_subsidy.setVisibility(View.GONE);
            layout_shoukuan.setVisibility(View.GONE);
        }
    }


    //已售出
    private void sureCarSold() {
        if (!isFinishing()) {
            // A single dialog instance is created lazily and reused on later taps.
            if (myDialog == null) {
                myDialog = new MyDialog(this);
            }
            myDialog.toShow();
            myDialog.setMessage("余款已通过其他方式收取？");
            myDialog.setButtonName("取消", "确认");
            myDialog.showTwoBtn();
            myDialog.onEdit(new MyDialog.DialogEditListener() {

                @Override
                public void onEitdClick(View v) {
                    myDialog.dismiss();
                }
            });

            // Confirming starts the sold request; the dialog stays open until that request
            // succeeds.
            myDialog.OnSure(new MyDialog.DialogSureListener() {

                @Override
                public void OnSureClick(View v) {
                    //卖车点击
                    setCarSold();
                }
            });
        }
    }

    private void setCarSold() {
        showProgressDialog("马上好了...");
        // Sends a PUT with no body to APIURL.XIAJIA plus the origin id; on success the screen
        // switches to the finished state.
        APIRequest.put(null, APIURL.XIAJIA + originId, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                myDialog.dismiss();
                finishShoukuan();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });

    }


    private void getHasPay() {
        // An empty or null list leaves the intent-supplied paid total and its label unchanged.
        if (recordList != null && recordList.size() > 0) {
            has_pay_amount = 0.0;
            for (PosRecord pr : recordList) {
                has_pay_amount = has_pay_amount + pr.amount;
            }
            text_has_price.setText("￥ " + (has_pay_amount / 100));
        }
    }


    /**
     * Returning null keeps the typed input and returning "" rejects it.
     */
    InputFilter lengthfilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");

            // Counts the digits already present, not counting a decimal point, e.g. "123.45"
            // counts 5.
            int lengths = 0;
            if (dValue.contains(".")) {
                lengths = dValue.length() - 1;
            } else {
                lengths = dValue.length();
            }
            // Once seven digits exist, any further input is rejected, wherever the cursor is.
            if (lengths >= 7) {
                return "";
            }
            // Only input placed after an existing decimal point is trimmed, e.g. dest "12.3" gives
            // diff (1+1)-2 = 0 and is accepted, while dest "12.34" gives diff 1, so a typed single
            // character is cut to nothing.
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                String dotValue = splitArray[1];
                int diff = (dotValue.length() + 1) - DECIMAL_DIGITS;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

}
