/*
 * Lets the user tick any of six fixed need labels and add one custom label, then returns them as
 * comma-separated text. processLogic reads the comma-separated "xuqiu" extra to pre-tick the
 * checkboxes. The add-label panel stores one custom label in the label field, and confirm joins
 * the ticked labels in checkbox order, followed by the custom label. Outside edit mode the text
 * goes back as result code 1. In edit mode the same labels are sent as a list with the customer
 * id, and the text is returned only after the post succeeds.
 */
package com.seltanix.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;
import java.util.List;

public class CusXuqiuActivity extends BaseActivity {

	private CheckBox tab01;
	private CheckBox tab02;
	private CheckBox tab03;
	private CheckBox tab04;
	private CheckBox tab05;
	private CheckBox tab06;
	private TextView text_add_label;
	private Button btn_sure;
	private LinearLayout layout_add_label;
	private EditText edit_add_label;
	private Button btn_add_label;
	private String label;
	private String des="";
	private boolean isEdit;
	private String custom_id;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cus_xuqiu);
		setTitleBarView(false, "客户需求", null, null);
	}

	@Override
	protected void findViewById() {
		layout_add_label = (LinearLayout)findViewById(R.id.layout_add_label);
		edit_add_label = (EditText)findViewById(R.id.edit_add_label);
		btn_add_label = (Button)findViewById(R.id.btn_add_label);
		btn_sure = (Button)findViewById(R.id.btn_sure);
		text_add_label = (TextView)findViewById(R.id.text_add_label);
		tab01 = (CheckBox)findViewById(R.id.tab01);
		tab02 = (CheckBox)findViewById(R.id.tab02);
		tab03 = (CheckBox)findViewById(R.id.tab03);
		tab04 = (CheckBox)findViewById(R.id.tab04);
		tab05 = (CheckBox)findViewById(R.id.tab05);
		tab06 = (CheckBox)findViewById(R.id.tab06);
		
		
	}

	@Override
	protected void processLogic() {
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		custom_id = getIntent().getStringExtra("custom_id");
		
		String xuqiu = getIntent().getStringExtra("xuqiu");
		if(!TextUtils.isEmpty(xuqiu)){
			// Each trimmed piece ticks at most one box, the first whose label it contains; a piece
			// matching no box, such as an earlier custom label, is dropped and not restored.
			String [] xq=xuqiu.split(",");
			for(int i=0; i<xq.length; i++){
				String str=xq[i].trim();
				if(str.contains(tab01.getText())){
					tab01.setChecked(true);
				}else if(str.contains(tab02.getText())){
					tab02.setChecked(true);
				}else if(str.contains(tab03.getText())){
					tab03.setChecked(true);
				}else if(str.contains(tab04.getText())){
					tab04.setChecked(true);
				}else if(str.contains(tab05.getText())){
					tab05.setChecked(true);
				}else if(str.contains(tab06.getText())){
					tab06.setChecked(true);
				}
			}
		}
	}

	@Override
	protected void setListener() {
		text_add_label.setOnClickListener(this);
		btn_add_label.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:// 确定
			List<String> xqList= new ArrayList<String>();
			// 每次确定都重新拼接，避免重复点击时累加上次的结果
			des="";
			// des and xqList collect the same labels in the same order; the text is used for the
			// result, the list for the server request.
			if(tab01.isChecked()){
				des=tab01.getText()+",";
				xqList.add(tab01.getText().toString());
			}
			if(tab02.isChecked()){
				des=des+tab02.getText()+",";
				xqList.add(tab02.getText().toString());
			}
			if(tab03.isChecked()){
				des=des+tab03.getText()+",";
				xqList.add(tab03.getText().toString());
			}
			if(tab04.isChecked()){
				des=des+tab04.getText()+",";
				xqList.add(tab04.getText().toString());
			}
			if(tab05.isChecked()){
				des=des+tab05.getText()+",";
				xqList.add(tab05.getText().toString());
			}
			if(tab06.isChecked()){
				des=des+tab06.getText()+",";
				xqList.add(tab06.getText().toString());
			}
			
			
			// The custom label is appended without a comma: with the first and third boxes ticked
			// (labels P and Q) and custom label L, des becomes "P,Q,L"; without L it is "P,Q,",
			// which is trimmed below to "P,Q".
			if(!TextUtils.isEmpty(label)){
				des=des+label;
				xqList.add(label);
			}
		
			// An empty des means no box is ticked and there is no custom label, so the screen
			// stays open.
			if("".equals(des)){
				showBaseToast("请选择标签");
				return;
			}
			
			if(des.endsWith(",")){
				des=des.substring(0, des.length()-1);
			}
			if(!isEdit){
				Intent data=new Intent();
				data.putExtra("xuqiu", des);
				setResult(1, data);
				finish();
			}else{
				// In edit mode the server gets the list rather than the joined text, together with
				// the customer id and editType.
				CusXuqiu customerInfo=new CusXuqiu();
				customerInfo.custom_id=custom_id;
				customerInfo.xuqiu=xqList;
				customerInfo.editType=3;
				upLoadDraft(customerInfo);			
			}
			break;
		case R.id.text_add_label:
			layout_add_label.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_add_label:// 添加标签
			// Only the exact empty string is rejected, and the length limit counts Java chars; an
			// accepted label replaces the prompt text.
			label=edit_add_label.getText().toString();
			
			if("".equals(label)){
				showBaseToast("标签名不能为空!");
				return;
			}
			if(label.length()>6){
				showBaseToast("标签名不能大于6个字符");
				return;
			}
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	        imm.hideSoftInputFromWindow(edit_add_label.getWindowToken(), 0);
			text_add_label.setText(label);
			// Removing the listener stops the panel from reopening, so at most one custom label
			// can be added on this screen.
			text_add_label.setOnClickListener(null);
			layout_add_label.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
	/**
	 * Object that upLoadDraft serialises as the whole request body of the edit call.
	 */
	private class CusXuqiu{
		public String custom_id;
		public int editType;
		public List<String> xuqiu;
	}
	/**
	 * 保存客户
	 */
	private void upLoadDraft(CusXuqiu customerInfo) {
		UIUtils.showDialog(this, null, true);

		// onSuccess returns des, which the confirm set before calling here.
		String data=JSONUtils.toJson(customerInfo);
		
		APIRequest.post(data, APIURL.EDITCUSTOMT,
				new APIRequestListener(CusXuqiuActivity.this) {
					@Override
					public void onSuccess(APIResult result) {
						UIUtils.dismissDialog();
						showBaseToast("编辑成功");
						
						Intent data = new Intent();
						data.putExtra("xuqiu", des);
						setResult(1, data);
						finish();
					}

					@Override
					public void onGetDataFailed(String errorMessage, int errorId) {
						// On failure the screen stays open with its ticks and custom label, ready
						// for another confirm.
						UIUtils.dismissDialog();
						showBaseToast(errorMessage);
					}
				});

	}

}
