/*
 * Shows a confirmation screen whose button can be used only while the ckb_dingjin checkbox is
 * checked. setListener attaches the checkbox listener, which switches the button's enabled state
 * and background together. Pressing the enabled button hands off to ServiceMoneyActivity through
 * IntentAndFinish. No extras are passed, unlike SubscriptionActivity.
 */
package com.seltanix.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.common.utils.FontsManager;

public class SubscriptionTwoActivity extends BaseActivity {
    private CheckBox ckb_dingjin;
    private Button btn_sure;
    private RelativeLayout rly_rootlayout;

    @Override
    protected void findViewById() {
        ckb_dingjin = (CheckBox) findViewById(R.id.ckb_dingjin);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        rly_rootlayout = (RelativeLayout) findViewById(R.id.rly_rootlayout);
        FontsManager.changeFonts(rly_rootlayout,mContext);


    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_subscriptiontwo);
        setTitleBarView(false, "交易担保", null, null);


    }

    @Override
    protected void processLogic() {


    }

    @Override
    protected void setListener() {
        // The listener reacts only to later changes. Until the box is first toggled, the button's
        // state and background come from the layout.
        setOncheak();
        btn_sure.setOnClickListener(this);

    }

    public void setOncheak() {
        ckb_dingjin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked enables the button and sets btn_normal. Unchecked disables it and sets
                // btn_pressed, so the button's look always follows the box.
                if (isChecked) {
                    btn_sure.setEnabled(true);
                    btn_sure.setBackgroundResource(R.drawable.btn_normal);
                } else {
                    btn_sure.setEnabled(false);
                    btn_sure.setBackgroundResource(R.drawable.btn_pressed);
                }
            }
        });
    }

    public void nextBtnClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This branch runs only while the button is enabled, because Android does not deliver
            // clicks to disabled views.
            case R.id.btn_sure:
                IntentAndFinish(ServiceMoneyActivity.class);
                break;

        }
    }
}
