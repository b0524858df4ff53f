/*
 * Shows the red-envelope opening popup. When the logo is tapped, it records "hongbao" as true in
 * shared preferences, forwards the incoming amount, modelName and orderNo extras to
 * GetHongBaoActivity, and finishes, so back does not return here.
 */
package com.seltanix.activity.wallet;

import android.content.Intent;
import android.view.View;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.utils.SharedPreferencesUtils;

/**
 *  开启红包对话框
 */
public class OpenHongbaoActivity extends BaseActivity{

    @Override
    protected void findViewById() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pop_hongbao);
    }

    @Override
    protected void processLogic() {
        // Extras are read once into finals so the click listener can use them; a missing extra is
        // null and is forwarded as null.
        final String amount = getIntent().getStringExtra("amount");
        final String modelName = getIntent().getStringExtra("modelName");
        final String orderNo = getIntent().getStringExtra("orderNo");
        findViewById(R.id.open_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtils.saveBoolean(mContext,"hongbao", true);
                Intent it = new Intent(mContext, GetHongBaoActivity.class);
                it.putExtra("amount", amount);
                it.putExtra("modelName", modelName);
                it.putExtra("orderNo", orderNo);
                OpenHongbaoActivity.this.startActivity(it);
                finish();
            }
        });
    }

    @Override
    protected void setListener() {

    }
}
