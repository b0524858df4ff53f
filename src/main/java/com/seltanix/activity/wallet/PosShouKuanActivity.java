/*
 * Collects a payment through a POS card terminal. The launching Intent supplies the order and its
 * amounts, and the screen shows the account holder and the amount due. While the user edits the
 * amount, a watcher recomputes the fee labels. On submit, the code checks verification, the amount
 * range and a stored agreement flag, then posts a charge request; the reply goes through mHandler
 * to LakalaPayment, whose businessListener callbacks show the result panel or a toast. pay_amount,
 * has_pay_amount and ya are shared by processLogic, onActivityResult and the submit check.
 */
package com.seltanix.activity.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.subscriptions.ProvisionPosActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Charge;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.lakala.cashier.ui.core.BusinessCode;
import com.lakala.cashier.ui.core.BusinessListener;
import com.lakala.cashier.ui.core.LakalaPayment;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PosShouKuanActivity extends BaseActivity {

	private static final String TAG = PosShouKuanActivity.class.getSimpleName();
	
	private static final int DECIMAL_DIGITS = 2;
	/**
	 * Cap on the fee shown in text_poundage. At 0.6% the cap is reached at an amount of about
	 * 3333.33, since 3333.33 * 0.006 ≈ 20.
	 */
	private static final int MAX_SERVER_FEE = 20;
	
	private ImageView iv_clean;
	private TextView text_all_price;
	private TextView text_has_price;
	private EditText edit_amount;
	private Button btn_commit_makesure;
	private TextView tv_name;
	private TextView text_shengyu_amount;
	private TextView text_real_amount;
	private TextView text_poundage;

	private ImageView trade_ok;

	private MyDialog myDialog;
	private String order_no;
	private String originId;
	private RelativeLayout layout_has_price;
	private RelativeLayout layout_all_price;
	private LinearLayout layout_trade_result;
	private LinearLayout layout_real_amount;
	private LinearLayout next_ll;
	private RelativeLayout lly_rootlayout;
	private TextView text_txt_price;

	private TextView tv_change_price;
	
	/**
	 * Set only in processLogic and onActivityResult, already divided by 100; read only by the
	 * submit check.
	 */
	private double ya;
	
	/**
	 * Taken from the Intent or from PosShouKuanMdActivity's result, and divided by 100 only for
	 * display; toPosCharge sends it unscaled.
	 */
	private double pay_amount;
	
	/**
	 * Read once from the Intent and subtracted from pay_amount before that difference is divided
	 * by 100.
	 */
	private double has_pay_amount;
	
	/**
	 * Holds the amount of the last submitted request, in the units typed into edit_amount.
	 */
	private double shou_amount;
	private String car_name;
	private String car_price;
	private String car_url;
	private TextView mTv1;
	private TextView mTv2;
	
	/**
	 * Defaults to 7 when the Intent has no "payType" extra; sent to the server as "type" and used
	 * to choose the price display and the balance check.
	 */
	private int payType;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_pos_shoukuan);
		setTitleBarView(false, "POS机收款", null, null);
	}

	@Override
	protected void findViewById() {
		lly_rootlayout = (RelativeLayout) findViewById(R.id.lly_rootlayout);

		edit_amount = (EditText) findViewById(R.id.edit_amount);
		btn_commit_makesure = (Button) findViewById(R.id.btn_commit_makesure);
		tv_name = (TextView) findViewById(R.id.tv_name);
		text_all_price = (TextView) findViewById(R.id.text_all_price);
		text_has_price = (TextView) findViewById(R.id.text_has_price);
		text_txt_price = (TextView) findViewById(R.id.text_txt_price);

		layout_all_price = (RelativeLayout) findViewById(R.id.layout_all_price);
		layout_has_price = (RelativeLayout) findViewById(R.id.layout_has_price);
		// The filter runs before a change is committed and can shrink it; the watcher then sees
		// the accepted text and updates the fee labels.
		edit_amount.addTextChangedListener(mTextWatcher);
		edit_amount.setFilters(new InputFilter[]{lengthfilter});
		layout_trade_result = (LinearLayout) findViewById(R.id.layout_trade_result);
		trade_ok = (ImageView) findViewById(R.id.trade_ok);
		trade_ok.setOnClickListener(this);

		layout_real_amount = (LinearLayout) findViewById(R.id.layout_real_amount);
		next_ll = (LinearLayout) findViewById(R.id.next_ll);
		text_real_amount = (TextView) findViewById(R.id.text_real_amount);
		text_shengyu_amount = (TextView) findViewById(R.id.text_shengyu_amount);
		text_poundage = (TextView) findViewById(R.id.text_poundage);
		tv_change_price = (TextView) findViewById(R.id.tv_change_price);
		
		iv_clean = (ImageView) findViewById(R.id.iv_clean);
		mTv1 = (TextView) findViewById(R.id.tv_1);
		mTv2 = (TextView) findViewById(R.id.tv_2);
		
		setTextViewDrawableSize();
	}
	
	/**
	 * setCompoundDrawables draws a drawable only within the bounds already set on it, so the 28x28
	 * bounds must come first. The same Drawable instance is shared by both views.
	 */
	private void setTextViewDrawableSize(){
		Drawable d= getResources().getDrawable(R.drawable.car_detail_shoucang_yes);  
		d.setBounds(0, 0, 28, 28);
		mTv1.setCompoundDrawables(d, null, null, null);
		mTv2.setCompoundDrawables(d, null, null, null);
	}

	@Override
	protected void processLogic() {
		payType = this.getIntent().getIntExtra("payType", 7);
		originId = this.getIntent().getStringExtra("originId");
		order_no = this.getIntent().getStringExtra("order_no");
		// A missing extra leaves 0, which the submit check rejects for payType 6 and 7.
		pay_amount = this.getIntent().getDoubleExtra("pay_amount", 0);
		has_pay_amount = getIntent().getDoubleExtra("has_pay_amount", 0);
		car_url = getIntent().getStringExtra("car_url");
		car_name = getIntent().getStringExtra("car_name");
		car_price = getIntent().getStringExtra("car_price");

		// Builds the label from the cached wallet name plus the masked phone. With no user info,
		// only the wallet name is shown, and it may be null.
		String identify_name = MyWallet.getInstance().identify_name;
		UserInfo userinfo = AuthManager.instance.getUserInfo();
		if (userinfo != null) {
			String tel = userinfo.tel;
			// Masks characters 3 to 6 with "****", e.g. 13812345678 becomes 138****5678.
			// Only the characters at those positions are replaced.
			if (!TextUtils.isEmpty(tel) && tel.length() > 7) {
				String ostring = tel.substring(3, 7);
				String nstring = "****";
				tel = tel.substring(0, 3) + nstring + tel.substring(3 + ostring.length());

			}
			if (!TextUtils.isEmpty(identify_name)) {
				identify_name = identify_name + "（" + tel + ")";
			} else {
				identify_name = tel;
			}
		}
		tv_name.setText(identify_name);
		// Example for payType 7: pay_amount 500000 and has_pay_amount 200000 give ya 3000.0, which
		// is put in edit_amount. Because setText fires mTextWatcher, the fee labels fill in at
		// once.
		if (payType == 6) {
			text_txt_price.setText("收取定金：");
			text_all_price.setText((pay_amount / 100.0) + "元");
		} else if (payType == 7) {
			// ya is the outstanding balance in yuan. It stays 0 unless payType is 7 and pay_amount
			// exceeds has_pay_amount. The submit check compares the entered amount against it for
			// payType 7 only; other types have no balance to stay under.
			ya = pay_amount - has_pay_amount;
			if (ya > 0) {
				ya = ya / 100.0;
				edit_amount.setText("" + ya);
				text_shengyu_amount.setText("剩余尾款 " + ya
						+ " 元未收齐");
			}
		}

		// Tapping the total opens the price picker with request code 1, which onActivityResult
		// handles.
		layout_all_price.setOnClickListener(this);
	}

	@Override
	protected void setListener() {
		btn_commit_makesure.setOnClickListener(this);
		tv_change_price.setOnClickListener(this);
		iv_clean.setOnClickListener(this);

		// Wallet data arrives later through mHandler message 3, which refreshes the cached
		// verification level and then runs hasRenZheng.
		getCjjBalance();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.trade_ok:
			finish();
			break;

		case R.id.layout_all_price:
			Intent intent = new Intent(this, PosShouKuanMdActivity.class);
			startActivityForResult(intent, 1);
			break;
		// Shows the clear icon, moves the cursor to the end of the amount and forces the soft
		// keyboard open.
		case R.id.tv_change_price:
			iv_clean.setVisibility(View.VISIBLE);
			edit_amount.setSelection(edit_amount.getText().length());
			Context mContext = this.mContext;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(edit_amount, InputMethodManager.SHOW_FORCED);
			
			break;
		// mTextWatcher returns early on empty text, so the two fee labels have to be reset to 0.0
		// here.
		case R.id.iv_clean:
			edit_amount.setText("");
			text_poundage.setText("0.0");
			text_real_amount.setText("0.0");
			break;
		// Checks run in order: verification, non-empty text, a positive amount, the balance limit
		// for payType 7, a known total for payType 6 and 7, then the agreement flag. Any failing
		// check shows a toast or a dialog and stops.
		case R.id.btn_commit_makesure:
			if (!hasRenZheng()) {
				return;
			}
            String amount = edit_amount.getText().toString();
            if(TextUtils.isEmpty(amount)){
				showBaseToast("请输入金额");
				return;
            }
            
            double m = 0;
            try{
            	m = Double.parseDouble(amount);
            	if(m <= 0){
            		showBaseToast("请输入大于零金额");
            		return;
            	}
            	
            	// Example: with ya 3000.0, entering 3500 is rejected and 3000 passes.
            	if(payType == 7 && m > ya){
            		showBaseToast("收取金额不能大于剩余尾款");
            		return ;
            	}
            	
            }catch(Exception e){
            	
            }
            
            if ((payType == 6 || payType == 7) && pay_amount <= 0) {
            	showBaseToast("请输入成交金额");
            	return;
			}
            
            // Without the stored "agreed_pos" flag, the terms screen opens and nothing is charged;
            // the user must tap submit again afterwards.
            boolean readed_flag = SharedPreferencesUtils
            		.getBoolean(this, "agreed_pos", false);

            
            if (readed_flag) {
            	// The button stays disabled until either request callback re-enables it, so
            	// repeated taps cannot post another charge while one is pending.
            	btn_commit_makesure.setEnabled(false);
            	shou_amount = m;
            	toPosCharge(shou_amount);
            } else {
            	Intent in = new Intent(this, ProvisionPosActivity.class);
            	startActivity(in);
            }
            
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1) {
			try {
				pay_amount = data.getDoubleExtra("pay_amount", 0);
				text_all_price.setText((pay_amount / 100.0) + "元");
				if(payType == 7) {
					ya = pay_amount - has_pay_amount;
					if (ya > 0) {
						ya = ya / 100.0;
						edit_amount.setText("" + ya);
					}
				}

			} catch (Exception e) {
			}
			
		}
	}

	/**
	 * Posts the charge with "amount" as typed (already divided by 100), "type", the optional
	 * "originId" and "orderId", and the unscaled "pay_amount". A successful reply is passed to
	 * mHandler as message 4.
	 */
	private void toPosCharge(double m) {
		UIUtils.showDialog(this, "正在调用支付接口，请稍候...", false);
		JSONObject obj = new JSONObject();
		try {
			obj.putOpt("amount", m);
			obj.putOpt("type", payType);
			if (!TextUtils.isEmpty(originId)) {
				obj.putOpt("originId", originId);
			}
			if (!TextUtils.isEmpty(order_no)) {
				obj.putOpt("orderId", order_no);
			}
			obj.putOpt("pay_amount", pay_amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		APIRequest.post(obj.toString(), APIURL.URL_POST_POS_SHOUDAN,
				new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				btn_commit_makesure.setEnabled(true);

				// "请求出错" is neither "success" nor "invalid", so showMsg joins the title and both
				// detail lines into one dialog.
				if (result == null) {
					showMsg("请求出错", "请检查URL",
							"URL无法获取密串charge");
				} else {
					// If no Charge is parsed, msg.obj stays null, and that null is passed on to
					// startPayment.
					Message msg = mHandler.obtainMessage(4);
					Charge charge = result.getObj(Charge.class);
					if (charge != null) {
						msg.obj = charge.lakalaInfo;
					}
					mHandler.sendMessage(msg);
				}

			}

			@Override
			public void onGetDataFailed(String msg, int statusCode) {
				UIUtils.dismissDialog();
				btn_commit_makesure.setEnabled(true);
				showBaseToast(msg);
			}
		});
	}

	/**
	 * The Handler is created together with the activity, so it uses the looper of the thread that
	 * created the activity. Network callbacks post to it, and its callback code touches views and
	 * starts the payment. Returning false also lets the Handler's own handleMessage run.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Copies the wallet's verification level and password flag into the cached
				// UserInfo, so hasRenZheng can act on fresh data and may show its dialog as soon
				// as the screen loads.
				MyWalletEntity data = (MyWalletEntity) msg.obj;
				if (data != null) {
					MyWallet.getInstance().setWalletData(data);
					UserInfo userInfo = AuthManager.instance.getUserInfo();
					if (userInfo != null) {
						userInfo.identify_lever = data.identify_lever;
						userInfo.hasChargePassword = data.hasChargePassword;
					}
				}
				hasRenZheng();
				break;
			case 4:

				String strParm = (String) msg.obj;
				LakalaPayment payment = LakalaPayment.getInstance();
				payment.startPayment(PosShouKuanActivity.this,
						businessListener, strParm);

				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Replaces the input area with the result panel, whose trade_ok button finishes the activity.
	 */
	private void setTradeResultVisible() {
		layout_trade_result.setVisibility(View.VISIBLE);
		next_ll.setVisibility(View.GONE);
	}

	/**
	 * "success" only shows the result panel, and "invalid" replaces the whole message. Any other
	 * title gets each non-empty detail appended on its own line; for example, ("T","a","") gives
	 * "T\na".
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (str.equals("success")) {
			setTradeResultVisible();

		} else {

			if (title.equals("invalid")) {

				str = "未安装支付插件，请先安装";
			} else {
				if (msg1 != null && msg1.length() != 0) {
					str += "\n" + msg1;
				}

				if (msg2 != null && msg2.length() != 0) {
					str += "\n" + msg2;
				}
			}
			builder.setPositiveButton("OK", null);
			builder.setMessage(str);
			builder.setTitle("提示");
			builder.create().show();
		}

	}

	BusinessListener businessListener = new BusinessListener() {

		@Override
		public void onBusinessSucceed(BusinessCode businessCode,
				String extrasString) {
			// Only these three business codes reveal the result panel. RECHARGE is matched by enum
			// name, not by constant. For any other code the form stays as it is.
			if (businessCode == BusinessCode.ORDER_COLLECTION
					|| businessCode == BusinessCode.PHONE_RECHARGE || businessCode.name().equals("RECHARGE") ) {
				setTradeResultVisible();
			}

		}

		@Override
		public void onBusinessFailed(BusinessCode businessCode,
				String extrasString, String errorString) {
			// Failure, timeout and interruption only show a toast; the form stays, so the user can
			// submit again.
			showBaseToast("支付失败:" + errorString);
		}

		@Override
		public void onBusinessTimeout(BusinessCode businessCode) {
			showBaseToast("支付超时");
		}

		@Override
		public void onInterrupted(BusinessCode businessCode, int oldState,
				String oldMessage) {
			showBaseToast("支付中断退出");
		}

	};

	private void getCjjBalance() {
		APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				if (result != null) {
					MyWalletEntity entity = result
							.getObj(MyWalletEntity.class);
					Message msg = mHandler.obtainMessage(3);
					msg.obj = entity;
					mHandler.sendMessage(msg);
				}

			}

			@Override
			public void onGetDataFailed(String msg, int statusCode) {
				// Failure messages containing 未认证 are not shown. For those, the verification
				// prompt comes from hasRenZheng instead.
				if (!msg.contains("未认证"))
					showBaseToast(msg);
			}
		});
	}


	/**
	 * Returns false, and shows the prompt, only when user info exists and both the cached user and
	 * the wallet report level 0. With no user info it returns true.
	 */
	private boolean hasRenZheng() {
		boolean res = true;
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		if (userInfo != null && userInfo.identify_lever == 0
				&& MyWallet.getInstance().identify_lever == 0) {
			toRenZheng();
			res = false;
		}
		return res;
	}

	/**
	 * One MyDialog is reused for every prompt, and nothing is shown once the activity is
	 * finishing. Confirming opens ApplyCertifitionActivity; the other button just dismisses the
	 * dialog.
	 */
	private void toRenZheng() {
		if (!isFinishing()) {
			if (myDialog == null) {
				myDialog = new MyDialog(this);
			}

			myDialog.toShow();
			myDialog.setTitle("提示！");
			myDialog.setMessage(getString(R.string.renzheng_txt));
			myDialog.setButtonName("取消", "立即认证");
			myDialog.showTwoBtn();
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.OnSure(new MyDialog.DialogSureListener() {

				@Override
				public void OnSureClick(View v) {
					myDialog.dismiss();
					Intent intent = new Intent(PosShouKuanActivity.this,
							ApplyCertifitionActivity.class);
					startActivity(intent);
				}
			});
			myDialog.onEdit(new MyDialog.DialogEditListener() {

				@Override
				public void onEitdClick(View v) {
					myDialog.dismiss();

				}
			});
		}
	}

	private void posSuccess() {
		if (!isFinishing()) {
			if (myDialog == null) {
				myDialog = new MyDialog(this);
			}

			myDialog.toShow();
			myDialog.setTitle("提示！");
			myDialog.setMessage("收款提交成功，预计1个工作日到账");
			myDialog.setSureName("确认");
			myDialog.showRightBtn();
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.setCancelable(false);
			myDialog.OnSure(new MyDialog.DialogSureListener() {

				@Override
				public void OnSureClick(View v) {
					myDialog.dismiss();
					// RESULT_FIRST_USER is 1, so the caller receives result code 1001 before this
					// screen closes.
					setResult(RESULT_FIRST_USER + 1000);
					finish();

				}
			});
		}
	}
	
	// Limits the amount to 7 digits and DECIMAL_DIGITS decimal places
	InputFilter lengthfilter = new InputFilter() {

		// Runs on every edit. Empty source (a deletion) passes through unchanged. Digits are
		// counted without the dot, so once 7 digits exist, all further input is dropped. Example:
		// dest "123456.7" counts 7 and rejects. The decimals are checked only for input after the
		// dot.
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			
			if (!"".equals(source.toString())) {
				String dValue = dest.toString();
				
				int temp = dValue.contains(".") ? dValue.length()-1 :
					dValue.length();
				
				if(temp >= 7) {
					// Returning an empty sequence drops the whole insertion, leaving dest
					// unchanged.
					return "".subSequence(0, 0);
				} else {
					String[] splitArray = dValue.split("\\.");
					// The decimal check applies only when the cursor is after the dot, so digits
					// can still be inserted before the dot of "12.34".
					if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
						String dotValue = splitArray[1];
						// With two decimals already present, diff is 1 and one char is cut from
						// the end of source. Example: dest "12.34", typing "5" after the dot
						// returns an empty sequence. With one decimal, diff is 0 and input is kept.
						int diff = (dotValue.length() + 1)
								- DECIMAL_DIGITS;
						if (diff > 0) {
							return source.subSequence(start, end - diff);
						}
					}
				}
			}
			// Returning null tells the framework to accept the source unchanged.
			return null;

		}
	};

	/**
	 * Only onTextChanged does work. It also fires for programmatic setText calls, such as those in
	 * processLogic and onActivityResult.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = s.toString();
			if (TextUtils.isEmpty(str)) {
				return ;
			}
			
			setRealAmount(str);
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	// Fee is 0.6% of the amount; the debit card fee is capped at MAX_SERVER_FEE
	private void setRealAmount(String str) {
		try {
			// Text that does not parse, such as a lone ".", throws and is caught, so both labels
			// keep their previous values.
			double total_amount = Double.parseDouble(str);
			
			// Example: 1000 gives 6.0, and 5000 gives 30, which is capped to 20.
			double chuxu_server = total_amount * 0.006;
			
			if(chuxu_server > MAX_SERVER_FEE) {
				chuxu_server = MAX_SERVER_FEE;
			}
			
			if(chuxu_server >= MAX_SERVER_FEE) {
				chuxu_server = MAX_SERVER_FEE;
			}
			
			// BigDecimal rounds the double half-up to 2 places; for example, 1234.56 * 0.006 =
			// 7.40736 becomes 7.41.
			BigDecimal chuxu_server_decimal = new BigDecimal(chuxu_server);   
			double  chuxu_server_show = chuxu_server_decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			
			text_poundage.setText(chuxu_server_show + "");
			// text_real_amount gets the same 0.6% without the cap, so 5000 shows 30.0 there but
			// 20.0 in text_poundage.
			double xinyong_server= total_amount * 0.006;

			BigDecimal xinyong_server_decimal = new BigDecimal(xinyong_server);    
			double xinyong_server_show = xinyong_server_decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
			
			text_real_amount.setText(xinyong_server_show +"");
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
