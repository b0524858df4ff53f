/*
 * Lets the user pick a consumer-loan product, a down-payment ratio, a term and a total price, then
 * opens the result screen with the computed amounts. Products come from the "datas" extra or, if
 * that is missing or empty, from a product-list request. Both paths end in initRateArray and then
 * setItemData. The selected product is tracked by curIndex. The dialog changes it, and setItemData
 * and doCalcuLate read it.
 */
package com.seltanix.activity.cusloan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanProductEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CusloanCalculateActivity extends BaseMVPActivity {
	/**
	 * Index into data of the shown product; it starts at 0 and changes only through the selection
	 * dialog.
	 */
	private int curIndex;

	@Bind(R.id.rate_tv)
	TextView mRateTv;
	@Bind(R.id.name_tv)
	TextView mNameTv;
	@Bind(R.id.money_edit)
	ClearEditText mMoneyEdit;
	@Bind(R.id.rate_radiogroup)
	RadioGroup mRateRadiogroup;
	@Bind(R.id.deadline_radiogroup)
	RadioGroup mDeadlineRadiogroup;
	@Bind(R.id.calcu_btn)
	Button mCalcuBtn;
	@Bind(R.id.deadline_12)
	RadioButton mDeadline12;
	@Bind(R.id.deadline_24)
	RadioButton mDeadline24;
	@Bind(R.id.deadline_36)
	RadioButton mDeadline36;
	/**
	 * Nine ratio buttons whose positions must line up with the entries of calcu_rate_array used in
	 * setdownPayment.
	 */
	@Bind({ R.id.rate_10, R.id.rate_20, R.id.rate_30, R.id.rate_40, R.id.rate_50, R.id.rate_60, R.id.rate_70,
			R.id.rate_80, R.id.rate_90 })
	List<RadioButton> rateRadios;
	@Bind(R.id.name_rl)
	RelativeLayout mNameRl;
	ArrayList<CusloanProductEntity> data = new ArrayList<>();

	private static final String TAG = CusloanCalculateActivity.class.getSimpleName();

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cusloan_calculate);
		setTitleBarView(false, "计算器", "", null);
		ButterKnife.bind(this);
		// May return null, which init treats the same as an empty list.
		data = getIntent().getParcelableArrayListExtra("datas");
		// 初始化数据
		init();

	}

	/**
	 * 初始 化
	 */
	private void init() {
		// With no passed-in products the screen stays blank until the request succeeds, and the
		// click handlers do nothing while data is empty.
		if (data == null || data.size() == 0) {
			initData();
		} else {
			initRateArray();
			setItemData();
		}
	}

	private void initData() {
		APIRequest.get(APIURL.CUSLOAN_PRODUCT_LIST, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();

				if (result != null) {
					data = result.getArray(new TypeToken<ArrayList<CusloanProductEntity>>() {
					});
					if (data != null && data.size() != 0) {
						initRateArray();
						setItemData();
					}
				}
			}

			@Override
			public void onGetDataFailed(String error_msg, int error_code) {
				closeProgressDialog();
				showBaseToast(error_msg);
			}
		});
	}

	/**
	 * Holds the rate strings in resource order so that indexOf gives the matching button position.
	 */
	private ArrayList rateArray =new ArrayList();
	private void initRateArray(){
		rateArray.clear();
		String[] rate=getResources().getStringArray(R.array.calcu_rate_array);
		rateArray.addAll(Arrays.asList(rate));
	}

	/**
	 * 设置首付
	 * @param downPayment
     */
	private void setdownPayment(String downPayment){
		// The match is an exact string comparison, so the product's down_payment must be spelled
		// exactly as in the resource array.
		int firstIndex=rateArray.indexOf(downPayment);
		if(firstIndex==-1){
			showBaseToast("首付格式不正确，需要0.X格式");
		}else{
			// Buttons below the minimum ratio are disabled and the minimum is checked. For
			// firstIndex 2, buttons 0 and 1 are disabled and button 2 is checked. When there is no
			// match, the buttons keep their previous state.
			for (int i=0;i<rateRadios.size();i++){
				RadioButton radioButton=rateRadios.get(i);
				if(i<firstIndex){
					radioButton.setEnabled(false);
				}else{
					radioButton.setEnabled(true);
				}
				if(i==firstIndex){
					radioButton.setChecked(true);
				}
			}
		}
	}

	private void setItemData() {
		CusloanProductEntity item = data.get(curIndex);
		mNameTv.setText(item.name);
		// annual_rate is a decimal string scaled to percent, so "0.05" shows 5 before formatting.
		// A non-numeric value throws NumberFormatException.
		mRateTv.setText(StringUtils.yuan(Double.parseDouble(item.annual_rate) * 100) + "%");
		setdownPayment(item.down_payment);
		// Terms at or above deadline_lowest are enabled and the lowest is checked. Any value other
		// than 12, 24 or 36 leaves the term buttons as they were.
		if (12 == item.deadline_lowest) {
			mDeadline12.setEnabled(true);
			mDeadline24.setEnabled(true);
			mDeadline36.setEnabled(true);
			mDeadline12.setChecked(true);
		} else if (24 == item.deadline_lowest) {
			mDeadline12.setEnabled(false);
			mDeadline24.setEnabled(true);
			mDeadline36.setEnabled(true);
			mDeadline24.setChecked(true);
		} else if (36 == item.deadline_lowest) {
			mDeadline12.setEnabled(false);
			mDeadline24.setEnabled(false);
			mDeadline36.setEnabled(true);
			mDeadline36.setChecked(true);
		}
	}

	@OnClick({ R.id.name_rl, R.id.calcu_btn })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.name_rl:
			if (data != null && data.size() != 0) {
				selectProduct();
			}
			break;
		case R.id.calcu_btn:
			if (data != null && data.size() != 0) {
				doCalcuLate();
			}
			break;
		}
	}

	private String[] getProductNames() {
		String[] result = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			CusloanProductEntity item = data.get(i);
			result[i] = item.name;
		}
		return result;
	}

	private void selectProduct() {
		new AlertDialog.Builder(this).setTitle("选择方案")
				.setSingleChoiceItems(getProductNames(), curIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						curIndex = which;
						setItemData();
					}
				}).show();
	}

	private float getDownPayment() {
		int id = mRateRadiogroup.getCheckedRadioButtonId();
		RadioButton radioButton = (RadioButton) mRateRadiogroup.findViewById(id);
		// Each rate button's tag must be a string that parses as a float fraction, such as "0.5".
		return Float.parseFloat(radioButton.getTag().toString());
	}

	private int getDeadline() {
		// Falls back to 12 when no term button is checked.
		int deadline = 12;
		if (mDeadline12.isChecked()) {
			deadline = 12;
		} else if (mDeadline24.isChecked()) {
			deadline = 24;
		} else if (mDeadline36.isChecked()) {
			deadline = 36;
		}
		return deadline;
	}

	private void doCalcuLate() {
		CusloanProductEntity item = data.get(curIndex);
		String moneyStr = mMoneyEdit.getText().toString().trim();

		if (TextUtils.isEmpty(moneyStr)) {
			showBaseToast("请输入总价");
		} else {
			double money=0;
			try{
				money=Double.parseDouble(moneyStr);
			}catch(Exception e){
				showBaseToast("请输入正确的总价");
				return;
			}
			// Input is in units of ten thousand, so the minimum of 2 means 20000.
			if(money<2){
				showBaseToast("请输入≥2万的总价");
			}else{
				// For an input of 30 the total is 300000. With a checked tag of 0.5, the down
				// payment and loan are each 150000. Both come from float products truncated to
				// long.
				long moneyLong=(long)(money*10000);
				long shoufuMoney=(long)(moneyLong*getDownPayment());
				long daikuanMoney=(long)(moneyLong*(1-getDownPayment()));
				Intent intent = new Intent(this, CusloanCalculateResultActivity.class);
				intent.putExtra("id", item.id);
				intent.putExtra("name", item.name);
				intent.putExtra("rate", item.annual_rate);
				intent.putExtra("down_payment", getDownPayment());
				intent.putExtra("deadline", getDeadline());
				// The "money" extra carries the loan amount, not the total price.
				intent.putExtra("money", daikuanMoney);
				intent.putExtra("shoufuMoney", shoufuMoney);
				startActivity(intent);
			}
		}
	}

}
