/*
 * Labels the condition buttons, in order, with car-age ranges, from no limit up to over seven
 * years.
 */
package com.seltanix.module.carsource;

import android.view.View;

public class RegistActivity extends SourceBaseActivity implements View.OnClickListener {

	String[] regist = new String[] { "不限", "1年以下", "1-2年", "2-3年", "3-4年", "4-5年", "5-6年",
			"6-7年", "7年以上" };

	
	@Override
	public void setButtonName() {
		for (int i = 0; i < regist.length; i++) {
			conditionBtn[i].setText(regist[i]);
		}

	}
	@Override
	public void onClick(View v) {

	}

}
