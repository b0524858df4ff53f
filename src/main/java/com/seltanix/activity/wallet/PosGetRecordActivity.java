/*
 * Lists received vehicle payments. The total comes from the "has_pay_amount" extra and the rows
 * from the serialized "recordList" extra, which is handed to PosRecordListAdapter.
 */
package com.seltanix.activity.wallet;

import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.wallet.adapter.PosRecordListAdapter;
import com.seltanix.common.entity.PosRecord;

import java.util.List;

public class PosGetRecordActivity extends BaseActivity {

    private static final String TAG = "PosGetRecordActivity";
    private TextView mTextHasPrice;
    private ListView mListScView;
    private double has_pay_amount;
    private List<PosRecord> recordList;

    @Override
    protected void findViewById() {
        mTextHasPrice = (TextView) findViewById(R.id.text_has_price);
        mListScView = (ListView) findViewById(R.id.list_sc_view);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.acticity_pos_record);
        setTitleBarView(false,"已收车款",null,null);
    }

    @Override
    protected void processLogic() {
        recordList= (List<PosRecord>) getIntent().getSerializableExtra("recordList");
        has_pay_amount=getIntent().getDoubleExtra("has_pay_amount",0);
        // The extra is divided by 100 as a double before display; for example, 12345 shows "￥
        // 123.45" and 10000 shows "￥ 100.0". A missing extra reads as 0.
        mTextHasPrice.setText("￥ "+ has_pay_amount/100);
    mListScView.setAdapter(new PosRecordListAdapter(this,recordList));
    }

    @Override
    protected void setListener() {

    }
}
