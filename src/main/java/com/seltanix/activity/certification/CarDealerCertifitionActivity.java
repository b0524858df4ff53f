/*
 * Shows the static car-dealer certification layout. It finds no views, runs no logic and registers
 * no listeners.
 */
package com.seltanix.activity.certification;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;

/**
 * @ClassName: CarDealerCertifitionActivity
 * @Description: 车商认证
 */
public class CarDealerCertifitionActivity extends BaseActivity {

    @Override
    protected void findViewById() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cardealer);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
