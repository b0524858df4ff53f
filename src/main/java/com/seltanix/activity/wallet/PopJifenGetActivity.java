/*
 * Shows a popup congratulating the user on credit points earned: the "value" extra goes into the
 * first text and the "desc" extra names the completed task in the second. The close button
 * finishes the screen.
 */
package com.seltanix.activity.wallet;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;

public class PopJifenGetActivity extends BaseActivity {



	@Override
	protected void findViewById() {
		tv_jifen= (TextView) findViewById(R.id.tv_jifen);
		complete= (TextView) findViewById(R.id.complete);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.pop_jifen);
	}

	@Override
	protected void processLogic() {
		// A missing "value" extra reads as 0, giving "恭喜你获得0车信用分".
		int value=getIntent().getIntExtra("value",0);
		String desc=getIntent().getStringExtra("desc");
		
		tv_jifen.setText("恭喜你获得"+value+"车信用分");
		complete.setText("完成"+desc+"任务");
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setListener() {

	}
	private TextView tv_jifen;
	private TextView complete;
	
	@Override
	protected void onResume() {
	    super.onResume();
	    new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
			}
		},2000);
	}
}
