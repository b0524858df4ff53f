/*
 * Lets the user pick one customer status from four named rows or a "none" row, and returns both a
 * number and the row's text. It reuses the level layout and relabels the four lettered rows with
 * status names in findViewById. processLogic then preselects the row whose label equals the
 * "status" extra, so it needs those labels already set. setCheck keeps one row marked through
 * icons and isCheck flags, and confirm maps the row's position to a number from 1 to 4 (0 for
 * none) plus its label. Outside edit mode both go back as result code 3; in edit mode the number
 * is posted with the customer id first, and the result is returned only after success.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CusStatusActivity extends BaseActivity {

	private RelativeLayout layout_lever_no;
	private RelativeLayout layout_lever_a;
	private RelativeLayout layout_lever_b;
	private RelativeLayout layout_lever_c;
	private RelativeLayout layout_lever_d;
	private Button btn_sure;
	private ImageView img_lever_no;
	private ImageView img_lever_a;
	private ImageView img_lever_b;
	private ImageView img_lever_c;
	private ImageView img_lever_d;
	private TextView text_lever_no;
	private TextView text_lever_a;
	private TextView text_lever_b;
	private TextView text_lever_c;
	private TextView text_lever_d;
	private boolean isCheckNo;
	private boolean isCheckA;
	private boolean isCheckB;
	private boolean isCheckC;
	private boolean isCheckD;
	private String custom_id;
	private boolean isEdit;
	/**
	 * Set on each confirm from the checked row; with nothing or the "no" row checked, it is 0.
	 */
	private int custom_status;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cus_lever);
		setTitleBarView(false, "客户状态", null, null);
	}
	/**
	 * Label text of the row chosen at the last confirm, returned under "custom_status_str"; empty
	 * when no status row is chosen.
	 */
	private String des="";
	@Override
	protected void findViewById() {
		layout_lever_no = (RelativeLayout)findViewById(R.id.layout_lever_no);
		layout_lever_a = (RelativeLayout)findViewById(R.id.layout_lever_a);
		layout_lever_b = (RelativeLayout)findViewById(R.id.layout_lever_b);
		layout_lever_c = (RelativeLayout)findViewById(R.id.layout_lever_c);
		layout_lever_d = (RelativeLayout)findViewById(R.id.layout_lever_d);
		btn_sure = (Button)findViewById(R.id.btn_sure);
		text_lever_no = (TextView)findViewById(R.id.text_lever_no);
		text_lever_a = (TextView)findViewById(R.id.text_lever_a);
		text_lever_b = (TextView)findViewById(R.id.text_lever_b);
		text_lever_c = (TextView)findViewById(R.id.text_lever_c);
		text_lever_d = (TextView)findViewById(R.id.text_lever_d);
		img_lever_no = (ImageView)findViewById(R.id.img_lever_no);
		img_lever_a = (ImageView)findViewById(R.id.img_lever_a);
		img_lever_b = (ImageView)findViewById(R.id.img_lever_b);
		img_lever_c = (ImageView)findViewById(R.id.img_lever_c);
		img_lever_d = (ImageView)findViewById(R.id.img_lever_d);
		// The "no" row keeps its label from the layout; only the four choice rows get status
		// names, and an incoming status must equal one of these strings.
		text_lever_a.setText("潜在客户");
		text_lever_b.setText("跟进客户");
		text_lever_c.setText("成交客户");
		text_lever_d.setText("流失客户");
	}

	@Override
	protected void processLogic() {
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		custom_id = getIntent().getStringExtra("custom_id");

		String status = getIntent().getStringExtra("status");
		// Unlike the level screen, matching here is exact and case-sensitive on the whole label,
		// so a status with extra spaces or other wording marks no row.
		if(!TextUtils.isEmpty(status)){
			if(text_lever_a.getText().toString().equals((status))){
				setCheck(1);
			}else if(text_lever_b.getText().toString().equals(status)){
				setCheck(2);
			}else if(text_lever_c.getText().toString().equals(status)){
				setCheck(3);
			}else if(text_lever_d.getText().toString().equals(status)){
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
			// The number follows row position; for example the third row "成交客户" gives
			// custom_status 3 and des "成交客户".
			if(isCheckA){
				custom_status=1;
				des=text_lever_a.getText().toString();
			}else if(isCheckB){
				custom_status=2;
				des=text_lever_b.getText().toString();
			}else if(isCheckC){
				custom_status=3;
				des=text_lever_c.getText().toString();
			}else if(isCheckD){
				custom_status=4;
				des=text_lever_d.getText().toString();
			}else{
				custom_status=0;
				des="";
			}
			// Without edit mode nothing is sent; the caller gets the text and the number with
			// result code 3.
			if(!isEdit){
				Intent data = new Intent();
				data.putExtra("custom_status_str", des);
				data.putExtra("custom_status", custom_status);
				setResult(3, data);
				finish();
			}else{
				// Only the status number goes to the server, not its text.
				CustomerInfoEntity customerInfo=new CustomerInfoEntity();
				customerInfo.custom_id=custom_id;
				customerInfo.custom_status=custom_status;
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
	 * Same single-choice rule as on the level screen: all five icons and flags are cleared, then
	 * the one for type is marked; 0 is the "no" row, 1 to 4 are the status rows, and other values
	 * leave everything cleared.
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
		UIUtils.showDialog(this, null, true);
		JSONObject obj = new JSONObject();
		// A JSONException is only printed, and the request is still posted with whatever keys made
		// it in.
		try {
			obj.put("custom_id", customerInfo.custom_id);
			obj.put("custom_status", customerInfo.custom_status);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		APIRequest.post(obj.toString(), APIURL.EDITCUSTOMT,
				new APIRequestListener(CusStatusActivity.this) {
					@Override
					public void onSuccess(APIResult result) {
						// The result carries des and custom_status as set by the confirm that
						// started this post.
						UIUtils.dismissDialog();
						showBaseToast("编辑成功");

						Intent data = new Intent();
						data.putExtra("custom_status_str", des);
						data.putExtra("custom_status", custom_status);
						setResult(3, data);
						finish();
					}

					@Override
					public void onGetDataFailed(String errorMessage, int errorId) {
						// On failure the screen stays open with its selection intact for another
						// try.
						UIUtils.dismissDialog();
						showBaseToast(errorMessage);
					}
				});

	}

}
