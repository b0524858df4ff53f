/*
 * Confirms the final payment on a car order for either side. For a buyer (isSeller 1, the
 * default), the amount comes from the intent in hundredths and is shown read-only; a seller types
 * it in yuan. The button validates the entry, then changeStatus shows a confirm dialog and sends
 * either the buy-order request with change 5 or the sell-order request with status 7 and the
 * amount in hundredths. On success the screen returns result 1024, opens AddAppraiseActivity for a
 * buyer using the car extras read in findViewById, and finishes.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.appraise.AddAppraiseActivity;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

public class MakeSureWK extends BaseActivity {

	private EditText edt_input_weikuan;
	private Button btn_sure;
	private String url;
	private double pay_amount;
	private MyDialog myDialog;
	private TextView textView2, textView3;
	/**
	 * 0 marks a seller; any other value takes the buyer's wording and buyer request path.
	 */
	private int isSeller;
	private String car_url, car_name, car_price, origin_id, sou_user_id;

	@Override
	protected void findViewById() {
		edt_input_weikuan = (EditText) findViewById(R.id.edt_input_weikuan);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		car_url = getIntent().getStringExtra("car_url");
		car_name = getIntent().getStringExtra("car_name");
		car_price = getIntent().getStringExtra("car_price");
		origin_id = getIntent().getStringExtra("origin_id");
		sou_user_id = getIntent().getStringExtra("sou_user_id");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_makesure_weikuan);
		setTitleBarView(false, "确认尾款", null, null);
	}

	@Override
	protected void processLogic() {
		myDialog = new MyDialog(this);
		// The caller may have stored pay_amount as a double, float or int. Each getter returns 0
		// when the extra is absent or of another type, so the next type is tried. For example, an
		// int 5000 reads as 0, then 0, then 5000.
		pay_amount = getIntent().getDoubleExtra("pay_amount", 0);
		if (pay_amount <= 0) {
			pay_amount = getIntent().getFloatExtra("pay_amount", 0);
			if (pay_amount <= 0) {
				pay_amount = getIntent().getIntExtra("pay_amount", 0);
			}
		}
		isSeller = getIntent().getIntExtra("isSeller", 1); // 1买家
		// The field is locked only for exactly 1, and it then holds the formatted yuan value
		// followed by "元".
		if (isSeller == 1) {
			edt_input_weikuan.setEnabled(false);
			edt_input_weikuan.setText(StringUtils.yuanStr(pay_amount / 100.0) + "元");
		}
		if (isSeller == 0) {
			textView2.setText(R.string.txt_seller_wk);
		} else {
			textView2.setText(R.string.txt_buyer_wk);
		}
	}

	@Override
	protected void setListener() {
		final String order_no = getIntent().getStringExtra("order_no");
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a buyer the text ends in "元", so parsing fails. Because isSeller is not 0,
				// execution continues with mStr 0 and reaches changeStatus(5, order_no, 0), whose
				// buy-order request does not use the amount.
				String money = edt_input_weikuan.getText().toString();
				double mStr = 0;
				try {
					// A non-numeric entry is logged; a seller is asked to enter an amount again.
					mStr = Double.parseDouble(money);
				} catch (Exception e) {
					e.printStackTrace();
					if (isSeller == 0 && !TextUtils.isEmpty(money)) {
						showBaseToast("请输入金额");
						return;
					}
				}
				if (TextUtils.isEmpty(money)) {
					showBaseToast("请输入金额");
				} else if (mStr >= 10000000) { // 输入金额不能大于一千万
					showBaseToast("输入金额不能大于1千万");
				} else {
					changeStatus(5, order_no, mStr);
				}
			}
		});

		textView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigationHelper.makecall(MakeSureWK.this, AppSettings.KEFU_TEL);
			}
		});
	}

	public void changeStatus(final int change, final String order_no, final double money) {
		myDialog.show();
		if (isSeller == 0) {
			myDialog.setMessage("双方确认成功后，您将成功收取定金");
		} else {
			myDialog.setMessage("双方确认后,您的定金将支付给卖家,请确认您已付清尾款");
		}
		myDialog.showTwoBtn();
		myDialog.OnSure(new MyDialog.DialogSureListener() {

			@Override
			public void OnSureClick(View v) {
				// The buy-order request is built first, and a seller's request replaces it with
				// status 7 and the amount attached.
				url = APIURL.getBuyCarOrderUrl(order_no, change, null);
				// Converts yuan to hundredths by rounding to the nearest hundredth: 12.5 becomes
				// 1250.
				int payM = (int) Math.round(money * 100);// 单位转换，分为单位
				if (isSeller == 0) {
					url = APIURL.getSellCarOrderUrl(order_no, 7, null, payM + "");
				}
				// The dialog is dismissed right after the request is sent, without waiting for the
				// reply.
				APIRequest.get(url, new APIRequestListener(MakeSureWK.this) {

					@Override
					public void onSuccess(APIResult result) {
						// The success work is posted to the UI thread because it touches the toast
						// and the activity's lifecycle.
						MakeSureWK.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showBaseToast("确认成功");
								setResult(1024);
								// Only a buyer is taken to the appraisal screen, which is started
								// before this screen finishes.
								if (isSeller != 0) {
									toAddAppraise();
								}
								MakeSureWK.this.finish();
							}
						});
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						showBaseToast(msg);
					}
				});
				myDialog.dismiss();
			}
		});
	}

	private void toAddAppraise() {
		Intent intent = new Intent(this, AddAppraiseActivity.class);
		intent.putExtra("car_name", car_name);
		intent.putExtra("car_price", car_price);
		intent.putExtra("car_url", car_url);
		intent.putExtra("origin_id", origin_id);
		intent.putExtra("sou_user_id", sou_user_id);
		startActivity(intent);
	}
}
