/*
 * Shows a screen with one apply view, and tapping it opens ServiceMoneyActivity with the "name"
 * extra this screen was launched with. The name is read when views are bound and kept in a field
 * until the click.
 */
package com.seltanix.activity.certification;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.common.utils.FontsManager;

public class SubscriptionActivity extends BaseActivity {
    private TextView tv_person_apply;
    private RelativeLayout rly_rootlayout;
    private String name;
    @Override
    protected void findViewById() {
        // These lookups need the layout from loadViewLayout to be set already, otherwise
        // findViewById returns null.
        tv_person_apply = (TextView) findViewById(R.id.tv_person_apply);
        rly_rootlayout = (RelativeLayout) findViewById(R.id.rly_rootlayout);
        FontsManager.changeFonts(rly_rootlayout,mContext);
        // If the launching Intent has no "name" extra, name stays null and is passed on as null.
        name=getIntent().getStringExtra("name");

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_subscription);
        setTitleBarView(false, "交易担保", null, null);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        tv_person_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_person_apply:
                Intent intent=new Intent(this,ServiceMoneyActivity.class);
                intent.putExtra("name",name);
                startActivity(intent);
                // Calling finish removes this screen, so pressing back in ServiceMoneyActivity
                // does not return here.
                finish();
                break;
        }
    }
}
