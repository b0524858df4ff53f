/*
 * Edits a short introduction text titled 更改简介. The old text arrives in the "indiv" extra and is
 * placed in the edit box, and the finish button sends the edited text back with result code 1
 * before closing. A text watcher keeps a counter label in the form "n/30" in step with the box,
 * and onResume refreshes the counter when the screen comes up.
 */
package com.seltanix.module.systemset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;

public class ModifyIndiviActivity extends Activity implements View.OnClickListener {

	private ImageView ivBack;
	private TextView tvFinish;
	private EditText edtModify;
	private Intent intent;
	private TextView tv_titleName;
	
	private TextView countNum;
	/**
	 * Last known character count of the edit box, written both by the text watcher and by
	 * onResume.
	 */
	private int lenght = 0;

	private LinearLayout lly_in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_in);
		initView();
		// setNewName runs before setChangCount, so filling in the old text does not reach the
		// watcher, and onResume sets the first counter value instead.
		setNewName();
		setChangCount();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		ivBack = (ImageView) findViewById(R.id.modify_back);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		edtModify = (EditText) findViewById(R.id.edit_modify);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName_mofity);
		lly_in = (LinearLayout) findViewById(R.id.lly_indivi);
		countNum=(TextView)findViewById(R.id.count_num);
		
		FontsManager.changeFonts(lly_in, this);
		tv_titleName.setText("更改简介");
		ivBack.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		
	}

	/**
	 * 前面界面中设置的名字
	 */
	public void setNewName() {
		intent = getIntent();
		String oldName = intent.getStringExtra("indiv");
		edtModify.setText(oldName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_back:
			finish();
			break;

		// Control falls through to default after setNew, which has already finished the activity;
		// default only breaks.
		case R.id.tv_finish:
			setNew();

		default:
			break;
		}
	}

	/**
	 * 设置新的名字 
	 */
	public void setNew() {
		String newName = edtModify.getText().toString();
		Intent data = new Intent();
		data.putExtra("indiv", newName);
		// The caller receives result code 1 with the new text under the same "indiv" key it sent
		// in.
		setResult(1, data);
		finish();
	}
	
	
	
	public void setChangCount(){
		edtModify.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            		// Counts the whole current text, not just the changed range: typing one letter
            		// after "abc" gives 4 and shows "4/30".
            		lenght = s.toString().length(); 
            		countNum.setText(lenght+"/30");
            		 
            }  
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
              
            }  
            
    		  
        });  	
       };
   	
	   	 @Override
	   	 protected void onResume() {
		        super.onResume(); 
		        // Runs after onCreate, so an old intro of 12 characters placed by setNewName shows
		        // "12/30" here.
		        if(edtModify!=null){
		            lenght=edtModify.getText().length();
		        	System.out.println("lenght"+lenght);
		        	countNum.setText(lenght+"/30");
		        	
		        }
		        
		 }
	    
	   	 
}
