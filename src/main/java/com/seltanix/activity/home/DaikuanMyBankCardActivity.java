/*
 * Shows a form for card number, holder name and phone. As soon as the views are found, it fetches
 * the stored card to prefill the fields. The submit button validates the fields in onClick and
 * then posts them as JSON through bindBankCard, closing the screen on success. setListener only
 * wires the button, and processLogic does nothing.
 */
package com.seltanix.activity.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BankCardEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡
 */
public class DaikuanMyBankCardActivity extends BaseActivity implements View.OnClickListener{

	private Button submit_ok;
	private LinearLayout rootLayout;
	private EditText customer_bankcard;//银行卡号
	private EditText customer_name;
	private EditText customer_tel;
	
	@Override
	protected void findViewById() {
		customer_bankcard = (EditText) findViewById(R.id.customer_bankcard);
		customer_name = (EditText) findViewById(R.id.customer_name);
		customer_tel = (EditText) findViewById(R.id.customer_tel);
		submit_ok = (Button) findViewById(R.id.submit_ok);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		FontsManager.changeFonts(rootLayout, getApplicationContext());
		// Fires the prefill request right after lookup, so the EditTexts already exist when the
		// callback fills them.
		getBankCardInfo();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.daikuan_my_bankcard);
		setTitleBarView(true, getString(R.string.daikuan_bankcard_title), null, null);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		submit_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//提交
		case R.id.submit_ok:
			// Checks run in order and only the first empty field's message shows. The card number
			// is checked and sent untrimmed, while name and phone are trimmed first.
			if(TextUtils.isEmpty(customer_bankcard.getText())){
				showToast("银行卡不能为空");
			}else if(TextUtils.isEmpty(customer_name.getText().toString().trim())){
				showToast("姓名不能为空");
			}else if(TextUtils.isEmpty(customer_tel.getText().toString().trim())){
				showToast("电话不能为空");
			}else{
				bindBankCard(customer_bankcard.getText().toString(), customer_name.getText().toString().trim(), customer_tel.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	
	private void bindBankCard(String card_no, String owner_name, String owner_tel){
		String url = APIURL.URL_POST_DAIKUAN_BANK_CARD;
		// Returns before any JSON is built when offline, so no request is sent.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject param = new JSONObject();
		// If a put throws, the exception is only printed, and the request still goes out with
		// whatever keys were added.
		try {
			param.put("card_no", card_no);
			param.put("owner_name", owner_name);
			param.put("owner_tel", owner_tel);

		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		// The body is the JSON text, with keys card_no, owner_name and owner_tel.
		APIRequest.post(param.toString(), url, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				Toast.makeText(getApplicationContext(), "绑定银行卡成功", Toast.LENGTH_SHORT).show();
				// Closing on success returns the user to the screen that opened this one.
				finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				showToast(msg);
			}
		});

	}
	
	private void getBankCardInfo(){
		APIRequest.get(APIURL.URL_GET_DAIKUAN_CARD_INFO, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				// A null result or a null entity leaves the fields as they are, empty unless the
				// user has already typed.
				if(result != null){
					final BankCardEntity bankCard = result.getObj(BankCardEntity.class);
					if(bankCard != null){
						// runOnUiThread makes the setText calls run on the main thread, whatever
						// thread delivers the callback.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								customer_bankcard.setText(bankCard.card_no);
								customer_name.setText(bankCard.owner_name);
								customer_tel.setText(bankCard.owner_tel);
							}
						});
					}
				}
			}
			
			@Override
			public void onGetDataFailed(String msg, int code) {
				
			}
		});
	}
	/**
	 * The application context lets the toast outlive this activity, for example after finish.
	 */
	private void showToast(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
