/*
 * Shows the car-source choice screen and labels its personal, business and confirm buttons 个人, 商家
 * and 完成. initView must run before setBtnName because the labels go on the buttons it looks up.
 * onClick has only a default branch.
 */
package com.seltanix.module.carsource;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.seltanix.R;

public class ComeSourceActivity extends Activity implements View.OnClickListener {
    private Button sure, personalBtn, businessBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carsourceitem);
        initView();
        setBtnName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }


    }

    public void initView() {
        personalBtn = (Button) findViewById(R.id.personal);
        businessBtn = (Button) findViewById(R.id.Business);
        sure = (Button) findViewById(R.id.sure);
    }

    public void setBtnName() {
        personalBtn.setText("个人");
        businessBtn.setText("商家");
        sure.setText("完成");
    }

}
