/*
 * Sets up the add-phone-number screen through BaseActivity with only its layout and title bar,
 * leaving the view, logic and listener hooks empty.
 */
package com.seltanix.module.systemset;

import com.seltanix.R;
import com.seltanix.module.home.BaseActivity;

public class AddPhoneActivity extends BaseActivity{

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_phone);
		setTitleBarView(false, "添加电话号", "", null);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		
	}

}
