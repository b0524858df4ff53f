/*
 * Lets the user pick one customer level out of four lettered rows or a "none" row, then hands the
 * choice back to the caller. An incoming "lever" extra preselects a row. setCheck keeps one row
 * marked in both the icons and the isCheck flags, and the confirm button turns those flags into a
 * text such as "A级". Outside edit mode that text goes straight back as result code 2. In edit mode
 * it is first posted to the server with the customer id, and the same result is returned only
 * after the post succeeds.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerInfoEntity;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CusLeverActivity extends BaseActivity {

	private RelativeLayout layout_lever_no;
	private RelativeLayout layout_lever_a;
	private RelativeLayout layout_lever_b;
	private RelativeLayout layout_lever_c;
	private RelativeLayout layout_lever_d;
	private LinearLayout layout_lever_pro;
	private Button btn_sure;
	private ImageView img_lever_no;
	private ImageView img_lever_a;
	private ImageView img_lever_b;
	private ImageView img_lever_c;
	private ImageView img_lever_d;
	private boolean isCheckNo;
	private boolean isCheckA;
	private boolean isCheckB;
	private boolean isCheckC;
	private boolean isCheckD;
	private String custom_id;
	private boolean isEdit;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cus_lever);
		setTitleBarView(false, "客户等级", null, null);
	}
	/**
	 * Set on each confirm from the checked row; with nothing or the "no" row checked, the result is
	 * the empty string.
	 */
	private String des="";
	@Override
	protected void findViewById() {
		layout_lever_pro = (LinearLayout)findViewById(R.id.layout_lever_pro);
		// The status screen uses this same layout and does not make this section visible.
		layout_lever_pro.setVisibility(View.VISIBLE);
		layout_lever_no = (RelativeLayout)findViewById(R.id.layout_lever_no);
		layout_lever_a = (RelativeLayout)findViewById(R.id.layout_lever_a);
		layout_lever_b = (RelativeLayout)findViewById(R.id.layout_lever_b);
		layout_lever_c = (RelativeLayout)findViewById(R.id.layout_lever_c);
		layout_lever_d = (RelativeLayout)findViewById(R.id.layout_lever_d);
		btn_sure = (Button)findViewById(R.id.btn_sure);
		img_lever_no = (ImageView)findViewById(R.id.img_lever_no);
		img_lever_a = (ImageView)findViewById(R.id.img_lever_a);
		img_lever_b = (ImageView)findViewById(R.id.img_lever_b);
		img_lever_c = (ImageView)findViewById(R.id.img_lever_c);
		img_lever_d = (ImageView)findViewById(R.id.img_lever_d);
	}

	@Override
	protected void processLogic() {
		// These two extras decide what confirm does; custom_id is only read in the edit branch.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		custom_id = getIntent().getStringExtra("custom_id");

		String lever = getIntent().getStringExtra("lever");
		// Matching is case-insensitive and by substring, tried in A, B, C, D order, so "a级" marks
		// the A row and a value containing none of these letters leaves every row unmarked.
		if(!TextUtils.isEmpty(lever)){
			if(lever.toUpperCase().contains("A")){
				setCheck(1);
			}else if(lever.toUpperCase().contains("B")){
				setCheck(2);
			}else if(lever.toUpperCase().contains("C")){
				setCheck(3);
			}else if(lever.toUpperCase().contains("D")){
				setCheck(4);
			}
		}

	}

	@Override
	protected void setListener() {
		layout_lever_no.setOnClickListener(this);
		layout_lever_a.setOnClickListener(this);
		layout_lever_b.setOnClickListener(this);
		layout_lever_c.setOnClickListener(this);
		layout_lever_d.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:// 确定
			// Reset first, so that with the "no" row or no row checked the confirm returns ""
			// rather than a level left from an earlier confirm.
			des="";
			if(isCheckA){
				des="A级";
			}else if(isCheckB){
				des="B级";
			}else if(isCheckC){
				des="C级";
			}else if(isCheckD){
				des="D级";
			}
			
			// Without edit mode nothing is sent; the caller receives the level text under "lever"
			// with result code 2.
			if(!isEdit){
				Intent data = new Intent();
				data.putExtra("lever", des);
				setResult(2, data);
				finish();
			}else{
				CustomerInfoEntity customerInfo=new CustomerInfoEntity();
				customerInfo.custom_id=custom_id;
				customerInfo.lever=des;
				upLoadDraft(customerInfo);			
			}
			break;
		case R.id.layout_lever_no:
			setCheck(0);
			break;
		case R.id.layout_lever_a:// A
			setCheck(1);
			break;
		case R.id.layout_lever_b:// B
			setCheck(2);
			break;
		case R.id.layout_lever_c:// C
			setCheck(3);
			break;
		case R.id.layout_lever_d:// D
			setCheck(4);
			break;
		default:
			break;
		}

	}
	/**
	 * Clears all five icons and flags before marking the one for type, so at most one flag is
	 * true; 0 is the "no" row, 1 to 4 are A to D, and any other value leaves everything cleared.
	 */
	private void setCheck(int type){
		img_lever_no.setBackgroundResource(R.drawable.wallet_normal);
		img_lever_a.setBackgroundResource(R.drawable.wallet_normal);
		img_lever_b.setBackgroundResource(R.drawable.wallet_normal);
		img_lever_c.setBackgroundResource(R.drawable.wallet_normal);
		img_lever_d.setBackgroundResource(R.drawable.wallet_normal);
		
		isCheckNo=false;
		isCheckA=false;
		isCheckB=false;
		isCheckC=false;
		isCheckD=false;
		
		if(type==0){
			isCheckNo=true;
			img_lever_no.setBackgroundResource(R.drawable.wallet_hover);
		}else if(type==1){
			isCheckA=true;
			img_lever_a.setBackgroundResource(R.drawable.wallet_hover);
		}else if(type==2){
			isCheckB=true;
			img_lever_b.setBackgroundResource(R.drawable.wallet_hover);
		}else if(type==3){
			isCheckC=true;
			img_lever_c.setBackgroundResource(R.drawable.wallet_hover);
		}else if(type==4){
			isCheckD=true;
			img_lever_d.setBackgroundResource(R.drawable.wallet_hover);
		}
	}
	
	/**
	 * 保存客户
	 */
	private void upLoadDraft(CustomerInfoEntity customerInfo) {
		// Only the id and the level are sent; a JSONException is just printed, and the request
		// still goes out with whatever keys were put.
		UIUtils.showDialog(this, null, true);
		JSONObject obj = new JSONObject();
		try {
			obj.put("custom_id", customerInfo.custom_id);
			obj.put("lever", customerInfo.lever);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		APIRequest.post(obj.toString(), APIURL.EDITCUSTOMT,
				new APIRequestListener(CusLeverActivity.this) {
					@Override
					public void onSuccess(APIResult result) {
						// The result reads the des field, which the confirm set before calling
						// this method.
						UIUtils.dismissDialog();
						showBaseToast("编辑成功");
						
						Intent data = new Intent();
						data.putExtra("lever", des);
						setResult(2, data);
						finish();
					}

					@Override
					public void onGetDataFailed(String errorMessage, int errorId) {
						// On failure the screen stays open with its selection, so the user can
						// confirm again.
						UIUtils.dismissDialog();
						showBaseToast(errorMessage);
					}
				});

	}

}
