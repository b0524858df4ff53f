/*
 * Screen for the margin service: it shows the frozen amount cached on the MyWallet singleton, then
 * refreshes that amount and a transaction list with two asynchronous GET requests. The request
 * callbacks don't touch views themselves; they post their results to mHandler as message 3 for
 * wallet data and message 1 for the list. Clicks on the two action rows read identify_lever and
 * canFreezeRefund from the same singleton to choose between a toast and opening another screen,
 * and this screen finishes whenever it navigates.
 */
package com.seltanix.activity.wallet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.certification.ServiceMoneyActivity;
import com.seltanix.activity.wallet.adapter.TransactionAdapter;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.entity.TransactionEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyMarginServiceActivity extends BaseActivity {

	private LinearLayout rootLayout;
	private LinearLayout layout_thaw;
	private LinearLayout layout_pay_margin;
	private ListView list_margin;
	private TextView tv_margin_balance;
	private ArrayList<TransactionEntity> transactionList = null;
	private TransactionAdapter mAdapter = null;
	private MyDialog myDialog;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_margin);
		setTitleBarView(false, "交易担保服务", null, null);
	}

	@Override
	protected void findViewById() {
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		FontsManager.changeFonts(rootLayout, this);//设置字体
		layout_thaw = (LinearLayout) findViewById(R.id.layout_thaw);
		layout_pay_margin = (LinearLayout) findViewById(R.id.layout_pay_margin);
		tv_margin_balance = (TextView) findViewById(R.id.tv_margin_balance);
		layout_pay_margin.setOnClickListener(this);
		tv_margin_balance.setOnClickListener(this);
		list_margin = (ListView) findViewById(R.id.list_margin);
		
		// Shows the cached frozen amount at once; message 3 rewrites this label when the wallet
		// request returns.
		tv_margin_balance.setText(MyWallet.getInstance().getFreezeAmountStr());
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		layout_thaw.setOnClickListener(this);
		layout_pay_margin.setOnClickListener(this);
		// A level of 0 opens the certification prompt, but both requests below are still sent
		// behind it.
		if (MyWallet.getInstance().identify_lever == 0) {
			toRenZheng();
		}
		getCjjBalance();
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_thaw:
			// Levels 0 and 1 count as not enrolled; only a higher level with canFreezeRefund equal
			// to 1 reaches the unfreeze screen.
			if(MyWallet.getInstance().identify_lever<=1){
				showBaseToast("你还未开通担保服务，请先开通");
			} else {
				if(MyWallet.getInstance().canFreezeRefund==1){
					Intent intent = new Intent(MyMarginServiceActivity.this,MarginUnfreezeActivity.class);
					startActivity(intent);
					finish();
				} else {
					showBaseToast("你还有订单未处理完，暂不能解冻担保金");
				}
			}
			break;
		case R.id.layout_pay_margin:
			// Only level 2 counts as already enrolled; 0, 1 or any other value goes on to the
			// payment screen, with identify_name passed as the "name" extra.
			if (MyWallet.getInstance().identify_lever == 2) {
				showBaseToast("你已开通担保服务");
			} else {
				Intent intent = new Intent(MyMarginServiceActivity.this,ServiceMoneyActivity.class);
				intent.putExtra("name", MyWallet.getInstance().identify_name);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

    /**
     * Toast wrapper that catches and prints any exception thrown while building or showing the
     * toast; both request failure callbacks use it.
     */
    private void showToast(String msg){
    	try{
    		Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

	private void getCjjBalance() {
		APIRequest.get(APIURL.URL_GET_MY_WALLET, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				if (result != null) {
					MyWalletEntity wallet = result.getObj(MyWalletEntity.class);
					// The wallet object is posted even when getObj returns null; the handler then
					// keeps the old cached data and only redraws the label.
					Message message = mHandler.obtainMessage(3);
					message.obj = wallet;
					mHandler.sendMessage(message);
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// Failures whose message contains the not-certified text are not shown, so an
				// uncertified user sees only the dialog.
				if(!msg.contains("未认证")){
					showToast(msg);
				}
			}
		});
	}

	/**
	 * Applies the posted results: what 1 installs a new transaction list, what 3 stores wallet
	 * data and redraws the balance, and other codes are ignored; returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				transactionList = (ArrayList<TransactionEntity>) msg.obj;
				// The adapter is created for the first list and reused afterwards, with
				// setDataList replacing its data before the refresh.
				if (mAdapter == null) {
					mAdapter = new TransactionAdapter(MyMarginServiceActivity.this, transactionList);
					list_margin.setAdapter(mAdapter);
				} else {
					mAdapter.setDataList(transactionList);
				}
				mAdapter.notifyDataSetChanged();
				break;
		case 3:
			MyWalletEntity myWalletEntity = (MyWalletEntity) msg.obj;
			if (myWalletEntity != null) {
				MyWallet.getInstance().setWalletData(myWalletEntity);
			}
			tv_margin_balance.setText(MyWallet.getInstance().getFreezeAmountStr());
			break;
			}
			return false;
		}
	});

	private void initData() {

		APIRequest.get(APIURL.getTranRecordUlr(1,0),new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				if(result != null){
					ArrayList<TransactionEntity> trans_datas = result.getArray(new TypeToken<ArrayList<TransactionEntity>>(){});
					// A null or empty list posts nothing, so the ListView keeps whatever it showed
					// before.
					if(trans_datas != null && trans_datas.size()>0){
						Message msg = mHandler.obtainMessage(1);
						msg.obj = trans_datas;
						mHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				showToast(msg);
			}
		});
	}

	private void toRenZheng() {
		// Nothing is shown once the activity is finishing; the dialog is built once and reused on
		// later calls.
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

			// 确定
			myDialog.OnSure(new MyDialog.DialogSureListener() {

				@Override
				public void OnSureClick(View v) {
					myDialog.dismiss();
					Intent intent = new Intent(MyMarginServiceActivity.this, ApplyCertifitionActivity.class);
					startActivity(intent);

				}
			});
			// 取消按钮
			myDialog.onEdit(new MyDialog.DialogEditListener() {

				@Override
				public void onEitdClick(View v) {
					myDialog.dismiss();

				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		 
	}
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  // Request code 200 is passed back to this screen's caller as result code 200 and the
		  // screen closes; resultCode and data are not read.
		  if(requestCode==200){
			  setResult(200);
			  finish();
		  }
	  }
}
