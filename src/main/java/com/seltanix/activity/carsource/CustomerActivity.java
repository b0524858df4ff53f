/*
 * Screen for a customer's name and phone number, prefilled from the "cus_name" and "cus_tel"
 * intent extras. Pressing the title bar's right button returns the values to the caller under
 * "name" and "tel", while the back button closes the screen without setting a result. Both paths
 * hide the soft keyboard before finishing.
 */
package com.seltanix.activity.carsource;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.common.utils.FontsManager;

public class CustomerActivity extends BaseActivity {

    private LinearLayout customer;
    private TextView mCustomer_name, mCustomer_tel;

    /**
     * Result code sent by the done button for the caller to match.
     */
    public static int CUSTOMER_RESULT = 99, CUSTOMER_RESULT_ADD = 101;

    @Override
    protected void findViewById() {
        customer = (LinearLayout) findViewById(R.id.customer);
        mCustomer_name = (TextView) findViewById(R.id.customer_name);
        mCustomer_tel = (TextView) findViewById(R.id.customer_tel);
        FontsManager.changeFonts(customer, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_customer);
        setTitleBarView(true, "客户信息", "完成", null);
    }

    @Override
    protected void processLogic() {
        // Fields are prefilled only when both extras are present; if either is missing, both views
        // keep their layout defaults.
        String name = getIntent().getStringExtra("cus_name");
        String tel = getIntent().getStringExtra("cus_tel");
        if (name != null && tel != null) {
            mCustomer_name.setText(name);
            mCustomer_tel.setText(tel);
        }

    }

    @Override
    protected void setListener() {
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the clicked button's window token to close the keyboard before the activity
                // finishes.
                imm.hideSoftInputFromWindow((v).getWindowToken(), 0);

                String name = mCustomer_name.getText().toString();
                String tel = mCustomer_tel.getText().toString();
                Intent data = new Intent();
                // Values are returned only as a pair: a name with an empty phone yields an Intent
                // with no extras, yet the result code is still CUSTOMER_RESULT.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel)) {
                    data.putExtra("name", name);
                    data.putExtra("tel", tel);
                }

                setResult(CUSTOMER_RESULT, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch only adds keyboard hiding and finish
        // for the back button.
        super.onClick(v);
        switch(v.getId()){
            case R.id.titlebar_back:
                // 隐藏软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow((v).getWindowToken(), 0);

                finish();

                break;

        }
    }

}
