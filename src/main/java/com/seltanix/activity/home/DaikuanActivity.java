/*
 * Loan menu screen whose title bar right button and three rows each open another screen, one of
 * them a web page shown in WebViewActivity; setListener sends all four clicks to onClick.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.seltanix.R;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.utils.FontsManager;

/**
 * 贷款消息页面
 */
public class DaikuanActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout learn_more, customer_loan, my_proceeds;
	private LinearLayout rootLayout;

	@Override
	protected void findViewById() {
		learn_more = (LinearLayout) findViewById(R.id.learn_more);
		customer_loan = (LinearLayout) findViewById(R.id.customer_loan);
		my_proceeds = (LinearLayout) findViewById(R.id.my_proceeds);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		// Fonts are applied to the whole view tree under rootLayout once the views are bound.
		FontsManager.changeFonts(rootLayout, getApplicationContext());
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_daikuan_main);
		setTitleBarView(false, getString(R.string.daikuan_title), null, null);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
		// All four targets share onClick, which picks the screen by view id.
		titleBarRightBTN.setOnClickListener(this);
		learn_more.setOnClickListener(this);
		customer_loan.setOnClickListener(this);
		my_proceeds.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base click handling runs first, then the ids below are matched; any other id does
		// nothing here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_right:
			// 跳转到我的银行卡界面
			Intent bank_cardInt = new Intent(this, DaikuanMyBankCardActivity.class);
			startActivity(bank_cardInt);
			break;

		case R.id.learn_more:
			// 跳转到了解更多界面
			Intent learn_moreInt = new Intent(this, WebViewActivity.class);
			// The page address is passed to WebViewActivity under the "link" extra.
			learn_moreInt.putExtra("link", "http://res.example/web/pages/loan/index.html");
			startActivity(learn_moreInt);
			break;

		case R.id.customer_loan:
			// 跳转到客户贷款消息界面
			Intent customer_loanInt = new Intent(this, DkMessage.class);
			startActivity(customer_loanInt);
			break;

		case R.id.my_proceeds:
			// 跳转到借贷收益界面
			Intent creditearnings = new Intent(this, CreditEarnings.class);
			startActivity(creditearnings);
			break;
		}
	}

}
